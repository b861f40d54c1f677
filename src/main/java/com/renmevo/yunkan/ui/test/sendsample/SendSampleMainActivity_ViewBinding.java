/*
 * Fills SendSampleMainActivity's tab and pager fields from the layout and routes taps on add_btn
 * to its no-argument onClick. unbind clears those fields, detaches the listener, and throws if it
 * is called a second time.
 */
package com.renmevo.yunkan.ui.test.sendsample;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.google.android.material.tabs.TabLayout;

public class SendSampleMainActivity_ViewBinding implements Unbinder {
  private SendSampleMainActivity target;

  private View addBtnView;

  /**
   * Uses the window's decor view as the search root, so setContentView must have run first.
   */
  public SendSampleMainActivity_ViewBinding(SendSampleMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SendSampleMainActivity_ViewBinding(final SendSampleMainActivity target, View source) {
    this.target = target;

    View view;
    target.mTb = Utils.findRequiredViewAsType(source, R.id.mTb, "field 'mTb'", TabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.mVp, "field 'mVp'", ViewPager.class);
    // add_btn has no field in the activity, so its view is kept here only so unbind can remove the
    // listener.
    view = Utils.findRequiredView(source, R.id.add_btn, "method 'onClick'");
    addBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    SendSampleMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTb = null;
    target.mVp = null;

    addBtnView.setOnClickListener(null);
    addBtnView = null;
  }
}
