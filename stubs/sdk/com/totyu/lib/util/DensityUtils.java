/*
 * Stand-in for the utilities of the library the app was built on (not available): a small
 * working replacement written from the app's calls.
 */
package com.totyu.lib.util;

import android.content.Context;

/**
 * Screen density helpers.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
