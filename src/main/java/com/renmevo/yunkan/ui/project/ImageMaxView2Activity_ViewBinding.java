/*
 * Binds ImageMaxView2Activity's zoomable image view to its imageView field and clears it on
 * unbind. A second unbind throws, since target is set to null the first time.
 */
package com.renmevo.yunkan.ui.project;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class ImageMaxView2Activity_ViewBinding implements Unbinder {
  private ImageMaxView2Activity target;

  public ImageMaxView2Activity_ViewBinding(ImageMaxView2Activity target) {
    // The one-argument form searches the activity's whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ImageMaxView2Activity_ViewBinding(ImageMaxView2Activity target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", SubsamplingScaleImageView.class);
  }

  @Override
  public void unbind() {
    ImageMaxView2Activity target = this.target;
    // Throws if the binding was already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
