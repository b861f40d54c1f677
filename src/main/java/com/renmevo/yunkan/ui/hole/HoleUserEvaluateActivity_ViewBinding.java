/*
 * Puts HoleUserEvaluateActivity's recycler_view and refresh views into its recyclerView and
 * refreshLayout fields, and clears them again on unbind. When only the activity is given, the
 * one-argument constructor searches the decor view of the activity's window. Each lookup fails at
 * once if the view is missing or has the wrong type.
 */
package com.renmevo.yunkan.ui.hole;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.RefreshLayout;

public class HoleUserEvaluateActivity_ViewBinding implements Unbinder {
  private HoleUserEvaluateActivity target;

  @UiThread
  public HoleUserEvaluateActivity_ViewBinding(HoleUserEvaluateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HoleUserEvaluateActivity_ViewBinding(HoleUserEvaluateActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HoleUserEvaluateActivity target = this.target;
    // A second unbind throws, because the first call drops the target reference and nulls the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
