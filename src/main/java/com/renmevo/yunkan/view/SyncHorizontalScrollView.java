package com.renmevo.yunkan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A HorizontalScrollView that copies every change in its scroll position onto views registered
 * with addScrollView. That keeps separate panels aligned as the user scrolls. Registered views are
 * held in a list and are never removed.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
    private List<View> mViews = new ArrayList<View>();

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scrolled to x = 120 here, each registered view is moved to (120, t).
        for (View view : mViews) {
            view.scrollTo(l, t);
        }
    }

    public void addScrollView(View view) {
        mViews.add(view);
    }
}
