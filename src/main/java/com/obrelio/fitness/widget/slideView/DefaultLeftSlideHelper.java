/*
 * Registered rows point back to this helper; when one rolls out it calls onRollOut, which rolls
 * back each other row still rolled out.
 */
package com.obrelio.fitness.widget.slideView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps at most one of its rows rolled out.
 */
public class DefaultLeftSlideHelper {
    private final List<LeftSlideHorizontalScrollView> mViews = new ArrayList<>();

    public void addView(LeftSlideHorizontalScrollView view) {
        // Null and already registered rows are skipped, so each row is listed once.
        if (view == null || mViews.contains(view)) return;
        view.setHelper(this);
        mViews.add(view);
    }

    void onRollOut(LeftSlideHorizontalScrollView view) {
        for (LeftSlideHorizontalScrollView other : mViews) {
            if (other != view && other.isRollOut()) other.setRollOut(false);
        }
    }
}
