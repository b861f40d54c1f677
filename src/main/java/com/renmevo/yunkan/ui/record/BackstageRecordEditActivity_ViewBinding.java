/*
 * Connects BackstageRecordEditActivity to its layout: it finds each bound view by ID, assigns it
 * to the activity field, and wires the two save buttons to onViewClicked and onViewJumpClicked.
 * unbind reverses this by setting the fields to null and removing the button listeners, and it may
 * run only once.
 */
package com.renmevo.yunkan.ui.record;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MillimeterEditText;

public class BackstageRecordEditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as cleared.
   */
  private BackstageRecordEditActivity target;

  /**
   * The button views are kept only so unbind can detach their listeners.
   */
  private View btSaveAddView;

  private View btSaveJumpView;

  @UiThread
  public BackstageRecordEditActivity_ViewBinding(BackstageRecordEditActivity target) {
    // Searches from the window's decor view, so the content view has to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackstageRecordEditActivity_ViewBinding(final BackstageRecordEditActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the ID is missing, and its message uses this description to
    // name the field and method.
    view = Utils.findRequiredView(source, R.id.bt_save_add, "field 'btSaveAdd' and method 'onViewClicked'");
    target.btSaveAdd = Utils.castView(view, R.id.bt_save_add, "field 'btSaveAdd'", Button.class);
    btSaveAddView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, on top of the
    // activity's own NoFastClickUtil check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_save_jump, "field 'btSaveJump' and method 'onViewJumpClicked'");
    target.btSaveJump = Utils.castView(view, R.id.bt_save_jump, "field 'btSaveJump'", Button.class);
    btSaveJumpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewJumpClicked();
      }
    });
    // Adds a type check to the lookup, so a view of the wrong class fails here instead of at first
    // use.
    target.edtDepthStart = Utils.findRequiredViewAsType(source, R.id.edtDepthStart, "field 'edtDepthStart'", MeterEditText.class);
    target.edtDepthEnd = Utils.findRequiredViewAsType(source, R.id.edtDepthEnd, "field 'edtDepthEnd'", MeterEditText.class);
    target.protectwallSp = Utils.findRequiredViewAsType(source, R.id.protectwallSp, "field 'protectwallSp'", MaterialAutoCompleteSpinner.class);
    target.edtTubingDepth = Utils.findRequiredViewAsType(source, R.id.edtTubingDepth, "field 'edtTubingDepth'", MeterEditText.class);
    target.drillEnterSp = Utils.findRequiredViewAsType(source, R.id.drillEnterSp, "field 'drillEnterSp'", MaterialAutoCompleteSpinner.class);
    target.edtDrillingSize = Utils.findRequiredViewAsType(source, R.id.edtDrillingSize, "field 'edtDrillingSize'", MillimeterEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackstageRecordEditActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btSaveAdd = null;
    target.btSaveJump = null;
    target.edtDepthStart = null;
    target.edtDepthEnd = null;
    target.protectwallSp = null;
    target.edtTubingDepth = null;
    target.drillEnterSp = null;
    target.edtDrillingSize = null;

    // Removing the listeners releases the anonymous classes that hold the activity.
    btSaveAddView.setOnClickListener(null);
    btSaveAddView = null;
    btSaveJumpView.setOnClickListener(null);
    btSaveJumpView = null;
  }
}
