/*
 * Draws polygons as a filled, closed screen path with a stroked outline, using
 * LineSymbol.screenPath for clipping. The configuration gives the fill colour, border colour and
 * border width. The fill's own alpha is kept in m_FillAlpha so that transparency scales it rather
 * than replacing it, and the border keeps the alpha of its configured colour.
 */
package com.zalranor.comlib.mobgis.api.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.zalranor.comlib.mobgis.api.carto.Map;
import com.zalranor.comlib.mobgis.api.common.APISetting;
import com.zalranor.comlib.mobgis.api.edit.EDrawType;
import com.zalranor.comlib.mobgis.api.geometry.Geometry;

/**
 * 面符号。配置 "填充色,边线色,边线宽(dp)"；透明度只作用于填充。空配置为绿色填充、红色 2dp 边线。
 */
public class PolygonSymbol extends GeometrySymbol {
    private final Paint m_Fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint m_Border = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The alpha taken from the configured fill colour, used by updateTransparent as the base value
     * to scale.
     */
    private int m_FillAlpha = 255;

    public static ISymbol GetPolygonSymbol(String configParas) {
        PolygonSymbol symbol = new PolygonSymbol();
        symbol.setConfigParas(configParas);
        return symbol;
    }

    @Override
    public void setConfigParas(String value) {
        _ConfigParas = value == null ? "" : value;
        String[] parts = _ConfigParas.split(",");
        int fill = TextSymbol.parseColor(parts[0], Color.GREEN);
        // For example, with a fill of "#80FF0000" this holds 128; with a _Transparent of 128,
        // updateTransparent sets the fill alpha to 128 * 128 / 255 = 64.
        m_FillAlpha = Color.alpha(fill);
        m_Fill.setColor(fill);
        m_Fill.setStyle(Paint.Style.FILL);
        m_Border.setColor(parts.length > 1 ? TextSymbol.parseColor(parts[1], Color.RED) : Color.RED);
        m_Border.setStyle(Paint.Style.STROKE);
        m_Border.setStrokeWidth(parseNumber(parts, 2, 2) * APISetting.ScaledDensity);
        _SymbolFigure = null;
        updateTransparent();
    }

    @Override
    public void updateTransparent() {
        // Only the fill is scaled, so the border stays at the alpha of its configured colour.
        m_Fill.setAlpha(m_FillAlpha * _Transparent / 255);
    }

    @Override
    public void Draw(Map map, Canvas canvas, Geometry geometry, int margin_x, int margin_y, EDrawType drawType) {
        // Fewer than three coordinates cannot enclose an area, so nothing is drawn.
        if (geometry.GetAllCoordinateList().size() < 3) return;
        Path path = LineSymbol.screenPath(map, geometry, margin_x, margin_y, true);
        canvas.drawPath(path, m_Fill);
        // The selection mark goes after the fill but before the border, so the cyan band sits
        // under the outline.
        if (drawType != EDrawType.NONE) drawSelection(canvas, path, m_Border);
        canvas.drawPath(path, m_Border);
    }

    @Override
    public Bitmap DrawSymbolFigure() {
        int s = (int) (32 * APISetting.ScaledDensity);
        _SymbolFigure = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(_SymbolFigure);
        // The legend image is a square inset by 2 px, filled and then outlined with the same
        // paints used on the map.
        c.drawRect(2, 2, s - 2, s - 2, m_Fill);
        c.drawRect(2, 2, s - 2, s - 2, m_Border);
        return _SymbolFigure;
    }
}
