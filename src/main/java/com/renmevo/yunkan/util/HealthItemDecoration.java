/*
 * Draws grouped section headers for a RecyclerView list of HealthClockInModel items, where each
 * group is a run of equal letters values. getItemOffsets reserves mTitleHeight pixels above the
 * first item and above each item whose letters differ from the item before it. onDraw paints a
 * header into that gap, and onDrawOver paints a sticky header for the first visible item's group
 * at the top of the list. All three index mData by layout position, so the list passed in must
 * stay in step with the adapter's items. The layout manager must be a LinearLayoutManager, since
 * onDrawOver casts to it.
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

import com.renmevo.yunkan.ui.health.model.HealthClockInModel;

import java.util.List;

public class HealthItemDecoration extends RecyclerView.ItemDecoration {

    private static final int TITLE_TEXT_COLOR = Color.parseColor("#FF000000");
    private static final int TITLE_BG_COLOR = Color.parseColor("#FFF6F6F6");
    private Paint mPaint;
    private int mTitleHeight;
    private Rect mBounds;
    private List<HealthClockInModel> mData;

    public HealthItemDecoration(Context context, List<HealthClockInModel> data) {
        mData = data;
        mPaint = new Paint();
        mBounds = new Rect();
        // 30dp is converted to pixels for the current screen; at a density of 2 the header is 60
        // pixels tall.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        mPaint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
        mPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();
            //当前view在adpater中的位置
            final int position = params.getViewLayoutPosition();
            // Position -1 marks a view with no layout position and gets no header. After position
            // 0, an item with null letters gets no header. A non-null item after a null one always
            // gets a header, since equals against null returns false.
            if (position > -1) {
                if (position == 0) {
                    drawTitle(c, left, right, child, params, position);
                } else {
                    if (mData.get(position).getLetters() != null) {
                        if (!mData.get(position).getLetters().equals(mData.get(position - 1).getLetters())) {
                            drawTitle(c, left, right, child, params, position);
                        }
                    }
                }
            }
        }
    }

    private void drawTitle(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position) {
        mPaint.setColor(TITLE_BG_COLOR);
        // The background fills the gap getItemOffsets left above the child, spanning the parent's
        // inner width and ending at the child's top minus its top margin.
        c.drawRect(left, child.getTop() - params.topMargin - mTitleHeight, right, child.getTop() - params.topMargin, mPaint);
        mPaint.setColor(TITLE_TEXT_COLOR);
        String letters = mData.get(position).getLetters();
        if (letters == null) {
            letters = "";
        }
        mPaint.getTextBounds(letters, 0, letters.length(), mBounds);
        // The baseline sits half the header height minus half the text height above the gap's
        // bottom, which roughly centres the text. With a 60-pixel header and 30-pixel-tall text,
        // it is 15 pixels above the child's top.
        c.drawText(letters, child.getPaddingLeft() + 16, child.getTop() - params.topMargin - (mTitleHeight / 2 - mBounds.height() / 2), mPaint);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        final int pos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (pos == -1){
            return;
        }
        String letters = mData.get(pos).getLetters();
        final View child = parent.findViewHolderForLayoutPosition(pos).itemView;
        boolean flag = false;
        if ((pos + 1) < mData.size() && letters != null) {
            // When the next item starts a new group and the current item's bottom has risen above
            // mTitleHeight, the canvas shifts up by the difference, so the next group's header
            // pushes this one out. Example: with a 60-pixel header and the item's bottom at 40,
            // the header moves up 20.
            if (!letters.equals(mData.get(pos + 1).getLetters()) && (child.getHeight() + child.getTop() < mTitleHeight)) {
                //绘制组悬浮框偏移
                c.save();
                flag = true;
                c.translate(0, child.getHeight() + child.getTop() - mTitleHeight);
            }
        }

        //绘制组悬浮框背景
        mPaint.setColor(TITLE_BG_COLOR);
        // The sticky header is drawn over the items at the list's top padding; null letters still
        // get the background, with empty text.
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(),
                parent.getPaddingTop() + mTitleHeight, mPaint);
        //绘制组悬浮框字符
        mPaint.setColor(TITLE_TEXT_COLOR);
        String text = (letters != null) ? letters : "";
        mPaint.getTextBounds(text, 0, text.length(), mBounds);
        c.drawText(text, child.getPaddingLeft() + 16, parent.getPaddingTop() +
                mTitleHeight - (mTitleHeight / 2 - mBounds.height() / 2), mPaint);
        // restore is paired only with the save made for the shift, so the canvas state stays
        // balanced.
        if (flag) {
            c.restore();
        }

    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = params.getViewLayoutPosition();
        // Uses the same letters test as onDraw, so each header drawn there has room above its
        // item; position -1 keeps the offsets the superclass set.
        if (position > -1) {
            if (position == 0) {
                outRect.set(0, mTitleHeight, 0, 0);
            } else {
                //字母与上一项不同时留出标题高度
                if (mData.get(position).getLetters() != null) {
                    if (!mData.get(position).getLetters().equals(mData.get(position - 1).getLetters())) {
                        outRect.set(0, mTitleHeight, 0, 0);
                    } else {
                        outRect.set(0, 0, 0, 0);
                    }
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        }
    }

}
