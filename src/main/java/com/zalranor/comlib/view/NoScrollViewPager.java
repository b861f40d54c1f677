package com.zalranor.comlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    private boolean swipeEnabled = true;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Returns false without calling super whenever swipeEnabled is true; the pager's own
        // handling only runs when it is false.
        return !this.swipeEnabled && super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !this.swipeEnabled && super.onTouchEvent(ev);
    }

    /**
     * Read by both touch handlers on every event.
     */
    public void setScroll(boolean isCanScroll) {
        this.swipeEnabled = isCanScroll;
    }
}
