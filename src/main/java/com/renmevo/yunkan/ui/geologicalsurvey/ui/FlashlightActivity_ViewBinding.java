/*
 * Wires taps on light_img to FlashlightActivity.onClick through a debouncing listener, and unbind
 * removes that listener again.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class FlashlightActivity_ViewBinding implements Unbinder {
  private FlashlightActivity target;

  private View lightImgView;

  public FlashlightActivity_ViewBinding(FlashlightActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FlashlightActivity_ViewBinding(final FlashlightActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws at bind time if light_img is missing from the layout.
    view = Utils.findRequiredView(source, R.id.light_img, "method 'onClick'");
    lightImgView = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap toggles once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    lightImgView.setOnClickListener(null);
    lightImgView = null;
  }
}
