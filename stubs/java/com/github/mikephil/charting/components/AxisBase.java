// Stand-in for MPAndroidChart 3.x (PhilJay, not served): what the x and y axes share: range, labels, lines.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The range is the one set with setAxisMinimum / setAxisMaximum, else the one the chart works out
 * from its data (calculate). Labels: labelCount values spread over the range, at round steps
 * unless forced to be evenly spaced from end to end.
 */
public abstract class AxisBase extends ComponentBase {

    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private boolean drawScale;
    private boolean centerAxisLabels;
    private int gridColor = Color.GRAY;
    private float gridLineWidth = 1f;
    private float[] gridDash;
    private float gridDashPhase;
    private int axisLineColor = Color.GRAY;
    private float axisLineWidth = 1f;
    private int labelCount = 6;
    private boolean forceLabels;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private float labelRotationAngle;
    private IAxisValueFormatter valueFormatter;
    private final List<LimitLine> limitLines = new ArrayList<>();

    private boolean customMinimum;
    private boolean customMaximum;
    private float axisMinimum;
    private float axisMaximum;
    private float labelInterval = 1f;

    private final IAxisValueFormatter defaultFormatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            int decimals = labelInterval >= 1f || labelInterval <= 0f ? 0
                    : (int) Math.ceil(-Math.log10(labelInterval));
            String text = String.format(Locale.US, "%." + Math.min(decimals, 4) + "f", value);
            // A value that rounds to zero from below would read "-0".
            return text.matches("-0(\\.0*)?") ? text.substring(1) : text;
        }
    };

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    /** Small tick marks on the axis line at each label. */
    public void setDrawScale(boolean enabled) {
        drawScale = enabled;
    }

    public boolean isDrawScaleEnabled() {
        return drawScale;
    }

    /** Labels sit halfway between the steps instead of on them. */
    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    /** In dp. */
    public void setGridLineWidth(float width) {
        gridLineWidth = width;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    /** Dash and gap lengths in dp. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new float[]{lineLength, spaceLength};
        gridDashPhase = phase;
    }

    public float[] getGridDash() {
        return gridDash;
    }

    public float getGridDashPhase() {
        return gridDashPhase;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    /** In dp. */
    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /** force: exactly count labels, evenly spread from the minimum to the maximum. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    /** Smallest step between two labels, when enabled. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    /** Degrees the labels are turned by. */
    public void setLabelRotationAngle(float angle) {
        labelRotationAngle = angle;
    }

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter != null ? valueFormatter : defaultFormatter;
    }

    public void addLimitLine(LimitLine limitLine) {
        limitLines.add(limitLine);
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    public void setAxisMinimum(float min) {
        customMinimum = true;
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customMaximum = true;
        axisMaximum = max;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    /** Sets the range from the data's extent, keeping any end set by hand. */
    public void calculate(float dataMin, float dataMax) {
        if (!customMinimum) {
            axisMinimum = dataMin;
        }
        if (!customMaximum) {
            axisMaximum = dataMax;
        }
        if (axisMaximum == axisMinimum) {
            if (!customMaximum) {
                axisMaximum += 1f;
            }
            if (!customMinimum) {
                axisMinimum -= 1f;
            }
        }
    }

    protected boolean isCustomMinimum() {
        return customMinimum;
    }

    protected boolean isCustomMaximum() {
        return customMaximum;
    }

    /** The values that get a label (and grid line) over the current range. */
    public float[] computeLabelValues() {
        float min = axisMinimum;
        float max = axisMaximum;
        float range = Math.abs(max - min);
        if (range == 0f || Float.isNaN(range) || Float.isInfinite(range)) {
            labelInterval = 1f;
            return new float[]{min};
        }
        float[] values;
        if (forceLabels) {
            labelInterval = range / (labelCount - 1);
            values = new float[labelCount];
            for (int i = 0; i < labelCount; i++) {
                values[i] = min + i * labelInterval;
            }
        } else {
            // As the library: range / labelCount to one significant digit, then 6..9 become 10.
            double raw = range / labelCount;
            double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
            double step = Math.round(raw / magnitude) * magnitude;
            if (granularityEnabled && step < granularity) {
                step = granularity;
            }
            magnitude = Math.pow(10, (int) Math.log10(step));
            if ((int) (step / magnitude) > 5) {
                step = 10 * magnitude;
            }
            labelInterval = (float) step;
            double first = Math.ceil(min / step) * step;
            List<Float> list = new ArrayList<>();
            for (double v = first; v <= max + step * 1e-6 && list.size() < 100; v += step) {
                list.add((float) v);
            }
            values = new float[list.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = list.get(i);
            }
        }
        if (centerAxisLabels) {
            List<Float> centered = new ArrayList<>();
            for (float v : values) {
                float c = v + labelInterval / 2f;
                if (c <= max) {
                    centered.add(c);
                }
            }
            values = new float[centered.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = centered.get(i);
            }
        }
        return values;
    }

    public String getFormattedLabel(float value) {
        return getValueFormatter().getFormattedValue(value, this);
    }
}
