/*
 * Binds the project map screen's only view, the map, to ProjectListTianDiTuMapActivity's field,
 * and sets that field to null on unbind. No listeners are attached.
 */
package com.renmevo.yunkan.ui.project;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MyTianDiTuMapView;

/**
 * 项目分布
 */
public class ProjectListTianDiTuMapActivity_ViewBinding implements Unbinder {
  private ProjectListTianDiTuMapActivity target;

  public ProjectListTianDiTuMapActivity_ViewBinding(ProjectListTianDiTuMapActivity target,
      View source) {
    this.target = target;

    target.mMapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mMapview'", MyTianDiTuMapView.class);
  }

  @Override
  public void unbind() {
    ProjectListTianDiTuMapActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapview = null;
  }
}
