// Stand-in for MPAndroidChart 3.x (PhilJay, not served): chart of bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Each entry is a bar from 0 to its value, barWidth x units wide, centred on its x. A selected
 * bar is covered in its set's highlight colour at the set's highlight alpha.
 */
public class BarChart extends Chart<BarData> {

    private static final String CUT_DECIMAL = "CutDecimal";

    private boolean drawBarShadow;
    private boolean highlightFullBar;
    private String valueFormat;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A grey column behind each bar over the full height. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
        invalidate();
    }

    /** Bars here are never stacked, so a whole bar is always what gets selected. */
    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBar = enabled;
    }

    /** "CutDecimal": values drawn on the bars drop their fraction (3.7 shows as 3). */
    public void setResetValueFormatter(String format) {
        valueFormat = format;
        invalidate();
    }

    @Override
    protected String formatValue(float value) {
        if (CUT_DECIMAL.equals(valueFormat)) {
            return String.valueOf((int) value);
        }
        return super.formatValue(value);
    }

    /** The library's x axis space (0.5 on each side) around the bars' x values. */
    @Override
    protected float xSpace() {
        return 0.5f;
    }

    @Override
    protected boolean yIncludesZero() {
        return true;
    }

    @Override
    protected void drawData(Canvas canvas) {
        BarData data = getData();
        float half = data.getBarWidth() / 2f;
        for (IBarDataSet set : data.getDataSets()) {
            int count = (int) Math.ceil(set.getEntryCount() * phaseX);
            for (int i = 0; i < count; i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = toPixelX(e.getX() - half);
                float right = toPixelX(e.getX() + half);
                if (right < content.left || left > content.right) {
                    continue;
                }
                if (drawBarShadow) {
                    paint.setStyle(Paint.Style.FILL);
                    // The library paints the shadow in the data set's bar shadow colour; this stub
                    // always uses a faint translucent black.
                    paint.setColor(Color.argb(40, 0, 0, 0));
                    canvas.drawRect(left, content.top, right, content.bottom, paint);
                }
                float y = e.getY() * phaseY;
                float top = toPixelY(Math.max(y, 0f), set.getAxisDependency());
                float bottom = toPixelY(Math.min(y, 0f), set.getAxisDependency());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                canvas.drawRect(left, top, right, bottom, paint);
                if (set.getBarBorderWidth() > 0f) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(dp(set.getBarBorderWidth()));
                    paint.setColor(set.getBarBorderColor());
                    canvas.drawRect(left, top, right, bottom, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    // Value text is always black here and always sits above the bar's top, which
                    // for a negative value is the zero line, whereas the library uses the data
                    // set's value text colour and draws a negative value below its bar.
                    textPaint.setColor(Color.BLACK);
                    textPaint.setTextSize(sp(set.getValueTextSize()));
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(formatValue(e.getY()), (left + right) / 2f, top - dp(3), textPaint);
                    textPaint.setTextAlign(Paint.Align.LEFT);
                }
            }
        }
    }

    @Override
    protected void drawHighlights(Canvas canvas, Highlight[] highlights) {
        BarData data = getData();
        float half = data.getBarWidth() / 2f;
        for (Highlight h : highlights) {
            IBarDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || entryFor(h) == null) {
                continue;
            }
            BarEntry e = (BarEntry) entryFor(h);
            float y = e.getY() * phaseY;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getHighLightColor());
            paint.setAlpha(set.getHighLightAlpha());
            canvas.drawRect(toPixelX(e.getX() - half), toPixelY(Math.max(y, 0f), set.getAxisDependency()),
                    toPixelX(e.getX() + half), toPixelY(Math.min(y, 0f), set.getAxisDependency()), paint);
            paint.setAlpha(255);
        }
    }

    /** The bar whose x is nearest to the touch along x. */
    @Override
    protected Highlight findHighlight(float px, float py) {
        BarData data = getData();
        if (data == null || !content.contains(px, py)) {
            return null;
        }
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        List<IBarDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IBarDataSet set = sets.get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float distance = Math.abs(toPixelX(e.getX()) - px);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }
}
