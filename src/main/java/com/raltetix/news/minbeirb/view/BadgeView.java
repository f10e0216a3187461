package com.raltetix.news.minbeirb.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count badge drawn over a target view. The target is wrapped in a FrameLayout that
 * takes its place (same index and LayoutParams) in the parent; the badge starts hidden.
 */
public class BadgeView extends TextView {

    /**
     * Indexed by setBadgePosition: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
     */
    private static final int[] GRAVITIES = {
            Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT,
            Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT };

    public BadgeView(Context context, View target) {
        super(context);
        // Sizes are in dp: at density 2 the corners are 16 px and the side padding 10 px.
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(8 * density);
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setPadding((int) (5 * density), 0, (int) (5 * density), 0);
        setVisibility(View.GONE);

        // The target must already have a parent, or this throws. Its index and LayoutParams are
        // read before it is removed, so the container can take exactly its slot.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        // A view may have only one parent, so the target is detached before the container adopts
        // it.
        parent.removeView(target);
        FrameLayout container = new FrameLayout(context);
        parent.addView(container, index, params);
        container.addView(target, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Added after the target, so the badge is drawn on top of it. It starts at the top-right
        // corner.
        container.addView(this, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                GRAVITIES[1]));
    }

    /** Places the badge: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right. */
    public void setBadgePosition(int position) {
        // Only valid once the constructor has placed the badge in its FrameLayout. A position
        // outside 0..3 throws ArrayIndexOutOfBoundsException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = GRAVITIES[position];
        setLayoutParams(params);
    }

    /** Makes the badge visible. */
    public void show() {
        setVisibility(View.VISIBLE);
    }
}
