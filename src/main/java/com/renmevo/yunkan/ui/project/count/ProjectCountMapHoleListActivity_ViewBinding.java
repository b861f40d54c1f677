/*
 * Connects ProjectCountMapHoleListActivity's chip row and map view fields to views in its layout
 * when ButterKnife.bind runs. Binding fails with an exception if either view is missing or of the
 * wrong type. unbind clears both fields and may run only once.
 */
package com.renmevo.yunkan.ui.project.count;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.renmevo.yunkan.R;
import com.google.android.flexbox.FlexboxLayout;

@UiThread
public class ProjectCountMapHoleListActivity_ViewBinding implements Unbinder {
  private ProjectCountMapHoleListActivity target;

  @UiThread
  public ProjectCountMapHoleListActivity_ViewBinding(ProjectCountMapHoleListActivity target) {
    // Without a source, lookup uses the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectCountMapHoleListActivity_ViewBinding(ProjectCountMapHoleListActivity target,
      View source) {
    this.target = target;

    target.selectLl = Utils.findRequiredViewAsType(source, R.id.select_ll, "field 'selectLl'", FlexboxLayout.class);
    target.mMapview = Utils.findRequiredViewAsType(source, R.id.mMapview, "field 'mMapview'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectCountMapHoleListActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectLl = null;
    target.mMapview = null;
  }
}
