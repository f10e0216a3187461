package com.raltetix.news.minbeirb.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.totyu.lib.view.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView with a pull-down refresh header: pulling down past a threshold while the list is at
 * its top and releasing shows "正在刷新…" and calls the listener with no flag (a full refresh).
 */
public class MyRefreshListView extends ListView {

    private final TextView mHeaderText;
    private final int mThreshold;
    private final int mTouchSlop;
    private final List<View> mIgnoredViews = new ArrayList<View>();
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mPulling;
    private boolean mTouchIgnored;
    /**
     * -1 means no anchor yet. The pull distance is measured from the highest point the finger has
     * reached while the list is at its top.
     */
    private float mStartY = -1;

    public MyRefreshListView(Context context) {
        this(context, null);
    }

    public MyRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 60 dp threshold, e.g. 120 px at density 2. The header grows at half the finger's
        // travel, so that is 240 px of drag.
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The text sits in a wrapping container, so a text height of 0 really hides it.
        LinearLayout header = new LinearLayout(context);
        header.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER);
        mHeaderText.setTextColor(Color.GRAY);
        header.addView(mHeaderText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // The header takes adapter position 0 and cannot be selected, so positions reported for
        // item clicks are shifted by one.
        addHeaderView(header, null, false);
    }

    /** Sets the listener called when a pull-down is released past the threshold. */
    public void setOnRefreshHeaderListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** Hides the refresh header when the refresh is done. */
    public void onRefreshHeaderComplete() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    /** Stops a refresh that will not run (e.g. offline) and hides the header. */
    public void stopRefresh() {
        onRefreshHeaderComplete();
    }

    /** Touches that start on this view (e.g. a gallery header) never start a pull; null is ignored. */
    public void addIgnoredView(View view) {
        if (view != null && !mIgnoredViews.contains(view)) {
            mIgnoredViews.add(view);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // onInterceptTouchEvent runs for every ACTION_DOWN, even when a child takes the touch, so
        // each gesture's state is reset here.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchIgnored = isOnIgnoredView(ev);
            mPulling = false;
            mStartY = -1;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            if (!mPulling) {
                // No pull starts during a refresh, on an ignored view, or when the list is
                // scrolled down. The anchor is dropped so that travel made elsewhere does not
                // count.
                if (mRefreshing || mTouchIgnored || !isAtTop()) {
                    mStartY = -1;
                } else if (mStartY < 0 || ev.getY() < mStartY) {
                    mStartY = ev.getY();
                } else if (ev.getY() - mStartY > mTouchSlop) {
                    mPulling = true;
                    // The list stops tracking this gesture, so no click or long press follows.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
            }
            if (mPulling) {
                // Half of the travel, and never negative if the finger goes back above the anchor.
                // A 200 px drag gives a 100 px header.
                int height = Math.max(0, (int) (ev.getY() - mStartY) / 2);
                setHeaderHeight(height);
                mHeaderText.setText(height >= mThreshold ? "松开刷新" : "下拉刷新");
                // The move is consumed, so the list does not scroll while the header is being
                // pulled.
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mPulling) {
                mPulling = false;
                // Only a release past the threshold refreshes; a cancel always collapses the
                // header.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP
                        && mHeaderText.getLayoutParams().height >= mThreshold) {
                    mRefreshing = true;
                    // The header stays open at the threshold height and blocks new pulls until
                    // onRefreshHeaderComplete or stopRefresh.
                    setHeaderHeight(mThreshold);
                    mHeaderText.setText("正在刷新…");
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else {
                    setHeaderHeight(0);
                }
                return true;
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        // Position 0 is the header row. An empty list counts as being at the top.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    private boolean isOnIgnoredView(MotionEvent ev) {
        int[] location = new int[2];
        for (View view : mIgnoredViews) {
            if (!view.isShown()) {
                continue;
            }
            // Screen coordinates are used because ignored views can sit anywhere in the hierarchy,
            // not only as direct rows. Views that are not shown never match.
            view.getLocationOnScreen(location);
            if (ev.getRawX() >= location[0] && ev.getRawX() < location[0] + view.getWidth()
                    && ev.getRawY() >= location[1]
                    && ev.getRawY() < location[1] + view.getHeight()) {
                return true;
            }
        }
        return false;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderText.getLayoutParams();
        // Unchanged heights are skipped, so a move event that does not change the height does not
        // trigger a relayout.
        if (params.height != height) {
            params.height = height;
            mHeaderText.setLayoutParams(params);
        }
    }
}
