// Stand-in for MaterialRefreshLayout (com.cjj.materialrefeshlayout, not served): pull-to-refresh FrameLayout.
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps one scrolling child. Pulling it down from its top past a threshold calls onRefresh and
 * shows a spinner until finishRefresh(); with load-more on, pulling it up from its end calls
 * onRefreshLoadMore and shows a spinner until finishRefreshLoadMore(). updateListener() starts a
 * refresh from code.
 */
public class MaterialRefreshLayout extends FrameLayout {

    private static final float INDICATOR_DP = 56f;

    private final int touchSlop;
    private final int indicatorSize;
    private ProgressBar header;
    private ProgressBar footer;
    private MaterialRefreshListener listener;
    private boolean loadMore;
    private boolean refreshing;
    private boolean loadingMore;

    private float downY;
    private int dragDirection; // 1 pulling down, -1 pulling up, 0 none
    private float dragOffset;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        indicatorSize = Math.round(INDICATOR_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureIndicators();
    }

    private void ensureIndicators() {
        if (header != null) {
            return;
        }
        int padding = indicatorSize / 6;
        header = new ProgressBar(getContext());
        header.setPadding(padding, padding, padding, padding);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(indicatorSize, indicatorSize, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        footer = new ProgressBar(getContext());
        footer.setPadding(padding, padding, padding, padding);
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(indicatorSize, indicatorSize, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    /** Turns pulling up for more on or off. */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /** Starts a refresh as if the list had been pulled down. */
    public void updateListener() {
        startRefresh();
    }

    public void finishRefresh() {
        refreshing = false;
        if (header != null) {
            header.setVisibility(GONE);
        }
        settleContent(0f);
    }

    public void finishRefreshLoadMore() {
        loadingMore = false;
        if (footer != null) {
            footer.setVisibility(GONE);
        }
        settleContent(0f);
    }

    private void startRefresh() {
        ensureIndicators();
        refreshing = true;
        header.setVisibility(VISIBLE);
        header.bringToFront();
        settleContent(indicatorSize);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        ensureIndicators();
        loadingMore = true;
        footer.setVisibility(VISIBLE);
        footer.bringToFront();
        settleContent(-indicatorSize);
        if (listener != null) {
            listener.onRefreshLoadMore(this);
        }
    }

    /** The scrolling child: the first child that is not one of the spinners. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private void settleContent(float translation) {
        View content = content();
        if (content != null) {
            content.animate().cancel();
            content.animate().translationY(translation).setDuration(200).start();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || content() == null || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return pullDirection(ev.getY() - downY) != 0;
            default:
                return false;
        }
    }

    /** 1 for a pull down at the list's top, -1 for a pull up at its end (load-more on), else 0. */
    private int pullDirection(float dy) {
        View content = content();
        if (dy > touchSlop && !content.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -touchSlop && loadMore && !content.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (!isEnabled() || content == null || refreshing || loadingMore) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claimed so that a pull still works where no child takes the touch (an empty list).
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dragDirection == 0) {
                    dragDirection = pullDirection(dy);
                    if (dragDirection == 0) {
                        return true;
                    }
                }
                // Half the finger's travel, at most twice the spinner's size, in the pull's direction.
                dragOffset = dragDirection > 0
                        ? Math.max(0f, Math.min(dy / 2f, indicatorSize * 2f))
                        : Math.min(0f, Math.max(dy / 2f, -indicatorSize * 2f));
                content.setTranslationY(dragOffset);
                return true;
            case MotionEvent.ACTION_UP:
                boolean farEnough = Math.abs(dragOffset) >= indicatorSize;
                int direction = dragDirection;
                dragDirection = 0;
                dragOffset = 0f;
                if (farEnough && direction > 0) {
                    startRefresh();
                } else if (farEnough && direction < 0) {
                    startLoadMore();
                } else {
                    settleContent(0f);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragDirection = 0;
                dragOffset = 0f;
                settleContent(0f);
                return true;
            default:
                return true;
        }
    }
}
