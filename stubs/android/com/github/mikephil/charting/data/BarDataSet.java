// Stand-in for MPAndroidChart, which is not served: bars in one colour or a bottom-to-top gradient.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private int[] gradient;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    /** Null when the bars are drawn in the plain colour. */
    public int[] getGradientColor() {
        return gradient;
    }

    public void setGradientColor(int startColor, int endColor) {
        gradient = new int[]{startColor, endColor};
    }
}
