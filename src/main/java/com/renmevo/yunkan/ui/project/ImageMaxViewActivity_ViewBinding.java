/*
 * Binds ImageMaxViewActivity's zoomable image view to its imageView field and clears that field on
 * unbind. A second unbind throws, because the first one set target to null.
 */
package com.renmevo.yunkan.ui.project;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class ImageMaxViewActivity_ViewBinding implements Unbinder {
  private ImageMaxViewActivity target;

  public ImageMaxViewActivity_ViewBinding(ImageMaxViewActivity target) {
    // The one-argument form searches the activity's whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ImageMaxViewActivity_ViewBinding(ImageMaxViewActivity target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", SubsamplingScaleImageView.class);
  }

  @Override
  public void unbind() {
    ImageMaxViewActivity target = this.target;
    // Throws if the binding was already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
