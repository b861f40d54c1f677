/*
 * Axis-aligned rectangle stored as min/max X and Y, normalized at construction so the four values
 * can arrive in either order. Clone and Union build new envelopes through the left, top, right,
 * bottom constructor rather than changing this one, and the corner and center getters return fresh
 * Coordinate objects.
 */
package com.zalranor.comlib.mobgis.api.geometry;

/**
 * 矩形范围。构造参数按 左、上、右、下 (minX, maxY, maxX, minY) 给出，Y 向上增大。
 */
public class Envelope {
    double _MinX, _MinY, _MaxX, _MaxY;

    public Envelope(double left, double top, double right, double bottom) {
        // Min/max rather than trusting argument order: new Envelope(10, 2, 0, 8) still gives MinX
        // 0, MaxX 10, MinY 2, MaxY 8.
        _MinX = Math.min(left, right);
        _MaxX = Math.max(left, right);
        _MinY = Math.min(top, bottom);
        _MaxY = Math.max(top, bottom);
    }

    public Envelope(Coordinate leftTop, Coordinate rightBottom) {
        this(leftTop.getX(), leftTop.getY(), rightBottom.getX(), rightBottom.getY());
    }

    public Envelope Clone() {
        // Arguments follow the constructor's left, top, right, bottom order, so MaxY comes second.
        return new Envelope(_MinX, _MaxY, _MaxX, _MinY);
    }

    public double getMinX() {
        return _MinX;
    }

    public double getMinY() {
        return _MinY;
    }

    public double getMaxX() {
        return _MaxX;
    }

    public double getMaxY() {
        return _MaxY;
    }

    public double getWidth() {
        return _MaxX - _MinX;
    }

    public double getHeight() {
        return _MaxY - _MinY;
    }

    public Coordinate getLeftTop() {
        return new Coordinate(_MinX, _MaxY);
    }

    public Coordinate getRightBottom() {
        return new Coordinate(_MaxX, _MinY);
    }

    public Coordinate getCenter() {
        return new Coordinate((_MinX + _MaxX) / 2, (_MinY + _MaxY) / 2);
    }

    /**
     * Edges count as inside.
     */
    public boolean ContainsPoint(Coordinate c) {
        return c != null && c.getX() >= _MinX && c.getX() <= _MaxX && c.getY() >= _MinY && c.getY() <= _MaxY;
    }

    /**
     * Envelopes that only touch still intersect.
     */
    public boolean Intersect(Envelope other) {
        // Interval overlap on both axes where equal edges count, e.g. X ranges [0,5] and [5,9]
        // overlap.
        return other != null && other._MinX <= _MaxX && other._MaxX >= _MinX && other._MinY <= _MaxY && other._MaxY >= _MinY;
    }

    /**
     * 合并另一范围，返回新范围
     */
    public Envelope Union(Envelope other) {
        // A null argument yields a copy of this envelope rather than null.
        if (other == null) return Clone();
        return new Envelope(Math.min(_MinX, other._MinX), Math.max(_MaxY, other._MaxY),
                Math.max(_MaxX, other._MaxX), Math.min(_MinY, other._MinY));
    }

    public boolean isValid() {
        return !Double.isNaN(_MinX) && !Double.isNaN(_MinY) && !Double.isInfinite(_MaxX - _MinX)
                && !Double.isInfinite(_MaxY - _MinY) && !Double.isNaN(_MaxX) && !Double.isNaN(_MaxY);
    }

    @Override
    public String toString() {
        return _MinX + "," + _MinY + "," + _MaxX + "," + _MaxY;
    }
}
