// Stand-in for Baidu Map SDK Polyline (not available): a line the app has put on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

public final class Polyline extends Overlay {
    private final List<LatLng> points;
    private final int width;
    private final int color;
    private final boolean dottedLine;

    Polyline(List<LatLng> points, int width, int color, boolean dottedLine) {
        this.points = points;
        this.width = width;
        this.color = color;
        this.dottedLine = dottedLine;
    }

    public List<LatLng> getPoints() {
        return Collections.unmodifiableList(points);
    }

    public int getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public boolean isDottedLine() {
        return dottedLine;
    }
}
