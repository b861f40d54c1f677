/*
 * Draws a horizontal bar split into colored rounded segments whose widths are fractions of the
 * view width, revealed from left to right by an animation. setData stores the fractions and clears
 * the cached rectangles, and onDraw rebuilds those rectangles once after each data or size change.
 * Each frame then draws every segment fully, partly or not at all, depending on how far the
 * animation has progressed. startAnima drives mAnimaValue from 0 to 1 and invalidates on every
 * frame, so data must be set before it runs.
 */
package com.renmevo.yunkan.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段条形图控件
 */

public class LineBarView extends View {
    private Paint mChartPaint;
    //各段所占宽度的比例
    private List<Float> mPieModelList;
    /**
     * Indexed by segment position in onDraw, so it needs at least as many entries as there are
     * segments.
     */
    int[] colors = {Color.parseColor("#6e9dd0"),Color.parseColor("#9cd687"),Color.parseColor("#efefef"),Color.parseColor("#d2363a")};

    public void setBarColors(int[] colors){
        this.colors = colors;
    }


    /**
     * Gap in pixels left between neighboring segments; it is subtracted from the width before the
     * fractions are applied.
     */
    int    separator = 5;
    /**
     * Animation progress from 0 to 1; while it is still 0, segments are drawn with zero width.
     */
    private float  mAnimaValue;
    /**
     * Cached segment rectangles; they are built lazily in onDraw and emptied by setData and
     * onSizeChanged so they are recomputed.
     */
    List<RectF> rectFList = new ArrayList<>();



    public LineBarView(Context context) {
        this(context, null);
    }

    public LineBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化画笔
     */
    private void init() {
        mChartPaint = new Paint();
        mChartPaint.setAntiAlias(true);
        mChartPaint.setDither(true);
        //设置画笔宽度为100像素
        mChartPaint.setStrokeWidth(100);
        //设置画笔风格为填充
        mChartPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPieModelList == null || mPieModelList.isEmpty()) {
            return;
        }
        //扣除间隔后可用于各段的总宽度
        int totalValues = getRight()-getLeft()-(mPieModelList.size()-1)*separator;
        //View的高度
        int height = getBottom() - getTop();

        int left = 0, top = 0;
        float tempValue;
        // Example: width 305, fractions 0.5, 0.3, 0.2 give totalValues 295 and rectangles spanning
        // 0–147.5, 152–240.5 and 245–304. Fractions summing to 1 fill the bar.
        if (rectFList.isEmpty()) {
            for (int i = 0; i < mPieModelList.size(); i++) {
                //按比例计算每段的宽度
                tempValue = mPieModelList.get(i) * totalValues;

                RectF rectF = new RectF(left,top, left+tempValue,height);
                rectFList.add(rectF);

                // Only the segment width is truncated to int before the separator is added, so
                // each next segment starts on a whole pixel.
                left += (int) tempValue+separator;
            }
        }

        // The reveal edge in pixels; in the example, progress 0.6 gives 183.
        int mDrawSpeed = (int) ((getRight()-getLeft())*mAnimaValue);
        float newMDrawSpeed;
        for (int i = 0; i < rectFList.size(); i++) {
            RectF rectFMain = rectFList.get(i);
            newMDrawSpeed = mDrawSpeed;
            // With edge 183, the first segment is drawn whole, the second is clipped to 152–183,
            // and the third is skipped.
            if (newMDrawSpeed>=rectFMain.right){
                drawColor(canvas,colors[i],rectFMain);

            }else if (newMDrawSpeed>=rectFMain.left && newMDrawSpeed<=rectFMain.right+left){
                RectF rectFNew = new RectF(rectFMain.left,rectFMain.top,newMDrawSpeed,rectFMain.bottom);
                drawColor(canvas,colors[i],rectFNew);
            }

        }
    }

    /**
     * 根据坐标值来绘制颜色
     * @param canvas 画布
     * @param color 颜色
     * @param rectF 范围
     */
    private void drawColor(Canvas canvas,int color,RectF rectF){
        mChartPaint.setColor(color);
        // Forces full opacity even if the supplied color carries its own alpha.
        mChartPaint.setAlpha(255);
        canvas.drawRoundRect(rectF,5,5,mChartPaint);
    }


    /**
     * 开启动画之前需要先设置值，然后再开启动画
     */
    public void startAnima(){
        // Runs over 2000 ms; each update stores the fraction and invalidates the view, which calls
        // onDraw again.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,1);
        valueAnimator.setDuration(2000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAnimaValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.start();
    }

    /**
     * 设置数据
     * @param dataList 需要的数据集合
     */
    public void setData(List<Float> dataList){
        // Keeps the caller's list reference. Clearing the rectangles makes the next draw recompute
        // the segment widths.
        mPieModelList = dataList;
        rectFList.clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The segment widths depend on the view width, so a resize must rebuild them.
        rectFList.clear();
    }
}
