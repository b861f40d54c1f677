/*
 * Sets the list view and the pull-to-refresh layout fields of an environment disclosure screen
 * from its view hierarchy, and clears them again on unbind. The one-argument constructor searches
 * the window's decor view, so the content view must already be set when binding happens. unbind
 * works once; a second call throws.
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

public class SceneDiscloseEnvActivity_ViewBinding implements Unbinder {
  private SceneDiscloseEnvActivity target;

  @UiThread
  public SceneDiscloseEnvActivity_ViewBinding(SceneDiscloseEnvActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SceneDiscloseEnvActivity_ViewBinding(SceneDiscloseEnvActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing or the view is not of the expected type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", MaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneDiscloseEnvActivity target = this.target;
    // A cleared target means unbind already ran, so repeat calls fail instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
