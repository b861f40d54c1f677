/*
 * Wires the edit screen for one rock/soil layer record: depth fields, a description, a set of
 * auto-complete spinners, three number fields and four buttons. The constructor resolves every id
 * against the given root and stops at the first missing or mistyped view. It then attaches
 * debounced click listeners to the four buttons. tem_btn and bt_last_time share
 * onViewClicked(View), so the activity must tell them apart by the view it is passed, while the
 * two save buttons go to their own methods. unbind nulls all twenty fields, removes the four
 * listeners, and must be called at most once.
 */
package com.renmevo.yunkan.ui.record;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MeterEditText;
import com.rengwuxian.materialedittext.MaterialEditText;

public class RockSoilRecordEditActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses the null value to reject a repeat call.
   */
  private RockSoilRecordEditActivity target;

  /**
   * The four View fields keep the button views themselves, so unbind can still detach their
   * listeners after it has nulled the activity's typed fields.
   */
  private View temBtnView;

  private View btSaveAddView;

  private View btLastTimeView;

  private View btSaveJumpView;

  public RockSoilRecordEditActivity_ViewBinding(RockSoilRecordEditActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content must be inflated
    // first.
    this(target, target.getWindow().getDecorView());
  }

  public RockSoilRecordEditActivity_ViewBinding(final RockSoilRecordEditActivity target,
      View source) {
    this.target = target;

    View view;
    // The view under this id must be a MeterEditText; any other widget makes Utils throw
    // IllegalStateException.
    target.edtDepthStart = Utils.findRequiredViewAsType(source, R.id.edtDepthStart, "field 'edtDepthStart'", MeterEditText.class);
    target.edtDepthEnd = Utils.findRequiredViewAsType(source, R.id.edtDepthEnd, "field 'edtDepthEnd'", MeterEditText.class);
    target.edtDesc = Utils.findRequiredViewAsType(source, R.id.edtDesc, "field 'edtDesc'", MaterialEditText.class);
    target.soilTypeSp = Utils.findRequiredViewAsType(source, R.id.soilTypeSp, "field 'soilTypeSp'", MaterialAutoCompleteSpinner.class);
    target.soilNameSp = Utils.findRequiredViewAsType(source, R.id.soilNameSp, "field 'soilNameSp'", MaterialAutoCompleteSpinner.class);
    // This uses findRequiredView followed by castView instead of the one-step call, because the
    // raw view is needed again for the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.tem_btn, "field 'temBtn' and method 'onViewClicked'");
    target.temBtn = Utils.castView(view, R.id.tem_btn, "field 'temBtn'", Button.class);
    temBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, which lets onViewClicked tell this button apart from
        // bt_last_time, bound below.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_save_add, "field 'btSaveAdd' and method 'onViewSaveClicked'");
    target.btSaveAdd = Utils.castView(view, R.id.bt_save_add, "field 'btSaveAdd'", Button.class);
    btSaveAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewSaveClicked();
      }
    });
    target.edtNumStart = Utils.findRequiredViewAsType(source, R.id.edtNumStart, "field 'edtNumStart'", MaterialEditText.class);
    target.edtNumMiddle = Utils.findRequiredViewAsType(source, R.id.edtNumMiddle, "field 'edtNumMiddle'", MaterialEditText.class);
    target.edtNumEnd = Utils.findRequiredViewAsType(source, R.id.edtNumEnd, "field 'edtNumEnd'", MaterialEditText.class);
    // Lookups run in this fixed order, so if one throws here, the fields assigned above are
    // already set on the activity.
    view = Utils.findRequiredView(source, R.id.bt_last_time, "field 'btLastTime' and method 'onViewClicked'");
    target.btLastTime = Utils.castView(view, R.id.bt_last_time, "field 'btLastTime'", Button.class);
    btLastTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Same handler as tem_btn; on this path p0 is the bt_last_time view.
        target.onViewClicked(p0);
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
    target.humiditySp = Utils.findRequiredViewAsType(source, R.id.humiditySp, "field 'humiditySp'", MaterialAutoCompleteSpinner.class);
    target.compactnessSp = Utils.findRequiredViewAsType(source, R.id.compactnessSp, "field 'compactnessSp'", MaterialAutoCompleteSpinner.class);
    target.stateSp = Utils.findRequiredViewAsType(source, R.id.stateSp, "field 'stateSp'", MaterialAutoCompleteSpinner.class);
    target.colorSp = Utils.findRequiredViewAsType(source, R.id.colorSp, "field 'colorSp'", MaterialAutoCompleteSpinner.class);
    target.geoOriginSp = Utils.findRequiredViewAsType(source, R.id.geoOriginSp, "field 'geoOriginSp'", MaterialAutoCompleteSpinner.class);
    target.geoYearsSp = Utils.findRequiredViewAsType(source, R.id.geoYearsSp, "field 'geoYearsSp'", MaterialAutoCompleteSpinner.class);
    target.geoTimesSp = Utils.findRequiredViewAsType(source, R.id.geoTimesSp, "field 'geoTimesSp'", MaterialAutoCompleteSpinner.class);
    target.gradeSp = Utils.findRequiredViewAsType(source, R.id.gradeSp, "field 'gradeSp'", MaterialAutoCompleteSpinner.class);
  }

  @Override
  public void unbind() {
    RockSoilRecordEditActivity target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtDepthStart = null;
    target.edtDepthEnd = null;
    target.edtDesc = null;
    target.soilTypeSp = null;
    target.soilNameSp = null;
    target.temBtn = null;
    target.btSaveAdd = null;
    target.edtNumStart = null;
    target.edtNumMiddle = null;
    target.edtNumEnd = null;
    target.btLastTime = null;
    target.btSaveJump = null;
    target.humiditySp = null;
    target.compactnessSp = null;
    target.stateSp = null;
    target.colorSp = null;
    target.geoOriginSp = null;
    target.geoYearsSp = null;
    target.geoTimesSp = null;
    target.gradeSp = null;

    // Detaching the listeners drops the anonymous classes that capture the activity, so these
    // views no longer keep it reachable.
    temBtnView.setOnClickListener(null);
    temBtnView = null;
    btSaveAddView.setOnClickListener(null);
    btSaveAddView = null;
    btLastTimeView.setOnClickListener(null);
    btLastTimeView = null;
    btSaveJumpView.setOnClickListener(null);
    btSaveJumpView = null;
  }
}
