/*
 * Fills the list and pull-to-refresh fields of a BoundaryLineListFragment from its inflated
 * layout, and unbind empties them again. Each lookup throws if the id is missing or the view has
 * another type, and unbind throws on a second call.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.cjj.MaterialRefreshLayout;

/**
 * 界面
 */

public class BoundaryLineListFragment_ViewBinding implements Unbinder {
  private BoundaryLineListFragment target;

  public BoundaryLineListFragment_ViewBinding(BoundaryLineListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", MaterialRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BoundaryLineListFragment target = this.target;
    // A null target means unbind already ran, so a repeated call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
