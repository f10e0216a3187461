package com.raltetix.news.minbeirb.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window helpers.
 */
public class ScreenUtils {

    /** Draws the status bar in the theme colour, with the screen's layout kept below it. */
    public static void setTranslucentStatus(Activity activity, View layoutAll, String color) {
        // The colour must be in a form Color.parseColor accepts, such as "#c8161d"; anything else
        // throws IllegalArgumentException before the bar is changed.
        Window window = activity.getWindow();
        // A translucent status bar ignores setStatusBarColor, so that flag is cleared and the
        // window is told to draw the bar background itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor(color));
        // Without fitsSystemWindows the layout would extend under the now opaque bar; null leaves
        // the layout as it is.
        if (layoutAll != null) {
            layoutAll.setFitsSystemWindows(true);
        }
    }
}
