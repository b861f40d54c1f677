/*
 * Holds the semi-major axis A in metres and the flattening F of four reference ellipsoids in
 * nested classes; CoordinateTransform reads the CGS2000 pair.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.common;

/**
 * 椭球体参数类（A: 长半轴，F: 扁率）
 */

class EarthParam {

    public class WGS84 {
        public final static double A = 6378137.000;
        public final static double F = 0.0033528106647474805;
    }

    /**
     * Same A as WGS84; F differs only from the eleventh decimal place.
     */
    public class CGS2000 {
        public final static double A = 6378137.000;
        public final static double F = 0.003352810681182319;
    }

    public class XIAN80 {
        public final static double A = 6378140.000;
        // 长半轴a=6378140
        public final static double F = 0.0033528131778969143;
    }

    /**
     * F is written as 1 / 298.3; the double literal keeps this from being integer division.
     */
    public class BJ54 {
        public final static double A = 6378245.000;
        // 长半轴a=6378245
        public final static double F = 1 / 298.3;
    }

}
