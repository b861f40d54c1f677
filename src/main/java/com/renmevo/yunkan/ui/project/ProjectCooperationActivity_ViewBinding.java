/*
 * Connects ProjectCooperationActivity's annotated fields and its click handler to the views of its
 * layout, and undoes this in unbind. The one argument constructor uses the window's decor view as
 * the root for the lookups. Both buttons call the same onViewClicked, which tells them apart by
 * view id.
 */
package com.renmevo.yunkan.ui.project;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ProjectCooperationActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private ProjectCooperationActivity target;

  /**
   * view7f0901c7 holds the code_btn view and view7f090173 the scan button, kept so that unbind can
   * remove their listeners.
   */
  private View view7f0901c7;

  private View view7f090173;

  public ProjectCooperationActivity_ViewBinding(ProjectCooperationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProjectCooperationActivity_ViewBinding(final ProjectCooperationActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup finds the view by id under source and casts it to the field's type, failing with
    // the field name in the message if the view is missing.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.codeTv = Utils.findRequiredViewAsType(source, R.id.code_tv, "field 'codeTv'", TextView.class);
    target.showQrcode = Utils.findRequiredViewAsType(source, R.id.showQrcode, "field 'showQrcode'", ImageView.class);
    target.codeEdt = Utils.findRequiredViewAsType(source, R.id.code_edt, "field 'codeEdt'", MaterialEditText.class);
    target.generateLayout = Utils.findRequiredViewAsType(source, R.id.generate_layout, "field 'generateLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.code_btn, "method 'onViewClicked'");
    view7f0901c7 = view;
    // The debouncing listener drops a click that follows another too closely, so one tap cannot
    // start two lookups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start_scan, "method 'onViewClicked'");
    view7f090173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ProjectCooperationActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.codeTv = null;
    target.showQrcode = null;
    target.codeEdt = null;
    target.generateLayout = null;

    // Removing the listeners stops the buttons from keeping a reference to the activity after
    // unbind.
    view7f0901c7.setOnClickListener(null);
    view7f0901c7 = null;
    view7f090173.setOnClickListener(null);
    view7f090173 = null;
  }
}
