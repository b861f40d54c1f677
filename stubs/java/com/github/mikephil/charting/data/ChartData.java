// Stand-in for MPAndroidChart 3.x (PhilJay, not served): the data sets of one chart and their extent.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the smallest and largest x and y (per y axis) of its entries; notifyDataChanged
 * works them out again after entries were changed from outside.
 */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    private final List<T> dataSets = new ArrayList<>();
    private float xMin;
    private float xMax;
    private final float[] yMin = new float[YAxis.AxisDependency.values().length];
    private final float[] yMax = new float[YAxis.AxisDependency.values().length];
    private final boolean[] hasY = new boolean[YAxis.AxisDependency.values().length];
    private boolean hasX;

    public ChartData() {
    }

    public ChartData(List<T> dataSets) {
        if (dataSets != null) {
            this.dataSets.addAll(dataSets);
        }
        notifyDataChanged();
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    /** The set at that index, or null when there is none. */
    public T getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    public void addDataSet(T dataSet) {
        if (dataSet != null) {
            dataSets.add(dataSet);
            notifyDataChanged();
        }
    }

    /** Adds the entry to the set at that index; nothing happens when there is no such set. */
    @SuppressWarnings("unchecked")
    public void addEntry(Entry entry, int dataSetIndex) {
        T set = getDataSetByIndex(dataSetIndex);
        if (set != null && entry != null) {
            ((IDataSet<Entry>) set).addEntry(entry);
            include(entry, set.getAxisDependency());
        }
    }

    public void setDrawValues(boolean enabled) {
        for (T set : dataSets) {
            set.setDrawValues(enabled);
        }
    }

    /** In sp, for every set. */
    public void setValueTextSize(float size) {
        for (T set : dataSets) {
            set.setValueTextSize(size);
        }
    }

    /** Number of entries over all sets. */
    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    public void notifyDataChanged() {
        hasX = false;
        for (int i = 0; i < hasY.length; i++) {
            hasY[i] = false;
        }
        for (T set : dataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                include(set.getEntryForIndex(i), set.getAxisDependency());
            }
        }
    }

    private void include(Entry e, YAxis.AxisDependency dependency) {
        if (!hasX) {
            xMin = xMax = e.getX();
            hasX = true;
        } else {
            xMin = Math.min(xMin, e.getX());
            xMax = Math.max(xMax, e.getX());
        }
        int axis = dependency.ordinal();
        if (!hasY[axis]) {
            yMin[axis] = yMax[axis] = e.getY();
            hasY[axis] = true;
        } else {
            yMin[axis] = Math.min(yMin[axis], e.getY());
            yMax[axis] = Math.max(yMax[axis], e.getY());
        }
    }

    public boolean hasEntries() {
        return hasX;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    /** Whether any set depending on that axis has entries. */
    public boolean hasEntries(YAxis.AxisDependency dependency) {
        return hasY[dependency.ordinal()];
    }

    public float getYMin(YAxis.AxisDependency dependency) {
        return yMin[dependency.ordinal()];
    }

    public float getYMax(YAxis.AxisDependency dependency) {
        return yMax[dependency.ordinal()];
    }
}
