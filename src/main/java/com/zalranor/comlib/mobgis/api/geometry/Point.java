/*
 * A POINT geometry whose single coordinate is the first list entry; the constructor taking a
 * Coordinate stores the caller's object itself, not a copy.
 */
package com.zalranor.comlib.mobgis.api.geometry;

/**
 * 点
 */
public class Point extends Geometry {
    public Point(double x, double y) {
        _Type = EGeometryType.POINT;
        _CoordinateList.add(new Coordinate(x, y));
    }

    public Point(Coordinate coordinate) {
        _Type = EGeometryType.POINT;
        _CoordinateList.add(coordinate);
    }

    public Coordinate getCoordinate() {
        return _CoordinateList.isEmpty() ? null : _CoordinateList.get(0);
    }
}
