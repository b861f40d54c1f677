package com.renmevo.yunkan.ui.geologicalsurvey.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * Layer list of the map's side drawer. While a finger is on a list that can scroll, the drawer
 * (or any other parent) is kept from taking the drag over, so sliding scrolls the list.
 */
public class CanDragListView extends ListView {

    public CanDragListView(Context context) {
        super(context);
    }

    public CanDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CanDragListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null
                && (canScrollVertically(1) || canScrollVertically(-1))) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
