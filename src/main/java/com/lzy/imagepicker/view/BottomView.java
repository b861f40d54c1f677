/*
 * Turns taps on the labels inside the inflated CameraScroller into animated horizontal scrolls
 * that centre the tapped label, keeping the selected index here and mirroring it into the
 * scroller. init must run after inflation and before any tap or move, since it looks up the
 * scroller and wires each child's click listener, and the move methods use that reference. A move
 * sets the scroller's left and right indices, sums the centre-to-centre distance, starts the
 * Scroller, then recolours labels and invalidates so computeScroll drives the animation.
 */
package com.lzy.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lzy.imagepicker.R;

public class BottomView extends LinearLayout {
    public interface OnClickMoveListener {
        void move();
    }
    /**
     * Told after each tap-driven move; when null, no one is told.
     */
    OnClickMoveListener onClickMoveListener;
    private int selected_index = 0;
    private CameraScroller mCameraScroller;

    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.camera_scroller_layout, this, true);
    }

    public int getSelectedIndex() {
        return selected_index;
    }

    /**
     * Children are read at call time, so labels added later get no click listener.
     */
    public void init(int index) {
        selected_index = index;
        mCameraScroller = findViewById(R.id.camera_scroller);
        mCameraScroller.selectedIndex = selected_index;
        for (int i = 0; i < mCameraScroller.getChildCount(); i++){
            View v = mCameraScroller.getChildAt(i);
            v.setOnClickListener(mOnClickListener);
        }
    }

    public void moveLeft(int steps) {
        // Callers may pass a negative count, as the click handler does for leftward taps; the sign
        // is dropped and the direction comes from the method.
        steps = Math.abs(steps);
        mCameraScroller.leftIndex = getSelectedIndex() - steps;
        mCameraScroller.rightIndex = getSelectedIndex();

        // Each step adds the mean width of the two neighbouring children it crosses. For example,
        // widths 100, 140 and 100 give 120 + 120, so two steps scroll 240 px.
        int distance = centreDistance(mCameraScroller.leftIndex, mCameraScroller.rightIndex);
        // Negative so the content moves back toward lower indices.
        startCentredScroll(-distance);
        selected_index -= steps;
        // Arguments are deselect then select: the old selection on the right loses its highlight
        // and the new one on the left gains it.
        mCameraScroller.scrollToNext(mCameraScroller.rightIndex, mCameraScroller.leftIndex, selected_index);
        mCameraScroller.invalidate();
    }

    public void moveRight(int steps) {
        steps = Math.abs(steps);
        mCameraScroller.leftIndex = getSelectedIndex();
        mCameraScroller.rightIndex = getSelectedIndex() + steps;

        int distance = centreDistance(mCameraScroller.leftIndex, mCameraScroller.rightIndex);
        startCentredScroll(distance);
        selected_index += steps;
        mCameraScroller.scrollToNext(mCameraScroller.leftIndex, mCameraScroller.rightIndex, selected_index);
        mCameraScroller.invalidate();
    }

    /**
     * The tapped child's content description holds its index, set in CameraScroller.onLayout. From
     * selection 1, tapping index 2 gives step 1 and moveRight(1); tapping index 0 gives -1, made
     * moveLeft(1); tapping the selected label reaches moveLeft(0), a zero-length scroll.
     */
    OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            String tag = v.getContentDescription().toString();
            int index = Integer.parseInt(tag);
            int step = index - selected_index;
            if (step > 0) {
                moveRight(index - selected_index);
            } else {
                moveLeft(index - selected_index);
            }
            if (onClickMoveListener != null) {
                onClickMoveListener.move();
            }
        }
    };

    public void setOnClickMoveListener(OnClickMoveListener onClickMoveListener) {
        this.onClickMoveListener = onClickMoveListener;
    }

    /**
     * Returns 0 when from is not below to. Summing floats and rounding once keeps half pixels from
     * odd widths, such as 101 and 140 giving 120.5, from being lost per step.
     */
    private int centreDistance(int from, int to) {
        float sum = 0;
        for (int i = from; i < to; i++) {
            sum += (mCameraScroller.getChildAt(i).getWidth() + mCameraScroller.getChildAt(i + 1).getWidth()) / 2F;
        }
        return Math.round(sum);
    }

    /**
     * While an earlier scroll is still running, the new one aims at that scroll's end plus dx, not
     * the current position, so quick taps add up: at scrollX 50 heading to 120, dx 240 starts a
     * 310 px scroll that ends at 360.
     */
    private void startCentredScroll(int dx) {
        int fromX = mCameraScroller.getScrollX();
        int baseX = mCameraScroller.mScroller.isFinished() ? fromX : mCameraScroller.mScroller.getFinalX();
        mCameraScroller.mScroller.startScroll(fromX, 0, baseX + dx - fromX, 0, mCameraScroller.duration);
    }
}
