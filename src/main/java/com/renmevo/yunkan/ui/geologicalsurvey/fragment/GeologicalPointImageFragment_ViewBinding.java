/*
 * Looks up the view with id rv_photo and assigns it to the fragment's mRecyclerView, failing if
 * that view is missing or of another type; unbind nulls both that field and the target.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class GeologicalPointImageFragment_ViewBinding implements Unbinder {
  private GeologicalPointImageFragment target;

  public GeologicalPointImageFragment_ViewBinding(GeologicalPointImageFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GeologicalPointImageFragment target = this.target;
    // A second unbind throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
