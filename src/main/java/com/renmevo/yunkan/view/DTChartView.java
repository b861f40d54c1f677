/*
 * Draws a smooth curve through a list of labelled points, fills the area between the curve and the
 * left edge, marks each point with a white dot and its label, and draws an axis at x 0. setData
 * stores the list, and calculateControlPointF derives two cubic Bezier control points per segment,
 * so n points (n at least 2) give 2(n-1) control points. onDraw pairs these with the points in
 * order. The same calculation updates minY and maxY, which set the length of the axis. Points are
 * screen coordinates with y growing downward, and the curve is built as a function of y.
 */
package com.renmevo.yunkan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.renmevo.yunkan.model.PointF;
import com.renmevo.yunkan.util.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * 图形坐标为，屏幕方向为正，左上角为原点，向下向右为正增量。
 */

public class DTChartView extends View {
    /**
     * One paint is reconfigured in turn for the curve, the fill, the dots and the axis inside
     * onDraw.
     */
    private Paint mPaint;
    private Paint mTextPaint;
    Path mPath;
    private List<PointF> mPointList = new ArrayList<>();
    private List<PointF> mControlPointList = new ArrayList<>();

    /**
     * Fraction of the y distance to a neighbouring point at which control points are placed.
     */
    private static final float SMOOTHNESS = 0.2f;   // 平滑系数

    /**
     * Height of one line of label text, font bottom minus font top.
     */
    int baseline;

    public DTChartView(Context context) {
        super(context);
        init();
    }

    public DTChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DTChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLUE);
        mPaint.setStrokeWidth(2);

        mTextPaint = new Paint();
        mTextPaint.setTextSize(Common.dp2px(getContext(),9));
        mTextPaint.setColor(Color.rgb(92,160,235));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
        baseline = fontMetricsInt.bottom-fontMetricsInt.top;

        mPath = new Path();
    }


    /**
     * Running y extremes over every list passed to calculateControlPointF; they are never reset,
     * so they span all data sets given so far.
     */
    float minY = Float.MAX_VALUE;
    float maxY = 0;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With fewer than two points no control points exist, so nothing is drawn.
        if (mPointList.isEmpty() || mControlPointList.isEmpty()) {
            return;
        }
        mPath.reset();
        // 绘制深度线
        PointF p0 = mPointList.get(0);
        mPath.moveTo(p0.x, p0.y);
        mPath.lineTo(p0.x,p0.y);
        // Segment i/2 uses control points i and i+1 and ends at point i/2+1; with 3 points, i
        // takes 0 and 2 and draws two curves.
        for (int i = 0; i < (mPointList.size() - 1) * 2; i += 2) {
            PointF t0 = mControlPointList.get(i);
            PointF t1 = mControlPointList.get(i + 1);
            PointF p1 = mPointList.get(i / 2 + 1);
            mPath.cubicTo(t0.x, t0.y, t1.x, t1.y, p1.x, p1.y);
        }
        PointF pLast0 = mPointList.get(mPointList.size() - 1);
        mPath.setLastPoint(pLast0.x,pLast0.y);

        mPaint.setStrokeWidth(2f);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setShader(null);
        mPaint.setColor(Color.rgb(95, 116, 236));
        canvas.drawPath(mPath, mPaint);

        // 绘制填充区域
        mPath.lineTo(0,pLast0.y);
        // With the previous lineTo, this runs along x 0 back to the first point's height, closing
        // the region between the curve and the left edge.
        mPath.lineTo(0,p0.y);
        mPaint.setAlpha(100);
        mPaint.setStyle(Paint.Style.FILL);
        // Both gradient colours are the same light blue, so the fill is a single colour, made
        // translucent by the alpha of 100 out of 255 set above.
        mPaint.setShader(new LinearGradient(0, 0, 0, 0,
                new int[]{Color.rgb(220, 238, 248), Color.rgb(220, 238, 248)}, null,
                Shader.TileMode.CLAMP));
        canvas.drawPath(mPath, mPaint);
        // The shader is cleared so the dots and the axis use plain colours.
        mPaint.setShader(null);

        // 绘制每个点
        for (int i = 0; i < mPointList.size(); i++) {
            PointF p = mPointList.get(i);
            mPaint.setColor(Color.WHITE);
            mPaint.setStyle(Paint.Style.FILL);
            float tempY = p.y;
            // The last dot is raised by its radius of 5; its label stays at the point's own y.
            if (i==mPointList.size()-1){
                tempY = p.y-5;
            }
            canvas.drawCircle(p.x, tempY, 5, mPaint);
            // Labels start 10 pixels right of the point, with their baseline at the point's y.
            canvas.drawText(p.label, p.x+10,p.y, mTextPaint);
        }

        //绘制深度轴线。
        mPaint.setColor(Color.BLACK);
        // The axis runs along the left edge from the smallest to the largest y seen.
        canvas.drawLine(0,minY,0,maxY, mPaint);
    }

    /**
     * Keeps the caller's list itself; control points are computed only here, so a list changed
     * later needs another setData call.
     */
    public void setData(List<PointF> mPointList) {
        this.mPointList = mPointList;
        calculateControlPointF(mPointList);
    }

    /*
    计算贝塞尔曲线的控制点
     */
    public void calculateControlPointF(List<PointF> mPointList) {
        // Cleared first so that a list of one point or none leaves no stale control points, which
        // makes onDraw draw nothing.
        mControlPointList.clear();
        if ((mPointList.size()) <= 1) {
            return;
        }

        for (int i = 0; i < mPointList.size(); i++) {
            PointF currentPoint = mPointList.get(i);
            PointF prePoint;
            PointF nextPoint;

            if (minY>currentPoint.y){
                minY = currentPoint.y;
            }

            if (maxY< currentPoint.y){
                maxY = currentPoint.y;
            }

            // First point: its control point stays at the same x and moves a SMOOTHNESS fraction
            // toward the next y; y 100 followed by 200 gives a y of 120.
            if (i == 0) {
                nextPoint = mPointList.get(i + 1);
                float k = (nextPoint.y - currentPoint.y);
                float x = currentPoint.x;
                float y = k *SMOOTHNESS + currentPoint.y;
                mControlPointList.add(new PointF(x, y));
            } else {
                // Last point: the control point moves back toward the previous y; a previous y of
                // 200 and a current y of 300 give 280.
                if (i == mPointList.size() - 1) {
                    prePoint = mPointList.get(i - 1);
                    float k = (currentPoint.y - prePoint.y);
                    float x = currentPoint.x;
                    float y = currentPoint.y - k * SMOOTHNESS;
                    mControlPointList.add(new PointF(x, y));
                } else {
                    prePoint = mPointList.get(i - 1);
                    nextPoint = mPointList.get(i + 1);

                    // 计算前后两点连线的斜率（dx/dy）
                    float tan = (nextPoint.x - prePoint.x) / (nextPoint.y - prePoint.y);
                    float b = (currentPoint.x - tan * currentPoint.y);

                    // The incoming control point is added before the outgoing one, matching
                    // onDraw's pairing: for neighbour y values 100 and 300 around 200, the y
                    // values are 180 and then 220.
                    float y = currentPoint.y - (currentPoint.y - prePoint.y) * SMOOTHNESS;
                    float x = tan * y + b;
                    mControlPointList.add(new PointF(x, y));

                    y = currentPoint.y + (nextPoint.y - currentPoint.y) * SMOOTHNESS;
                    x = tan * y + b;
                    mControlPointList.add(new PointF(x, y));
                }
            }
        }
    }
}
