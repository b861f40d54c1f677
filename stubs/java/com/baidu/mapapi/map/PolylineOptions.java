// Stand-in for Baidu Map SDK PolylineOptions (not available): the description of a line on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;
    private int width = 5;
    private int color = 0xff000000;
    private int zIndex;
    private boolean dottedLine;

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions dottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
        return this;
    }

    @Override
    Overlay createOverlay() {
        // A null or short point list is accepted here, whereas the SDK's PolylineOptions rejects
        // fewer than two points.
        Polyline polyline = new Polyline(points == null ? new ArrayList<LatLng>() : new ArrayList<>(points), width, color, dottedLine);
        polyline.zIndex = zIndex;
        return polyline;
    }
}
