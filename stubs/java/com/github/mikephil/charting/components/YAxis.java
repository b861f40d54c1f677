// Stand-in for MPAndroidChart 3.x (PhilJay, not served): a vertical axis (left, right or centre).
package com.github.mikephil.charting.components;

/**
 * Without a range set by hand, the range is the data's extent of the sets that depend on this
 * axis, with 10% room above and below.
 */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT, CENTER
    }

    private final AxisDependency dependency;
    private boolean drawZeroLine;
    private String titleLabel;

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return dependency;
    }

    /** A line across the chart at value 0. */
    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    /** Name of the axis (e.g. its unit), drawn at its top. */
    public void setTitleLabel(String title) {
        titleLabel = title;
    }

    public String getTitleLabel() {
        return titleLabel;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float range = Math.abs(dataMax - dataMin);
        if (range == 0f) {
            range = Math.abs(dataMax) > 0 ? Math.abs(dataMax) : 1f;
        }
        super.calculate(isCustomMinimum() ? dataMin : dataMin - range * 0.1f,
                isCustomMaximum() ? dataMax : dataMax + range * 0.1f);
    }
}
