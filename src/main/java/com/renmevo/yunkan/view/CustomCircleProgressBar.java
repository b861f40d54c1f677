package com.renmevo.yunkan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress indicator: a ring filled clockwise from the top by progress / max, with the
 * percentage in the middle. Progress may be set from any thread (image download listeners).
 * Unlike BlueToothService.PrintProgressBar, which shares the setter names, this is a view that
 * layouts hold, not a dialog.
 */
public class CustomCircleProgressBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private volatile int maxProgress = 100;
    private volatile int progress;

    public CustomCircleProgressBar(Context context) {
        this(context, null);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    /** Progress that counts as full; values of 0 or less are taken as 1. */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = Math.max(1, maxProgress);
        postInvalidate();
    }

    /** Current progress, kept between 0 and the maximum. */
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int max = maxProgress;
        int value = Math.max(0, Math.min(progress, max));
        float stroke = ringPaint.getStrokeWidth();
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - stroke;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        ringPaint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        canvas.drawArc(oval, -90, 360f * value / max, false, ringPaint);
        String text = (value * 100 / max) + "%";
        canvas.drawText(text, cx, cy - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
    }
}
