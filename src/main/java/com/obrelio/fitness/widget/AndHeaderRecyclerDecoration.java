/*
 * Spaces the items of a RecyclerView that has a header. Adapter position 0 gets only bottom space,
 * and every other item gets left, right and bottom space, all equal to the constructor's pixel
 * value.
 */
package com.obrelio.fitness.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 拥有头部布局的RecyclerView分割线
 *
 */
public class AndHeaderRecyclerDecoration extends RecyclerView.ItemDecoration{
    private final int space;

    /**
     * 构造函数
     * @param space 间距
     */
    public AndHeaderRecyclerDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // For a view already removed from the adapter this is NO_POSITION (-1), which falls into
        // the else branch.
        int position = parent.getChildAdapterPosition(view);
        if(position == 0){
            outRect.bottom = space;
        } else {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
        }
    }
}
