package com.raltetix.news.minbeirb.pullto;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds one content view (a ScrollView or a list) from its layout XML. Pulling down while the
 * content is at its top, or up while it is at its end, past a threshold and releasing starts a
 * refresh or a load-more; the caller ends it with refreshFinish or loadmoreFinish.
 */
public class PullToRefreshLayout extends FrameLayout {

    /** Told when a pull-down refresh or a pull-up load starts. */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * Only IDLE lets a new pull start. REFRESHING and LOADING hold the bar open until
     * refreshFinish or loadmoreFinish.
     */
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final int mThreshold;
    private final int mTouchSlop;
    private TextView mHeader;
    private TextView mFooter;
    private View mContent;
    private OnRefreshListener mListener;
    private int mState = IDLE;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int mPull;
    /**
     * The content's current shift in px. Positive means the header is showing, negative means the
     * footer is.
     */
    private int mOffset;
    private float mStartY;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** Ends a refresh and hides the header; result 0 means success (it is not shown). */
    public void refreshFinish(int result) {
        // Acts only while refreshing, so a second or stray call does nothing. The result argument
        // is not read.
        if (mState == REFRESHING) {
            mState = IDLE;
            setOffset(0);
        }
    }

    /** Ends a load-more and hides the footer; result 0 means success (it is not shown). */
    public void loadmoreFinish(int result) {
        if (mState == LOADING) {
            mState = IDLE;
            setOffset(0);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Taken before the bars are added, so child 0 is the content from the XML. With no child,
        // mContent stays null and startPull never starts a pull.
        mContent = getChildAt(0);
        mHeader = addBar(Gravity.TOP);
        mFooter = addBar(Gravity.BOTTOM);
    }

    private TextView addBar(int gravity) {
        TextView bar = new TextView(getContext());
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(Color.GRAY);
        // Height 0 keeps the bar hidden until setOffset sizes it to the gap.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, 0, gravity));
        return bar;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mStartY = ev.getY();
            mPull = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            // Steals the gesture only once a move passes the slop in a pullable direction, so taps
            // and normal scrolls still reach the content.
            return startPull(ev.getY() - mStartY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mStartY = ev.getY();
            mPull = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            // mPull can still be 0 here when no child took the down event, so the direction is
            // decided again.
            if (mPull != 0 || startPull(ev.getY() - mStartY)) {
                // Halving adds drag, e.g. 300 px of finger gives a 150 px offset. The clamp stops
                // a pull from crossing to the other bar.
                int offset = (int) (ev.getY() - mStartY) / 2;
                setOffset(mPull > 0 ? Math.max(offset, 0) : Math.min(offset, 0));
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mPull != 0) {
                // A cancel always springs back and never starts a refresh or load.
                release(ev.getActionMasked() == MotionEvent.ACTION_UP);
            }
            break;
        }
        return true;
    }

    /** Decides whether a vertical move of dy starts a pull, and which way. */
    private boolean startPull(float dy) {
        // No new pull starts while a refresh or load is under way.
        if (mState == IDLE && mContent != null) {
            if (dy > mTouchSlop && !mContent.canScrollVertically(-1)) {
                mPull = 1;
            } else if (dy < -mTouchSlop && !mContent.canScrollVertically(1)) {
                mPull = -1;
            }
        }
        return mPull != 0;
    }

    private void release(boolean up) {
        // Past the threshold, the bar is held open at exactly the threshold height while the
        // listener works.
        if (up && mPull > 0 && mOffset >= mThreshold) {
            mState = REFRESHING;
            setOffset(mThreshold);
            mHeader.setText("正在刷新…");
            if (mListener != null) {
                mListener.onRefresh(this);
            }
        } else if (up && mPull < 0 && -mOffset >= mThreshold) {
            mState = LOADING;
            setOffset(-mThreshold);
            mFooter.setText("正在加载…");
            if (mListener != null) {
                mListener.onLoadMore(this);
            }
        } else {
            setOffset(0);
        }
        // Cleared so the next gesture picks its direction afresh.
        mPull = 0;
    }

    /** Moves the content by offset (down if positive) and sizes the header or footer to the gap. */
    private void setOffset(int offset) {
        mOffset = offset;
        mContent.setTranslationY(offset);
        mHeader.getLayoutParams().height = Math.max(offset, 0);
        mFooter.getLayoutParams().height = Math.max(-offset, 0);
        mHeader.requestLayout();
        mFooter.requestLayout();
        // Hints change only when idle, so they never overwrite the busy text that release sets.
        if (mState == IDLE) {
            mHeader.setText(offset >= mThreshold ? "松开刷新" : "下拉刷新");
            mFooter.setText(-offset >= mThreshold ? "松开加载" : "上拉加载更多");
        }
    }
}
