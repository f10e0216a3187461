package com.raltetix.news.minbeirb.comment;

import android.content.Context;
import android.util.AttributeSet;

import com.raltetix.news.minbeirb.view.DefineListview;

/**
 * The fully measured list of a post's replies, nested inside the post list.
 */
public class ListViewForScroll extends DefineListview {

    public ListViewForScroll(Context context) {
        super(context);
    }

    /**
     * The two-argument constructor lets the list be declared in XML layouts.
     */
    public ListViewForScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
