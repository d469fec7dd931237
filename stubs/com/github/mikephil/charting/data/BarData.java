/* Stand-in for MPAndroidChart 3.1 (not served): only the members the app calls; draws the data it is given plainly. */
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }

    /** The bar's width as a share of the space between two x values. */
    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public float getBarWidth() {
        return mBarWidth;
    }
}
