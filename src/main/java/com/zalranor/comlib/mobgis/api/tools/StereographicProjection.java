/*
 * Draws a stereographic projection of planes onto an Android Bitmap, with each plane given by its
 * dip and dip direction. Callers queue dip and dip-direction pairs, each with a paint.
 * ConvertToBitmap then sets the size, measures the centre and radius, and paints the background.
 * It then draws the base circle with its ticks and compass letters, and finally each plane's arc
 * and label. Paint objects are created once and restyled from the public fields on every draw. The
 * angle list and the paint list are matched by index, and every canvas rotation is undone, so
 * later drawing stays in unrotated coordinates.
 */
package com.zalranor.comlib.mobgis.api.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zalranor.comlib.mobgis.api.common.APISetting;
import com.zalranor.comlib.mobgis.api.common.Common;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 赤平极射投影 类
 */
public class StereographicProjection {

    /**
     * Stores the size that the no-argument ConvertToBitmap uses.
     */
    public StereographicProjection(int widthp, int heightp) {
        this.widthp = widthp;
        this.heightp = heightp;
        initialPaints();
    }

    /**
     * Leaves width and height at 0. The plain ConvertToBitmap would then ask createBitmap for a
     * 0x0 bitmap, which it rejects, so callers pass a size to the sized overload.
     */
    public StereographicProjection() {
        initialPaints();
    }

    //region 公共属性

    public int BackgroundColor = Color.WHITE;                                                 //背景色
    /**
     * This starting value only lasts until measureSize, which replaces it with 20 times the scaled
     * density.
     */
    private int m_RadiusBias = 10;                                                            //半径偏差值
    /**
     * Also recomputed by measureSize, as 5 times the scaled density.
     */
    private int m_TxtBias = 5;                                                                //文字与线条间的偏移
    public ANGLE_SHOW_TYPE AngleShowType = ANGLE_SHOW_TYPE.STYLE01;                 //角度值显示类型
    /**
     * The "#" pattern prints whole numbers only. DecimalFormat's default half-even rounding turns
     * 30.5 into "30" and 31.5 into "32".
     */
    DecimalFormat m_DecimalFormat = new DecimalFormat("#");                                  //取整

    //region 基圆属性

    public int BaseCircleLineColor = Color.RED;                                          //基圆线颜色
    public float BaseCircleTextSize = 14 * APISetting.ScaledDensity;                    //文字大小（基圆上）
    public float BaseCircleLineWidth = 2 * APISetting.ScaledDensity;                    //基圆线宽
    public float BaseCircleMainSpaceLineLength = 10 * APISetting.ScaledDensity;          //基圆上主要刻度线长度
    public float BaseCircleMinSpaceLineLength = 5 * APISetting.ScaledDensity;             //基圆上次要刻度线长度
    public float BaseCircleMainSpaceLineWidth = 2 * APISetting.ScaledDensity;
    public float BaseCircleMinSpaceLineWidth = 1 * APISetting.ScaledDensity;

    //endregion

    //region 弧线属性

    public int ArcLineColor = Color.BLUE;                                      //弧线颜色
    public float ArcLineWidth = 2 * APISetting.ScaledDensity;                           //弧线宽度
    public float ArcTextSize = 12f * APISetting.ScaledDensity;                          //文字大小（弧线上）

    //endregion

    //endregion

    //region 私有属性

    private static final float radians = 0.017453292f;
    private int widthp;                                                                                                       //绘图的宽度
    private int heightp;                                                                                                      //绘图的高度

    /**
     * centerX, centerY and radius are set by measureSize and read by every drawing method.
     */
    private int centerX;                                                                            //圆心X
    private int centerY;                                                                            //圆心Y
    private int radius;                                                                             //半径
    private Paint basePaint = null;                                                                   //基圆画笔
    private Paint steroPaint = null;                                                                  //赤平极射投影图画笔(弧线颜色)
    private Paint steroTxtPaint = null;                                                               //弧线上文字画笔
    private Paint m_circleMainSpacePaint = null;                                                      //基圆上的主要刻度画笔
    private Paint m_circleMinSpacePaint = null;                                                       //基圆上的次要刻度画笔
    private Paint m_baseTxtPaint = null;                                                              //基圆上的文字画笔
    private int m_TxtHeight = 0;                                                                      //文字高度
    private int m_TxtWidth = 0;                                                                       //文字宽度
    /**
     * Element [0] is the dip and [1] the dip direction. Entry i is drawn with m_LinePaints entry
     * i.
     */
    private List<Double[]> m_DipDirAngleList = new ArrayList<Double[]>();                       //绘图的角度列表
    private List<Paint> m_LinePaints = new ArrayList<Paint>();                                  //线条画笔列表

    //endregion

    //region 私有方法

    /**
     * 度量尺寸
     */
    private void measureSize() {
        try {
            // Example at density 2 for a 400x300 bitmap: the centre is (200,150) and the bias is
            // 40, so radius = min(150,200) - 40 = 110, which leaves room for the compass letters.
            centerX = widthp / 2;
            centerY = heightp / 2;
            m_RadiusBias = (int) (20 * APISetting.ScaledDensity);
            m_TxtBias = (int) (5 * APISetting.ScaledDensity);
            radius = (centerX > centerY ? centerY : centerX) - m_RadiusBias;
        } catch (Exception ex) {
        }
    }

    /**
     * 获取文字高度
     *
     * @return
     */
    private int getTxtHeight() {
        // Zero means not yet measured. Both sizes come from "E" and are cached until initialPaints
        // clears them, so a change to the text size is picked up on the next draw.
        if (m_TxtHeight == 0) {
            // The glyph "E" serves as the reference size for the placement of all four compass
            // letters.
            Rect trect = new Rect();
            m_baseTxtPaint.getTextBounds("E", 0, 1, trect);
            m_TxtHeight = trect.height();
            m_TxtWidth = trect.width();
        }
        return m_TxtHeight;
    }

    /**
     * 获取文字宽度
     *
     * @return
     */
    private int getTxtWidth() {
        if (m_TxtWidth == 0) {
            Rect trect = new Rect();
            m_baseTxtPaint.getTextBounds("E", 0, 1, trect);
            m_TxtHeight = trect.height();
            m_TxtWidth = trect.width();
        }
        return m_TxtWidth;
    }

    /**
     * 初始化画笔
     */
    public void initialPaints() {
        // A zero size or width counts as unset and is reset to its default before the paints are
        // built.
        if (BaseCircleLineWidth == 0) {
            BaseCircleLineWidth = 2 * APISetting.ScaledDensity;
        }
        if (BaseCircleMainSpaceLineLength == 0) {
            BaseCircleMainSpaceLineLength = 10 * APISetting.ScaledDensity;
        }
        if (BaseCircleMinSpaceLineLength == 0) {
            BaseCircleMinSpaceLineLength = 5 * APISetting.ScaledDensity;
        }
        if (ArcLineWidth == 0) {
            ArcLineWidth = 2 * APISetting.ScaledDensity;
        }

        if (BaseCircleTextSize == 0) {
            BaseCircleTextSize = 14 * APISetting.ScaledDensity;
        }
        //基圆
        if (basePaint == null) {
            basePaint = new Paint();
        }
        basePaint.setAntiAlias(true);
        basePaint.setColor(BaseCircleLineColor);
        basePaint.setStrokeWidth(BaseCircleLineWidth);
        basePaint.setStyle(Paint.Style.STROKE);
        //基圆字体
        if (m_baseTxtPaint == null) {
            m_baseTxtPaint = new Paint();
        }
        m_baseTxtPaint.setAntiAlias(true);
        m_baseTxtPaint.setColor(BaseCircleLineColor);
        m_baseTxtPaint.setTextSize(BaseCircleTextSize);
        m_baseTxtPaint.setTextAlign(Paint.Align.CENTER);
        // Clearing the cached metrics makes getTxtHeight and getTxtWidth remeasure with the
        // current text size.
        m_TxtHeight = 0;
        m_TxtWidth = 0;
        //基圆上的主要刻度
        if (m_circleMainSpacePaint == null) {
            m_circleMainSpacePaint = new Paint();
        }
        m_circleMainSpacePaint.setAntiAlias(true);
        m_circleMainSpacePaint.setColor(BaseCircleLineColor);
        m_circleMainSpacePaint.setStrokeWidth(BaseCircleMainSpaceLineWidth);
        m_circleMainSpacePaint.setStyle(Paint.Style.STROKE);
        //基圆上的次要刻度
        if (m_circleMinSpacePaint == null) {
            m_circleMinSpacePaint = new Paint();
        }
        m_circleMinSpacePaint.setAntiAlias(true);
        m_circleMinSpacePaint.setColor(BaseCircleLineColor);
        m_circleMinSpacePaint.setStrokeWidth(BaseCircleMinSpaceLineWidth);
        m_circleMinSpacePaint.setStyle(Paint.Style.STROKE);
        //弧线
        if (steroPaint == null) {
            steroPaint = new Paint();
        }
        steroPaint.setAntiAlias(true);
        steroPaint.setColor(ArcLineColor);
        steroPaint.setStrokeWidth(ArcLineWidth);
        steroPaint.setStyle(Paint.Style.STROKE);
        //弧线上文字
        if (steroTxtPaint == null) {
            steroTxtPaint = new Paint();
        }
        steroTxtPaint.setAntiAlias(true);
        steroTxtPaint.setColor(ArcLineColor);
        steroTxtPaint.setTextSize(ArcTextSize);
        steroTxtPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 绘制基圆
     */
    private void drawBaseCircle(Canvas canvas) {
        // Restyles the paints so that colours and widths set after construction take effect.
        initialPaints();
        //绘制基圆
        canvas.drawCircle(centerX, centerY, radius, basePaint);
        //基圆上的刻度
        for (int i = 0; i < 36; i++) {
            // There are 36 ticks, 10° apart, drawn inward from the left end of the horizontal
            // radius. Every third tick (each 30°) is a main tick.
            if (i % 3 == 0) {
                //主要刻度
                canvas.drawLine(centerX - radius, centerY, centerX - radius + BaseCircleMainSpaceLineLength, centerY, m_circleMainSpacePaint);
            } else {
                //次要刻度
                canvas.drawLine(centerX - radius, centerY, centerX - radius + BaseCircleMinSpaceLineLength, centerY, m_circleMinSpacePaint);
            }
            // The 36 rotations of 10° add up to 360°, so the canvas ends unrotated before the
            // letters are drawn.
            canvas.rotate(10, centerX, centerY);
        }

        // 绘制文字
        canvas.drawText("E", centerX + radius + m_TxtBias + getTxtWidth() / 2, centerY + getTxtHeight() / 2, m_baseTxtPaint);
        // Text is centre-aligned and y is the baseline. E and W are therefore shifted out by half
        // a glyph width and raised by half its height, and S is lowered by a full glyph height.
        canvas.drawText("W", centerX - radius - m_TxtBias - getTxtWidth() / 2, centerY + getTxtHeight() / 2, m_baseTxtPaint);
        canvas.drawText("N", centerX, centerY - radius - m_TxtBias, m_baseTxtPaint);
        canvas.drawText("S", centerX, centerY + radius + m_TxtBias + getTxtHeight(), m_baseTxtPaint);
    }

    /**
     * 画倾向倾角
     *
     * @param canvas       画布
     * @param dip          倾角
     * @param dipDirection 倾向方位角
     * @param p            画笔
     */
    private void drawDipDirection(Canvas canvas, double dip, double dipDirection, Paint p) {
        // h is the distance from the centre to the arc's nearest point, R·tan(45° − dip/2). With
        // R=100 and dip=30, h = 100·tan 30° ≈ 57.7. A dip of 90 gives exactly 0, and a dip of 0
        // gives R.
        double h = radius * Math.tan((45.0 - (dip / 2)) * radians);
        // With dipDirection 90 there is no rotation, and the arc's vertex lies h to the left of
        // the centre. Other directions turn the whole figure about the centre by dipDirection − 90
        // degrees.
        float nDrawRotation = (float) (90.0 - dipDirection);
        canvas.rotate(-nDrawRotation, centerX, centerY);
        // When h is 0 the circle would be infinite, so the plane is drawn as a diameter instead.
        if (h == 0) {
            canvas.drawLine(centerX, centerY - (float) radius, centerX, centerY + (float) radius, p); //画直线(画笔)
            canvas.rotate(-90, centerX, centerY);  //旋转
            canvas.drawText(getAngleShowString(dip, dipDirection), centerX, centerY - (float) h - m_TxtBias, steroTxtPaint); //画文字
            canvas.rotate(90, centerX, centerY);  //旋转
        } else {
            // 大圆半径
            double d = (radius * radius + h * h) / (2 * h);
            // 大圆的边界
            RectF rOvalBound = new RectF();
            // 大圆的圆心
            float fOvalCircleX = (float) (centerX + d - h);
            // The big circle passes through (cx, cy±R) and through the vertex at cx−h, which gives
            // d = (R²+h²)/(2h). Example: R=100 and h=57.7 give d ≈ 115.5, centred at cx+57.8.
            float fOvalCircleY = centerY;
            // 绘制大圆
            rOvalBound.left = fOvalCircleX - (float) d;
            rOvalBound.right = fOvalCircleX + (float) d;
            rOvalBound.bottom = fOvalCircleY + (float) d;
            rOvalBound.top = fOvalCircleY - (float) d;
            // 开始角度
            double dRate = (double) radius / d;
            // Mathematically R/d stays within ±1, because R²+h² ≥ 2Rh. The clamp keeps asin
            // defined despite rounding, and gives −1 when h is negative.
            if (dRate > 1.0) {
                dRate = 1.0;
            }
            if (dRate < -1.0) {
                dRate = -1.0;
            }
            // The arc is centred on 180° from its own centre, which is the vertex. Example: R/d =
            // 0.866 gives asin = 60°, so it starts at 120° and sweeps 120°, ending at (cx, cy±R)
            // on the base circle.
            double dStartAngle = 180.0 - Math.asin(dRate) / radians;
            // 扫描角度
            float dSweepAngle = (float) Math.abs(2 * (Math.asin(dRate) / radians));
            canvas.drawArc(rOvalBound, (float) dStartAngle, dSweepAngle, false, p);
            // Drawing at (cx, cy−h−bias) in a frame turned −90° puts the label just beyond the
            // arc's vertex.
            canvas.rotate(-90, centerX, centerY);  //旋转
            canvas.drawText(getAngleShowString(dip, dipDirection), centerX, centerY - (float) h - m_TxtBias, steroTxtPaint); //画文字
            canvas.rotate(90, centerX, centerY);  //旋转
        }
        // Undoes the earlier rotation so the next plane starts from the unrotated canvas.
        canvas.rotate(nDrawRotation, centerX, centerY);
    }

    //endregion

    //region 公共方法

    /**
     * 设置数值格式化类
     *
     * @param format
     */
    public void setDecimalFormat(DecimalFormat format) {
        m_DecimalFormat = format;
    }

    /**
     * 获取角度值字符串
     *
     * @param dipAngle
     * @param dipDirectAngle
     * @return
     */
    private String getAngleShowString(double dipAngle, double dipDirectAngle) {
        // STYLE02 gives "50° ∠30°" and STYLE03 gives "50/30". Every other value, STYLE04 included,
        // gives "50°/30°".
        if (AngleShowType == ANGLE_SHOW_TYPE.STYLE02) {
            return m_DecimalFormat.format(dipDirectAngle) + "° ∠" + m_DecimalFormat.format(dipAngle) + "°";
        } else if (AngleShowType == ANGLE_SHOW_TYPE.STYLE03) {
            return m_DecimalFormat.format(dipDirectAngle) + "/" + m_DecimalFormat.format(dipAngle);
        } else {
            return m_DecimalFormat.format(dipDirectAngle) + "°/" + m_DecimalFormat.format(dipAngle) + "°";
        }
    }

    /**
     * 添加倾向倾角数组 倾角 倾向 二维数组
     *
     * @param dipAngle
     * @param dipDirection
     */
    public void addDipDirectionAngle(double dipAngle, double dipDirection) {
        m_DipDirAngleList.add(new Double[]{dipAngle, dipDirection});
        // Stores the shared steroPaint object. initialPaints restyles that object in place, so
        // these entries follow later changes to ArcLineColor and ArcLineWidth.
        m_LinePaints.add(steroPaint);
    }

    /**
     * 添加倾向倾角数组 倾角 倾向 二维数组
     *
     * @param dipAngle
     * @param dipDirection
     * @param p            画笔
     */
    public void addDipDirectionAngle(double dipAngle, double dipDirection, Paint p) {
        m_DipDirAngleList.add(new Double[]{dipAngle, dipDirection});
        m_LinePaints.add(p);
    }

    /**
     * 添加倾向倾角数组 倾角 倾向 二维数组
     *
     * @param da
     */
    public void addDipDirectionAngle(Double[] da) {
        // Arrays shorter than two, or null, are ignored. The array is stored as given, so later
        // changes to it show in the next drawing.
        if (da != null && da.length > 1) {
            m_DipDirAngleList.add(da);
            m_LinePaints.add(steroPaint);
        }
    }

    /**
     * 获取倾角倾向列表
     *
     * @return
     */
    public List<Double[]> getDipDirAngleList() {
        // Returns the live list, so any changes made through it also affect drawing and the paint
        // matching by index.
        return m_DipDirAngleList;
    }

    /**
     * 获取画笔列表（倾角倾向列表对应的画笔）
     *
     * @return
     */
    public List<Paint> getLinePaintsList() {
        return m_LinePaints;
    }

    /**
     * 清空倾角倾向列表
     *
     * @return
     */
    public boolean clearDipDirAngleList() {
        m_DipDirAngleList.clear(); //清空赤平极射投影数值列表
        m_LinePaints.clear();
        // Always returns true.
        return true;
    }

    /**
     * 获取绘图的组数
     *
     * @return
     */
    public int getDipDirGroupCount() {
        return m_DipDirAngleList.size();
    }

    /**
     * 将赤平极射投影图转化为图片
     *
     * @return
     */
    public Bitmap ConvertToBitmap() {
        return ConvertToBitmap(widthp, heightp);
    }

    /**
     * 将赤平极射投影图转化为图片
     *
     * @param bmpWidth  位图宽度（像素值）
     * @param bmpHeight 位图高度
     * @return
     */
    public Bitmap ConvertToBitmap(int bmpWidth, int bmpHeight) {
        Bitmap bitmap = null;
        Canvas canvas = null;
        try {
            // Stores the new size, so a later call to the plain ConvertToBitmap reuses it.
            widthp = bmpWidth;
            heightp = bmpHeight;
            //重新度量
            measureSize();
            bitmap = Bitmap.createBitmap(widthp, heightp, Bitmap.Config.ARGB_8888); //建立用于绘制赤平极射投影的Bitmap对象
            canvas = new Canvas(bitmap);
        } catch (Exception ex) {
            // Returns the bitmap built so far, which is null if createBitmap failed.
            Common.LogE("StereographicProjectionView_ConvertToBitmap", ex.getLocalizedMessage());
            return bitmap;
        }
        // Any exception while drawing is swallowed, and the partly drawn bitmap is still returned.
        try {
            canvas.drawColor(BackgroundColor);
            drawBaseCircle(canvas);  //绘制基圆
            //绘制数值
            if (m_DipDirAngleList.size() > 0) {
                List<Paint> arrPaint = m_LinePaints;
                int i = -1;
                int pCount = arrPaint.size();
                for (Double[] d : m_DipDirAngleList) {
                    i++;
                    // Skipped entries still advance i, so the paints stay matched by index. An
                    // entry with no paint at its index is drawn with steroPaint.
                    if (d != null && d.length > 1) {
                        //获取对应的画笔
                        Paint p = i < pCount ? m_LinePaints.get(i) : steroPaint;
                        //绘制角度值
                        drawDipDirection(canvas, d[0], d[1], p);
                    }
                }
            }
        } catch (Exception ex) {
        }
        return bitmap;
    }

    //endregion

    //region 枚举

    /**
     * 角度显示样式
     */
    public enum ANGLE_SHOW_TYPE {
        STYLE01,     //050°/30° 形式
        STYLE02,     //050° ∠30° 形式
        STYLE03,     //050/30 形式
        /**
         * Handled by the same branch as STYLE01 in getAngleShowString.
         */
        STYLE04      //同 STYLE01
    }

    //endregion
}
