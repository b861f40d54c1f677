/*
 * Turns geographic longitude and latitude into planar coordinates with a Gauss forward projection
 * on the CGCS2000 ellipsoid in 3-degree zones, and converts degrees to and from Web Mercator.
 * WGS84ToCGS2000 screens the input, then hands it through Wgs84ToCgs2000 and the public
 * GaussProjCal overload to the private series expansion. That overload pulls A and F from
 * EarthParam.CGS2000. The Mercator helpers are independent pure static functions.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.common;

import com.renmevo.yunkan.clusterutil.projection.Point;

import java.math.BigDecimal;

/**
 * 坐标转换类
 */

public class CoordinateTransform {
	
	/**
	 * Returns null when either value is at most 1e-7, which includes negatives and zero. Inputs
	 * passing CheckIsWGS84Coordinates are projected with the zone taken from longitude; other
	 * inputs come back as the unchanged pair.
	 */
	public static Point WGS84ToCGS2000(double lon, double lat) { // 调用高斯变换函数
		Point ret;
		if (lon <= 0.0000001 || lat <= 0.0000001)
			return null;

		ret = new Point(lon, lat);
		if (CheckIsWGS84Coordinates(lon, lat)) {
			ret = Wgs84ToCgs2000(ret, 0);
		} else {
			String x = String.valueOf(ret.getX());
			if (x.startsWith(String.valueOf(0))) {
			}

		}
		return ret;
	}

	// 判断是否是wgs84坐标系
	public static boolean CheckIsWGS84Coordinates(double lon, double lat) {
		// Only requires both values below 360 and not exactly zero; there is no lower bound.
		return lon < 360.0 && lon != 0.0 && lat < 360.0 && lat != 0.0;
	}

	public static Point Wgs84ToCgs2000(Point pWGS84, int nCM) {
		return GaussProjCal(pWGS84, nCM);
	}

	public static Point GaussProjCal(Point pWGS84, int nCM) {
		return GaussProjCal(pWGS84.getX(), pWGS84.getY(), EarthParam.CGS2000.A, EarthParam.CGS2000.F,
				nCM);
	}

	// 高斯投影正算，nCM为3度带带号，为0时按经度计算
	private static Point GaussProjCal(double longi, double lati, double a,
			double f, int nCM) {
		// Zone from longitude: for 111.591 degrees, 111.591/3 = 37.197 rounds to 37, giving a
		// central meridian of 111 degrees.
		if (nCM == 0) {
			nCM = (int) Math.round(longi / 3);
		}
		// 0.017453292519943295 is pi/180, converting degrees to radians.
		double l0 = nCM * 3 * 0.017453292519943295; // 中央子午线（弧度）
		double radLng = longi * 0.017453292519943295;
		double radLat = 0.017453292519943295 * lati;
		double e2 = f * 2.0 - f * f; // 第一偏心率平方
		double ee = (1.0 - e2) * e2;
		double n = a / Math.sqrt(1.0 - Math.sin(radLat) * e2 * Math.sin(radLat)); // 卯酉圈曲率半径
		double t2 = Math.tan(radLat) * Math.tan(radLat);
		double c = Math.cos(radLat) * ee * Math.cos(radLat);
		double al = (radLng - l0) * Math.cos(radLat);
		double threeE2 = 3.0 * e2;
		double threeE4 = threeE2 * e2;
		double e6Term = 45.0 * e2 * e2 * e2 / 1024.0;
		// 子午线弧长
		double m = ((1.0 - e2 / 4.0 - threeE4 / 64.0 - e2 * 5.0 * e2 * e2 / 256.0) * radLat
				- (threeE2 / 8.0 + threeE4 / 32.0 + e6Term) * Math.sin(radLat * 2.0)
				+ (15.0 * e2 * e2 / 256.0 + e6Term) * Math.sin(radLat * 4.0)
				- 35.0 * e2 * e2 * e2 / 3072.0 * Math.sin(radLat * 6.0)) * a;
		double t4 = t2 * t2;
		double y = m + n * Math.tan(radLat) * (al * al / 2.0
				+ (5.0 - t2 + 9.0 * c + 4.0 * c * c) * al * al * al * al / 24.0
				+ (61.0 - t2 * 58.0 + t4 + c * 600.0 - ee * 330.0) * al * al * al * al * al * al / 720.0);
		// The easting adds a 500,000 m false easting plus the zone number times 1,000,000. For the
		// test4 point (zone 37, about 0.59 degrees east of 111) x comes out roughly 37,555,660,
		// and y is the northing from the meridian arc.
		return new Point(((1.0 - t2 + c) * al * al * al / 6.0 + al
				+ (5.0 - 18.0 * t2 + t4 + 72.0 * c - ee * 58.0) * al * al * al * al * al / 120.0) * n
				+ (nCM * 1000000L + 500000L), y + 0.0);
	}

	// 将经度从度数转换为墨卡托米
	public static double getMercatorFromLon(double lon) {
		// 20037508.34 is pi times 6378137, so 180 degrees maps to that many metres; for example 90
		// degrees gives 10018754.17.
		double xmeter = lon * 20037508.34 / 180;
		return xmeter;
	}

	// 将纬度从度数转换为墨卡托米
	public static double getMercatorFromLat(double lat) {
		// First computes the Mercator ordinate in degree units (latitude 0 gives tan(pi/4) = 1,
		// log 0), then scales it to metres as for longitude.
		double ymeter = Math.log(Math.tan((90 + lat) * Math.PI / 360))
				/ (Math.PI / 180);
		ymeter = ymeter * 20037508.34 / 180;
		return ymeter;
	}

	// 将经度从墨卡托米转换为度数
	public static double getLonFromMercator(double xmeter) {
		// Exact inverse of getMercatorFromLon.
		double lon = xmeter / 20037508.34 * 180;
		return lon;
	}

	// 将以度为单位的墨卡托纵坐标转换为纬度
	public static double getLatFromMercator(double ymeter) {
		// Expects the degree-unit ordinate, as produced before the metre scaling in
		// getMercatorFromLat, not metres; 0 gives latitude 0.
		double lat = 180 / Math.PI * (2 * Math.atan(Math.exp(ymeter * Math.PI / 180))
				- Math.PI / 2);
		return lat;
	}

	public double getBigDecimal(double value) {
		BigDecimal bd = new BigDecimal(value);
		// Rounds half up to three decimals, which is millimetres for projected metre values.
		BigDecimal bd3 = bd.setScale(3, bd.ROUND_HALF_UP);
		return bd3.doubleValue();
	}

	void test4() {

		double lat = 32.3265852655767;
		double lon = 111.591111974096;
		Point cgs2000 = WGS84ToCGS2000(lon, lat);
		double x = getBigDecimal(cgs2000.getX());
		double y = getBigDecimal(cgs2000.getY());
		System.out.println(x);
		System.out.println(y);

		System.out.println("X:" + cgs2000.getX() + "      Y:" + cgs2000.getY());
	}

}
