package com.obrelio.fitness.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.obrelio.fitness.R;
import com.obrelio.fitness.widget.calendar.Calendar;
import com.obrelio.fitness.widget.calendar.MonthView;
import com.blankj.utilcode.util.SizeUtils;

/**
 * Month view that draws the selected day as a filled circle and marks scheme days with a small dot
 * under the number.
 */
public class MyMonthView extends MonthView {
    private final Paint mPointPaint = new Paint();
    private final int mPointRadius = SizeUtils.dp2px(3);
    private final int mPointY = SizeUtils.dp2px(5);
    private int mRadius;

    public MyMonthView(Context context) {
        super(context);
        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(context.getResources().getColor(R.color.theme_color));
    }

    /**
     * 准备钩子，如果不需要可以不复写
     */
    @Override
    protected void onPreviewHook() {
        // Integer math gives two fifths of the shorter cell side. For a 120x100 cell: 100/5*2 =
        // 40.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 开始绘制月视图的循环，可以用于绘制一些自定义的东西，如果不需要可以不复写
     *
     * @param x 日历Card x起点坐标
     * @param y 日历Card y起点坐标
     */
    @Override
    protected void onLoopStart(int x, int y) {
    }

    /**
     * 绘制选中的日子
     *
     * @param canvas     canvas
     * @param calendar   日历日历calendar
     * @param x          日历Card x起点坐标
     * @param y          日历Card y起点坐标
     * @param hasScheme  是否是标记的日期
     * @return true 则绘制onDrawScheme
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, mRadius, mSelectedPaint);
        // Returning true lets onDrawScheme still draw its dot on top of the selected circle.
        return true;
    }

    /**
     * 绘制标记的事件日子
     *
     * @param canvas   canvas
     * @param calendar 日历calendar
     * @param x        日历Card x起点坐标
     * @param y        日历Card y起点坐标
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // The dot is centred horizontally, 5dp above the cell bottom, with a 3dp radius.
        canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight - mPointY, mPointRadius, mPointPaint);
    }

    /**
     * 绘制日历文本
     *
     * @param canvas     canvas
     * @param calendar   日历日历calendar
     * @param x          日历Card x起点坐标
     * @param y          日历Card y起点坐标
     * @param hasScheme  是否是标记的日期
     * @param isSelected 是否选中
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        final float baseLine = mTextBaseLine + y;
        final int cx = x + mItemWidth / 2;
        // Paint priority: selected first, then today, then current versus other month. The scheme
        // paint is used only for marked days in the current month.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
