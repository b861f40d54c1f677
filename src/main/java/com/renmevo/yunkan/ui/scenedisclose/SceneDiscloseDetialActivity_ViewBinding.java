/*
 * Connects SceneDiscloseDetialActivity's three view fields to their layout views by ID and clears
 * them again on unbind. Every lookup is required, so a layout without one of these IDs fails at
 * bind time.
 */
package com.renmevo.yunkan.ui.scenedisclose;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MyGridView;

public class SceneDiscloseDetialActivity_ViewBinding implements Unbinder {
  private SceneDiscloseDetialActivity target;

  public SceneDiscloseDetialActivity_ViewBinding(SceneDiscloseDetialActivity target) {
    // With no root view given, the window's decor view is the search root for the ID lookups.
    this(target, target.getWindow().getDecorView());
  }

  public SceneDiscloseDetialActivity_ViewBinding(SceneDiscloseDetialActivity target, View source) {
    this.target = target;

    target.mapproveNum = Utils.findRequiredViewAsType(source, R.id.tv_approveNum, "field 'mapproveNum'", TextView.class);
    target.mtxt = Utils.findRequiredViewAsType(source, R.id.tv_txt, "field 'mtxt'", EditText.class);
    target.imageGrid = Utils.findRequiredViewAsType(source, R.id.image_grid, "field 'imageGrid'", MyGridView.class);
  }

  @Override
  public void unbind() {
    SceneDiscloseDetialActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapproveNum = null;
    target.mtxt = null;
    target.imageGrid = null;
  }
}
