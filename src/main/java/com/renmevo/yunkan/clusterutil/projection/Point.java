/*
 * Holds an immutable pair of doubles; ClusterManager stores world-pixel positions from toPoint in
 * it, with y growing downward.
 */
package com.renmevo.yunkan.clusterutil.projection;

/**
 * 平面上的一点（x 向右/东，y 向下或向北，由使用者约定），如投影坐标或经度/纬度对。
 */
public class Point {

    public final double x;
    public final double y;

    public Point(double x, double y) {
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
