/*
 * Binds the video fragment's grid by looking up mRecyclerView by ID in the source view and
 * assigning it to the target. unbind clears that field once and throws IllegalStateException on a
 * second call.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class GeologicalPointVideoFragment_ViewBinding implements Unbinder {
  private GeologicalPointVideoFragment target;

  public GeologicalPointVideoFragment_ViewBinding(GeologicalPointVideoFragment target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GeologicalPointVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
