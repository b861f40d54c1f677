// Stand-in for MPAndroidChart 3.x (PhilJay, not served): data set of bars.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private int highLightAlpha = 120;
    private float barBorderWidth;
    private int barBorderColor = Color.BLACK;
    private boolean drawIcons = true;
    private float formLineWidth = 1f;
    private float formSize = 8f;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    /** 0 (invisible) to 255. */
    public void setHighLightAlpha(int alpha) {
        highLightAlpha = alpha;
    }

    @Override
    public int getHighLightAlpha() {
        return highLightAlpha;
    }

    /** In dp; 0 draws no border. */
    public void setBarBorderWidth(float width) {
        barBorderWidth = width;
    }

    @Override
    public float getBarBorderWidth() {
        return barBorderWidth;
    }

    public void setBarBorderColor(int color) {
        barBorderColor = color;
    }

    @Override
    public int getBarBorderColor() {
        return barBorderColor;
    }

    /** Entries here carry no icons, so this changes nothing drawn. */
    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }

    /** Outline width of the set's legend mark, in dp. */
    public void setFormLineWidth(float width) {
        formLineWidth = width;
    }

    /** Size of the set's legend mark, in dp. */
    public void setFormSize(float size) {
        formSize = size;
    }

    public float getFormSize() {
        return formSize;
    }
}
