/* Stand-in for MPAndroidChart 3.1 (not served): only the members the app calls; draws the data it is given plainly. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawSet(Canvas canvas, List<? extends Entry> entries, float maxX, float maxY) {
        float w = getWidth(), h = getHeight();
        // Only straight segments are drawn, whereas the library also draws circles, fill and cubic
        // curves.
        for (int i = 1; i < entries.size(); i++) {
            Entry a = entries.get(i - 1), b = entries.get(i);
            canvas.drawLine(a.getX() / maxX * w, h - a.getY() / maxY * h, b.getX() / maxX * w, h - b.getY() / maxY * h, mPaint);
        }
    }
}
