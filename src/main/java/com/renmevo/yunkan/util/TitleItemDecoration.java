/*
 * Three RecyclerView callbacks share startsGroup to decide where a group begins. getItemOffsets
 * reserves mTitleHeight above the first row of each group, onDraw paints a header into that gap,
 * and onDrawOver paints the first visible row's header over everything, sliding it up as the next
 * group's header arrives. Layout positions index mData directly, so it must hold the same rows, in
 * the same order, as the adapter shows.
 */
package com.renmevo.yunkan.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.model.UserModel;

import java.util.List;

/**
 * 通讯录按首字母分组的标题：a header with the letter above the first member of each group, and
 * the current group's header kept at the top while scrolling (as HealthItemDecoration does for
 * clock-in lists). The list must be sorted by letter and shown with a LinearLayoutManager.
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {

    private static final int TITLE_TEXT_COLOR = Color.parseColor("#FF000000");
    private static final int TITLE_BG_COLOR = Color.parseColor("#FFF6F6F6");
    private final Paint mPaint = new Paint();
    private final Rect mBounds = new Rect();
    /**
     * Header height in pixels, converted once from 30dp using the display metrics.
     */
    private final int mTitleHeight;
    /**
     * Kept by reference, so changes to the list take effect on the next layout and draw.
     */
    private final List<UserModel> mData;

    public TitleItemDecoration(Context context, List<UserModel> data) {
        mData = data;
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
        mPaint.setAntiAlias(true);
    }

    /**
     * 该位置是否为一组的第一项
     */
    private boolean startsGroup(int position) {
        // Out-of-range positions, such as -1 for a row with no layout position, never count as a
        // group start.
        if (position < 0 || position >= mData.size()) {
            return false;
        }
        if (position == 0) {
            return true;
        }
        // A row whose letters are null never starts a group, so it gets no header even when it
        // follows a different letter.
        String letters = mData.get(position).getLetters();
        return letters != null && !letters.equals(mData.get(position - 1).getLetters());
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Uses the same layout position as getItemOffsets, so headers are drawn into the gaps
            // reserved there.
            int position = params.getViewLayoutPosition();
            if (startsGroup(position)) {
                // The header ends at the outer edge of the child's top margin, so it fills the
                // mTitleHeight offset reserved above the row.
                int bottom = child.getTop() - params.topMargin;
                mPaint.setColor(TITLE_BG_COLOR);
                c.drawRect(left, bottom - mTitleHeight, right, bottom, mPaint);
                // The 16 added to the x position is in raw pixels and is not scaled by density.
                drawLetters(c, mData.get(position).getLetters(), child.getPaddingLeft() + 16, bottom);
            }
        }
    }

    private void drawLetters(Canvas c, String letters, float x, int headerBottom) {
        if (letters == null) {
            return;
        }
        mPaint.setColor(TITLE_TEXT_COLOR);
        mPaint.getTextBounds(letters, 0, letters.length(), mBounds);
        // The baseline is raised from the header's bottom by half the header height minus half the
        // text height, which centres the text bounds; for example, a 90px header with 30px text
        // puts the baseline 30px above the bottom.
        c.drawText(letters, x, headerBottom - (mTitleHeight / 2f - mBounds.height() / 2f), mPaint);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The sticky header needs the first visible position, which is only read from a
        // LinearLayoutManager.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int pos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (pos < 0 || pos >= mData.size()) {
            return;
        }
        // With no view holder for that position, nothing sticky is drawn in this frame.
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(pos);
        if (holder == null) {
            return;
        }
        View child = holder.itemView;
        // The first visible row's letters name the group that is currently at the top.
        String letters = mData.get(pos).getLetters();
        boolean shifted = false;
        // The next group's header pushes the sticky one up as it arrives.
        if (startsGroup(pos + 1) && child.getHeight() + child.getTop() < mTitleHeight) {
            c.save();
            shifted = true;
            // For example, with a 90px title and a first row whose bottom (top plus height) is at
            // 60px, the canvas moves up 30px, so the sticky header's bottom meets the top of the
            // next group's header.
            c.translate(0, child.getHeight() + child.getTop() - mTitleHeight);
        }
        mPaint.setColor(TITLE_BG_COLOR);
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(),
                parent.getPaddingTop() + mTitleHeight, mPaint);
        // Uses the same x as the headers drawn in onDraw, so the sticky text lines up with them.
        drawLetters(c, letters, child.getPaddingLeft() + 16, parent.getPaddingTop() + mTitleHeight);
        if (shifted) {
            c.restore();
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (position > -1) {
            // Only the top offset is set: a group's first row gets room for a header and every
            // other row gets none.
            outRect.set(0, startsGroup(position) ? mTitleHeight : 0, 0, 0);
        }
    }
}
