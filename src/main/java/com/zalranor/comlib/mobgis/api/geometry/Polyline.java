/*
 * A POLYLINE geometry whose length is the sum of straight segment distances, cached in _Length
 * until recalculated.
 */
package com.zalranor.comlib.mobgis.api.geometry;

import java.util.List;

/**
 * 线
 */
public class Polyline extends Geometry {
    private double _Length = 0;

    public Polyline() {
        _Type = EGeometryType.POLYLINE;
    }

    public int getCoordsCount() {
        return _CoordinateList.size();
    }

    /**
     * Plane length in map units (metres for projected systems). With reCalculate false the value
     * computed last time is returned.
     */
    public double getLength(boolean reCalculate) {
        if (reCalculate) {
            // Only recalculation refreshes the cache; the field starts at 0, so a first call with
            // false returns 0.
            _Length = length(_CoordinateList, false);
        }
        return _Length;
    }

    static double length(List<Coordinate> list, boolean closed) {
        double len = 0;
        int n = list.size();
        for (int i = 1; i < n; i++) {
            len += Math.hypot(list.get(i).getX() - list.get(i - 1).getX(), list.get(i).getY() - list.get(i - 1).getY());
        }
        // The closing edge needs three or more points; a two-point list is not closed back on
        // itself, and fewer than two points give 0.
        if (closed && n > 2) {
            len += Math.hypot(list.get(0).getX() - list.get(n - 1).getX(), list.get(0).getY() - list.get(n - 1).getY());
        }
        return len;
    }
}
