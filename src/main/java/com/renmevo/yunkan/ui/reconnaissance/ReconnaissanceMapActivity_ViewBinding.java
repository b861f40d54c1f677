/*
 * Copies the map view out of an activity's layout into its mMapview field when constructed, and
 * clears that field on unbind. The one-argument constructor searches the window's decor view.
 * Unbind may run only once.
 */
package com.renmevo.yunkan.ui.reconnaissance;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.renmevo.yunkan.R;

public class ReconnaissanceMapActivity_ViewBinding implements Unbinder {
  private ReconnaissanceMapActivity target;

  @UiThread
  public ReconnaissanceMapActivity_ViewBinding(ReconnaissanceMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReconnaissanceMapActivity_ViewBinding(ReconnaissanceMapActivity target, View source) {
    this.target = target;

    target.mMapview = Utils.findRequiredViewAsType(source, R.id.mMapview, "field 'mMapview'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReconnaissanceMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the field makes a second unbind call fail the check above.
    this.target = null;

    target.mMapview = null;
  }
}
