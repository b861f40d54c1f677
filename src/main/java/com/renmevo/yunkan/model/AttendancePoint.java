/*
 * Plain holder for one map point, a longitude and a latitude as doubles, each with a getter and
 * setter.
 */
package com.renmevo.yunkan.model;

public class AttendancePoint {
    /**
     * 经度
     */
    private double Long;
    /**
     * 纬度
     */
    private double Lat;

    public double getLong() {
        return Long;
    }

    public void setLong(double aLong) {
        Long = aLong;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double lat) {
        Lat = lat;
    }
}
