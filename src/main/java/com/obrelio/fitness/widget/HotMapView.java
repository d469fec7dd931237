/*
 * inflateData copies the given map into an insertion-ordered map and asks for a redraw. onDraw
 * splits the height evenly among the entries. Each entry gets a bar whose width and opacity grow
 * with its clamped value, and its key is drawn as a label over the bar.
 */
package com.obrelio.fitness.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Body heat map: one row per trained body part, its bar as strong as its heat (0..1).
 */
public class HotMapView extends View {

    private static final int HOT_COLOR = Color.parseColor("#E55B3D");

    private final Map<String, Float> mData = new LinkedHashMap<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HotMapView(Context context) {
        super(context);
    }

    public HotMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void inflateData(Map<String, Float> data) {
        mData.clear();
        // A null map leaves the view empty, and onDraw then draws nothing.
        if (data != null) mData.putAll(data);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData.isEmpty()) return;
        List<String> names = new ArrayList<>(mData.keySet());
        // Example: 5 entries in 300 px give 60 px rows and a text size of min(36, 40) = 36.
        float rowHeight = (float) getHeight() / names.size();
        mPaint.setTextSize(Math.min(rowHeight * 0.6f, 40f));
        for (int i = 0; i < names.size(); i++) {
            Float hot = mData.get(names.get(i));
            // A null value counts as 0 and values are clamped into 0..1, so a bar never runs past
            // the view and alpha stays within 0..255.
            float value = hot == null ? 0 : Math.max(0, Math.min(1, hot));
            mPaint.setColor(HOT_COLOR);
            mPaint.setAlpha((int) (255 * value));
            canvas.drawRect(0, i * rowHeight, getWidth() * value, (i + 1) * rowHeight, mPaint);
            mPaint.setColor(Color.DKGRAY);
            canvas.drawText(String.valueOf(names.get(i)), 8, (i + 0.75f) * rowHeight, mPaint);
        }
    }
}
