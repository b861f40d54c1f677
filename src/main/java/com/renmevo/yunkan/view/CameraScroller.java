/*
 * Lays out its children side by side in one row, shifted so the child at selectedIndex is
 * horizontally centred. It animates horizontal scrolling through a public Scroller that other
 * views start. Each layout pass labels every child with its index as its content description and
 * colours the selected child orange. scrollToNext recolours items and records the new selection.
 * computeScroll moves the view along the running animation until the Scroller finishes; children
 * are cast to TextView when recoloured, so they must be TextViews.
 */
package com.renmevo.yunkan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renmevo.yunkan.R;

public class CameraScroller extends ViewGroup {

    public static final int MIN_INDEX = 0;
    public static final int MAX_INDEX = 2;
    /**
     * Index of the child to centre; onLayout reads it, so it must be valid before the first
     * layout.
     */
    public int selectedIndex;
    public int rightIndex;
    public int leftIndex;
    /**
     * Public so other views can start scrolls on it; duration is the scroll time in milliseconds
     * passed to startScroll.
     */
    public Scroller mScroller;
    public int duration = 300;

    public CameraScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the parent's specs, and this view takes the full given size
        // whatever the spec mode.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = this.getChildCount();
        int loc_left = 0;
        int loc_right = 0;

        // Total width of the children before the selected one; widths 80 and 100 with
        // selectedIndex 2 give 180.
        int offsetLeft = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (i < selectedIndex) {
                offsetLeft = offsetLeft + child.getMeasuredWidth();
            }
        }

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.setContentDescription(String.valueOf(i));
            if (i == 0) {
                // For a width of 400, a selected child of width 80 and an offset of 180, the first
                // child starts at (400-80)/2-180 = -20, which centres the selected child.
                loc_left = (getWidth() - getChildAt(selectedIndex).getMeasuredWidth()) / 2 - offsetLeft;
            } else {
                // Each later child starts at the right edge of the one laid out just before it, so
                // children follow with no gaps; this relies on laying them out in index order.
                loc_left = getChildAt(i - 1).getRight();
            }
            loc_right = loc_left + child.getMeasuredWidth();

            child.layout(loc_left, 0, loc_right, b - t);
        }

        //突出显示选中文字
        ((TextView) getChildAt(selectedIndex)).setTextColor(ContextCompat.getColor(getContext(), R.color.orange));
    }

    /**
     * 启动scroller滚动
     */
    @Override
    public void computeScroll() {
        // Returns true while the animation runs; invalidate requests another frame, which calls
        // computeScroll again until it finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
        super.computeScroll();
    }

    /**
     * 转向目标项，改变选中项的字体颜色和selectedIndex大小
     */
    public final void scrollToNext(int currentIndex, int nextIndex, int selectedIndex) {
        // getChildAt returns null for an index outside the children, so an out-of-range index is
        // skipped rather than recoloured.
        final TextView currentText = (TextView) this.getChildAt(currentIndex);
        if (currentText != null) {
            currentText.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
        }
        final TextView nextText = (TextView) this.getChildAt(nextIndex);
        if (nextText != null) {
            nextText.setTextColor(ContextCompat.getColor(getContext(),R.color.orange));
        }
        // Only records the index; the next layout pass uses it to choose the centred and
        // highlighted child.
        this.selectedIndex = selectedIndex;
    }


}
