/*
 * Stand-in for the Umeng share SDK (a sharing service, not rebuilt here): it logs what it is
 * asked to share and reports the result to the given listener. Called members only.
 */
package com.umeng.socialize;

/**
 * The app keys of the share platforms, kept for the log.
 */
public class PlatformConfig {

    public static String qqZoneId;
    public static String weixinId;

    public static void setQQZone(String id, String key) {
        qqZoneId = id;
    }

    public static void setWeixin(String id, String secret) {
        weixinId = id;
    }
}
