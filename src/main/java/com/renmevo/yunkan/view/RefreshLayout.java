/*
 * A SwipeRefreshLayout that shows its spinner as soon as it is created and offers start and stop
 * calls. Both constructors set a four-color spinner cycle and post a start. Every state change
 * goes through post, so changes run on the view's message queue in call order. A stop called right
 * after construction therefore runs after the initial start instead of being overridden by it.
 */
package com.renmevo.yunkan.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renmevo.yunkan.R;

public class RefreshLayout extends SwipeRefreshLayout {

    public RefreshLayout(Context context) {
        super(context);

        init();
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        // Deferred so the spinner is turned on once the view can process its message queue, not
        // during construction.
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
            }
        });
    }

    public void setRefreshingEnd() {
        // Posted rather than applied directly, so it lands after any start still waiting in the
        // queue.
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
            }
        });
    }

    /** Same as {@link #setRefreshingEnd()}. */
    public void finishRefresh() {
        setRefreshingEnd();
    }

    public void setRefreshingStart() {
        // Posted for the same ordering reason as setRefreshingEnd.
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
            }
        });
    }

}
