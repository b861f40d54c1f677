/*
 * Lays out label views side by side so the one at selectedIndex sits centred, and animates
 * horizontal scrolling with a public Scroller that BottomView starts. Layout stamps each child
 * with its index as content description, which the click handler parses, and paints the selected
 * label orange; scrollToNext later moves that highlight. computeScroll advances the scroll on each
 * frame until the Scroller finishes.
 */
package com.lzy.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lzy.imagepicker.R;

public class CameraScroller extends ViewGroup {
    /**
     * Public so BottomView can start scrolls and read their final position.
     */
    public Scroller mScroller;
    public static final int MIN_INDEX = 0;
    public static final int MAX_INDEX = 2;
    /**
     * Read by onLayout to centre this child; BottomView sets it in init and scrollToNext updates
     * it after each move.
     */
    public int selectedIndex;
    /**
     * Length of each scroll animation in milliseconds, passed to Scroller.startScroll.
     */
    public int duration = 300;
    /**
     * Set by BottomView just before each move to the lower and higher child index of that move.
     */
    public int leftIndex, rightIndex;

    public CameraScroller(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mScroller = new Scroller(context);
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame jumps to its current position and invalidates to ask
        // for the next frame; once it reports finished, the redraws stop.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
        super.computeScroll();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int offset = 0;

        // Sums the widths of every child left of the selected one.
        for(int i = 0; i < childCount; ++i) {
            View childView = getChildAt(i);
            if (i < selectedIndex) {
                offset += childView.getMeasuredWidth();
            }
        }

        for(int i = 0; i < childCount; ++i) {
            View childView = getChildAt(i);
            childView.setContentDescription(String.valueOf(i));
            if (i != 0) {
                // Each later child starts at the right edge of the one before it and fills the
                // full height.
                childView.layout(getChildAt(i - 1).getRight(), 0, childView.getMeasuredWidth() + getChildAt(i - 1).getRight(), b - t);
            } else {
                // Child 0 is shifted left by that sum so the selected child lands centred. With
                // width 1080, children 200, 300 and 200 and selection 1, left is 390 and offset
                // 200, so child 0 spans 190 to 390 and child 1 spans 390 to 690.
                int left = (getWidth() - getChildAt(selectedIndex).getMeasuredWidth()) / 2;
                childView.layout(left - offset, 0, left - offset + childView.getMeasuredWidth(), b - t);
            }
        }

        TextView selectedView = (TextView)getChildAt(selectedIndex);
        int selectedColor = ContextCompat.getColor(getContext(), R.color.orange);
        selectedView.setTextColor(selectedColor);
    }

    @Override
    protected void onMeasure(int w, int h) {
        // Children are measured with this view's own specs, and the view takes the full size of
        // each spec whatever its mode.
        measureChildren(w, h);
        w = View.MeasureSpec.getSize(w);
        h = View.MeasureSpec.getSize(h);
        setMeasuredDimension(w, h);
    }

    /**
     * getChildAt returns null for an index out of range, so a move past either end changes no
     * colour but still stores the new index.
     */
    public final void scrollToNext(int indexToDeselect, int indexToSelect, int newSelectedIndex) {
        TextView deselectedView = (TextView)getChildAt(indexToDeselect);
        if (deselectedView != null) {
            deselectedView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }

        TextView selectedView = (TextView)getChildAt(indexToSelect);
        if (selectedView != null) {
            selectedView.setTextColor(ContextCompat.getColor(getContext(), R.color.orange));
        }
        selectedIndex = newSelectedIndex;
    }
}
