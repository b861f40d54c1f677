package com.renmevo.yunkan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Line chart of the in-situ tests. Vertical mode draws the whole chart turned a quarter turn
 * clockwise, so the x values (depths) run down the screen and the y values grow to the right;
 * the screens turn their labels by -90 degrees so they read upright. A selected value is shown
 * by two markers: its x value on the x axis (the left edge when vertical) and its y value on the
 * left y axis (the top edge when vertical).
 */
public class MyLineChart extends LineChart {

    private boolean vertical;
    private MarkerView xMarker;
    private MarkerView yMarker;

    public MyLineChart(Context context) {
        super(context);
    }

    public MyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
        invalidate();
    }

    /** Markers of a selected value: x value (left marker) and y value (top marker). */
    public void setMyMarkerView(LeftMarkerView xMarker, TopMarkerView yMarker) {
        this.xMarker = xMarker;
        this.yMarker = yMarker;
        invalidate();
    }

    @Override
    protected int chartWidth() {
        return vertical ? getHeight() : getWidth();
    }

    @Override
    protected int chartHeight() {
        return vertical ? getWidth() : getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!vertical) {
            super.onDraw(canvas);
            return;
        }
        // Chart point (x, y) lands on screen point (width - y, x).
        canvas.save();
        canvas.translate(getWidth(), 0);
        canvas.rotate(90);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!vertical) {
            return super.onTouchEvent(event);
        }
        // Screen point back to chart point: (x, y) -> (y, width - x).
        MotionEvent turned = MotionEvent.obtain(event);
        Matrix toChart = new Matrix();
        toChart.setRotate(-90);
        toChart.postTranslate(0, getWidth());
        turned.transform(toChart);
        boolean handled = super.onTouchEvent(turned);
        turned.recycle();
        return handled;
    }

    @Override
    protected void drawMarker(Canvas canvas, Entry entry, Highlight highlight, float px, float py) {
        drawMarkerAt(canvas, xMarker, entry, highlight, px, content.bottom);
        drawMarkerAt(canvas, yMarker, entry, highlight, content.left, py);
    }

    /** Draws the marker centred on (x, y) of the chart, upright on the screen. */
    private void drawMarkerAt(Canvas canvas, MarkerView marker, Entry entry, Highlight highlight, float x, float y) {
        if (marker == null) {
            return;
        }
        marker.refreshContent(entry, highlight);
        canvas.save();
        if (vertical) {
            canvas.rotate(-90, x, y);
        }
        canvas.translate(x - marker.getWidth() / 2f, y - marker.getHeight() / 2f);
        marker.draw(canvas);
        canvas.restore();
    }
}
