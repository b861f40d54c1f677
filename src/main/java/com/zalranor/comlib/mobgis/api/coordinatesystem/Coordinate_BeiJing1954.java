/*
 * Beijing 1954 projected system on Gauss-Kruger formulas, with ellipsoid a = 6378245 m and inverse
 * flattening 298.3.
 */
package com.zalranor.comlib.mobgis.api.coordinatesystem;

/**
 * 北京1954坐标系（克拉索夫斯基椭球），高斯-克吕格投影
 */
public class Coordinate_BeiJing1954 extends Projection_GuassKruger {
    public Coordinate_BeiJing1954() {
        super();
        _Name = "BeiJing1954";
        _CoordinateSystemType = 1;
        setSpheroid("BeiJing1954", 6378245, 298.3);
    }
}
