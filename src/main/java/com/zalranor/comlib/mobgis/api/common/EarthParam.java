package com.zalranor.comlib.mobgis.api.common;

// 各坐标系对应的地球椭球体参数
class EarthParam {
    // Cgcs2000国家大地坐标系
    public class CGS2000 {
        /// <summary>
        /// 长半轴
        /// </summary>
        public static final double A = 6378137;
        /// <summary>
        /// 扁率
        /// </summary>
        public static final double F = 0.003352810681182319;
    }

    /**
     * A is the semi-major axis in metres and F the flattening. WGS84 shares A with CGCS2000, and
     * their F values differ from the ninth significant digit on.
     */
    public class WGS84 {
        /// <summary>
        /// 长半轴
        /// </summary>
        public static final double A = 6378137;
        /// <summary>
        /// 扁率
        /// </summary>
        public static final double F = 0.0033528106647474805;
    }

    // 1954北京坐标系
    public class BJ54 {
        /// <summary>
        /// 长半轴
        /// </summary>
        public static final double A = 6378245;
        /// <summary>
        /// 扁率
        /// </summary>
        public static final double F = 1 / 298.3;
    }

    // 1980西安坐标系
    public class XIAN80 {
        /// <summary>
        /// 长半轴
        /// </summary>
        public static final double A = 6378140;
        /// <summary>
        /// 扁率
        /// </summary>
        public static final double F = 0.0033528131778969143;
    }
}
