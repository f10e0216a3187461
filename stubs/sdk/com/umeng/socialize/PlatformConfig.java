/*
 * Stand-in for the Umeng share SDK (a sharing service, not rebuilt here): it logs what it is
 * asked to share and reports an error to the given listener, as the platform's app is not
 * present. Called members only.
 */
package com.umeng.socialize;

/**
 * The app keys of the share platforms; nothing here reads them.
 */
public class PlatformConfig {

    /**
     * Both setters drop their keys, where Umeng stores them.
     */
    public static void setQQZone(String id, String key) {
    }

    public static void setWeixin(String id, String secret) {
    }
}
