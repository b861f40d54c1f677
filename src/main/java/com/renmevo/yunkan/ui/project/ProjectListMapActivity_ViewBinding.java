/*
 * Finds the activity's required MapView by id and stores it in mMapview, then clears that field in
 * unbind. A second call to unbind throws IllegalStateException.
 */
package com.renmevo.yunkan.ui.project;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.renmevo.yunkan.R;

public class ProjectListMapActivity_ViewBinding implements Unbinder {
  private ProjectListMapActivity target;

  public ProjectListMapActivity_ViewBinding(ProjectListMapActivity target) {
    // The one-argument form searches the activity's window decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ProjectListMapActivity_ViewBinding(ProjectListMapActivity target, View source) {
    this.target = target;

    target.mMapview = Utils.findRequiredViewAsType(source, R.id.mMapview, "field 'mMapview'", MapView.class);
  }

  @Override
  public void unbind() {
    ProjectListMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapview = null;
  }
}
