/*
 * Connects ProjectCountActivity's recyclerView, refreshLayout and loadRl fields to the views with
 * ids rv, refresh_layout and loadRl, searching the window's decor view unless another root view is
 * given. unbind nulls the three fields and the stored target, and calling it a second time throws
 * IllegalStateException.
 */
package com.renmevo.yunkan.ui.project.count;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.RefreshLayout;

public class ProjectCountActivity_ViewBinding implements Unbinder {
  private ProjectCountActivity target;

  public ProjectCountActivity_ViewBinding(ProjectCountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProjectCountActivity_ViewBinding(ProjectCountActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is absent or the view has a different type, so the
    // layout must contain all three views.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.loadRl = Utils.findRequiredViewAsType(source, R.id.loadRl, "field 'loadRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ProjectCountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.loadRl = null;
  }
}
