/*
 * Draws a list of strings as rounded-rect tags that wrap into rows. onMeasure and onDraw run the
 * same wrapping walk: each tag is its text width plus left and right padding, and it moves to a
 * new row once its right edge reaches the view width. onMeasure takes the total height from the
 * last tag's bottom, and onDraw paints each background and its text. setData swaps the list and
 * requests both a new measure and a redraw.
 */
package com.obrelio.fitness.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obrelio.fitness.R;
import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

/**
 * 标签容器
 */
public class StringFlowLayout extends View {


    private final Paint mPaint = new Paint();

    private final Paint.FontMetrics mFontMetrics;
    private List<String> mData;
    private final Rect mTextRect;
    private final RectF mRectBg;
    private final int mPaddingRight;
    private final int mPaddingLeft;
    private final int mPaddingBottom;
    private final int mPaddingTop;
    /**
     * Used as the gap between tags in a row, while mHorizontalSpacing is used as the gap between
     * rows.
     */
    private final int mVerticalSpacing;
    private final int mHorizontalSpacing;
    private final Paint mRectPaint;
    private final int mRoundRadius;


    public StringFlowLayout(Context context) {
        this(context, null);
    }

    public StringFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StringFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint.setColor(getResources().getColor(R.color.color_neutrals_666666));
        mPaint.setTextSize(SizeUtils.sp2px(12));
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.LEFT);
        // The metrics are captured once here, so they match the 12sp size set above and would not
        // follow a later text-size change.
        mFontMetrics = mPaint.getFontMetrics();


        mRectPaint = new Paint();
        mRectPaint.setColor(getResources().getColor(R.color.color_neutrals_F8F8F8));
        mTextRect = new Rect();


        mRectBg = new RectF();

        mPaddingRight = mPaddingLeft = SizeUtils.dp2px(12);
        mPaddingBottom = mPaddingTop = SizeUtils.dp2px(11);
        mVerticalSpacing = SizeUtils.dp2px(10);

        mHorizontalSpacing = SizeUtils.dp2px(10);

        mRoundRadius = SizeUtils.dp2px(20);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A null list draws nothing, and an empty list draws nothing because the loop never runs.
        if (mData == null) return;


        int textLeft = mPaddingLeft;
        int left = 0;
        int top = 0;
        int right;
        int bottom;
        for (String datum : mData) {
            mPaint.getTextBounds(datum, 0, datum.length(), mTextRect);

            final int textWidth = mTextRect.width();
            final int textHeight = mTextRect.bottom - mTextRect.top;

            // Taking each padding as 12 px, a tag with text 80 wide at left 0 ends at 104, and the
            // next tag starts at 104 plus the gap.
            right = mPaddingLeft + left + mPaddingRight + textWidth;
            // The row advance uses the wrapping tag's own text height. A tag wider than the view
            // is still placed at left 0 on the new row and extends past the edge.
            if (right >= getWidth()) {
                //换行
                top = top + mHorizontalSpacing + mPaddingTop + mPaddingBottom + textHeight;
                textLeft = mPaddingLeft;
                right = textLeft + mPaddingRight + textWidth;
                left = 0;
            }

            bottom = top + mPaddingTop + textHeight + mPaddingBottom;
            // The baseline is the tag's vertical centre plus half the font's full height, minus
            // its bottom, which centres the glyphs vertically in the padded box.
            final float baseLine = (bottom - top) / 2 + top + (mFontMetrics.bottom - mFontMetrics.top) / 2 - mFontMetrics.bottom;

            mRectBg.left = left;
            mRectBg.top = top;
            mRectBg.right = right;
            mRectBg.bottom = bottom;
            canvas.drawRoundRect(mRectBg, mRoundRadius, mRoundRadius, mRectPaint);
            canvas.drawText(datum, textLeft, baseLine, mPaint);
            left = right + mVerticalSpacing;
            textLeft = mPaddingLeft + left;
        }

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The height spec is ignored, so with a null or empty list the measured height is 0.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        int left = 0;
        int top = 0;
        int right;
        int bottom = 0;
        if (mData != null) {
            for (String datum : mData) {
                mPaint.getTextBounds(datum, 0, datum.length(), mTextRect);

                final int textWidth = mTextRect.width();
                final int textHeight = mTextRect.bottom - mTextRect.top;

                right = left + mPaddingLeft + mPaddingRight + textWidth;
                // This test must stay the same as the one in onDraw, or the measured height will
                // not match the rows that are drawn.
                if (right >= width) {
                    //换行
                    left = 0;
                    top = top + mHorizontalSpacing + mPaddingTop + mPaddingBottom + textHeight;
                    right = left + mPaddingLeft + mPaddingRight + textWidth;
                }

                bottom = top + mPaddingTop + textHeight + mPaddingBottom;
                left = right + mVerticalSpacing;
            }
        }

        setMeasuredDimension(width, bottom);
    }

    /**
     * Keeps the caller's list itself, so changes to that list appear at the next measure or draw.
     */
    public void setData(List<String> data) {
        mData = data;
        requestLayout();
        invalidate();
    }


}
