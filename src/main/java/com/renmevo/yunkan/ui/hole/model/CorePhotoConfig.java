/*
 * Mutable holder for four core-photo settings: an integer lengthScale plus three boolean flags,
 * describe, situ and samp, each with a plain getter and setter. A new instance starts with
 * lengthScale 0 and every flag false.
 */
package com.renmevo.yunkan.ui.hole.model;

public class CorePhotoConfig {
    private int lengthScale;
    private boolean describe;
    private boolean situ;
    private boolean samp;

    public int getLengthScale() {
        return lengthScale;
    }

    public void setLengthScale(int lengthScale) {
        this.lengthScale = lengthScale;
    }

    public boolean isDescribe() {
        return describe;
    }

    public void setDescribe(boolean describe) {
        this.describe = describe;
    }

    public boolean isSitu() {
        return situ;
    }

    public void setSitu(boolean situ) {
        this.situ = situ;
    }

    public boolean isSamp() {
        return samp;
    }

    public void setSamp(boolean samp) {
        this.samp = samp;
    }
}
