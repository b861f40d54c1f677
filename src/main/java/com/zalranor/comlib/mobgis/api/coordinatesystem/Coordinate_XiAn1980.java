/*
 * Xi'an 1980 Gauss-Kruger system with ellipsoid a = 6378140 m and inverse flattening 298.257.
 */
package com.zalranor.comlib.mobgis.api.coordinatesystem;

/**
 * 西安1980坐标系（IAG-75椭球），高斯-克吕格投影
 */
public class Coordinate_XiAn1980 extends Projection_GuassKruger {
    public Coordinate_XiAn1980() {
        super();
        _Name = "XiAn1980";
        _CoordinateSystemType = 1;
        setSpheroid("XiAn1980", 6378140, 298.257);
    }
}
