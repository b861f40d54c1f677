/*
 * Binds a RockSoilDescribeFragment's RecyclerView and RefreshLayout from its layout in the
 * constructor, failing at once if either id is missing or has another type, and nulls both fields
 * in unbind. A second unbind throws because the first clears the target.
 */
package com.renmevo.yunkan.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.RefreshLayout;

public class RockSoilDescribeFragment_ViewBinding implements Unbinder {
  private RockSoilDescribeFragment target;

  public RockSoilDescribeFragment_ViewBinding(RockSoilDescribeFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    RockSoilDescribeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
