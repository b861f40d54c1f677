// Stand-in for MPAndroidChart 3.x (PhilJay, not served): easing choices for chart animations.
package com.github.mikephil.charting.animation;

public class Easing {

    private Easing() {
    }

    public enum EasingOption {
        Linear
    }
}
