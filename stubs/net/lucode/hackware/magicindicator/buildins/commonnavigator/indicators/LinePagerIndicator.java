/* Stand-in for MagicIndicator (net.lucode.hackware, not served): only the members the app calls; a row of page titles with a line under the selected one. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/** A line at the bottom, under the title the pager is on (moving between two titles while it scrolls). */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private float mYOffset;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<View> mTitles = new ArrayList<>();
    private final RectF mLine = new RectF();
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
        mLineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    /** Distance of the line above the bottom edge. */
    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator interpolator) {
        mStartInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public void setEndInterpolator(Interpolator interpolator) {
        mEndInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public void setColors(Integer... colors) {
        // This stub paints with the first colour alone and ignores the rest, unlike
        // MagicIndicator, which blends between the colours of the two positions as the pager
        // scrolls.
        if (colors.length > 0) mPaint.setColor(colors[0]);
        invalidate();
    }

    @Override
    public void onTitlesProvided(List<View> titles) {
        mTitles.clear();
        mTitles.addAll(titles);
        invalidate();
    }

    private float[] edges(View title) {
        float left = title.getLeft();
        float right = title.getRight();
        if (mMode == MODE_EXACTLY) {
            float center = (left + right) / 2f;
            return new float[]{center - mLineWidth / 2f, center + mLineWidth / 2f};
        }
        // MODE_WRAP_CONTENT reaches this line too, so in this stub its line spans the whole title
        // view just as MODE_MATCH_EDGE does, unlike MagicIndicator, where it spans only the
        // title's content.
        return new float[]{left, right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPosition < 0 || mPosition >= mTitles.size()) return;
        float[] from = edges(mTitles.get(mPosition));
        float[] to = mPosition + 1 < mTitles.size() ? edges(mTitles.get(mPosition + 1)) : from;
        float left = from[0] + (to[0] - from[0]) * mStartInterpolator.getInterpolation(mOffset);
        float right = from[1] + (to[1] - from[1]) * mEndInterpolator.getInterpolation(mOffset);
        mLine.set(left, getHeight() - mYOffset - mLineHeight, right, getHeight() - mYOffset);
        canvas.drawRoundRect(mLine, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    /** The line moves under the selected title (all a helper without a pager reports). */
    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        mOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
