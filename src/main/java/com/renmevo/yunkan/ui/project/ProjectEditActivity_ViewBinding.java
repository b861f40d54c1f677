/*
 * Binds ProjectEditActivity's toolbar field to the view with id toolbar, using the window's decor
 * view as root by default; unbind clears the field, and a second unbind throws.
 */
package com.renmevo.yunkan.ui.project;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class ProjectEditActivity_ViewBinding implements Unbinder {
  private ProjectEditActivity target;

  public ProjectEditActivity_ViewBinding(ProjectEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProjectEditActivity_ViewBinding(ProjectEditActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ProjectEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
