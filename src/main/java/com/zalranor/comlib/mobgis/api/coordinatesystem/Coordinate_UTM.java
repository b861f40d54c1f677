/*
 * UTM built on the inherited Gauss-Kruger formulas: forward scales the offset from _Easting and
 * the northing by K0, and inverse divides them back before the base inverse runs.
 */
package com.zalranor.comlib.mobgis.api.coordinatesystem;

import com.zalranor.comlib.mobgis.api.geometry.Coordinate;

/**
 * UTM 投影（WGS84 椭球，6度带，中央经线比例因子 0.9996，东偏 500000 m，北半球）。
 * It is the Gauss-Kruger projection scaled by 0.9996 about the central meridian.
 */
public class Coordinate_UTM extends Projection_GuassKruger {
    static final double K0 = 0.9996;

    public Coordinate_UTM() {
        super();
        _Name = "UTM";
        _CoordinateSystemType = 1;
        setSpheroid("UTM", 6378137, 298.257223563);
        // UTM zone 50 (Chinese 6-degree zone 20)
        _FenQu = 6;
        _DaiHao = 20;
        _CenterMeridian = 117;
    }

    @Override
    public Coordinate ConvertBLToXY(double L, double B) {
        Coordinate c = super.ConvertBLToXY(L, B);
        // A longitude or latitude of exactly 0 returns the base result unscaled.
        if (L == 0 || B == 0) return c;
        return new Coordinate(_Easting + K0 * (c.getX() - _Easting), K0 * c.getY(), L, B);
    }

    @Override
    public Coordinate ConvertXYToBL(double X, double Y) {
        Coordinate c = super.ConvertXYToBL(_Easting + (X - _Easting) / K0, Y / K0);
        // Base longitudes above 180 are wrapped down by 360, e.g. 190 becomes -170.
        double L = c.getGeoX() > 180 ? c.getGeoX() - 360 : c.getGeoX();
        return new Coordinate(X, Y, L, c.getGeoY());
    }
}
