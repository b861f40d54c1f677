package com.zalranor.comlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    // Off by default, so the pager does not swipe until setScroll(true).
    private boolean swipeEnabled = false;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Returns false without calling super whenever swipeEnabled is false; the pager's own
        // handling only runs when it is true.
        return this.swipeEnabled && super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return this.swipeEnabled && super.onTouchEvent(ev);
    }

    /**
     * Read by both touch handlers on every event.
     */
    public void setScroll(boolean isCanScroll) {
        this.swipeEnabled = isCanScroll;
    }
}
