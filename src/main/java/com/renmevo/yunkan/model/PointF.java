package com.renmevo.yunkan.model;

/**
 * A chart point in view coordinates, with the text drawn beside it.
 */
public class PointF {

    public float x;
    public float y;
    public String label;

    public PointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public PointF(float x, float y, String label) {
        this(x, y);
        this.label = label;
    }
}
