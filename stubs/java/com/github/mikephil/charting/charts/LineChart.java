// Stand-in for MPAndroidChart 3.x (PhilJay, not served): chart of lines through the entries.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Each set is a line through its entries in their order, optionally with the area down to its
 * fill position filled (fill drawable, else the set colour faded) and a dot on every entry.
 * A selected value gets cross lines in the set's highlight colour.
 */
public class LineChart extends Chart<LineData> implements LineDataProvider {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (ILineDataSet set : getData().getDataSets()) {
            int count = (int) Math.ceil(set.getEntryCount() * phaseX);
            if (count == 0) {
                continue;
            }
            Path line = new Path();
            // Straight segments only; the library also draws cubic and stepped modes.
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = toPixelX(e.getX());
                float py = toPixelY(e.getY() * phaseY, set.getAxisDependency());
                if (i == 0) {
                    line.moveTo(px, py);
                } else {
                    line.lineTo(px, py);
                }
            }
            if (set.isDrawFilledEnabled() && count > 1) {
                float fillValue = set.getFillFormatter() != null
                        ? set.getFillFormatter().getFillLinePosition(set, this)
                        : getAxis(set.getAxisDependency()).getAxisMinimum();
                float fillY = toPixelY(fillValue, set.getAxisDependency());
                Path area = new Path(line);
                area.lineTo(toPixelX(set.getEntryForIndex(count - 1).getX()), fillY);
                area.lineTo(toPixelX(set.getEntryForIndex(0).getX()), fillY);
                area.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    canvas.save();
                    canvas.clipPath(area);
                    drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                    drawable.draw(canvas);
                    canvas.restore();
                } else {
                    // Set colour at alpha 85 here; the library uses the set's fill colour and fill
                    // alpha.
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getColor());
                    paint.setAlpha(85);
                    canvas.drawPath(area, paint);
                    paint.setAlpha(255);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            // Ignores any dash, unlike the library's enableDashedLine.
            paint.setPathEffect(null);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(line, paint);

            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = toPixelX(e.getX());
                float py = toPixelY(e.getY() * phaseY, set.getAxisDependency());
                if (set.isDrawCirclesEnabled()) {
                    // Fixed 4 dp and 2 dp white-centred dots, where the library reads the set's
                    // circle radius, hole radius and colours.
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getColor());
                    canvas.drawCircle(px, py, dp(4), paint);
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(px, py, dp(2), paint);
                }
                if (set.isDrawValuesEnabled()) {
                    // Always black here; the library uses the set's value text colour.
                    textPaint.setColor(Color.BLACK);
                    textPaint.setTextSize(sp(set.getValueTextSize()));
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(formatValue(e.getY()), px, py - dp(6), textPaint);
                    textPaint.setTextAlign(Paint.Align.LEFT);
                }
            }
        }
    }

    @Override
    protected void drawHighlights(Canvas canvas, Highlight[] highlights) {
        for (Highlight h : highlights) {
            ILineDataSet set = getData().getDataSetByIndex(h.getDataSetIndex());
            Entry e = entryFor(h);
            if (set == null || e == null) {
                continue;
            }
            float px = toPixelX(e.getX());
            float py = toPixelY(e.getY() * phaseY, set.getAxisDependency());
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(null);
            // Fixed 1 dp; the library uses the set's highlight line width.
            paint.setStrokeWidth(dp(1));
            paint.setColor(set.getHighLightColor());
            canvas.drawLine(px, content.top, px, content.bottom, paint);
            canvas.drawLine(content.left, py, content.right, py, paint);
        }
    }
}
