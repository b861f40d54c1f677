/*
 * Assigns the list activity's four view fields from its layout, and clears them again in unbind.
 * The one-argument constructor searches the window's decor view; the other searches any given
 * root.
 */
package com.renmevo.yunkan.ui.project;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.RefreshLayout;

public class ProjectRelationListActivity_ViewBinding implements Unbinder {
    private ProjectRelationListActivity target;

    public ProjectRelationListActivity_ViewBinding(ProjectRelationListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ProjectRelationListActivity_ViewBinding(ProjectRelationListActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
        // ButterKnife's findRequiredViewAsType throws, naming the field, when an id is absent or
        // its view has the wrong type.
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    }

    @Override
    public void unbind() {
        ProjectRelationListActivity target = this.target;
        // target is nulled before the fields are cleared, so a second unbind throws instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        target.emptyView = null;
    }
}
