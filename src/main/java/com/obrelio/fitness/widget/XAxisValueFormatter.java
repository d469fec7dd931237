/*
 * Labels chart x-axis positions by using the axis value as an index into a list supplied through
 * setData.
 */
package com.obrelio.fitness.widget;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

public class XAxisValueFormatter implements IAxisValueFormatter {
    private List<String> mValues;

    public void setData(List<String> list) {
        mValues = list;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Before setData is called, labels are null.
        if(mValues == null) return null;
        // Fractions truncate, so 2.7 reads index 2, and a value past the list's end throws
        // IndexOutOfBoundsException.
        return mValues.get((int) value);
    }
}
