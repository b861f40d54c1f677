/*
 * Splits the padded height into one equal slot per entry of LETTERS. A touch's y value is mapped
 * to a slot index, and that index is stored in chosen. onDraw reads chosen to draw the marked
 * letter, so touch and drawing share only that field. Each redraw after a touch comes from
 * invalidate.
 */
package com.renmevo.yunkan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Index bar of the contact lists: the letters A to Z and "#" (names that do not start with a
 * letter) stacked over the view's height. Touching or sliding over it picks the letter under the
 * finger, marks it, and tells the listener each time the picked letter changes.
 */
public class WaveSideBar extends View {

    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }

    /**
     * Drawn top to bottom in this order; the slot count and each letter's index come from this
     * array's length and order.
     */
    static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchLetterChangeListener listener;
    /** Index of the letter under the finger, -1 while not touched. */
    private int chosen = -1;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        markPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Example: a height of 540 with no padding gives 540 / 27 = 20 per slot.
     */
    private float itemHeight() {
        return (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / LETTERS.length;
    }

    /** Index of the letter drawn at this y; above or below the bar gives the first or last. */
    private int letterIndexAt(float y) {
        float item = itemHeight();
        if (item <= 0) {
            return 0;
        }
        // Example: with 20 per slot and no top padding, y 45 gives floor(2.25) = 2, which is "C".
        // A y above the bar gives a negative index, clamped to 0.
        int index = (int) Math.floor((y - getPaddingTop()) / item);
        return Math.max(0, Math.min(LETTERS.length - 1, index));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Keeps a scrolling parent from taking over the slide while a letter is being
                // picked.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                int index = letterIndexAt(event.getY());
                // The listener hears only changes, so sliding within one slot does not repeat the
                // same letter.
                if (index != chosen) {
                    chosen = index;
                    invalidate();
                    if (listener != null) {
                        listener.onLetterChange(LETTERS[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the mark when the finger leaves; the listener is not told.
                chosen = -1;
                invalidate();
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float item = itemHeight();
        if (item <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // Letter size is 80% of the slot, capped at 14 scaled pixels.
        textPaint.setTextSize(Math.min(item * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
        // Shift from a slot's centre to the baseline that centres the glyphs vertically on it.
        float baseline = -(textPaint.ascent() + textPaint.descent()) / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            float cy = getPaddingTop() + item * i + item / 2f;
            if (i == chosen) {
                // The circle fits both the slot height and the view width.
                canvas.drawCircle(cx, cy, Math.min(item, getWidth()) / 2f, markPaint);
                textPaint.setColor(Color.WHITE);
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                textPaint.setColor(Color.DKGRAY);
                textPaint.setTypeface(Typeface.DEFAULT);
            }
            canvas.drawText(LETTERS[i], cx, cy + baseline, textPaint);
        }
    }
}
