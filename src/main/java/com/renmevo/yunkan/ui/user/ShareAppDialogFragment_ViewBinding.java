/*
 * Connects ShareAppDialogFragment's five share buttons to its onClick method. The constructor
 * finds each button by id under the given root and gives it a debouncing listener that passes the
 * tapped view along. unbind detaches all five listeners and drops the references. Only the
 * two-argument constructor exists, so the caller supplies the fragment's inflated view as the
 * source.
 */
package com.renmevo.yunkan.ui.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class ShareAppDialogFragment_ViewBinding implements Unbinder {
  private ShareAppDialogFragment target;

  /**
   * Each field keeps one button so that unbind can remove the listener set on it here.
   */
  private View view7f0b0164;

  private View view7f0b0168;

  private View view7f0b0183;

  private View view7f0b0452;

  private View view7f0b00155;

  @UiThread
  public ShareAppDialogFragment_ViewBinding(final ShareAppDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.weixin_btn, "method 'onClick'");
    view7f0b0164 = view;
    // The tapped view p0 is passed through, so the fragment and its listener receive the specific
    // button and can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sms_btn, "method 'onClick'");
    view7f0b0168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.link_btn, "method 'onClick'");
    view7f0b0183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_btn, "method 'onClick'");
    view7f0b0452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.enterprise_btn, "method 'onClick'");
    view7f0b00155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is set to null on the first call, which the fragment
    // makes from onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0b0164.setOnClickListener(null);
    view7f0b0164 = null;
    view7f0b0168.setOnClickListener(null);
    view7f0b0168 = null;
    view7f0b0183.setOnClickListener(null);
    view7f0b0183 = null;
    view7f0b0452.setOnClickListener(null);
    view7f0b0452 = null;
    view7f0b00155.setOnClickListener(null);
    view7f0b00155 = null;
  }
}
