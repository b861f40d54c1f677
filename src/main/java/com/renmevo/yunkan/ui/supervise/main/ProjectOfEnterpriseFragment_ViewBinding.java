/*
 * Looks up the required RecyclerView by ID in the constructor and stores it in the fragment's
 * recyclerView field. unbind clears that field and its own target reference, so a second call to
 * unbind throws IllegalStateException.
 */
package com.renmevo.yunkan.ui.supervise.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

/**
 * Binds the project list of ProjectOfEnterpriseFragment.
 */
public class ProjectOfEnterpriseFragment_ViewBinding implements Unbinder {
  private ProjectOfEnterpriseFragment target;

  public ProjectOfEnterpriseFragment_ViewBinding(ProjectOfEnterpriseFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProjectOfEnterpriseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
