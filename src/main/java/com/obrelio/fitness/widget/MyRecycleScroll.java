/*
 * Smooth scroller for RecyclerView that moves at a fixed speed based on screen density and lines
 * the target item up with the list's start.
 */
package com.obrelio.fitness.widget;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class MyRecycleScroll extends LinearSmoothScroller {

    private final float MINE_MILLISECONDS_PER_INCH;

    public MyRecycleScroll(Context context) {
        super(context);
        // For example, density 3 gives 0.03 ms per pixel, so 1000px takes about 30ms.
        MINE_MILLISECONDS_PER_INCH = context.getResources().getDisplayMetrics().density * 0.01f;
    }


    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
//        返回滑动一个pixel需要多少毫秒
        return MINE_MILLISECONDS_PER_INCH;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
