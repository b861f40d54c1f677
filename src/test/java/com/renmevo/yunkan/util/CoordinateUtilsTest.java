package com.renmevo.yunkan.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.renmevo.yunkan.ui.geologicalsurvey.common.GCJ2WGS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The coordinate rules the map screens rest on: Baidu BD-09 positions shown on WGS-84 maps,
 * distances between fixes and holes, and the degree-minute-second entry fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoordinateUtilsTest {

    @Test
    public void baiduPositionConvertsToGcj02() {
        double[] gcj = CoordinateUtils.bd09ToGcj02(39.915, 116.404);
        assertEquals(39.90866, gcj[0], 1e-4);
        assertEquals(116.39763, gcj[1], 1e-4);
    }

    @Test
    public void gcj02ToWgs84UndoesTheForwardOffset() {
        double lat = 30.5728;
        double lng = 104.0668;
        double[] gcj = new double[2];
        GCJ2WGS.transform(lng, lat, gcj);
        double[] wgs = CoordinateUtils.gcj02ToWgs84(gcj[1], gcj[0]);
        assertEquals(lat, wgs[0], 1e-8);
        assertEquals(lng, wgs[1], 1e-8);
    }

    @Test
    public void pointsOutsideChinaAreNotOffset() {
        double[] wgs = CoordinateUtils.gcj02ToWgs84(48.8584, 2.2945);
        assertEquals(48.8584, wgs[0], 0);
        assertEquals(2.2945, wgs[1], 0);
    }

    @Test
    public void distancesInMetres() {
        // one degree of latitude on the 6378137 m sphere
        assertEquals(111319.49, CoordinateUtils.getDistance(116.0, 39.0, 116.0, 40.0), 0.01);
        // Common takes latitude first and gives two decimals
        assertEquals("111319.49", Common.getDistance(39.0, 116.0, 40.0, 116.0));
        assertEquals("111319.49m", Common.getDistance1(39.0, 116.0, 40.0, 116.0));
    }

    @Test
    public void degreeMinuteSecondRoundTrip() {
        assertEquals("120°30'15.5", ConvertUtils.degreesToDms(120.50430555));
        assertEquals(120.504306, ConvertUtils.dmsToDegrees("120°30'15.5"), 0);
        assertEquals("-0°30'0", ConvertUtils.degreesToDms(-0.5));
        assertEquals(-0.5, ConvertUtils.dmsToDegrees("-0°30'0"), 0);
        // seconds that round up to 60 carry into the minutes
        assertEquals("30°1'0", ConvertUtils.degreesToDms(30.0166666666));
        assertEquals(0, ConvertUtils.dmsToDegrees("°'"), 0);
    }
}
