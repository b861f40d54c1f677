/*
 * Draws a round gauge: a wave whose level follows mPercent is painted into a grey circle on an
 * offscreen bitmap, then the numeric value and a "uT" label are drawn over it. The wave's control
 * point drifts back and forth, and each onDraw schedules the next frame about 10 ms later, so the
 * view keeps animating while it is drawn. setPercent and setColor only change state that the next
 * frame reads.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.renmevo.yunkan.R;

public class WaveLoadingView extends View {


    //波浪的x，y偏移量
    private int x, y;
    //View的高度和宽度
    private int mWidth, mHeight;
    //波浪的水平速度
    private int mWaveSpeed = 4;
    //波浪画笔
    private Paint mPaint;
    //波浪Path
    private Path mPath;
    //文字画笔
    private Paint mTextPaint;
    //Canvas中用于画底图的mBitmap和Canvas
    private Bitmap mBitmap;
    private Canvas mCanvas;
    //波浪百分比
    private int mPercent;
    //波浪堆叠式
    private PorterDuffXfermode mMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    private final Paint mSRCPaint;
    private int colorid = Color.GREEN;
    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setStrokeWidth(10f);
        mPath = new Path();
        mPaint.setAntiAlias(true);
        mPaint.setColor(colorid);

        mSRCPaint = new Paint();
        mSRCPaint.setAntiAlias(true);

        // The offscreen bitmap has a fixed size from the x250 dimension, separate from the
        // measured size; anything drawn beyond it is cut off.
        mBitmap = Bitmap.createBitmap((int) getResources().getDimension(R.dimen.x250), (int) getResources().getDimension(R.dimen.x250), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mSRCPaint.setColor(Color.parseColor("#dddddd"));

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        //精确模式下使用给定的尺寸
        if (widthMode == View.MeasureSpec.EXACTLY) {
            mWidth = widthSize;
        }
        //精确模式下使用给定的尺寸
        if (heightMode == View.MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        }
        //测量波浪最低点y坐标
        y = mHeight;
        //设置View宽度和高度
        setMeasuredDimension(mWidth, mHeight);
    }

    private boolean isLeft = false;

    @Override
    protected void onDraw(Canvas canvas) {
        // x moves back and forth in steps of mWaveSpeed (4); once it passes 350 it turns left, and
        // once below 0 it turns right.
        if (x > 350) {
            isLeft = true;
        } else if (x < 0) {
            isLeft = false;
        }
        if (isLeft) {
            x -= mWaveSpeed;
        } else {
            x += mWaveSpeed;
        }
        //重置Path中存在的点和线
        mPath.reset();
        //刷新y坐标，重新画Path
        y = (int) (mHeight * (1 - mPercent / 100f));

        mPath.moveTo(0, y);
        // Both control points share x*2+100, which runs from about 100 to 800 as x sweeps, with
        // ±100 vertical offsets forming the S-shaped crest.
        mPath.cubicTo(x * 2 + 100, y + 100, x * 2 + 100, y - 100, mWidth, y);
        mPath.lineTo(mWidth, mHeight);
        mPath.lineTo(0, mHeight);
        mPath.close();

        // Cleared every frame so the previous circle and wave do not build up.
        mBitmap.eraseColor(Color.parseColor("#00000000"));
        //画一个圆
        mCanvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2, mSRCPaint);
        //设置堆叠式
        mPaint.setXfermode(mMode);
        //画波浪
        mCanvas.drawPath(mPath, mPaint);
        //去除堆叠
        mPaint.setXfermode(null);
        //画底层图画
        canvas.drawBitmap(mBitmap, 0, 0, null);
        //画文字
        String text = mPercent + "";
        // The value is centred at 80 px; the smaller "uT" label sits to its upper right.
        mTextPaint.setTextSize(80);
        float textWidth = mTextPaint.measureText(text);
        canvas.drawText(text, mWidth / 2 - textWidth / 2, mHeight / 2 + 15, mTextPaint);
        mTextPaint.setTextSize(65);
        canvas.drawText("uT", mWidth / 2 + 65,
                mHeight / 2 - 20, mTextPaint);

        // Keeps the animation running; nothing in this class stops it.
        postInvalidateDelayed(10);
    }

    public void setPercent(int percent) {
        // No invalidate here; the next scheduled frame picks up the new level.
        mPercent = percent;
    }

    public void setColor(int colorid) {
    	// Changes the wave paint only; the colorid field keeps its initial green.
    	mPaint.setColor(colorid);
    }
}
