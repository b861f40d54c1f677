// Stand-in for Baidu Map SDK UiSettings (not available): which map gestures are allowed.
package com.baidu.mapapi.map;

/**
 * Holds flags only; unlike the Baidu SDK, they switch no gesture.
 */
public final class UiSettings {
    private volatile boolean rotateGesturesEnabled = true;
    private volatile boolean overlookingGesturesEnabled = true;

    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGesturesEnabled = enabled;
    }

    public boolean isOverlookingGesturesEnabled() {
        return overlookingGesturesEnabled;
    }
}
