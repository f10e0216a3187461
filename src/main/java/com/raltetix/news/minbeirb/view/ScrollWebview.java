package com.raltetix.news.minbeirb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its scroll changes to a listener.
 */
public class ScrollWebview extends WebView {

    /** Receives the scroll position changes of the web view. */
    public interface ScrollInterface {
        void onSChanged(int l, int t, int oldl, int oldt);
    }

    private ScrollInterface mListener;

    public ScrollWebview(Context context) {
        super(context);
    }

    public ScrollWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the listener told of every scroll change; null removes it. */
    public void setOnCustomScroolChangeListener(ScrollInterface listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The web view's own scroll handling runs first, then the listener gets the new left/top
        // and the old left/top.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onSChanged(l, t, oldl, oldt);
        }
    }
}
