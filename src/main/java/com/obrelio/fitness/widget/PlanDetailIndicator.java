/*
 * Draws a row of small rounded bars, completed ones first in blue and the rest in grey. Its size
 * is worked out from the bar count alone, and setCount triggers both a re-measure and a redraw.
 */
package com.obrelio.fitness.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

public class PlanDetailIndicator extends View {

    private final int mDefaultColor = Color.parseColor("#CCCCCC");
    private final int mCompleteColor = Color.parseColor("#3875E8");

    /**
     * Pixel sizes are fixed when the view is built; at density 3 a bar is 45x6px with a 3px gap
     * and 3px corners.
     */
    private final int mHeight = SizeUtils.dp2px(2);
    private final int mWidth = SizeUtils.dp2px(15);
    private final int mRadios = SizeUtils.dp2px(1);
    private final int mGap = SizeUtils.dp2px(1);

    private final RectF mRectF = new RectF();

    private final Paint mPaint = new Paint();
    private int mTotalCount;
    private int mCompleteCount;

    public PlanDetailIndicator(Context context) {
        this(context, null);
    }

    public PlanDetailIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlanDetailIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Size comes only from the count, 15dp per bar plus 1dp between bars, and 2dp high. The
        // parent's measure spec is overridden.
        setMeasuredDimension(mTotalCount * mWidth + Math.max(0, mTotalCount - 1) * mGap, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(mCompleteColor);

        int start = 0;

        // Completed bars are drawn from the left edge; start carries over into the grey loop, so
        // grey bars follow directly.
        for (int index = 0; index < mCompleteCount; index++) {
            mRectF.left = start;
            mRectF.top = 0;
            mRectF.right = start + mWidth;
            mRectF.bottom = mHeight;

            canvas.drawRoundRect(mRectF, mRadios, mRadios, mPaint);

            // The next bar starts one width plus one gap further on; at density 3 the bars start
            // at 0, 48 and 96.
            start = (int) (mRectF.right + mGap);
        }

        mPaint.setColor(mDefaultColor);
        // Remaining grey bars; a zero or negative count draws none.
        int count = mTotalCount - mCompleteCount;

        for (int index = 0; index < count; index++) {
            mRectF.left = start;
            mRectF.top = 0;
            mRectF.right = start + mWidth;
            mRectF.bottom = mHeight;

            canvas.drawRoundRect(mRectF, mRadios, mRadios, mPaint);

            start = (int) (mRectF.right + mGap);
        }
    }


    public void setCount(int totalCount, int completeCount) {
        this.mTotalCount = totalCount;
        this.mCompleteCount = completeCount;

        // Layout is requested because the width depends on totalCount, and invalidate repaints
        // even when the size stays the same.
        requestLayout();
        invalidate();
    }
}
