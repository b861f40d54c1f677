package com.zalranor.comlib.mobgis.api.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.zalranor.comlib.mobgis.api.carto.Map;
import com.zalranor.comlib.mobgis.api.common.APISetting;
import com.zalranor.comlib.mobgis.api.edit.EDrawType;
import com.zalranor.comlib.mobgis.api.geometry.EGeoDisplayType;
import com.zalranor.comlib.mobgis.api.geometry.Geometry;

/**
 * What the point, line, polygon and text symbols share: drawing on the map's own canvas, the
 * legend figure drawn once and kept until disposed, labels drawn by TextSymbol.
 */
abstract class GeometrySymbol extends ISymbol {

    @Override
    public void Draw(Map map, Geometry geometry) {
        Draw(map, map.getDisplayGraphic(), geometry, 0, 0, EDrawType.NONE);
    }

    @Override
    public Bitmap getSymbolFigure() {
        return _SymbolFigure == null ? DrawSymbolFigure() : _SymbolFigure;
    }

    @Override
    public void DrawLabel(Map map, IRender render, Canvas canvas, Geometry geometry, EGeoDisplayType displayType) {
        TextSymbol.drawLabel(map, render, canvas, geometry);
    }

    @Override
    public void Dispose2() {
        if (_SymbolFigure != null && !_SymbolFigure.isRecycled()) _SymbolFigure.recycle();
        _SymbolFigure = null;
    }

    /** parts[index] as a number; def when it is missing or not a number. */
    static float parseNumber(String[] parts, int index, float def) {
        if (parts.length <= index) return def;
        try {
            return Float.parseFloat(parts[index].trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The selection mark: the path in cyan, wider than its stroke, under it. */
    static void drawSelection(Canvas canvas, Path path, Paint stroke) {
        Paint sel = new Paint(stroke);
        sel.setColor(Color.CYAN);
        sel.setStrokeWidth(stroke.getStrokeWidth() + 4 * APISetting.ScaledDensity);
        canvas.drawPath(path, sel);
    }
}
