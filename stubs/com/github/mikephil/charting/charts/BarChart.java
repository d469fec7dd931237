/* Stand-in for MPAndroidChart 3.1 (not served): only the members the app calls; draws the data it is given plainly. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean mFitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The flag is stored but drawing never reads it, whereas the library pads the x range so edge
     * bars show whole.
     */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    @Override
    protected void drawSet(Canvas canvas, List<? extends Entry> entries, float maxX, float maxY) {
        float w = getWidth(), h = getHeight();
        float bar = w / (maxX + 1) * mData.getBarWidth();
        for (Entry e : entries) {
            float cx = (e.getX() + 0.5f) / (maxX + 1) * w;
            canvas.drawRect(cx - bar / 2, h - e.getY() / maxY * h, cx + bar / 2, h, mPaint);
        }
    }
}
