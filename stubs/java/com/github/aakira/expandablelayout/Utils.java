// Stand-in for ExpandableLayout (com.github.aakira:expandable-layout, not served): interpolators by number.
package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class Utils {

    public static final int ACCELERATE_DECELERATE_INTERPOLATOR = 0;

    private Utils() {
    }

    /** ACCELERATE_DECELERATE_INTERPOLATOR, anything else gives a linear one. */
    public static TimeInterpolator createInterpolator(int interpolatorType) {
        if (interpolatorType == ACCELERATE_DECELERATE_INTERPOLATOR) {
            return new AccelerateDecelerateInterpolator();
        }
        return new LinearInterpolator();
    }
}
