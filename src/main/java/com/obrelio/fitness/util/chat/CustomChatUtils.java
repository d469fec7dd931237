/*
 * Styles MPAndroidChart bar and line charts for the analysis screens and loads data into them.
 * initBar and initLine apply the same static look: no touch, legend or description, bottom x
 * labels without grid, a left axis with light grid lines and the right axis hidden. The update
 * methods then label each x position with the lab of the matching list item, set the caller's
 * y-axis formatter and redraw with a two-second animation, while formatRM shortens large numbers
 * with K and W suffixes.
 */
package com.obrelio.fitness.util.chat;

import android.graphics.Color;

import com.obrelio.fitness.modle.Analysis;
import com.blankj.utilcode.util.SizeUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;
import java.util.List;

public class CustomChatUtils {
    /**
     * Rounds to a whole number with no grouping, e.g. 12.6 becomes "13".
     */
    final DecimalFormat fnum = new DecimalFormat("##0");

    public void initBar(BarChart chart) {
        chart.setBackgroundColor(Color.TRANSPARENT);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.animateY(2000, Easing.EaseOutBack);
        YAxis left = chart.getAxisLeft();
        YAxis right = chart.getAxisRight();
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(12f);
        // A negative offset of 5 dp pulls the x labels up towards the plot area.
        xAxis.setYOffset(SizeUtils.dp2px(-5));
        xAxis.setTextColor(Color.parseColor("#FFA6A6A6"));
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        left.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        left.setTextSize(12f);
        left.setTextColor(Color.parseColor("#FFA6A6A6"));
        left.setDrawAxisLine(false);
        left.setDrawGridLines(true);
        // The 0x70 alpha makes the grid lines about 44% opaque.
        left.setGridColor(Color.parseColor("#70E5E5E5"));
        right.setEnabled(false);
    }

    public void initLine(LineChart chart){
        chart.setBackgroundColor(Color.TRANSPARENT);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.animateY(2000, Easing.EaseOutBack);
        YAxis left = chart.getAxisLeft();
        YAxis right = chart.getAxisRight();
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(12f);
        xAxis.setYOffset(SizeUtils.dp2px(-5));
        xAxis.setTextColor(Color.parseColor("#FFA6A6A6"));
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        left.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        left.setTextSize(12f);
        left.setTextColor(Color.parseColor("#FFA6A6A6"));
        left.setDrawAxisLine(false);
        left.setDrawGridLines(true);
        left.setGridColor(Color.parseColor("#70E5E5E5"));
        right.setEnabled(false);
    }

    public void updateChat(BarChart chart, BarData data, final List<Analysis> result, ValueFormatter valueFormatter){
        XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The x value is truncated to an index into result, so the list must be the one
                // the entries were built from and cover every labelled x; a position past its end
                // throws.
                return result.get((int) value).lab;
            }
        });
        chart.getAxisLeft().setValueFormatter(valueFormatter);
        chart.animateY(2000, Easing.EaseOutBack);
        // Fitting pads the x range by half a bar width at each end so the first and last bars are
        // not cut off.
        chart.setFitBars(true);
        chart.setData(data);
        chart.invalidate();
    }

    /**
     * Below 1000 the whole value is shown; up to and including 10000 it is shown in thousands with
     * K, above that in ten-thousands with W. For example 10000 gives "10K" and 35000 gives 3.5,
     * which rounds half-even to "4W".
     */
    public String formatRM(float value) {
        if (value < 1000) {
            return fnum.format(value);
        }
        if (value <= 10000f) {
            return fnum.format(value / 1000) + "K";
        }
        return fnum.format(value / 10000) + "W";
    }

    public void updateLineChat(LineChart chart, LineData data, final List<Analysis> result, ValueFormatter valueFormatter) {
        XAxis xAxis = chart.getXAxis();
        // Forcing exactly result.size() labels puts one at each whole x from 0 to size-1 when
        // entries span that range, e.g. 7 items give labels at 0 through 6.
        xAxis.setLabelCount(result.size(), true);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return result.get((int) value).lab;
            }
        });
        chart.getAxisLeft().setValueFormatter(valueFormatter);
        chart.animateY(2000, Easing.EaseOutBack);
        // Unlike the bar update no fitting is applied, so the first and last points sit exactly at
        // the axis ends.
        chart.setData(data);
        chart.invalidate();
    }
}
