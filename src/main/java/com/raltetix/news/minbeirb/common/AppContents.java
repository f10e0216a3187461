package com.raltetix.news.minbeirb.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

/**
 * What the whole app shares: the logged-in user, the device and the user's reading settings. The
 * login is kept in SharedPreferences, so it survives a restart.
 */
public class AppContents {

    private static final String PREFS = "AppContents";
    private static UserInfo sUserInfo;
    private static DeviceInfo sDeviceInfo;
    private static Preferences sPreferences;

    /**
     * Must run before any getter is used; until then they return null.
     */
    public static void init(Context context) {
        // One preferences file backs both the login and the reading settings, so their keys must
        // not collide.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sUserInfo = new UserInfo(prefs);
        sDeviceInfo = new DeviceInfo(context);
        sPreferences = new Preferences(prefs);
    }

    public static UserInfo getUserInfo() {
        return sUserInfo;
    }

    public static DeviceInfo getDeviceInfo() {
        return sDeviceInfo;
    }

    public static Preferences getPreferences() {
        return sPreferences;
    }

    /** The logged-in user; an empty session id means nobody is logged in. */
    public static class UserInfo {
        private final SharedPreferences mPrefs;

        UserInfo(SharedPreferences prefs) {
            mPrefs = prefs;
        }

        public String getSessionId() {
            return mPrefs.getString("sessionId", "");
        }

        public long getUserId() {
            // 0 when no user is stored.
            return mPrefs.getLong("userId", 0);
        }

        public String getUserName() {
            return mPrefs.getString("userName", "");
        }

        /** Stores a login: user name, password hash, user id and the server's token. */
        public void setLoginInfo(String userName, String password, long userId, String sessionId) {
            // One edit, committed synchronously, so all four keys are written together.
            mPrefs.edit().putString("userName", userName).putString("password", password)
                    .putLong("userId", userId).putString("sessionId", sessionId).commit();
        }

        public void setRealName(String realName) {
            mPrefs.edit().putString("realName", realName).commit();
        }

        public void setSex(int sex) {
            mPrefs.edit().putInt("sex", sex).commit();
        }

        public void clearLoginInfo() {
            // Removes every key the setters above write; the reading settings such as "font" stay.
            mPrefs.edit().remove("userName").remove("password").remove("userId").remove("sessionId")
                    .remove("realName").remove("sex").commit();
        }
    }

    /** Facts of the device. */
    public static class DeviceInfo {
        private final Context mContext;

        DeviceInfo(Context context) {
            // The application context, so this static object never holds on to a screen.
            mContext = context.getApplicationContext();
        }

        /** The last known location as "lat,lng", or "" when there is none or it may not be read. */
        public String getLocation() {
            LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            try {
                // Only enabled providers are asked, in LocationManager's order, and the first with
                // a last known fix wins. No new fix is requested.
                for (String provider : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null) {
                        // Default double text, e.g. "39.9,116.4".
                        return location.getLatitude() + "," + location.getLongitude();
                    }
                }
            } catch (SecurityException e) {
                // no location permission
            }
            return "";
        }
    }

    /** The user's reading settings. */
    public static class Preferences {
        private final SharedPreferences mPrefs;

        Preferences(SharedPreferences prefs) {
            mPrefs = prefs;
        }

        /** The article font zoom, as the page's fontZoom script takes it. */
        public void setmFont(String font) {
            mPrefs.edit().putString("font", font).commit();
        }
    }
}
