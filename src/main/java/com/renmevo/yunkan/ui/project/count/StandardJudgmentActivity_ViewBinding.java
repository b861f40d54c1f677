/*
 * Connects the list and the refresh layout of StandardJudgmentActivity to its fields; unbind
 * clears them.
 */
package com.renmevo.yunkan.ui.project.count;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.RefreshLayout;

public class StandardJudgmentActivity_ViewBinding implements Unbinder {
    private StandardJudgmentActivity target;

    /**
     * Binds against the activity's decor view, so the content view must already be set.
     */
    public StandardJudgmentActivity_ViewBinding(StandardJudgmentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public StandardJudgmentActivity_ViewBinding(StandardJudgmentActivity target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or of another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    }

    @Override
    public void unbind() {
        StandardJudgmentActivity target = this.target;
        // A second unbind throws, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
