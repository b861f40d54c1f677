package com.renmevo.yunkan.ui.scenedisclose;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

/**
 * Fills the two button fields of the disclosure entry screen from its view hierarchy and clears
 * them on unbind. Binding through the decor view needs setContentView to have run first. Unbinding
 * twice throws an IllegalStateException.
 */
public class SceneDiscloseMainActivity_ViewBinding implements Unbinder {
  private SceneDiscloseMainActivity target;

  @UiThread
  public SceneDiscloseMainActivity_ViewBinding(SceneDiscloseMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SceneDiscloseMainActivity_ViewBinding(SceneDiscloseMainActivity target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the id is absent or the view is not a
    // RelativeLayout.
    target.btn1 = Utils.findRequiredViewAsType(source, R.id.rl_btn1, "field 'btn1'", RelativeLayout.class);
    target.btn2 = Utils.findRequiredViewAsType(source, R.id.rl_btn2, "field 'btn2'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneDiscloseMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so a later second unbind is detected.
    this.target = null;

    target.btn1 = null;
    target.btn2 = null;
  }
}
