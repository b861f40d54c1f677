/*
 * Ties the six count text views of ProjectWorkOfAllFragment to their IDs in the inflated layout
 * and releases them on unbind. The fragment creates it through ButterKnife.bind and keeps it as
 * its Unbinder.
 */
package com.renmevo.yunkan.ui.supervise.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class ProjectWorkOfAllFragment_ViewBinding implements Unbinder {
  private ProjectWorkOfAllFragment target;

  @UiThread
  public ProjectWorkOfAllFragment_ViewBinding(ProjectWorkOfAllFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when a view ID is missing or the
    // view has another type, so a layout change shows up at bind time.
    target.Drilling_num = Utils.findRequiredViewAsType(source, R.id.tv_Drilling_num, "field 'Drilling_num'", TextView.class);
    target.soil_num = Utils.findRequiredViewAsType(source, R.id.tv_soil_num, "field 'soil_num'", TextView.class);
    target.roil_num = Utils.findRequiredViewAsType(source, R.id.tv_roil_num, "field 'roil_num'", TextView.class);
    target.Standard_num = Utils.findRequiredViewAsType(source, R.id.tv_Standard_num, "field 'Standard_num'", TextView.class);
    target.Dynamic_num = Utils.findRequiredViewAsType(source, R.id.tv_Dynamic_num, "field 'Dynamic_num'", TextView.class);
    target.Images_num = Utils.findRequiredViewAsType(source, R.id.tv_Images_num, "field 'Images_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectWorkOfAllFragment target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Drilling_num = null;
    target.soil_num = null;
    target.roil_num = null;
    target.Standard_num = null;
    target.Dynamic_num = null;
    target.Images_num = null;
  }
}
