/*
 * Gives a GridLayoutManager the span of each item: items of type 0 take one span and all others
 * take two.
 */
package com.obrelio.fitness.widget;

import androidx.recyclerview.widget.GridLayoutManager;

import com.obrelio.fitness.modle.ActionLibraryAction;

import java.util.List;

/**
 * 组不同分类的 GridLayoutManager SpanSize。
 */
public class ActionLibrarySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

  private List<ActionLibraryAction> mData;

  public void setData(final List<ActionLibraryAction> data) {
    mData = data;
  }

  /**
   * With no data set, every position gets two spans; position must be a valid index into mData,
   * because the list is read without a bounds check.
   */
  @Override
  public int getSpanSize(final int position) {
    // 类型 0 占一列，其它类型占满两列
    return mData != null && mData.get(position).getItemType() == 0 ? 1 : 2;
  }
}
