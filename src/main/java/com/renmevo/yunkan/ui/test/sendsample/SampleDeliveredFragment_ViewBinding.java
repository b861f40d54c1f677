/*
 * Stores SampleDeliveredFragment's recyclerView and refreshLayout from the inflated layout,
 * throwing if either id is absent or has the wrong class, and clears both in unbind.
 */
package com.renmevo.yunkan.ui.test.sendsample;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.RefreshLayout;

public class SampleDeliveredFragment_ViewBinding implements Unbinder {
  private SampleDeliveredFragment target;

  public SampleDeliveredFragment_ViewBinding(SampleDeliveredFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    SampleDeliveredFragment target = this.target;
    // A second unbind throws because the first already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
