/*
 * Binds the five text views of ProjectWorkOfToDayFragment by ID when constructed with the fragment
 * and its inflated view. unbind clears those fields so the fragment stops referring to a destroyed
 * view hierarchy.
 */
package com.renmevo.yunkan.ui.supervise.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class ProjectWorkOfToDayFragment_ViewBinding implements Unbinder {
  private ProjectWorkOfToDayFragment target;

  @UiThread
  public ProjectWorkOfToDayFragment_ViewBinding(ProjectWorkOfToDayFragment target, View source) {
    this.target = target;

    // Each lookup throws if its ID is absent from the layout or the view is not a TextView, and
    // the message names the field.
    target.footageAllNum = Utils.findRequiredViewAsType(source, R.id.footage_all_num, "field 'footageAllNum'", TextView.class);
    target.DrillingMachine_num = Utils.findRequiredViewAsType(source, R.id.tv_DrillingMachine_num, "field 'DrillingMachine_num'", TextView.class);
    target.Worker_num = Utils.findRequiredViewAsType(source, R.id.tv_Worker_num, "field 'Worker_num'", TextView.class);
    target.DrillingHole_num = Utils.findRequiredViewAsType(source, R.id.tv_DrillingHole_num, "field 'DrillingHole_num'", TextView.class);
    target.Footage_depth = Utils.findRequiredViewAsType(source, R.id.tv_Footage_depth, "field 'Footage_depth'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectWorkOfToDayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.footageAllNum = null;
    target.DrillingMachine_num = null;
    target.Worker_num = null;
    target.DrillingHole_num = null;
    target.Footage_depth = null;
  }
}
