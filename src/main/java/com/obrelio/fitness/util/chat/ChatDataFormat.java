/*
 * Turns a list of analysis items into MPAndroidChart bar or line data, one entry per item with its
 * position as x and its value as y. Both methods first drop one item labelled "全身" from the
 * caller's own list, so a caller that labels the axis from that same list gets labels matching the
 * entries. Colours and fill come from fixed values and app resources.
 */
package com.obrelio.fitness.util.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.obrelio.fitness.MyApplication;
import com.obrelio.fitness.R;
import com.obrelio.fitness.modle.Analysis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class ChatDataFormat {
    private Context mContext;

    public ChatDataFormat(Context context){
        this.mContext = context;
    }

    public BarData formatBarData(List<Analysis> list) {
        BarData out = null;
        int index = -1;
        // The loop keeps overwriting index, so only the last matching item is found; with two such
        // items the earlier one stays in the list.
        for (int i = 0; i < list.size(); i++ ) {
            Analysis tmp = list.get(i);
            if ("全身".equals(tmp.lab)) {
                index = i;
            }
        }

        if (index >= 0) {
            // The item is removed from the list passed in, not a copy, e.g. [全身, A, B] leaves [A,
            // B] with bars at x 0 and 1.
            list.remove(index);
        }

        List<BarEntry> barEntries = new ArrayList<>();

        for (int i = 0; i< list.size(); i++) {
            Analysis analysis = list.get(i);
            BarEntry barEntry = new BarEntry(i, analysis.val);
            barEntries.add(barEntry);
        }

        BarDataSet barDataSet = new BarDataSet(barEntries, "统计");
        int startColor = Color.parseColor("#FF54C1F5");
        int endColor = Color.parseColor("#FF1B60E2");
        barDataSet.setGradientColor(startColor, endColor);
        barDataSet.setValueTextColor(mContext.getResources().getColor(R.color.color_neutrals_333333));
        out = new BarData(barDataSet);
        // A width of 0.4 x units leaves 0.6 of each unit step as a gap between neighbouring bars.
        out.setBarWidth(0.4f);
        return out;
    }

    public LineData formatLineData( List<Analysis> result) {
        LineData out = null;
        int index = -1;
        for (int i = 0; i < result.size(); i++ ) {
            Analysis tmp = result.get(i);
            if ("全身".equals(tmp.lab)) {
                index = i;
            }
        }

        if (index >= 0) {
            // Same in-place removal as in formatBarData, so entries and the caller's list stay
            // index-aligned.
            result.remove(index);
        }

        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i< result.size(); i++) {
            Analysis analysis = result.get(i);
            Entry barEntry = new Entry(i,analysis.val);
            entries.add(barEntry);
        }
        LineDataSet dataSet = new LineDataSet(entries, "统计");
        // Cubic Bézier mode smooths the line between points, and the fill drawable is painted
        // beneath it.
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setDrawFilled(true);
        // Loaded through the application context rather than the instance's context, with no theme
        // applied.
        Drawable drawable = ResourcesCompat.getDrawable(MyApplication.getContext().getResources(), R.drawable.line_chart_background,null);
        dataSet.setFillDrawable(drawable);
        dataSet.setColor(Color.parseColor("#FF1B60E2"));
        dataSet.setValueTextColor(mContext.getResources().getColor(R.color.color_neutrals_333333));
        dataSet.setDrawCircleHole(false);
        dataSet.setCircleColor(Color.parseColor("#1752C5"));
        out = new LineData(dataSet);
        return out;
    }
}
