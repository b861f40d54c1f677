// Stand-in for ExpandableLayout (com.github.aakira:expandable-layout, not served): what every expandable layout offers.
package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;

public interface ExpandableLayout {

    void toggle();

    boolean isExpanded();

    /** A null interpolator keeps the layout's own one. */
    void toggle(long duration, TimeInterpolator interpolator);

    void expand();

    void collapse();

    void collapse(long duration, TimeInterpolator interpolator);
}
