/*
 * Draws point features either as a bitmap icon centred on the point or as a filled circle with a
 * white outline, chosen by the configuration string. setConfigParas resets the icon and radius,
 * then picks colour-and-radius mode when the text starts with "#", or decodes it as an icon
 * otherwise. updateTransparent applies one alpha to the fill, border and icon paints. Draw uses
 * only the first coordinate of the geometry and, when the geometry is selected, paints a cyan disc
 * under the symbol.
 */
package com.zalranor.comlib.mobgis.api.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.zalranor.comlib.mobgis.api.carto.Map;
import com.zalranor.comlib.mobgis.api.common.APISetting;
import com.zalranor.comlib.mobgis.api.common.CommonProcess;
import com.zalranor.comlib.mobgis.api.edit.EDrawType;
import com.zalranor.comlib.mobgis.api.geometry.Geometry;

/**
 * 点符号。配置为图标的 Base64(PNG) 文本，或 "颜色,半径"；空配置为红色圆点。
 */
public class PointSymbol extends GeometrySymbol {
    /**
     * When null the symbol draws as a circle; when set, Draw and the legend draw the bitmap
     * instead.
     */
    private Bitmap m_Icon = null;
    private final Paint m_Fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint m_Border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint m_IconPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private float m_Radius = 6 * APISetting.ScaledDensity;

    public static ISymbol GetPointSymbol(String configParas) {
        PointSymbol symbol = new PointSymbol();
        symbol.setConfigParas(configParas);
        return symbol;
    }

    @Override
    public void setConfigParas(String value) {
        _ConfigParas = value == null ? "" : value;
        // Reset first so that an icon or radius from an earlier configuration does not carry over.
        m_Icon = null;
        m_Radius = 6 * APISetting.ScaledDensity;
        int color = Color.RED;
        // A leading "#" selects the colour form. For example, "#00FF00,10" with a density of 1.5
        // gives a green circle of radius 15 px.
        if (_ConfigParas.startsWith("#")) {
            String[] parts = _ConfigParas.split(",");
            color = TextSymbol.parseColor(parts[0], Color.RED);
            m_Radius = parseNumber(parts, 1, 6) * APISetting.ScaledDensity;
        } else if (_ConfigParas.length() > 0) {
            // Any other non-empty text is treated as the icon's encoded image.
            m_Icon = CommonProcess.Base64ToBitmap(_ConfigParas);
        }
        m_Fill.setColor(color);
        m_Fill.setStyle(Paint.Style.FILL);
        m_Border.setColor(Color.WHITE);
        m_Border.setStyle(Paint.Style.STROKE);
        m_Border.setStrokeWidth(APISetting.ScaledDensity);
        _SymbolFigure = null;
        // Called after the setColor calls, which overwrite alpha, so the current transparency is
        // applied again.
        updateTransparent();
    }

    @Override
    public void updateTransparent() {
        m_Fill.setAlpha(_Transparent);
        m_Border.setAlpha(_Transparent);
        m_IconPaint.setAlpha(_Transparent);
    }

    @Override
    public void Draw(Map map, Canvas canvas, Geometry geometry, int margin_x, int margin_y, EDrawType drawType) {
        // Only the first coordinate is used to place the symbol.
        if (geometry.GetAllCoordinateList().isEmpty()) return;
        Point p = map.MapToScreen(geometry.GetAllCoordinateList().get(0));
        float x = p.x + margin_x, y = p.y + margin_y;
        if (drawType != EDrawType.NONE) {
            Paint sel = new Paint(Paint.ANTI_ALIAS_FLAG);
            sel.setColor(Color.CYAN);
            // The cyan disc reaches 4 dp beyond the larger of the circle radius and half the icon
            // width. For example, radius 12 px, an icon 40 px wide and density 2 give 20 + 8 = 28
            // px.
            canvas.drawCircle(x, y, Math.max(m_Radius, m_Icon == null ? 0 : m_Icon.getWidth() / 2f) + 4 * APISetting.ScaledDensity, sel);
        }
        if (m_Icon != null) {
            // The icon's top-left corner is offset by half its size so that the bitmap is centred
            // on the point.
            canvas.drawBitmap(m_Icon, x - m_Icon.getWidth() / 2f, y - m_Icon.getHeight() / 2f, m_IconPaint);
        } else {
            canvas.drawCircle(x, y, m_Radius, m_Fill);
            // The border is drawn over the fill so the white ring stays visible.
            canvas.drawCircle(x, y, m_Radius, m_Border);
        }
    }

    @Override
    public Bitmap DrawSymbolFigure() {
        int s = (int) (32 * APISetting.ScaledDensity);
        _SymbolFigure = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(_SymbolFigure);
        if (m_Icon != null) {
            c.drawBitmap(m_Icon, (s - m_Icon.getWidth()) / 2f, (s - m_Icon.getHeight()) / 2f, m_IconPaint);
        } else {
            // The radius is capped at half the square so a large circle still fits the legend
            // image.
            c.drawCircle(s / 2f, s / 2f, Math.min(m_Radius, s / 2f), m_Fill);
        }
        return _SymbolFigure;
    }
}
