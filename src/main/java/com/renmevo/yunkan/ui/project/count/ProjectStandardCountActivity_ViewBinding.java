/*
 * Connects the views of ProjectStandardCountActivity to its fields and routes taps on the hole
 * label to onViewClicked; unbind reverses both.
 */
package com.renmevo.yunkan.ui.project.count;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.RefreshLayout;

public class ProjectStandardCountActivity_ViewBinding implements Unbinder {
    private ProjectStandardCountActivity target;

    private View view7f090353;

    /**
     * Binds against the activity's decor view, so the content view must already be set.
     */
    public ProjectStandardCountActivity_ViewBinding(ProjectStandardCountActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ProjectStandardCountActivity_ViewBinding(final ProjectStandardCountActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and uses the message string to name the
        // field and method.
        view = Utils.findRequiredView(source, R.id.holeNo_tv, "field 'holeNoTv' and method 'onViewClicked'");
        target.holeNoTv = Utils.castView(view, R.id.holeNo_tv, "field 'holeNoTv'", TextView.class);
        // Kept so that unbind can detach the click listener.
        view7f090353 = view;
        // DebouncingOnClickListener drops rapid repeat taps before it calls onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    }

    @Override
    public void unbind() {
        ProjectStandardCountActivity target = this.target;
        // A second unbind throws, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.holeNoTv = null;
        target.recyclerView = null;
        target.refreshLayout = null;

        view7f090353.setOnClickListener(null);
        view7f090353 = null;
    }
}
