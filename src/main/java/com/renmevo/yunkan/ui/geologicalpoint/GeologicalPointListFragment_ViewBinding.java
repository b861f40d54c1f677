/*
 * Holds the fragment's two view fields: the constructor looks them up in the inflated view, and
 * unbind clears them.
 */
package com.renmevo.yunkan.ui.geologicalpoint;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.RefreshLayout;

public class GeologicalPointListFragment_ViewBinding implements Unbinder {
  private GeologicalPointListFragment target;

  public GeologicalPointListFragment_ViewBinding(GeologicalPointListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    GeologicalPointListFragment target = this.target;
    // Unbinding a second time throws IllegalStateException instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
