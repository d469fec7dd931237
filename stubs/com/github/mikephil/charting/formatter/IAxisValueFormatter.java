/* Stand-in for MPAndroidChart 3.1 (not served): its deprecated axis label formatter, the one method that widget/XAxisValueFormatter and YAxisValueFormatter implement. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

@Deprecated
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
