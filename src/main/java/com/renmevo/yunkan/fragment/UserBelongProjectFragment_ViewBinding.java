/*
 * Wires UserBelongProjectFragment to its layout. The constructor finds contentLl and routes clicks
 * on the submit and cancel buttons to the fragment's onClick; unbind undoes all of this. A
 * required lookup throws if its view is missing, and the debouncing listeners drop rapid repeat
 * taps.
 */
package com.renmevo.yunkan.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class UserBelongProjectFragment_ViewBinding implements Unbinder {
  private UserBelongProjectFragment target;

  /**
   * The buttons are kept so unbind can clear their listeners: view7f090602 holds submit_btn and
   * view7f09018b holds cancel_btn.
   */
  private View view7f09018b;

  private View view7f090602;

  @UiThread
  public UserBelongProjectFragment_ViewBinding(final UserBelongProjectFragment target,
      View source) {
    this.target = target;

    View view;
    target.contentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'contentLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onClick'");
    view7f090602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onClick'");
    view7f09018b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserBelongProjectFragment target = this.target;
    // target is nulled on the first call, so a second unbind lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLl = null;

    view7f090602.setOnClickListener(null);
    view7f090602 = null;
    view7f09018b.setOnClickListener(null);
    view7f09018b = null;
  }
}
