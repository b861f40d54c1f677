package com.renmevo.yunkan.ui.test.model;

/**
 * A point on a sample transport's track (x longitude, y latitude, Baidu coordinates). The batch
 * keeps its points as a JSON array.
 */
public class GpsLocation {

    private double x;
    private double y;

    public GpsLocation(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
