package com.renmevo.yunkan.util;

import com.renmevo.yunkan.clusterutil.projection.Point;
import com.renmevo.yunkan.ui.geologicalsurvey.common.GCJ2WGS;

/**
 * 坐标转换（经度在前）：BD-09 与 GCJ-02、WGS-84 转 BD-09。The result is a Point with x = longitude
 * and y = latitude. Kotlin callers use the methods directly, Java callers through INSTANCE.
 */
public class Transform {

    public static final Transform INSTANCE = new Transform();

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private Transform() {
    }

    /**
     * BD-09 转 GCJ-02
     */
    public static Point bd09togcj02(double lng, double lat) {
        double[] gcj = CoordinateUtils.bd09ToGcj02(lat, lng);
        return new Point(gcj[1], gcj[0]);
    }

    /**
     * WGS-84 转 BD-09（先转 GCJ-02）
     */
    public static Point wgs84tobd09(double lng, double lat) {
        double[] gcj = new double[2];
        GCJ2WGS.transform(lng, lat, gcj);
        double x = gcj[0];
        double y = gcj[1];
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new Point(z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006);
    }
}
