/*
 * Spherical Mercator on radius _A. Forward and inverse are static, so Coordinate_WGS1984 reuses
 * them with central meridian 0. Latitude is clamped to ±MAX_LATITUDE, where y reaches π·r, the
 * same as x at longitude 180, which makes the world square.
 */
package com.zalranor.comlib.mobgis.api.coordinatesystem;

import com.zalranor.comlib.mobgis.api.geometry.Coordinate;

/**
 * Web 墨卡托投影（球面公式，半径取 WGS84 长半轴；在线瓦片所用坐标）
 */
public class Coordinate_WebMercator extends ProjectionCoordinateSystem {
    /** latitude limit of the square Web Mercator world */
    static final double MAX_LATITUDE = 85.05112877980659;

    public Coordinate_WebMercator() {
        super();
        _Name = "WebMercator";
        _CoordinateSystemType = 1;
        setSpheroid("WebMercator", 6378137, 298.257223563);
        _CenterMeridian = 0;
        _Easting = 0;
    }

    @Override
    public Coordinate ConvertBLToXY(double L, double B) {
        return forward(_A, _CenterMeridian, L, B);
    }

    @Override
    public Coordinate ConvertXYToBL(double X, double Y) {
        return inverse(_A, _CenterMeridian, X, Y);
    }

    static Coordinate forward(double r, double centerMeridian, double L, double B) {
        // Only y uses the clamped value; the returned geo latitude stays the given B.
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, B));
        double x = r * Math.toRadians(L - centerMeridian);
        double y = r * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
        return new Coordinate(x, y, L, B);
    }

    static Coordinate inverse(double r, double centerMeridian, double X, double Y) {
        double L = Math.toDegrees(X / r) + centerMeridian;
        // Y = 0 gives B = 0, and Y = π·r gives back MAX_LATITUDE.
        double B = Math.toDegrees(2 * Math.atan(Math.exp(Y / r)) - Math.PI / 2);
        return new Coordinate(X, Y, L, B);
    }
}
