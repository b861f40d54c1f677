/*
 * Shifts a longitude/latitude pair by a computed offset and writes the result into the caller's
 * array as [lon, lat]. transform first tests a fixed bounding box, then evaluates transformLat and
 * transformLon on coordinates taken relative to 105 and 35. It turns those values into degree
 * offsets using the ellipsoid constants at the input latitude.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.utils;

public class GoogleCoordCorrect {
    static final double a = 6378245.0; // 椭球的长半轴
    static final double ee = 0.00669342162296594323; // 椭球的偏心率的平方
    static final double pi = 3.14159265358979324;
    public static void transform(double wgLon, double wgLat,double[] location) {
        // Outside the box the input is copied through unchanged; location must have at least two
        // slots in every case.
        if (outOfChina(wgLat, wgLon)) {
            location[0]=wgLon;
            location[1]=wgLat;
            return;
        }

        double x = wgLon - 105.0;
        double y = wgLat - 35.0;
        double dLat = transformLat(x, y);
        double dLon = transformLon(x, y);
        double radLat = wgLat / 180.0 * pi;
        double magic = Math.sin(radLat);
        magic = 1 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // dLat is divided by the meridian radius of curvature a(1−e²)/W³ and dLon by a/W·cos φ,
        // where W² is magic, with the ×180/π turning the results into degrees.
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * pi);
        dLon = (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * pi);
        double mgLat = wgLat + dLat;
        double mgLon = wgLon + dLon;

        location[1] = mgLat;
        location[0] = mgLon;
    }

    private static double transformLat(double x, double y)
    {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math .sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math .sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y)
    {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0	* pi)) * 2.0 / 3.0;
        return ret;
    }


    /**
     * Takes latitude first, and transform passes its arguments in that order.
     */
    private static boolean outOfChina(double lat, double lon)
    {
        // 纬度0.8293~55.8271,经度72.004~137.8347
        return (lon < 72.0040 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271);
    }
}
