/*
 * Stand-in for the QQ connect SDK (a sharing and sign-in service, not rebuilt here). Called
 * members only; the app creates none of its share objects, so nothing here shares.
 */
package com.tencent.tauth;

/**
 * Told how a QQ request ended.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
