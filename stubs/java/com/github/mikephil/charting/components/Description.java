// Stand-in for MPAndroidChart 3.x (PhilJay, not served): text drawn in the chart's lower right corner.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private String text = "";
    private float labelRotationAngle;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /** Degrees the text is turned by. */
    public void setLabelRotationAngle(float angle) {
        this.labelRotationAngle = angle;
    }

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }
}
