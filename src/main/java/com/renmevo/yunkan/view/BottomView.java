/*
 * Hosts a row of tappable options inflated from a layout and scrolls the row so the tapped option
 * moves to the centre. init must run first: it fetches the CameraScroller child, sets its starting
 * index and attaches one click listener to every child. A click reads the child's index from its
 * content description, which CameraScroller sets during layout, and calls moveRight or moveLeft
 * with the signed step count. Both methods compute the centre-to-centre distance, start the
 * scroller's shared Scroller, update selected_index and recolour the old and new items through
 * scrollToNext. A registered OnClickMoveListener is told after every click.
 */
package com.renmevo.yunkan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.renmevo.yunkan.R;

public class BottomView extends LinearLayout {
    private CameraScroller mCameraScroller;
    /**
     * Index of the centred child, kept equal to the scroller's selectedIndex by the move methods.
     */
    private int selected_index=0;
    OnClickMoveListener onClickMoveListener;


    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //把布局文件中的控件显示出来
        LayoutInflater.from(context).inflate(R.layout.camera_scroller_layout, this, true);
    }


    /**
     * Must be called before any click or move, since mCameraScroller stays null until then.
     */
    public void init(int selectedIndex) {
        selected_index = selectedIndex;
        mCameraScroller = (CameraScroller) findViewById(R.id.camera_scroller);
        mCameraScroller.selectedIndex = selectedIndex;
        for (int i = 0; i < mCameraScroller.getChildCount(); i++) {
            mCameraScroller.getChildAt(i).setOnClickListener(mOnClickListener);
        }
    }

    View.OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The description is the child's index as text; tapping the already selected item
            // gives a difference of 0 and goes through moveLeft with no distance, leaving it
            // orange.
            int temp = Integer.parseInt(v.getContentDescription().toString());
            if (temp - selected_index > 0) {
                moveRight(temp - selected_index);
            } else {
                moveLeft(temp - selected_index);
            }

            if (onClickMoveListener!=null){
                onClickMoveListener.move();
            }
        }
    };


    public void moveLeft(int scrollerCount) {

        // Callers pass a negative or zero difference, so only its size is used; the scroll goes
        // toward lower indices.
        scrollerCount = Math.abs(scrollerCount);
        mCameraScroller.leftIndex = getSelectedIndex() - scrollerCount;
        mCameraScroller.rightIndex = getSelectedIndex();

        // This is the distance between the centres of the two children: for each step, half the
        // widths of the two neighbours it crosses. For example, widths 80, 100 and 80 give 90 + 90,
        // so 2 steps give 180.
        int scrollerDistance = centreDistance(mCameraScroller.leftIndex, mCameraScroller.rightIndex);

        // A negative dx lowers scrollX, which brings the lower-index child to the centre.
        startCentredScroll(-scrollerDistance);
        // Updated before scrollToNext so the scroller records the new selection.
        selected_index -= scrollerCount;
        mCameraScroller.scrollToNext(mCameraScroller.rightIndex, mCameraScroller.leftIndex, selected_index);
        mCameraScroller.invalidate();
    }

    public void moveRight(int scrollerCount) {
        scrollerCount = Math.abs(scrollerCount);
        mCameraScroller.leftIndex = getSelectedIndex();
        mCameraScroller.rightIndex = getSelectedIndex() + scrollerCount;

        int scrollerDistance = centreDistance(mCameraScroller.leftIndex, mCameraScroller.rightIndex);

        // A positive dx raises scrollX, bringing the higher-index child to the centre.
        startCentredScroll(scrollerDistance);
        selected_index += scrollerCount;
        mCameraScroller.scrollToNext(mCameraScroller.leftIndex, mCameraScroller.rightIndex, selected_index);
        mCameraScroller.invalidate();
    }

    public int getSelectedIndex() {
        return selected_index;
    }

    public interface OnClickMoveListener{
        void move();
    }

    public void setOnClickMoveListener(OnClickMoveListener onClickMoveListener) {
        this.onClickMoveListener = onClickMoveListener;
    }

    /**
     * Returns 0 when from equals to; the sum is rounded only once, at the end, so halves from odd
     * widths do not pile up rounding errors.
     */
    private int centreDistance(int from, int to) {
        float scrollerDistance = 0;
        for (int i = from; i < to; i++) {
            scrollerDistance += mCameraScroller.getChildAt(i).getWidth() / 2.0f + mCameraScroller.getChildAt(i + 1).getWidth() / 2.0f;
        }
        return Math.round(scrollerDistance);
    }

    // A scroll still running is replaced by one from the current position to its target plus dx.
    private void startCentredScroll(int dx) {
        int fromX = mCameraScroller.getScrollX();
        // Using the pending target lets quick repeated taps add up: a scroll at 50 heading for
        // 200, given dx 90, restarts from 50 toward 290.
        int baseX = mCameraScroller.mScroller.isFinished() ? fromX : mCameraScroller.mScroller.getFinalX();
        mCameraScroller.mScroller.startScroll(fromX, 0, baseX + dx - fromX, 0, mCameraScroller.duration);
    }
}
