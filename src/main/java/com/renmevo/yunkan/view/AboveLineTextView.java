/*
 * Draws a horizontal line above a keyword in the text, after the normal text drawing. On each
 * draw, computeLineOffset finds the range covered by a span whose object is this view. It measures
 * the text before that range and the keyword with the view's paint, and stores the line's start,
 * end and vertical position in fields. drawCrossLine then draws between those stored values. The
 * fields persist between draws, so a draw with no matching span reuses the last computed line.
 */
package com.renmevo.yunkan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannedString;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AboveLineTextView extends AppCompatTextView {

    /**
     * Stroke width in pixels, applied only when the line paint is first created.
     */
    float lineWidth=3;
    Paint linePaint;

    float start;
    float end;
    float top;


    public AboveLineTextView(Context context) {
        super(context);
    }

    public AboveLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AboveLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The offsets must be computed first because drawCrossLine only reads the fields this call
        // sets.
        computeLineOffset();
        drawCrossLine(canvas);
    }


    private void computeLineOffset() {
        // The cast requires the text to have been set as a SpannedString; any other text type
        // fails here.
        SpannedString textSpan = (SpannedString) getText();
        Paint paint = getPaint();
        // getSpanStart and getSpanEnd return -1 when this view is not attached as a span, which
        // the range check below rejects.
        int beginKeyword = textSpan.getSpanStart(this);
        int endKeyword = textSpan.getSpanEnd(this);
        String text = getText().toString();
        if (TextUtils.isEmpty(text)){
            return;
        }
        // The keyword ends before the character at endKeyword, so endKeyword may reach the text
        // length. If no span matches, start, end and top keep their previous
        // values.
        if (beginKeyword >= 0 && endKeyword > beginKeyword && endKeyword <= text.length()) {
            String textFront = (beginKeyword == 0) ? "" : text.substring(0, beginKeyword);
            // Left edge of the text if the whole string is centred on one line; for a measured
            // width of 300 and a text width of 200, the text begins at 50.
            float offset = (getMeasuredWidth() - paint.measureText(text)) / 2;
            String keyword = text.substring(beginKeyword, endKeyword);
            start = offset + paint.measureText(textFront)+getPaddingLeft();
            end = start + paint.measureText(keyword);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float textHeight = fontMetrics.bottom - fontMetrics.top;
            // Top of a vertically centred text box; the line is drawn at this y, along the top
            // edge of the text.
            top = ((getMeasuredHeight() - textHeight) / 2);
        }
    }

    private void drawCrossLine(Canvas canvas) {
        // Draws only when the keyword has a positive measured width.
        if (start != -1 && end != -1 && end>start) {
            // The paint is built once, so it keeps the text colour in effect at the first draw.
            if (linePaint==null){
                linePaint = new Paint();
                linePaint.setColor(getPaint().getColor());
                linePaint.setStrokeWidth(lineWidth);
            }
            canvas.drawLine(start, top , end, top , linePaint);
        }
    }
}
