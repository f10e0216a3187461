/*
 * Stand-in for the Umeng share SDK (a sharing service, not rebuilt here): it logs what it is
 * asked to share and reports an error to the given listener, as the platform's app is not
 * present. Called members only.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * One share: platform, text, picture, title and target link, then share().
 */
public class ShareAction {

    public static final String TAG = "ShareAction";
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;
    private String mText;
    private UMImage mImage;
    private String mTitle;
    private String mTargetUrl;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mImage = image;
        return this;
    }

    public ShareAction withTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
        return this;
    }

    /**
     * Only logs and reports onError. Umeng's share opens the chosen platform to share.
     */
    public void share() {
        Log.i(TAG, "share platform=" + mPlatform + " text=" + mText + " title=" + mTitle
                + " url=" + mTargetUrl + " image=" + mImage);
        if (mListener != null) {
            mListener.onError(mPlatform, new IllegalStateException(mPlatform + " app is not present"));
        }
    }
}
