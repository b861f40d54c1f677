/*
 * Draws an endless spinner of four bitmap dots that travel around the edges of a square. The
 * constructor decodes the frames and sets the minimum size, and onMeasure caches the center.
 * onDraw derives the dot positions from elapsed time and requests the next frame, and becoming
 * visible restarts the cycle.
 */
package com.renmevo.yunkan.ui.equipment.EzvizSDK.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.renmevo.yunkan.R;
import com.videogo.util.Utils;

public class LoadingView extends View {

    private int size, centerX, centerY, halfSize;
    private Bitmap[] frames;
    private Paint paint;
    /**
     * One full cycle in milliseconds. startTime is the origin from which elapsed time is measured.
     */
    private long duration = 2400, startTime;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        frames = new Bitmap[4];
        frames[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.indicator0);
        frames[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.indicator1);
        frames[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.indicator2);
        frames[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.indicator3);

        halfSize = frames[0].getWidth() / 2;
        paint = new Paint();
        paint.setAntiAlias(true);
        size = Utils.dip2px(context, 15);
        // Dot centers lie on a square of side size, so half a bitmap is added on each side to keep
        // the dots inside the view.
        int length = size + halfSize * 2;
        setMinimumWidth(length);
        setMinimumHeight(length);
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int length = size + halfSize * 2;
        // Wrap-content and unspecified sizes become exactly length, and an exact size is never
        // allowed below it.
        switch (widthMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                widthSize = length;
                break;
            case MeasureSpec.EXACTLY:
                widthSize = Math.max(widthSize, length);
                break;
        }
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                heightSize = length;
                break;
            case MeasureSpec.EXACTLY:
                heightSize = Math.max(heightSize, length);
                break;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, widthMode), MeasureSpec.makeMeasureSpec(heightSize, heightMode));
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        // Maps elapsed time onto 0 to 4. For example, 1500 ms gives 1500*4/2400 = 2.5, so index is
        // 2 (the whole disc turned 180 degrees) and the first dot is halfway along its edge.
        float progress = (float) ((System.currentTimeMillis() - startTime) % duration * 4) / duration;
        int index = (int) progress;//当前播放第0到第3帧的进度
        int angel = index * 90;//当前圆盘的角度
        canvas.rotate(angel, centerX, centerY);

        // As the fraction goes from 0 to 1, the first dot slides from the top-left to the
        // top-right corner. The next 90-degree step of index then carries it on down the right
        // side, so motion stays continuous.
        float x = (progress - index) * size - size / 2 + centerX;//第一个点的x轴坐标
        float y = centerY - size / 2;//第一个点的y轴坐标

        for (int i = 0; i < 4; i++) {
            canvas.save();
            // Cancels the accumulated rotation around the dot's own center, so each bitmap is
            // drawn upright wherever it sits.
            canvas.rotate(-angel - i * 90, x, y);
            canvas.drawBitmap(frames[i], x - halfSize, y - halfSize, paint);
            canvas.restore();

            canvas.rotate(90, centerX, centerY);
        }

        canvas.restore();

        // Requests another frame at once, so the animation runs for as long as the view is drawn.
        invalidate();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            // Restarts the cycle from its first position each time the view is shown.
            startTime = System.currentTimeMillis();
        }
    }
}
