// Stand-in for MPAndroidChart 3.x (PhilJay, not served): a labelled list of entries drawn in one colour.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    private final String label;
    private final List<T> values = new ArrayList<>();
    private int color = Color.rgb(140, 234, 255);
    private int highLightColor = Color.rgb(255, 187, 115);
    private boolean drawValues = true;
    private float valueTextSize = 9f;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    /** values may be null for an empty set. */
    public DataSet(List<T> values, String label) {
        this.label = label;
        if (values != null) {
            // This stub copies the given entries into its own list, while MPAndroidChart's DataSet
            // keeps the caller's list itself, so entries added to that list afterwards show up in
            // the library's set but not here.
            this.values.addAll(values);
        }
    }

    public void setValues(List<T> values) {
        this.values.clear();
        if (values != null) {
            this.values.addAll(values);
        }
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return values.get(index);
    }

    @Override
    public void addEntry(T entry) {
        values.add(entry);
    }

    @Override
    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    @Override
    public int getHighLightColor() {
        return highLightColor;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    @Override
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }
}
