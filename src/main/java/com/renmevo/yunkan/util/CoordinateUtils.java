package com.renmevo.yunkan.util;

import com.renmevo.yunkan.ui.geologicalsurvey.common.GCJ2WGS;

/**
 * 坐标系转换：百度 BD-09、国测局 GCJ-02 和 WGS-84（天地图所用）。Every method takes latitude
 * first and longitude second and returns {latitude, longitude}; getDistance is the exception and
 * takes longitude first, as its callers pass it. Points outside China are not offset between
 * WGS-84 and GCJ-02.
 */
public class CoordinateUtils {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    private static final double EARTH_RADIUS = 6378137.0;

    protected CoordinateUtils() {
    }

    /**
     * BD-09 转 GCJ-02
     */
    public static double[] bd09ToGcj02(double lat, double lng) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    public static double[] baiduToGcj02(double lat, double lng) {
        return bd09ToGcj02(lat, lng);
    }

    public static double[] fromBaidu(double lat, double lng) {
        return bd09ToGcj02(lat, lng);
    }

    public static double[] transform(double lat, double lng) {
        return bd09ToGcj02(lat, lng);
    }

    public static double[] convertXy(double lat, double lng) {
        return bd09ToGcj02(lat, lng);
    }

    /**
     * GCJ-02 转 WGS-84. GCJ2WGS.transform gives the forward offset (WGS-84 to GCJ-02); it is
     * inverted here by iteration, which comes within about 1e-9 degree.
     */
    public static double[] gcj02ToWgs84(double lat, double lng) {
        double wgsLat = lat;
        double wgsLng = lng;
        double[] xy = new double[2];
        for (int i = 0; i < 10; i++) {
            GCJ2WGS.transform(wgsLng, wgsLat, xy);
            double dLng = lng - xy[0];
            double dLat = lat - xy[1];
            wgsLng += dLng;
            wgsLat += dLat;
            if (Math.abs(dLng) < 1e-10 && Math.abs(dLat) < 1e-10) {
                break;
            }
        }
        return new double[]{wgsLat, wgsLng};
    }

    public static double[] inverseTransform(double lat, double lng) {
        return gcj02ToWgs84(lat, lng);
    }

    public static double[] convertForMap(double lat, double lng) {
        return gcj02ToWgs84(lat, lng);
    }

    public static double[] toLatLng(double lat, double lng) {
        return gcj02ToWgs84(lat, lng);
    }

    /**
     * 两点间的球面距离（米），参数依次为点1经度、纬度，点2经度、纬度
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }
}
