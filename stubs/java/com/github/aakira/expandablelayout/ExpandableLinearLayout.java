// Stand-in for ExpandableLayout (com.github.aakira:expandable-layout, not served): LinearLayout that opens and closes its height.
package com.github.aakira.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

/**
 * Measures its children as usual and shows that height times an open fraction: 0 when collapsed,
 * 1 when expanded, in between while animating. setExpanded changes the state at once and tells
 * no listener; expand/collapse/toggle animate and call the listener. Layout attributes
 * ael_expanded and ael_duration are read when present.
 */
public class ExpandableLinearLayout extends LinearLayout implements ExpandableLayout {

    private static final String ATTR_EXPANDED = "ael_expanded";
    private static final String ATTR_DURATION = "ael_duration";

    private boolean expanded;
    private float openFraction;
    private long duration = 300;
    private TimeInterpolator interpolator = new LinearInterpolator();
    private ExpandableLayoutListenerAdapter listener;
    private boolean inRecyclerView;
    private ValueAnimator animator;

    public ExpandableLinearLayout(Context context) {
        this(context, null);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Attributes are matched by bare name in any namespace, and only these two are read,
            // while the real library also reads its interpolator, orientation and default-position
            // attributes.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if (ATTR_EXPANDED.equals(name)) {
                    expanded = attrs.getAttributeBooleanValue(i, false);
                } else if (ATTR_DURATION.equals(name)) {
                    duration = attrs.getAttributeIntValue(i, (int) duration);
                }
            }
        }
        openFraction = expanded ? 1f : 0f;
    }

    public void setInRecyclerView(boolean inRecyclerView) {
        // Rows are re-measured on every bind here, so nothing more is needed than the flag.
        this.inRecyclerView = inRecyclerView;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setListener(ExpandableLayoutListenerAdapter listener) {
        this.listener = listener;
    }

    public void setExpanded(boolean expanded) {
        cancelAnimation();
        this.expanded = expanded;
        openFraction = expanded ? 1f : 0f;
        requestLayout();
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void toggle() {
        toggle(duration, null);
    }

    @Override
    public void toggle(long duration, TimeInterpolator interpolator) {
        if (expanded) {
            collapse(duration, interpolator);
        } else {
            animateTo(true, duration, interpolator);
        }
    }

    @Override
    public void expand() {
        if (!expanded) {
            animateTo(true, duration, null);
        }
    }

    @Override
    public void collapse() {
        collapse(duration, null);
    }

    @Override
    public void collapse(long duration, TimeInterpolator interpolator) {
        if (expanded) {
            animateTo(false, duration, interpolator);
        }
    }

    private void animateTo(final boolean open, long duration, TimeInterpolator interpolator) {
        cancelAnimation();
        expanded = open;
        if (listener != null) {
            if (open) {
                listener.onPreOpen();
            } else {
                listener.onPreClose();
            }
        }
        float target = open ? 1f : 0f;
        if (duration <= 0) {
            openFraction = target;
            requestLayout();
            finished(open);
            return;
        }
        animator = ValueAnimator.ofFloat(openFraction, target);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator != null ? interpolator : this.interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                openFraction = (Float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    finished(open);
                }
            }
        });
        animator.start();
    }

    private void finished(boolean open) {
        // Only a finished opening reaches the listener here, while the real library also reports a
        // finished closing and the start and end of each animation.
        if (open && listener != null) {
            listener.onOpened();
        }
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (openFraction < 1f) {
            // Only the height is scaled, whatever the orientation, while the real library opens
            // and closes along the width when the layout is horizontal.
            setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * openFraction));
        }
    }
}
