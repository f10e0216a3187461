/*
 * Stand-in for the Umeng share SDK (a sharing service, not rebuilt here): it logs what it is
 * asked to share and reports an error to the given listener, as the platform's app is not
 * present. Called members only.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the results of the share screens; this stand-in opens none, so it only logs them.
 */
public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(ShareAction.TAG, "activity result " + requestCode + " " + resultCode);
    }
}
