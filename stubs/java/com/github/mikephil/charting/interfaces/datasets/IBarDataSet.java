// Stand-in for MPAndroidChart 3.x (PhilJay, not served): what a bar chart reads from a bar data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {

    int getHighLightAlpha();

    /** In dp. */
    float getBarBorderWidth();

    int getBarBorderColor();
}
