/*
 * Converts between WGS84 coordinates and the shifted coordinates used on maps in China, using
 * offset polynomials centred on 105 degrees east, 35 degrees north, on the Krasovsky ellipsoid.
 * transform adds the offset to a WGS84 point and leaves points outside a rough China box
 * unchanged. delta goes the other way by subtracting the offset evaluated at the shifted point
 * itself, a one-step approximation rather than an exact inverse. Both scale the raw offsets from
 * transformLat and transformLng into degrees.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.common;

import java.util.HashMap;

public class GCJ2WGS {
    /**
     * Rounds to the same double as Math.PI.
     */
    static double PI = 3.14159265358979324;

    /**
     * Returns a map with keys wgs_lat and wgs_lng. It has no out-of-China check, so the offset is
     * applied everywhere.
     */
    public static HashMap<String, Double> delta(double lat, double lng) {
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        // 0.00669342162296594323 is the squared eccentricity of the ellipsoid with a = 6378245, so
        // magic is 1 - e^2 sin^2(lat).
        magic = 1 - 0.00669342162296594323 * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // 6335552.717000426 equals 6378245 times (1 - e^2). Dividing by that over magic^1.5 uses
        // the meridian radius, and the extra pi/180 factor yields degrees.
        dLat = (dLat * 180.0) / ((6335552.717000426 / (magic * sqrtMagic)) * PI);
        // Longitude uses the parallel radius, a/sqrt(magic) times cos(lat).
        dLng = (dLng * 180.0) / (6378245.0 / sqrtMagic * Math.cos(radLat) * PI);
        HashMap<String, Double> map = new HashMap<String, Double>();
        map.put("wgs_lat", lat - dLat);
        map.put("wgs_lng", lng - dLng);
        return map;

    }

    // x: 经度偏移，y: 纬度偏移
    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x
                * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math
                .sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math
                .sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x
                / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }

    // x: 经度偏移，y: 纬度偏移
    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y
                + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math
                .sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math
                .sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI
                / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Writes the result into xy, with longitude at index 0 and latitude at index 1, so xy needs at
     * least two slots.
     */
    public static void transform(double lon, double lat, double[] xy) {
        double x = lon, y = lat;
        double dLat, dLng;
        if (outOfChina(lat, lon)) {
            xy[1] = lat;
            xy[0] = lon;
            return;
        }
        dLat = transformLat(x - 105.0, y - 35.0);
        dLng = transformLng(x - 105.0, y - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - 0.00669342162296594323 * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((6335552.717000426 / (magic * sqrtMagic)) * PI);
        dLng = (dLng * 180.0) / (6378245.0 / sqrtMagic * Math.cos(radLat) * PI);
        xy[0] = lon + dLng;
        xy[1] = lat + dLat;

    }

    private static boolean outOfChina(double lat, double lng) {
        // Rough bounding box; for example, longitude 139.7 lies beyond 137.8347 and is returned
        // unchanged.
        if ((lng < 72.004) || (lng > 137.8347))
            return true;
        if ((lat < 0.8293) || (lat > 55.8271))
            return true;
        return false;
    }

}
