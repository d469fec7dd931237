/*
 * Spaces a two-column staggered photo grid. The outer edges get the full space, and the inner
 * gutter gets half from each side, so columns sit one space apart; every item also gets top space.
 */
package com.obrelio.fitness.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 照片墙分割线
 *
 */
public class PhotoHistoryRecyclerDecoration extends RecyclerView.ItemDecoration{
    private final int space;

    /**
     * 构造函数
     * @param space 间距
     */
    public PhotoHistoryRecyclerDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The cast assumes a StaggeredGridLayoutManager; under any other layout manager it throws
        // ClassCastException.
        StaggeredGridLayoutManager.LayoutParams pramer = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        // With space 20, even spans get left 20 and right 10 and odd spans get left 10 and right
        // 20, giving 20 between columns. An odd space such as 15 leaves a 14-pixel gutter through
        // integer division.
        if(pramer.getSpanIndex() % 2 == 0) {
            outRect.left = space;
            outRect.right = space / 2;
        } else {
            outRect.left = space / 2;
            outRect.right = space;
        }
        outRect.top = space;
    }
}
