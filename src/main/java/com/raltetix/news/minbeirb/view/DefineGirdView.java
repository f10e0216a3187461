package com.raltetix.news.minbeirb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that measures all its rows, so it can be nested inside a ScrollView.
 */
public class DefineGirdView extends GridView {

    public DefineGirdView(Context context) {
        super(context);
    }

    public DefineGirdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size makes the grid measure every row instead of one screen's worth.
        // The size is shifted right by 2 because MeasureSpec keeps the mode in the top two bits.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
