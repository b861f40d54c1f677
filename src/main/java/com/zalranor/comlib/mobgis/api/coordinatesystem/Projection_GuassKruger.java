/*
 * Converts between Gauss-Krüger plane coordinates and longitude/latitude in degrees, using the
 * inherited semi-axes _A and _B, _CenterMeridian and _Easting. ConvertXYToBL inverts through a
 * footpoint latitude and normalizes its output with RoundLongitude and RoundLatitude.
 * ConvertBLToXY expands forward from the meridian arc. Both use scale factor 1 and zero false
 * northing, with X as easting and Y as northing.
 */
package com.zalranor.comlib.mobgis.api.coordinatesystem;

import com.zalranor.comlib.mobgis.api.geometry.Coordinate;

/**
 * 高斯投影坐标转换
 */
public class Projection_GuassKruger extends ProjectionCoordinateSystem {
    /**
     * Returns Coordinate(X, Y, longitude, latitude), where Y is the meridian arc length and X
     * includes the false easting.
     */
    @Override
    public Coordinate ConvertXYToBL(double X, double Y) {
        Coordinate ret;
        // A zero X or Y skips projection and returns longitude and latitude 0.
        if ((X != 0) && (Y != 0)) {
            double CenterL = Math.toRadians(this._CenterMeridian);
            double a = this._A, b = this._B;
            double aPerb = a / b;
            double bPera = b / a;

            // e and e_p are the first and second eccentricities; n below is (a-b)/(a+b), the
            // parameter of the footpoint series.
            double e = Math.sqrt(1.0D - bPera * bPera);
            double e_p = Math.sqrt(aPerb * aPerb - 1.0D);

            double FE = this._Easting;
            double F = 1;
            double _Y = Y - 0;

            double n = (1.0D - bPera) / (1.0D + bPera);

            double V22 = (3.0D * n / 2.0D) - 27.0D * n * n * n / 32.0D;
            double V33 = 21.0D * n * n / 16.0D - 55.0D * (n * n * n * n) / 32.0D;
            double V44 = 151.0D * (n * n * n) / 96.0D;
            double V66 = 1097.0D * (n * n * n * n) / 512.0D;

            // Sita is the northing divided by the arc length per radian, a rectifying latitude;
            // FootB0 expands it to the latitude whose meridian arc equals Y.
            double Sita = (_Y / F) / ((1.0D - e * e / 4.0D - 3.0D * (e * e * e * e) / 64.0D - 5.0D * (e * e * e * e * e * e) / 256.0D) * a);
            double FootB0 = Sita + V22 * Math.sin(2 * Sita) + V33 * Math.sin(4 * Sita) + V44 * Math.sin(6 * Sita) + V66 * Math.sin(8 * Sita);
            double N0 = a / Math.sqrt(1 - e * e * Math.sin(FootB0) * Math.sin(FootB0));
            double _X = (X - FE) / (F * N0);

            double T0 = Math.tan(FootB0) * Math.tan(FootB0);
            double C0 = e_p * e_p * Math.cos(FootB0) * Math.cos(FootB0);
            double R0 = a * (1 - e * e) / Math.sqrt(Math.pow((1 - e * e * Math.sin(FootB0) * Math.sin(FootB0)), 3));
            double l1 = -N0 * Math.tan(FootB0) / R0;

            double l2 = _X * _X / 2;

            double l3 = (5 + 3 * T0 + C0 - 9 * T0 * C0) * Math.pow(_X, 4) / 24;
            double l4 = (61 + 90 * T0 + 45 * T0 * T0) * Math.pow(_X, 6) / 720;
            // Despite the names, l is the latitude correction added to FootB0, and B below is the
            // longitude offset from the central meridian.
            double l = l1 * (l2 - l3 + l4);


            double B1 = -(1 + 2 * T0 + C0) * (_X * _X * _X) / 6;
            double B2 = (5 + 28 * T0 + 24 * (T0 * T0) + 6 * C0 + 8 * T0 * C0) * Math.pow(_X, 5) / 120;
            double B = 1 / (Math.cos(FootB0)) * (_X + B1 + B2);

            // Example: X equal to the false easting makes _X 0, so B and l vanish and the point
            // lies on the central meridian at the footpoint latitude.
            double L0 = CenterL + B;

            L0 = Math.toDegrees(L0);
            L0 = RoundLongitude(L0);

            double B0 = Math.toDegrees(FootB0 + l);
            B0 = RoundLatitude(B0);

            ret = new Coordinate(X, Y, L0, B0);
        } else {
            ret = new Coordinate(X, Y, 0, 0);
        }
        return ret;
    }

    /**
     * Values beyond ±1000 become 0; others are shifted by 360 into [0, 360], e.g. -30 gives 330
     * and 400 gives 40.
     */
    static double RoundLongitude(double Longitude) {
        if ((Longitude < -1000) || (Longitude > 1000)) {
            return 0;
        } else if ((Longitude >= 0) && (Longitude <= 360)) {
            return Longitude;
        } else if (Longitude < 0) {
            Longitude += 360;
            if (Longitude < -360) {
                Longitude += 360;
            }
            return RoundLongitude(Longitude);
        } else {
            Longitude -= 360;
            if (Longitude > 360) {
                Longitude -= 360;
            }
            return RoundLongitude(Longitude);
        }
    }

    /**
     * Values beyond ±1000 become 0; others are shifted by 180 into [-90, 90], e.g. 100 gives -80.
     */
    static double RoundLatitude(double Latitude) {
        if ((Latitude < -1000) || (Latitude > 1000)) {
            return 0;
        } else if ((Latitude >= -90) && (Latitude <= 90)) {
            return Latitude;
        } else if (Latitude < 0) {
            Latitude += 180;
            if (Latitude < -180) {
                Latitude += 180;
            }
            return RoundLatitude(Latitude);
        } else {
            Latitude -= 180;
            if (Latitude > 180) {
                Latitude -= 180;
            }
            return RoundLatitude(Latitude);
        }
    }

    /**
     * 将经纬度坐标转换成标准平面坐标
     *
     * @param dj1    经度
     * @param wj1    纬度
     * @return 平面坐标
     */
    @Override
    public Coordinate ConvertBLToXY(double dj1, double wj1) {
        Coordinate coord;
        double x = 0f, y = 0f;
        // A zero longitude or latitude skips projection and yields plane coordinates (0, 0).
        if ((dj1 != 0) && (wj1 != 0)) {
            double _L = Math.toRadians(this._CenterMeridian);
            double FE = this._Easting;
            double a = this._A, b = this._B;
            double aPerb = a / b;
            double bPera = b / a;
            double e = Math.sqrt(1.0f - bPera * bPera);
            double e_c = Math.sqrt(aPerb * aPerb - 1.0f);
            double b0 = Math.toRadians(wj1),//纬度
                    l0 = Math.toRadians(dj1);//经度

            //高斯投影正算
            double t = Math.tan(b0) * Math.tan(b0);
            double n = e_c * e_c * Math.cos(b0) * Math.cos(b0);
            // l1 is the longitude offset times cos latitude; at the central meridian it is 0, so x
            // becomes FE and y the meridian arc M0.
            double l1 = (l0 - _L) * Math.cos(b0);

            // Meridian arc length from the equator to b0, expanded in even powers of e.
            double M0 = a * ((1 - e * e / 4.0f - 3.0f * (e * e * e * e) / 64.0f - 5.0f * (e * e * e * e * e * e) / 256.0f) * b0 -
                    (3.0f * e * e / 8.0f + 3.0f * (e * e * e * e) / 32.0f + 45.0f * (e * e * e * e * e * e) / 1024.0f) * Math.sin(2.0f * b0) +
                    (15.0f * (e * e * e * e) / 256.0f + 45.0f * (e * e * e * e * e * e) / 1024.0f) * Math.sin(4.0f * b0) -
                    (35.0f * (e * e * e * e * e * e) / 3072.0f) * Math.sin(6 * b0)
            );
            //卯酉圈曲率半径
            double g0 = a / Math.sqrt(1 - e * e * Math.sin(b0) * Math.sin(b0));


            double o1 = 1;//中央经线附近投影长度变形

            // y is the northing and x the easting; o1 is the scale factor, fixed at 1.
            y = M0 + (Math.tan(b0) * g0) * ((l1 * l1) / 2.0f + (5.0f - t + 9.0f * n + 4 * n * n) * Math.pow(l1, 4) / 24.0f + (61.0f - 58 * t + t * t + 270 * n - 330 * t * n) * Math.pow(l1, 6) / 720.0f);
            y = y * o1 + 0;
            x = FE + g0 * o1 * (l1 + (1 - t + n) * Math.pow(l1, 3) / 6.0f + (5.0f - 18.0f * t + t * t + 14.0f * n - 58.0f * t * n) * Math.pow(l1, 5) / 120);
            coord = new Coordinate(x, y, dj1, wj1);
        } else {
            coord = new Coordinate(x, y, dj1, wj1);
        }
        return coord;
    }
}
