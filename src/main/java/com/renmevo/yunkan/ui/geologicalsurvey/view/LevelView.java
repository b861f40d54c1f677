package com.renmevo.yunkan.ui.geologicalsurvey.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.renmevo.yunkan.R;

/**
 * Bubble level of the occurrence screen: a ring with cross hairs and a bubble bitmap. The sensor
 * code (OccurrenceUtils) reads the size ({@link #width}, {@link #Height}) and the bubble, then sets
 * the bubble's top-left corner ({@link #bubbleX}, {@link #bubbleY}) and its colour and redraws.
 */
public class LevelView extends View {

    /** Size of the view in pixels, known after layout. */
    public int width;
    public int Height;
    /** The bubble; its colour follows {@link #setBubbleColor(int)}. */
    public Bitmap bubble;
    /** Top-left corner of the bubble in view pixels; -1 centres it until the sensor moves it. */
    public int bubbleX = -1;
    public int bubbleY = -1;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int bubbleRes;

    public LevelView(Context context) {
        this(context, null);
    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        ringPaint.setColor(Color.GRAY);
        setBubbleColor(R.drawable.bubble_gray);
    }

    /** Draws the bubble with this drawable (bubble_blue, bubble_red, bubble_gray). */
    public void setBubbleColor(int drawableRes) {
        if (drawableRes == bubbleRes && bubble != null) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableRes);
        if (drawable == null) {
            return;
        }
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : size;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : size;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        bubble = bitmap;
        bubbleRes = drawableRes;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        Height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - ringPaint.getStrokeWidth();
        canvas.drawCircle(cx, cy, radius, ringPaint);
        canvas.drawCircle(cx, cy, bubble.getWidth() / 2f + 20, ringPaint);
        canvas.drawLine(cx - radius, cy, cx + radius, cy, ringPaint);
        canvas.drawLine(cx, cy - radius, cx, cy + radius, ringPaint);
        float x = bubbleX >= 0 ? bubbleX : (getWidth() - bubble.getWidth()) / 2f;
        float y = bubbleY >= 0 ? bubbleY : (getHeight() - bubble.getHeight()) / 2f;
        canvas.drawBitmap(bubble, x, y, null);
    }
}
