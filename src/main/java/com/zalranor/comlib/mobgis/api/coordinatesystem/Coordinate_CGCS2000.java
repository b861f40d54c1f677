/*
 * CGCS2000 Gauss-Kruger system; setSpheroid derives b = 6378137·(1 − 1/298.257222101) ≈ 6356752.31
 * m.
 */
package com.zalranor.comlib.mobgis.api.coordinatesystem;

/**
 * 2000国家大地坐标系（CGCS2000椭球），高斯-克吕格投影
 */
public class Coordinate_CGCS2000 extends Projection_GuassKruger {
    public Coordinate_CGCS2000() {
        super();
        _Name = "CGCS2000";
        _CoordinateSystemType = 1;
        setSpheroid("CGCS2000", 6378137, 298.257222101);
    }
}
