/*
 * Binds the two views used by HealthClockInListActivity. The constructor looks up the recycler
 * view and the refresh layout by ID under the given root, which defaults to the window's decor
 * view, and fails if either is missing or of another type. unbind nulls both fields and the stored
 * target; a second call throws IllegalStateException.
 */
package com.renmevo.yunkan.ui.health;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.RefreshLayout;

public class HealthClockInListActivity_ViewBinding implements Unbinder {
  private HealthClockInListActivity target;

  public HealthClockInListActivity_ViewBinding(HealthClockInListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HealthClockInListActivity_ViewBinding(HealthClockInListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    HealthClockInListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.refreshLayout = null;
  }
}
