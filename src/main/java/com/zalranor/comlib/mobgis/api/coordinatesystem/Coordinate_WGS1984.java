package com.zalranor.comlib.mobgis.api.coordinatesystem;

import com.zalranor.comlib.mobgis.api.geometry.Coordinate;

/**
 * WGS84 地理坐标系。Plane X/Y of this system are Web Mercator metres on the WGS84 semi-major axis,
 * the same grid as the online tile layers.
 */
public class Coordinate_WGS1984 extends CoordinateSystem {
    private static Coordinate_WGS1984 s_Instance = null;

    public static synchronized Coordinate_WGS1984 Instance() {
        if (s_Instance == null) s_Instance = new Coordinate_WGS1984();
        return s_Instance;
    }

    public Coordinate_WGS1984() {
        _Name = "WGS1984";
        _IsProjectionCoord = false;
        _CoordinateSystemType = 0;
        setSpheroid("WGS84", 6378137, 298.257223563);
    }

    @Override
    public Coordinate ConvertBLToXY(double L, double B) {
        return Coordinate_WebMercator.forward(_A, 0, L, B);
    }

    @Override
    public Coordinate ConvertXYToBL(double X, double Y) {
        return Coordinate_WebMercator.inverse(_A, 0, X, Y);
    }
}
