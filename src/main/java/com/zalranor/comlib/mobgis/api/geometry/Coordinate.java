/*
 * Holds one point in two coordinate spaces at once: plane X/Y/Z and a longitude/latitude pair,
 * with every part not passed to a constructor left at 0. The two spaces are not linked, so setting
 * or shifting one never updates the other, and a caller that moves a point must offset both if
 * both are in use.
 */
package com.zalranor.comlib.mobgis.api.geometry;

/**
 * 坐标：平面坐标X(东)/Y(北)/Z，以及对应的经纬度 GeoX(经度)/GeoY(纬度)。
 */
public class Coordinate {
    double _X = 0;
    double _Y = 0;
    double _Z = 0;
    double _GeoX = 0;
    double _GeoY = 0;

    public Coordinate(double x, double y) {
        _X = x;
        _Y = y;
    }

    public Coordinate(double x, double y, double z) {
        _X = x;
        _Y = y;
        _Z = z;
    }

    public Coordinate(double x, double y, double geoX, double geoY) {
        _X = x;
        _Y = y;
        _GeoX = geoX;
        _GeoY = geoY;
    }

    public Coordinate(double x, double y, double z, double geoX, double geoY) {
        _X = x;
        _Y = y;
        _Z = z;
        _GeoX = geoX;
        _GeoY = geoY;
    }

    public Coordinate Clone() {
        return new Coordinate(_X, _Y, _Z, _GeoX, _GeoY);
    }

    /**
     * Two coordinates are equal when their plane X and Y are the same.
     */
    public boolean Equal(Coordinate other) {
        // Exact double comparison on plane X and Y only; Z and GeoX/GeoY are ignored, so (1,2)
        // with Z 5 equals (1,2) with Z 0.
        return other != null && other._X == _X && other._Y == _Y;
    }

    public double getX() {
        return _X;
    }

    public double getY() {
        return _Y;
    }

    public double getZ() {
        return _Z;
    }

    public void setX(double x) {
        _X = x;
    }

    public void setY(double y) {
        _Y = y;
    }

    public double getGeoX() {
        return _GeoX;
    }

    public double getGeoY() {
        return _GeoY;
    }

    public void setGeoX(double value) {
        _GeoX = value;
    }

    public void setGeoY(double value) {
        _GeoY = value;
    }

    /**
     * 平面坐标平移
     */
    public void setOffset(double dx, double dy) {
        // Only the plane values move; GeoX and GeoY keep their old values.
        _X += dx;
        _Y += dy;
    }

    /**
     * 经纬度平移
     */
    public void setOffsetLatLng(double dLongitude, double dLatitude) {
        _GeoX += dLongitude;
        _GeoY += dLatitude;
    }

    @Override
    public String toString() {
        // Prints plane X and Y only, e.g. "3.0,4.0".
        return _X + "," + _Y;
    }
}
