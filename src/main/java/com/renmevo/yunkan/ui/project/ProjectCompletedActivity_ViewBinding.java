/*
 * Connects ProjectCompletedActivity's list, refresh layout and empty-message fields to views found
 * by ID under a root view, by default the window's decor view, and sets them back to null on
 * unbind.
 */
package com.renmevo.yunkan.ui.project;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.RefreshLayout;

public class ProjectCompletedActivity_ViewBinding implements Unbinder {
  private ProjectCompletedActivity target;

  public ProjectCompletedActivity_ViewBinding(ProjectCompletedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProjectCompletedActivity_ViewBinding(ProjectCompletedActivity target, View source) {
    this.target = target;

    // Throws if an ID is not found under source or the view found has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    ProjectCompletedActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.emptyView = null;
  }
}
