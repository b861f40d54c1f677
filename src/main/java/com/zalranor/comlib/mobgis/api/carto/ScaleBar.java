/*
 * After each map refresh, it derives either a bar of round ground length (1, 2 or 5 × 10^n) or
 * "1:scale" text from the map resolution. It renders the result to a bitmap and posts it to the
 * bound ImageView. getText and getBarLength expose the latest result.
 */
package com.zalranor.comlib.mobgis.api.carto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import com.zalranor.comlib.mobgis.api.common.APISetting;

/**
 * 比例尺：地图每次刷新后画出一段整数长度(1/2/5×10^n 米)的比例尺条，或"1:比例"文字，显示在绑定的 ImageView 中
 */
public class ScaleBar {
    private ImageView m_BindImageView = null;
    /** true shows "1:scale" text, false a bar with its ground length */
    private boolean m_ShowScaleText = false;
    private String m_Text = "";
    private float m_BarLength = 0;

    public ScaleBar() {
    }

    public void SetImageView(ImageView imageView) {
        m_BindImageView = imageView;
    }

    public void setScaleBarShowType(boolean showScaleText) {
        m_ShowScaleText = showScaleText;
    }

    public String getText() {
        return m_Text;
    }

    public float getBarLength() {
        return m_BarLength;
    }

    /**
     * Works out the bar for the map's current resolution and draws it into the bound view.
     */
    public void Update(Map map) {
        double res = map.getResolution();
        // The check also catches NaN, and the previous text and bar are kept.
        if (!(res > 0)) return;
        float d = APISetting.ScaledDensity;
        if (m_ShowScaleText) {
            m_Text = "1:" + Math.round(map.getScale());
            m_BarLength = 0;
        } else {
            // maxLen is the ground length covered by 100 dp. For example, with res 3.7 and density
            // 2, maxLen is 740 and p is 100. Since 740 ≥ 500, len is 500, the bar is about 135 px,
            // and the text is "500m".
            double maxLen = res * 100 * d;
            double p = Math.pow(10, Math.floor(Math.log10(maxLen)));
            double len = maxLen >= 5 * p ? 5 * p : maxLen >= 2 * p ? 2 * p : p;
            // Because len never exceeds maxLen, the bar is at most 100 dp long.
            m_BarLength = (float) (len / res);
            // Lengths of 1000 or more switch to km, e.g. 2000 gives "2km".
            m_Text = len >= 1000 ? trim(len / 1000) + "km" : trim(len) + "m";
        }
        if (m_BindImageView != null) {
            final Bitmap bmp = draw(d);
            // The bitmap is built here, but setImageBitmap is posted so it runs on the view's UI
            // thread.
            m_BindImageView.post(new Runnable() {
                @Override
                public void run() {
                    m_BindImageView.setImageBitmap(bmp);
                }
            });
        }
    }

    private static String trim(double v) {
        // Whole values drop the ".0", so 2.0 gives "2" while 0.5 stays "0.5".
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private Bitmap draw(float d) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(12 * d);
        paint.setStrokeWidth(2 * d);
        // The width fits the wider of the bar and the text, plus 8 dp. Math.max keeps it at least
        // 1, because createBitmap rejects a zero width.
        int w = (int) Math.max(m_BarLength + 8 * d, paint.measureText(m_Text) + 8 * d);
        int h = (int) (26 * d);
        Bitmap bmp = Bitmap.createBitmap(Math.max(w, 1), h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawText(m_Text, 4 * d, 12 * d, paint);
        if (m_BarLength > 0) {
            // The text baseline is at 12 dp and the bar is at 20 dp, with 5 dp ticks rising at
            // both ends.
            float y = 20 * d, x0 = 4 * d, x1 = x0 + m_BarLength;
            c.drawLine(x0, y, x1, y, paint);
            c.drawLine(x0, y - 5 * d, x0, y, paint);
            c.drawLine(x1, y - 5 * d, x1, y, paint);
        }
        return bmp;
    }
}
