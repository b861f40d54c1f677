/*
 * Wires the dialog's scale spinner, three check boxes and two buttons from an inflated view onto
 * the dialog's fields, and undoes that wiring on unbind. The constructor looks up each view by id
 * and sends both button clicks to the dialog's onClick. unbind nulls the dialog fields, removes
 * the button listeners, and may run only once.
 */
package com.renmevo.yunkan.ui.hole;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteCustomSpinner;

public class CorePhotoAppendInfoDialog_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind, which serves as the guard against a second unbind.
   */
  private CorePhotoAppendInfoDialog target;

  /**
   * Keeps the cancel button so unbind can remove its click listener.
   */
  private View view7f09018b;

  /**
   * Keeps the submit button for the same reason.
   */
  private View view7f090602;

  @UiThread
  public CorePhotoAppendInfoDialog_ViewBinding(final CorePhotoAppendInfoDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.rulerSp = Utils.findRequiredViewAsType(source, R.id.ruler_sp, "field 'rulerSp'", MaterialAutoCompleteCustomSpinner.class);
    target.desBox = Utils.findRequiredViewAsType(source, R.id.des_box, "field 'desBox'", CheckBox.class);
    target.situBox = Utils.findRequiredViewAsType(source, R.id.situ_box, "field 'situBox'", CheckBox.class);
    target.sampBox = Utils.findRequiredViewAsType(source, R.id.samp_box, "field 'sampBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onClick'");
    view7f090602 = view;
    // A debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onClick'");
    view7f09018b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CorePhotoAppendInfoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rulerSp = null;
    target.desBox = null;
    target.situBox = null;
    target.sampBox = null;

    // Removing the listeners drops the anonymous classes that hold the dialog, so the buttons no
    // longer reach it.
    view7f090602.setOnClickListener(null);
    view7f090602 = null;
    view7f09018b.setOnClickListener(null);
    view7f09018b = null;
  }
}
