/*
 * A MagicIndicator pager title that adds scaling and bold text on top of the parent's colour
 * transition. The title scales between 1 and 0.8 as the page is left or entered, and is bold only
 * while it is selected.
 */
package com.obrelio.fitness.widget;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 切换时带颜色、缩放和加粗效果的标题。
 */
public class ColorSizeTransitionPagerTitle extends ColorTransitionPagerTitleView {

  //TITLE 未选中时的缩放率
  private final float TITLE_MAX_SCALE = 0.8f;

  public ColorSizeTransitionPagerTitle(Context context) {
    super(context);
  }

  @Override
  public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    super.onLeave(index, totalCount, leavePercent, leftToRight);
    // As leavePercent goes from 0 to 1, the scale goes from 1 down to 0.8; halfway through it is
    // 0.9.
    float scale = 1.0F + leavePercent * (TITLE_MAX_SCALE - 1);
    setScaleX(scale);
    setScaleY(scale);
  }

  @Override
  public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    super.onEnter(index, totalCount, enterPercent, leftToRight);
    // As enterPercent goes from 0 to 1, the scale goes from 0.8 up to 1, mirroring onLeave.
    float scale = TITLE_MAX_SCALE + enterPercent * (1 - TITLE_MAX_SCALE);
    setScaleX(scale);
    setScaleY(scale);
  }

  @Override
  public void onSelected(int index, int totalCount) {
    super.onSelected(index, totalCount);
    // The typeface is swapped on selection and set back in onDeselected, so only the selected
    // title is bold.
    setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
  }

  @Override
  public void onDeselected(int index, int totalCount) {
    super.onDeselected(index, totalCount);
    setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
  }
}
