// Stand-in for Baidu Map SDK PolygonOptions (not available): the description of a polygon on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions extends OverlayOptions {
    private List<LatLng> points;
    private Stroke stroke;
    private int fillColor = 0xff000000;
    private int zIndex;

    public PolygonOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolygonOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public PolygonOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay createOverlay() {
        // A null or short point list is accepted here, whereas the SDK's PolygonOptions rejects
        // fewer than three points.
        Polygon polygon = new Polygon(points == null ? new ArrayList<LatLng>() : new ArrayList<>(points), stroke, fillColor);
        polygon.zIndex = zIndex;
        return polygon;
    }
}
