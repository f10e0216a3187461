/*
 * Stand-in for the Getui push SDK (a push service, not rebuilt here): it only records that push
 * was turned on. Called members only.
 */
package com.igexin.sdk;

import android.content.Context;

/**
 * The push entry point.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    private boolean mPushOn;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void turnOnPush(Context context) {
        mPushOn = true;
    }

    public boolean isPushTurnedOn() {
        return mPushOn;
    }
}
