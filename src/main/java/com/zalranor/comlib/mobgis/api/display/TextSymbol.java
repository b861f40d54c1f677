/*
 * Holds the text Paint used for feature labels and draws label text with a white halo. Instances
 * draw their own geometry's label with m_TextFont. The static drawLabel is what every
 * GeometrySymbol uses for labels: it takes the font from the render's text symbol, or a fresh
 * default. drawText picks the anchor from the geometry type, then strokes a white copy of the font
 * before filling the text on top. parseColor is shared by the other symbols for reading colour
 * strings.
 */
package com.zalranor.comlib.mobgis.api.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.zalranor.comlib.mobgis.api.carto.Map;
import com.zalranor.comlib.mobgis.api.common.APISetting;
import com.zalranor.comlib.mobgis.api.edit.EDrawType;
import com.zalranor.comlib.mobgis.api.geometry.Coordinate;
import com.zalranor.comlib.mobgis.api.geometry.EGeoDisplayType;
import com.zalranor.comlib.mobgis.api.geometry.EGeometryType;
import com.zalranor.comlib.mobgis.api.geometry.Geometry;

import java.util.List;

/**
 * 文字符号：标注字体（"颜色,字号"，如 "#3B94ED,26"，字号为像素），用于绘制图形的标注内容
 */
public class TextSymbol extends GeometrySymbol {
    /**
     * This Paint object is handed out by getTextFont, so changes made to it by a caller affect
     * this symbol directly.
     */
    private Paint m_TextFont;

    public TextSymbol() {
        m_TextFont = new Paint(Paint.ANTI_ALIAS_FLAG);
        m_TextFont.setColor(Color.BLACK);
        m_TextFont.setTextSize(14 * APISetting.ScaledDensity);
        // The default config text holds the pixel size after density scaling, for example
        // "#000000,28.0" at a density of 2.
        _ConfigParas = "#000000," + m_TextFont.getTextSize();
    }

    public void setTextFont(Paint paint) {
        // A null argument leaves the current paint in place.
        if (paint != null) m_TextFont = paint;
    }

    public Paint getTextFont() {
        return m_TextFont;
    }

    /**
     * "color,size"; a part that cannot be read keeps its current value.
     */
    public void setTextSymbolFont(String font) {
        if (font == null) return;
        String[] parts = font.split(",");
        m_TextFont.setColor(parseColor(parts[0], m_TextFont.getColor()));
        // setColor has just replaced alpha with the colour's own, so it is scaled by the
        // transparency. For example, opaque 255 with a _Transparent of 128 gives 128.
        m_TextFont.setAlpha(m_TextFont.getAlpha() * _Transparent / 255);
        // A size that is missing or not a number keeps the current size; the number is used as
        // pixels without density scaling.
        m_TextFont.setTextSize(parseNumber(parts, 1, m_TextFont.getTextSize()));
        _ConfigParas = font;
    }

    static int parseColor(String s, int defaultColor) {
        try {
            // Any failure, including an unknown colour name or a null string, returns
            // defaultColor.
            return Color.parseColor(s.trim());
        } catch (RuntimeException e) {
            return defaultColor;
        }
    }

    @Override
    public void setConfigParas(String value) {
        setTextSymbolFont(value);
    }

    @Override
    public void updateTransparent() {
        // Replaces alpha outright, unlike setTextSymbolFont, which scales the colour's own alpha.
        m_TextFont.setAlpha(_Transparent);
    }

    @Override
    public void Draw(Map map, Canvas canvas, Geometry geometry, int margin_x, int margin_y, EDrawType drawType) {
        // Labels are drawn with the draw offsets applied; DrawLabel below uses no offset.
        drawText(map, canvas, geometry, m_TextFont, margin_x, margin_y);
    }

    @Override
    public Bitmap DrawSymbolFigure() {
        int s = (int) (32 * APISetting.ScaledDensity);
        _SymbolFigure = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888);
        new Canvas(_SymbolFigure).drawText("Aa", 2, s * 0.7f, m_TextFont);
        return _SymbolFigure;
    }

    @Override
    public void DrawLabel(Map map, IRender render, Canvas canvas, Geometry geometry, EGeoDisplayType displayType) {
        drawText(map, canvas, geometry, m_TextFont, 0, 0);
    }

    /**
     * Draws the geometry's label text with a white halo: right of a point, at the middle vertex of
     * a line, in the middle of a polygon's extent.
     */
    static void drawLabel(Map map, IRender render, Canvas canvas, Geometry geometry) {
        // Without a render, or when the render's text symbol returns no paint, a fresh TextSymbol
        // supplies the default black 14 dp font.
        Paint font = render == null ? null : render.getTextSymbol().getTextFont();
        drawText(map, canvas, geometry, font == null ? new TextSymbol().getTextFont() : font, 0, 0);
    }

    private static void drawText(Map map, Canvas canvas, Geometry geometry, Paint font, int dx, int dy) {
        String text = geometry.getLabel();
        List<Coordinate> list = geometry.GetAllCoordinateList();
        // Nothing is drawn when there is no label text or no coordinates.
        if (text == null || text.length() == 0 || list.isEmpty()) return;
        Coordinate anchor;
        if (geometry.getType() == EGeometryType.POLYGON) {
            anchor = geometry.getEnvelope().getCenter();
        } else {
            // For non-polygons this is the middle coordinate: index 2 of 5, or index 2 of 4.
            anchor = list.get(list.size() / 2);
        }
        Point p = map.MapToScreen(anchor);
        // Points shift the text 6 dp to the right so it does not cover the point symbol.
        float x = p.x + dx + (geometry.getType() == EGeometryType.POINT ? 6 * APISetting.ScaledDensity : 0);
        float y = p.y + dy;
        // A copy of the font, so that stroke and colour changes do not alter the caller's paint.
        Paint halo = new Paint(font);
        halo.setStyle(Paint.Style.STROKE);
        halo.setStrokeWidth(3 * APISetting.ScaledDensity);
        halo.setColor(Color.WHITE);
        // The white stroke is drawn first so the filled text sits on top of its halo.
        canvas.drawText(text, x, y, halo);
        canvas.drawText(text, x, y, font);
    }
}
