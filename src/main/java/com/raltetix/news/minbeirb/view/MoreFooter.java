package com.raltetix.news.minbeirb.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The "load more" footer row of a list: a progress indicator and a text.
 */
public class MoreFooter extends LinearLayout {

    private final ProgressBar mProgress;
    private final TextView mText;

    public MoreFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // A 12 dp padding, e.g. 36 px at density 3. The text is set off from the progress
        // indicator by half of it.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(mProgress);
        mText = new TextView(context);
        mText.setTextColor(Color.GRAY);
        mText.setPadding(pad / 2, 0, 0, 0);
        addView(mText);
        // Called last, because it needs both children; a new footer starts in the idle state.
        reset();
    }

    /** Shows the progress indicator and "正在加载…". */
    public void loading() {
        mProgress.setVisibility(View.VISIBLE);
        mText.setText("正在加载…");
    }

    /** Hides the progress indicator and shows "加载更多". */
    public void reset() {
        mProgress.setVisibility(View.GONE);
        mText.setText("加载更多");
    }
}
