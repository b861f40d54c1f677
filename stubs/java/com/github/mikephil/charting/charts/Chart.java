// Stand-in for MPAndroidChart 3.x (PhilJay, not served): base of the charts: axes, legend, description, touch, drawing frame.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;
import java.util.Locale;

/**
 * Draws, inside the offsets left for labels and legend, the grid, the data (by the subclass),
 * the selected values, limit lines, axes with their labels, legend and description.
 * The x range is the x axis's; each data set is scaled on the y axis it depends on (left, right
 * or centre). A tap selects the nearest value (a second tap on it clears the selection) and
 * tells the listener; with a visible x range smaller than the data, dragging moves the view
 * along x, otherwise dragging moves the selection. Zooming is not offered.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    private T data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final YAxis axisCenter = new YAxis(YAxis.AxisDependency.CENTER);
    private OnChartValueSelectedListener selectionListener;
    private Highlight[] highlighted;

    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;
    private boolean highlightPerDrag = true;
    private boolean drawGridBackground;
    private boolean drawBorders;

    private boolean customOffsets;
    private float offsetLeft;
    private float offsetTop;
    private float offsetRight;
    private float offsetBottom;
    private float extraTopOffsetDp;

    private float visibleXRange;
    private float viewXMin;
    private float viewXWidth = 1f;

    protected float phaseX = 1f;
    protected float phaseY = 1f;

    protected final RectF content = new RectF();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private final float density;
    private final int touchSlop;

    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- the chart's parts ------------------------------------------------------------------

    public Description getDescription() {
        return description;
    }

    /** Copies text, colour, size, rotation and on/off from the given description. */
    public void setDescription(Description desc) {
        // The library keeps the given object itself, so later changes to it show on the chart and
        // null removes the description; this stub copies these five fields once and ignores null.
        if (desc != null) {
            description.setText(desc.getText());
            description.setTextColor(desc.getTextColor());
            description.setTextSize(desc.getTextSize());
            description.setEnabled(desc.isEnabled());
            description.setLabelRotationAngle(desc.getLabelRotationAngle());
        }
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public YAxis getAxisCenter() {
        return axisCenter;
    }

    protected YAxis getAxis(YAxis.AxisDependency dependency) {
        switch (dependency) {
            case RIGHT:
                return axisRight;
            case CENTER:
                return axisCenter;
            default:
                return axisLeft;
        }
    }

    // ---- data ---------------------------------------------------------------------------------

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return data;
    }

    /** Works the data's extent and the axes' ranges out again and redraws. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
            float xMin = data.hasEntries() ? data.getXMin() : 0f;
            float xMax = data.hasEntries() ? data.getXMax() : 1f;
            float space = xSpace();
            xAxis.calculate(xMin - space, xMax + space);
            for (YAxis.AxisDependency dependency : YAxis.AxisDependency.values()) {
                YAxis.AxisDependency source = data.hasEntries(dependency) ? dependency
                        : data.hasEntries(YAxis.AxisDependency.LEFT) ? YAxis.AxisDependency.LEFT : null;
                float min = source != null ? data.getYMin(source) : 0f;
                float max = source != null ? data.getYMax(source) : 1f;
                if (yIncludesZero()) {
                    min = Math.min(0f, min);
                    max = Math.max(0f, max);
                }
                getAxis(dependency).calculate(min, max);
            }
        }
        invalidate();
    }

    /** Room left on both sides of the x extent, in x units. */
    protected float xSpace() {
        return 0f;
    }

    /** Whether the automatic y ranges always reach 0. */
    protected boolean yIncludesZero() {
        return false;
    }

    // ---- selection ----------------------------------------------------------------------------

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    /** Shows these values as selected, without telling the listener; null clears. */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    protected Highlight[] getHighlighted() {
        return highlighted;
    }

    /** The entry a highlight points at, or null. */
    protected Entry entryFor(Highlight h) {
        if (data == null || h == null) {
            return null;
        }
        IDataSet<? extends Entry> set = data.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return null;
        }
        Entry best = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (best == null || Math.abs(e.getX() - h.getX()) < Math.abs(best.getX() - h.getX())) {
                best = e;
            }
        }
        return best;
    }

    /** The value nearest to a touch, or null when there is none. */
    protected Highlight findHighlight(float px, float py) {
        if (data == null) {
            return null;
        }
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        List<? extends IDataSet<? extends Entry>> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IDataSet<? extends Entry> set = sets.get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = toPixelX(e.getX()) - px;
                float dy = toPixelY(e.getY(), set.getAxisDependency()) - py;
                float distance = dx * dx + dy * dy;
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    private void select(float px, float py, boolean tap) {
        Highlight h = findHighlight(px, py);
        Highlight current = highlighted != null ? highlighted[0] : null;
        boolean same = h != null && current != null && h.getDataSetIndex() == current.getDataSetIndex()
                && h.getX() == current.getX();
        if (h == null || (tap && same)) {
            highlighted = null;
            invalidate();
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
        } else if (!same) {
            highlighted = new Highlight[]{h};
            invalidate();
            if (selectionListener != null) {
                selectionListener.onValueSelected(entryFor(h), h);
            }
        }
    }

    // ---- touch settings ---------------------------------------------------------------------

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    /** Zooming is not offered, so the scale settings are only kept. */
    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        // Only stored here and never read; in the library this turns on pinch zoom.
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        // Only stored here and never read; the library zooms on a double tap when this is on,
        // which this stub never does.
        doubleTapToZoom = enabled;
    }

    // ---- look ---------------------------------------------------------------------------------

    /** A light grey fill behind the data area. */
    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    /** A frame around the data area. */
    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
        invalidate();
    }

    /** Fixed room around the data area, in pixels, instead of the room the labels need. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        customOffsets = true;
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
        invalidate();
    }

    /** More room above the data area, in dp. */
    public void setExtraTopOffset(float offset) {
        extraTopOffsetDp = offset;
        invalidate();
    }

    // ---- viewport -----------------------------------------------------------------------------

    /** At most this much of the x range is shown at once; the rest is reached by dragging. */
    public void setVisibleXRangeMaximum(float range) {
        visibleXRange = range;
        invalidate();
    }

    /** Moves the left edge of the shown x range to this value. */
    public void moveViewToX(float xValue) {
        viewXMin = xValue;
        invalidate();
    }

    private void updateViewport() {
        float min = xAxis.getAxisMinimum();
        float max = xAxis.getAxisMaximum();
        float full = max - min;
        if (visibleXRange > 0f && visibleXRange < full) {
            viewXWidth = visibleXRange;
            viewXMin = Math.max(min, Math.min(viewXMin, max - viewXWidth));
        } else {
            viewXWidth = full != 0f ? full : 1f;
            viewXMin = min;
        }
    }

    private boolean canPan() {
        return visibleXRange > 0f && visibleXRange < xAxis.getAxisMaximum() - xAxis.getAxisMinimum();
    }

    protected float toPixelX(float x) {
        return content.left + (x - viewXMin) / viewXWidth * content.width();
    }

    protected float toPixelY(float y, YAxis.AxisDependency dependency) {
        YAxis axis = getAxis(dependency);
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        if (range == 0f) {
            range = 1f;
        }
        return content.bottom - (y - axis.getAxisMinimum()) / range * content.height();
    }

    /** x units per pixel along the data area. */
    protected float xUnitsPerPixel() {
        return content.width() > 0 ? viewXWidth / content.width() : 0f;
    }

    // ---- animation ----------------------------------------------------------------------------

    public void animateX(int durationMillis) {
        animateX(durationMillis, Easing.EasingOption.Linear);
    }

    public void animateY(int durationMillis) {
        animateY(durationMillis, Easing.EasingOption.Linear);
    }

    /** Draws the entries in from left to right. */
    public void animateX(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        // The easing argument is ignored and the phase always runs linearly, where the library
        // shapes it with the chosen easing; with Linear the only option defined here, both give
        // the same result.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phaseX = 0f;
        animator.start();
    }

    /** Grows the values up from the bottom. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        // The easing argument is ignored here too, unlike in the library.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phaseY = 0f;
        animator.start();
    }

    // ---- touch --------------------------------------------------------------------------------

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps and one-finger drags are handled; the library's touch listener also zooms and
        // keeps a drag moving with deceleration after the finger lifts.
        if (!touchEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastX = x;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    if (dragEnabled && canPan()) {
                        viewXMin -= (x - lastX) * xUnitsPerPixel();
                        invalidate();
                    } else if (highlightPerDrag) {
                        select(x, y, false);
                    }
                }
                lastX = x;
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    select(x, y, true);
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    // ---- drawing ------------------------------------------------------------------------------

    protected float dp(float value) {
        return value * density;
    }

    protected float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    /** Text of a value drawn on the data. */
    protected String formatValue(float value) {
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.US, "%.1f", value);
    }

    /** Width the chart lays itself out in; a subclass that draws turned by 90 degrees swaps the sides. */
    protected int chartWidth() {
        return getWidth();
    }

    /** Height the chart lays itself out in, see chartWidth(). */
    protected int chartHeight() {
        return getHeight();
    }

    /** Draws the data sets inside the data area, scaled by phaseX / phaseY. */
    protected abstract void drawData(Canvas canvas);

    /** Marks the selected values. */
    protected abstract void drawHighlights(Canvas canvas, Highlight[] highlights);

    /**
     * Hook for a subclass that shows a marker view at a selected value (px, py in pixels);
     * called after the data, outside the data area's clip. Draws nothing here.
     */
    protected void drawMarker(Canvas canvas, Entry entry, Highlight highlight, float px, float py) {
    }

    private boolean axisShown(YAxis axis) {
        if (!axis.isEnabled()) {
            return false;
        }
        if (axis == axisCenter) {
            return data != null && data.hasEntries(YAxis.AxisDependency.CENTER);
        }
        return true;
    }

    private float labelWidth(YAxis axis) {
        textPaint.setTextSize(sp(axis.getTextSize()));
        float widest = 0f;
        for (float v : axis.computeLabelValues()) {
            widest = Math.max(widest, rotatedSize(axis.getFormattedLabel(v), axis.getLabelRotationAngle())[0]);
        }
        return widest;
    }

    private float xLabelHeight() {
        textPaint.setTextSize(sp(xAxis.getTextSize()));
        float tallest = 0f;
        for (float v : xAxis.computeLabelValues()) {
            tallest = Math.max(tallest, rotatedSize(xAxis.getFormattedLabel(v), xAxis.getLabelRotationAngle())[1]);
        }
        return tallest;
    }

    /** Width and height of a text turned by the angle, for textPaint's current size. */
    private float[] rotatedSize(String text, float angle) {
        if (text == null) {
            text = "";
        }
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        float w = textPaint.measureText(text);
        float h = textBounds.height() > 0 ? textBounds.height() : textPaint.getTextSize();
        double r = Math.toRadians(angle);
        float cos = (float) Math.abs(Math.cos(r));
        float sin = (float) Math.abs(Math.sin(r));
        return new float[]{w * cos + h * sin, w * sin + h * cos};
    }

    private float legendHeight() {
        if (!legend.isEnabled() || data == null || data.getDataSets().isEmpty() || legend.isDrawInsideEnabled()) {
            return 0f;
        }
        return sp(legend.getTextSize()) + dp(8);
    }

    private void computeContent() {
        float w = chartWidth();
        float h = chartHeight();
        if (customOffsets) {
            content.set(offsetLeft, offsetTop, w - offsetRight, h - offsetBottom);
            return;
        }
        float gap = dp(4);
        float left = dp(6);
        float right = dp(6);
        float top = dp(6) + dp(extraTopOffsetDp);
        float bottom = dp(6);
        if (axisShown(axisLeft) && axisLeft.isDrawLabelsEnabled()) {
            left += labelWidth(axisLeft) + gap;
        }
        if (axisShown(axisRight) && axisRight.isDrawLabelsEnabled()) {
            right += labelWidth(axisRight) + gap;
        }
        boolean titles = (axisShown(axisLeft) && axisLeft.getTitleLabel() != null)
                || (axisShown(axisRight) && axisRight.getTitleLabel() != null)
                || (axisShown(axisCenter) && axisCenter.getTitleLabel() != null);
        if (titles) {
            top += sp(axisLeft.getTextSize()) + gap;
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            float labels = xLabelHeight() + gap;
            XAxis.XAxisPosition position = xAxis.getPosition();
            if (position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.BOTH_SIDED) {
                top += labels;
            }
            if (position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom += labels;
            }
        }
        if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
            top += legendHeight();
        } else {
            bottom += legendHeight();
        }
        content.set(left, top, Math.max(left + 1, w - right), Math.max(top + 1, h - bottom));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(sp(12));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", chartWidth() / 2f, chartHeight() / 2f, textPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        computeContent();
        updateViewport();

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawGrid(canvas);

        canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        if (highlighted != null) {
            drawHighlights(canvas, highlighted);
        }
        drawLimitLines(canvas);
        canvas.restore();
        if (highlighted != null) {
            for (Highlight h : highlighted) {
                Entry e = entryFor(h);
                IDataSet<? extends Entry> set = data.getDataSetByIndex(h.getDataSetIndex());
                if (e != null && set != null) {
                    drawMarker(canvas, e, h, toPixelX(e.getX()), toPixelY(e.getY(), set.getAxisDependency()));
                }
            }
        }

        drawXAxis(canvas);
        drawYAxis(canvas, axisLeft, content.left, true);
        drawYAxis(canvas, axisRight, content.right, false);
        drawYAxis(canvas, axisCenter, content.centerX(), false);

        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1));
            paint.setColor(Color.BLACK);
            canvas.drawRect(content, paint);
        }
        drawLegend(canvas);
        drawDescription(canvas);
    }

    private void applyLine(int color, float widthDp, float[] dashDp, float phaseDp) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(dp(widthDp));
        if (dashDp != null) {
            paint.setPathEffect(new DashPathEffect(new float[]{dp(dashDp[0]), dp(dashDp[1])}, dp(phaseDp)));
        } else {
            paint.setPathEffect(null);
        }
    }

    private void drawGrid(Canvas canvas) {
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            applyLine(xAxis.getGridColor(), xAxis.getGridLineWidth(), xAxis.getGridDash(), xAxis.getGridDashPhase());
            for (float v : xAxis.computeLabelValues()) {
                float px = toPixelX(v);
                if (px >= content.left - 0.5f && px <= content.right + 0.5f) {
                    canvas.drawLine(px, content.top, px, content.bottom, paint);
                }
            }
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight, axisCenter}) {
            if (axisShown(axis) && axis.isDrawGridLinesEnabled()) {
                applyLine(axis.getGridColor(), axis.getGridLineWidth(), axis.getGridDash(), axis.getGridDashPhase());
                for (float v : axis.computeLabelValues()) {
                    float py = toPixelY(v, axis.getAxisDependency());
                    canvas.drawLine(content.left, py, content.right, py, paint);
                }
            }
            if (axisShown(axis) && axis.isDrawZeroLineEnabled()
                    && axis.getAxisMinimum() <= 0f && axis.getAxisMaximum() >= 0f) {
                applyLine(Color.GRAY, 1f, null, 0f);
                float py = toPixelY(0f, axis.getAxisDependency());
                canvas.drawLine(content.left, py, content.right, py, paint);
            }
        }
        paint.setPathEffect(null);
    }

    private void drawLimitLines(Canvas canvas) {
        for (YAxis axis : new YAxis[]{axisLeft, axisRight, axisCenter}) {
            if (!axisShown(axis)) {
                continue;
            }
            for (LimitLine line : axis.getLimitLines()) {
                if (!line.isEnabled()) {
                    continue;
                }
                float py = toPixelY(line.getLimit(), axis.getAxisDependency());
                applyLine(line.getLineColor(), line.getLineWidth(), line.getDash(), line.getDashPhase());
                canvas.drawLine(content.left, py, content.right, py, paint);
                if (line.getLabel() != null && !line.getLabel().isEmpty()) {
                    textPaint.setColor(line.getTextColor());
                    textPaint.setTextSize(sp(line.getTextSize()));
                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(line.getLabel(), content.right - dp(4), py - dp(4), textPaint);
                    textPaint.setTextAlign(Paint.Align.LEFT);
                }
            }
        }
        paint.setPathEffect(null);
    }

    /** Draws the text centred on (x, y), turned by the angle. */
    private void drawRotatedText(Canvas canvas, String text, float x, float y, float angle) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        float baseline = (textPaint.descent() + textPaint.ascent()) / 2f;
        if (angle != 0f) {
            canvas.save();
            canvas.rotate(angle, x, y);
            canvas.drawText(text, x, y - baseline, textPaint);
            canvas.restore();
        } else {
            canvas.drawText(text, x, y - baseline, textPaint);
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        XAxis.XAxisPosition position = xAxis.getPosition();
        boolean top = position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.BOTH_SIDED;
        boolean bottom = position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTH_SIDED;
        float tick = dp(4);
        if (xAxis.isDrawAxisLineEnabled()) {
            applyLine(xAxis.getAxisLineColor(), xAxis.getAxisLineWidth(), null, 0f);
            if (top) {
                canvas.drawLine(content.left, content.top, content.right, content.top, paint);
            }
            if (bottom) {
                canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
            }
        }
        float[] values = xAxis.computeLabelValues();
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextSize(sp(xAxis.getTextSize()));
        for (float v : values) {
            float px = toPixelX(v);
            if (px < content.left - 0.5f || px > content.right + 0.5f) {
                continue;
            }
            if (xAxis.isDrawScaleEnabled()) {
                applyLine(xAxis.getAxisLineColor(), xAxis.getAxisLineWidth(), null, 0f);
                if (top) {
                    canvas.drawLine(px, content.top, px, content.top + tick, paint);
                }
                if (bottom) {
                    canvas.drawLine(px, content.bottom, px, content.bottom - tick, paint);
                }
            }
            if (!xAxis.isDrawLabelsEnabled()) {
                continue;
            }
            String label = xAxis.getFormattedLabel(v);
            float[] size = rotatedSize(label, xAxis.getLabelRotationAngle());
            float cx = px;
            if (xAxis.isAvoidFirstLastClippingEnabled()) {
                cx = Math.max(content.left + size[0] / 2f, Math.min(content.right - size[0] / 2f, cx));
            }
            if (top) {
                drawRotatedText(canvas, label, cx, content.top - dp(4) - size[1] / 2f, xAxis.getLabelRotationAngle());
            }
            if (bottom) {
                drawRotatedText(canvas, label, cx, content.bottom + dp(4) + size[1] / 2f, xAxis.getLabelRotationAngle());
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float lineX, boolean labelsOnLeft) {
        if (!axisShown(axis)) {
            return;
        }
        if (axis.isDrawAxisLineEnabled()) {
            applyLine(axis.getAxisLineColor(), axis.getAxisLineWidth(), null, 0f);
            canvas.drawLine(lineX, content.top, lineX, content.bottom, paint);
        }
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextSize(sp(axis.getTextSize()));
        float tick = dp(4);
        for (float v : axis.computeLabelValues()) {
            float py = toPixelY(v, axis.getAxisDependency());
            if (axis.isDrawScaleEnabled()) {
                applyLine(axis.getAxisLineColor(), axis.getAxisLineWidth(), null, 0f);
                canvas.drawLine(lineX, py, labelsOnLeft ? lineX + tick : lineX - tick, py, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                String label = axis.getFormattedLabel(v);
                float[] size = rotatedSize(label, axis.getLabelRotationAngle());
                float cx = labelsOnLeft ? lineX - dp(4) - size[0] / 2f : lineX + dp(4) + size[0] / 2f;
                float cy = Math.max(content.top + size[1] / 2f, Math.min(content.bottom - size[1] / 2f, py));
                drawRotatedText(canvas, label, cx, cy, axis.getLabelRotationAngle());
            }
        }
        if (axis.getTitleLabel() != null) {
            textPaint.setTextAlign(labelsOnLeft ? Paint.Align.LEFT : Paint.Align.CENTER);
            canvas.drawText(axis.getTitleLabel(), labelsOnLeft ? Math.max(0f, lineX - dp(30)) : lineX,
                    content.top - dp(6), textPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!legend.isEnabled() || data == null) {
            return;
        }
        List<? extends IDataSet<? extends Entry>> sets = data.getDataSets();
        if (sets.isEmpty()) {
            return;
        }
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextSize(sp(legend.getTextSize()));
        float form = dp(8);
        float space = dp(6);
        float total = 0f;
        for (IDataSet<? extends Entry> set : sets) {
            String label = set.getLabel() != null ? set.getLabel() : "";
            total += form + space / 2 + textPaint.measureText(label) + space * 2;
        }
        float x = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT
                ? chartWidth() - total - dp(4) : dp(4);
        float lineHeight = sp(legend.getTextSize());
        float y;
        if (legend.isDrawInsideEnabled()) {
            y = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP
                    ? content.top + dp(4) + lineHeight : content.bottom - dp(4);
        } else {
            y = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP
                    ? dp(4) + lineHeight : chartHeight() - dp(4);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        for (IDataSet<? extends Entry> set : sets) {
            String label = set.getLabel() != null ? set.getLabel() : "";
            paint.setColor(set.getColor());
            canvas.drawRect(x, y - lineHeight / 2 - form / 2, x + form, y - lineHeight / 2 + form / 2, paint);
            x += form + space / 2;
            canvas.drawText(label, x, y - textPaint.descent() / 2, textPaint);
            x += textPaint.measureText(label) + space * 2;
        }
    }

    private void drawDescription(Canvas canvas) {
        if (!description.isEnabled() || description.getText() == null || description.getText().isEmpty()) {
            return;
        }
        textPaint.setColor(description.getTextColor());
        textPaint.setTextSize(sp(description.getTextSize()));
        float[] size = rotatedSize(description.getText(), description.getLabelRotationAngle());
        drawRotatedText(canvas, description.getText(), chartWidth() - dp(4) - size[0] / 2f,
                chartHeight() - dp(4) - size[1] / 2f, description.getLabelRotationAngle());
    }
}
