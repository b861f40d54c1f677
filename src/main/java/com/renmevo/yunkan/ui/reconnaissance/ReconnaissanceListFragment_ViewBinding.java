/*
 * Connects ReconnaissanceListFragment's list and refresh views from the inflated root. unbind sets
 * both fields back to null once, and a second call throws.
 */
package com.renmevo.yunkan.ui.reconnaissance;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.RefreshLayout;

public class ReconnaissanceListFragment_ViewBinding implements Unbinder {
  private ReconnaissanceListFragment target;

  public ReconnaissanceListFragment_ViewBinding(ReconnaissanceListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the ID or the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    ReconnaissanceListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
