/*
 * Stand-in for the QQ connect SDK (a sharing and sign-in service, not rebuilt here). Called
 * members only; the app creates none of its share objects, so nothing here shares.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.os.Bundle;

/**
 * The QQ entry point; without the QQ app every share ends in an error.
 */
public class Tencent {

    /**
     * Always calls onError. The Tencent SDK opens Qzone sharing.
     */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError());
    }
}
