/*
 * A closed ring of type POLYGON, measured with the closing edge and the shoelace formula.
 */
package com.zalranor.comlib.mobgis.api.geometry;

import java.util.List;

/**
 * 面：一个闭合环，首尾点不重复存储也可
 */
public class Polygon extends Polyline {
    public Polygon() {
        _Type = EGeometryType.POLYGON;
    }

    /**
     * Perimeter including the closing edge.
     */
    @Override
    public double getLength(boolean reCalculate) {
        // Ignores reCalculate and recomputes on every call, unlike Polyline's cached value.
        return length(_CoordinateList, true);
    }

    /**
     * 面积（鞋带公式，平面单位的平方）
     */
    public double getArea() {
        return area(_CoordinateList);
    }

    public static double area(List<Coordinate> list) {
        double s = 0;
        int n = list.size();
        for (int i = 0; i < n; i++) {
            // The modulo wraps the last point back to the first; square (0,0),(2,0),(2,2),(0,2)
            // sums to 8, giving area 4.
            Coordinate a = list.get(i), b = list.get((i + 1) % n);
            s += a.getX() * b.getY() - b.getX() * a.getY();
        }
        return Math.abs(s) / 2;
    }
}
