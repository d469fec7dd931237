/*
 * Labels y-axis values as whole numbers, truncating toward zero, so 72.9 shows as 72 and -0.5 as
 * 0.
 */
package com.obrelio.fitness.widget;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class YAxisValueFormatter implements IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return String.valueOf(Float.valueOf(value).intValue());
    }
}
