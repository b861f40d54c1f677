/*
 * Connects ProjectWorkDepthFragment to its layout. The constructor looks up the
 * AllFootageStatistics container in the inflated view and stores it in the fragment, and unbind
 * clears that field again.
 */
package com.renmevo.yunkan.ui.supervise.main;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class ProjectWorkDepthFragment_ViewBinding implements Unbinder {
  private ProjectWorkDepthFragment target;

  @UiThread
  public ProjectWorkDepthFragment_ViewBinding(ProjectWorkDepthFragment target, View source) {
    this.target = target;

    target.AllFootageStatistics = Utils.findRequiredViewAsType(source, R.id.AllFootageStatistics, "field 'AllFootageStatistics'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectWorkDepthFragment target = this.target;
    // A second unbind fails fast here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.AllFootageStatistics = null;
  }
}
