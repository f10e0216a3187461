package com.raltetix.news.minbeirb.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The fully measured list used inside a pull-to-refresh scroll (the government page's lower list).
 */
public class ToRefreshListView extends DefineListview {

    /**
     * Adds nothing; it takes the full-height measuring of DefineListview.
     */
    public ToRefreshListView(Context context) {
        super(context);
    }

    public ToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
