/*
 * Stand-in for the UI helpers of the library the app was built on (not available): a small
 * working replacement written from the app's calls.
 */
package com.totyu.lib.view;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a click coming less than half a second after the last one it
 * took, so a double tap does not run the action twice.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500;
    private long mLastClick = -MIN_INTERVAL;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - mLastClick >= MIN_INTERVAL) {
            mLastClick = now;
            doOnClick(v);
        }
    }

    public abstract void doOnClick(View v);
}
