/*
 * Stand-in for the Getui push SDK (a push service, not rebuilt here): turning push on does
 * nothing. Called members only.
 */
package com.igexin.sdk;

import android.content.Context;

/**
 * The push entry point.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing here, unlike Getui, which starts its push service.
     */
    public void turnOnPush(Context context) {
    }
}
