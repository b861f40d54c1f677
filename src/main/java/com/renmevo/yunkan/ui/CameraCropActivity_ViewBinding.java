/*
 * Binds CameraCropActivity's crop view and its cancel and confirm buttons by id. The constructor
 * fills ivCrop and gives both buttons debouncing click listeners that forward to onViewClicked,
 * which branches on the view id. unbind undoes each step and clears the target.
 */
package com.renmevo.yunkan.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.CropImageView;

public class CameraCropActivity_ViewBinding implements Unbinder {
  private CameraCropActivity target;

  private View viewCancel;

  private View viewConfirmCrop;

  public CameraCropActivity_ViewBinding(final CameraCropActivity target, View source) {
    this.target = target;

    View view;
    target.ivCrop = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'ivCrop'", CropImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm_crop, "method 'onViewClicked'");
    viewConfirmCrop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CameraCropActivity target = this.target;
    // A second call finds target already null and throws, so unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCrop = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirmCrop.setOnClickListener(null);
    viewConfirmCrop = null;
  }
}
