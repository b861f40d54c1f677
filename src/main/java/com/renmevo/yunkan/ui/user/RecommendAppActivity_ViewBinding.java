/*
 * Binds RecommendAppActivity's views from a root view and routes clicks on the share and save
 * buttons to the activity's onClick, each through a debouncing listener. The two buttons are also
 * kept in fields so unbind can remove their listeners; unbind also nulls the activity's five view
 * fields and throws if called a second time.
 */
package com.renmevo.yunkan.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class RecommendAppActivity_ViewBinding implements Unbinder {
  private RecommendAppActivity target;

  private View view7f0905a7;

  private View view7f090565;

  /**
   * Uses the window's decor view as the root, so binding must come after setContentView, as the
   * activity's onCreate does.
   */
  public RecommendAppActivity_ViewBinding(RecommendAppActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecommendAppActivity_ViewBinding(final RecommendAppActivity target, View source) {
    this.target = target;

    View view;
    target.qrCodeImg = Utils.findRequiredViewAsType(source, R.id.qrCodeImg, "field 'qrCodeImg'", ImageView.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tipsTv, "field 'tipsTv'", TextView.class);
    // One lookup serves both the shareBtn field and its click handler, and the description names
    // both for the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.share_btn, "field 'shareBtn' and method 'onClick'");
    target.shareBtn = Utils.castView(view, R.id.share_btn, "field 'shareBtn'", Button.class);
    view7f0905a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", Button.class);
    view7f090565 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // imageRl is bound only as a field; it is the view the save action draws into an image.
    target.imageRl = Utils.findRequiredViewAsType(source, R.id.imageRl, "field 'imageRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RecommendAppActivity target = this.target;
    // A second call finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrCodeImg = null;
    target.tipsTv = null;
    target.shareBtn = null;
    target.saveBtn = null;
    target.imageRl = null;

    view7f0905a7.setOnClickListener(null);
    view7f0905a7 = null;
    view7f090565.setOnClickListener(null);
    view7f090565 = null;
  }
}
