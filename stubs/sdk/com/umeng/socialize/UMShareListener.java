/*
 * Stand-in for the Umeng share SDK (a sharing service, not rebuilt here): it logs what it is
 * asked to share and reports an error to the given listener, as the platform's app is not
 * present. Called members only.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Told how a share ended.
 */
public interface UMShareListener {
    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
