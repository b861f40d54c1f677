/*
 * Stores SampleTransportFragment's recyclerView and refreshLayout from the inflated layout,
 * throwing if either id is absent or has the wrong class, and nulls both again in unbind.
 */
package com.renmevo.yunkan.ui.test.sendsample;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.RefreshLayout;

public class SampleTransportFragment_ViewBinding implements Unbinder {
  private SampleTransportFragment target;

  public SampleTransportFragment_ViewBinding(SampleTransportFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    SampleTransportFragment target = this.target;
    // unbind works once; a second call throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
