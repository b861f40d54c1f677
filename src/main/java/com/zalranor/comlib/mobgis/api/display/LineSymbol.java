/*
 * Draws polylines as a single stroked Paint built from a "color,width" configuration string, and
 * supplies the screen-path helpers that PolygonSymbol and the polygon sketch tool reuse.
 * setConfigParas rebuilds the paint and drops the cached legend image, and updateTransparent must
 * run after it because setColor resets alpha. Draw clips the geometry to the screen through
 * screenPath, which stitches each clipped piece into one Path. When the geometry is selected, a
 * wider cyan copy is drawn under the line.
 */
package com.zalranor.comlib.mobgis.api.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.zalranor.comlib.mobgis.api.carto.Map;
import com.zalranor.comlib.mobgis.api.common.APISetting;
import com.zalranor.comlib.mobgis.api.edit.EDrawType;
import com.zalranor.comlib.mobgis.api.geometry.Geometry;

import java.util.ArrayList;
import java.util.List;

/**
 * 线符号。配置 "颜色,线宽"（线宽为 dp），空配置为红色 2dp 线。
 */
public class LineSymbol extends GeometrySymbol {
    /**
     * Package-private so drawSelection and other symbols in this package can read the stroke
     * width.
     */
    final Paint m_Line = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static ISymbol GetPolylineSymbol(String configParas) {
        LineSymbol symbol = new LineSymbol();
        symbol.setConfigParas(configParas);
        return symbol;
    }

    /**
     * Path through points start..end-1; null when that is fewer than two points.
     */
    public static Path CreatePathByIndex(Point[] points, int start, int end) {
        // Returns null for a null array, a range outside it, or fewer than two points. For
        // example, start 2 and end 5 gives a path through points 2, 3 and 4.
        if (points == null || start < 0 || end > points.length || end - start < 2) return null;
        Path path = new Path();
        path.moveTo(points[start].x, points[start].y);
        for (int i = start + 1; i < end; i++) path.lineTo(points[i].x, points[i].y);
        return path;
    }

    @Override
    public void setConfigParas(String value) {
        _ConfigParas = value == null ? "" : value;
        // An empty string splits into one empty part, so parts[0] always exists and falls back to
        // red.
        String[] parts = _ConfigParas.split(",");
        m_Line.setColor(TextSymbol.parseColor(parts[0], Color.RED));
        m_Line.setStyle(Paint.Style.STROKE);
        // With "#0000FF,3" and a ScaledDensity of 2, the stroke is 6 px wide; a missing or
        // unreadable width gives 2 dp.
        m_Line.setStrokeWidth(parseNumber(parts, 1, 2) * APISetting.ScaledDensity);
        m_Line.setStrokeJoin(Paint.Join.ROUND);
        m_Line.setStrokeCap(Paint.Cap.ROUND);
        _SymbolFigure = null;
        // Runs last because setColor also replaces the alpha channel, which would otherwise drop
        // the transparency setting.
        updateTransparent();
    }

    @Override
    public void updateTransparent() {
        m_Line.setAlpha(_Transparent);
    }

    /**
     * Screen path of the geometry (closed for polygons).
     */
    static Path screenPath(Map map, Geometry geometry, int dx, int dy, boolean close) {
        // ClipPolyline fills this with the end index of each clipped piece, so consecutive entries
        // bound the ranges handed to CreatePathByIndex.
        List<Integer> parts = new ArrayList<Integer>();
        Point[] pts = map.ClipPolyline(geometry.GetAllCoordinateList(), parts, dx, dy);
        Path path = new Path();
        int start = 0;
        for (int end : parts) {
            Path part = CreatePathByIndex(pts, start, end);
            // Pieces with fewer than two points give no path and are skipped.
            if (part != null) path.addPath(part);
            start = end;
        }
        if (close) path.close();
        return path;
    }

    @Override
    public void Draw(Map map, Canvas canvas, Geometry geometry, int margin_x, int margin_y, EDrawType drawType) {
        // A line needs at least two coordinates; anything shorter draws nothing.
        if (geometry.GetAllCoordinateList().size() < 2) return;
        Path path = screenPath(map, geometry, margin_x, margin_y, false);
        // The selection mark is painted before the line so it shows as a cyan border around it.
        if (drawType != EDrawType.NONE) drawSelection(canvas, path, m_Line);
        canvas.drawPath(path, m_Line);
    }

    @Override
    public Bitmap DrawSymbolFigure() {
        int s = (int) (32 * APISetting.ScaledDensity);
        _SymbolFigure = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888);
        // Draws a horizontal line across the middle of a 32 dp square, inset 2 px at each end.
        new Canvas(_SymbolFigure).drawLine(2, s / 2f, s - 2, s / 2f, m_Line);
        return _SymbolFigure;
    }
}
