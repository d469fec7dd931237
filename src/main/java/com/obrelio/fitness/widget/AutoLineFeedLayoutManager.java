/*
 * Lays out every adapter item in one pass each time layout runs. All attached views are scrapped
 * first. Items are then fetched, measured and placed in adapter order while a cursor (left, top)
 * and the tallest height on the current line move forward. Auto-measure lets the RecyclerView size
 * itself from this pass.
 */
package com.obrelio.fitness.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the items out left to right like words in a line, starting a new line when the next item
 * does not fit in the width left. Items keep their own measured size; the list does not scroll.
 */
public class AutoLineFeedLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scrapping first lets the loop take each view back from the recycler and add it again
        // without duplicates.
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int childWidth = getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
            int childHeight = getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
            // A line breaks only when the item overflows and the line already holds something, so
            // an item wider than the space still gets a line of its own. Example: with a width of
            // 300 and left at 250, an 80-wide item moves to the next line.
            if (left + childWidth > getPaddingLeft() + width && left > getPaddingLeft()) {
                left = getPaddingLeft();
                // The next line starts below the tallest item of the line just finished.
                top += lineHeight;
                lineHeight = 0;
            }
            layoutDecorated(child, left + params.leftMargin, top + params.topMargin,
                    left + params.leftMargin + getDecoratedMeasuredWidth(child),
                    top + params.topMargin + getDecoratedMeasuredHeight(child));
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
