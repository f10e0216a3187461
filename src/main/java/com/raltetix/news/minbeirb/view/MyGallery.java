package com.raltetix.news.minbeirb.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A Gallery that can advance its selection by one every few seconds.
 */
public class MyGallery extends Gallery {

    private static final long INTERVAL_MS = 4000;

    /**
     * Tied to the main looper, so setSelection always runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Re-posts itself after each step, so it keeps running until stopTimer removes it. With no
     * items it skips the step but keeps ticking.
     */
    private final Runnable mAdvance = new Runnable() {
        @Override
        public void run() {
            int count = getCount();
            if (count > 0) {
                // The modulo wraps the last item back to 0. With nothing selected (-1) the next
                // selection is 0.
                setSelection((getSelectedItemPosition() + 1) % count);
            }
            mHandler.postDelayed(this, INTERVAL_MS);
        }
    };

    public MyGallery(Context context) {
        super(context);
    }

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts advancing the selection every few seconds; a running timer is restarted. */
    public void startTimer() {
        // Removing first keeps a second startTimer from doubling the rate.
        mHandler.removeCallbacks(mAdvance);
        mHandler.postDelayed(mAdvance, INTERVAL_MS);
    }

    /** Stops advancing the selection. */
    public void stopTimer() {
        mHandler.removeCallbacks(mAdvance);
    }
}
