/*
 * Stand-in for the QQ connect SDK (a sharing and sign-in service, not rebuilt here). Called
 * members only; the app creates none of its share objects, so nothing here shares.
 */
package com.tencent.connect.share;

/**
 * The keys of a share to QQ Zone.
 */
public class QzoneShare {

    public static final String SHARE_TO_QZONE_KEY_TYPE = "req_type";
    public static final int SHARE_TO_QZONE_TYPE_IMAGE_TEXT = 1;
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
}
