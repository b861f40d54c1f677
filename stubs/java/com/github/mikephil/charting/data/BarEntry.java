// Stand-in for MPAndroidChart 3.x (PhilJay, not served): one bar: its x position and height.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
