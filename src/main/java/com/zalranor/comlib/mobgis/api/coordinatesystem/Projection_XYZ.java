package com.zalranor.comlib.mobgis.api.coordinatesystem;

/**
 * 空间直角坐标转换
 */
public class Projection_XYZ {

    /**
     * 已知大地经纬度、大地高和坐标系转换直角坐标系
     *
     * @param Longitude 经度
     * @param Latitude  纬度
     * @param H         大地高
     * @param ThisCS    坐标系
     * @return 空间直角坐标[X, Y, Z]
     */
    public static double[] ConvertBLHToXYZ(double Longitude, double Latitude, double H, CoordinateSystem ThisCS) {
        // flatness holds (a² − b²)/a², which is the squared first eccentricity. 0.0174532925199433
        // converts degrees to radians.
        double a = ThisCS.GetA(), b = ThisCS.GetB();
        double L = Longitude * 0.0174532925199433;
        double B = 0.0174532925199433 * Latitude;
        double flatness = (a * a - b * b) / (a * a);
        double N = a / Math.sqrt(1 - Math.sin(B) * flatness * Math.sin(B));

        double X = (N + H) * Math.cos(B) * Math.cos(L);
        double Y = (N + H) * Math.cos(B) * Math.sin(L);
        double Z = (N * (1 - flatness) + H) * Math.sin(B);
        return new double[]{X, Y, Z};
    }

    /**
     * 直角坐标转大地坐标
     *
     * @param X      X坐标
     * @param Y      Y坐标
     * @param Z      Z坐标
     * @param ThisCS 坐标系
     * @return 大地坐标[经度, 纬度, 大地高]
     */
    public static double[] ConvertXYZToBLH( double X, double Y, double Z,  CoordinateSystem ThisCS) {
        double L = 0, H = 0;

        // When X and Y are both 0, L stays 0.
        if (X != 0 || Y != 0) {
            L = Math.atan2(Y, X);
        }

        double r = Math.sqrt(X * X + Y * Y);
        double B0 = Math.atan(Z / r);

        double a = ThisCS.GetA();
        double b = ThisCS.GetB();
        double flatness = (a * a - b * b) / (a * a);
        // 参数纬度
        double p = Math.atan(Z * a / (r * b));
        double sinp = Math.sin(p);
        double cosp = Math.cos(p);
        // Closed-form latitude computed from the parametric latitude p. It replaces the first
        // estimate of B0.
        B0 = Math.atan((Z + ((a * a - b * b) / (b * b)) * b * sinp * sinp * sinp) / (r - flatness * a * cosp * cosp * cosp));
        double N0 = a / Math.sqrt(1 - flatness * Math.sin(B0) * Math.sin(B0));
        H = (r / Math.cos(B0)) - N0;

        L = L * 57.29577951308232;
        // atan2 returns values from -180° to 180°, and -180 is shifted to 180; e.g. X =
        // -1, Y = 1 gives 135.
        if (L <= -180) {
            L = 360 + L;
        }
        B0 = B0 * 57.29577951308232;
        return new double[]{L, B0, H};
    }
}
