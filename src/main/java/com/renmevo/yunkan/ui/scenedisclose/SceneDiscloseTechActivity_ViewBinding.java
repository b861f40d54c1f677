/*
 * Binds the list view and the pull-to-refresh layout of the technical disclosure screen to their
 * ids, and sets both fields back to null on unbind. The one-argument constructor looks inside the
 * window's decor view, so setContentView must have run before binding. A second unbind call
 * throws.
 */
package com.renmevo.yunkan.ui.scenedisclose;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.cjj.MaterialRefreshLayout;

public class SceneDiscloseTechActivity_ViewBinding implements Unbinder {
  private SceneDiscloseTechActivity target;

  @UiThread
  public SceneDiscloseTechActivity_ViewBinding(SceneDiscloseTechActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SceneDiscloseTechActivity_ViewBinding(SceneDiscloseTechActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if the id cannot be found or the view has a different type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", MaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneDiscloseTechActivity target = this.target;
    // A null target shows that unbind already ran, so a repeat call fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
