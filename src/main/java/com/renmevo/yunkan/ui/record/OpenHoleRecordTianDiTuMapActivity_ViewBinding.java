/*
 * Connects a layout's views to the fields of OpenHoleRecordTianDiTuMapActivity and later
 * disconnects them. The constructor looks up each view by id under source, checks its type and
 * stores it in the activity field. The save and location buttons also get click listeners that
 * forward to the activity's onViewClicked. unbind reverses all of this and may run only once per
 * binding.
 */
package com.renmevo.yunkan.ui.record;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MillimeterEditText;
import com.renmevo.yunkan.view.MyMaterialEditText;
import com.renmevo.yunkan.view.MyTianDiTuMapView;
import com.rengwuxian.materialedittext.MaterialEditText;

public class OpenHoleRecordTianDiTuMapActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, so it doubles as the flag that tells
   * whether this binding is still active.
   */
  private OpenHoleRecordTianDiTuMapActivity target;

  /**
   * Raw button view kept only so unbind can remove the listener attached here.
   */
  private View btSaveAddView;

  /**
   * Kept for the same reason as btSaveAddView, for the location button.
   */
  private View locationBtnView;

  public OpenHoleRecordTianDiTuMapActivity_ViewBinding(OpenHoleRecordTianDiTuMapActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is not of the
    // given class. The quoted text names the field in that error message.
    target.mTianDiTuMapview = Utils.findRequiredViewAsType(source, R.id.tianditumapview, "field 'mTianDiTuMapview'", MyTianDiTuMapView.class);
    target.edtExploration = Utils.findRequiredViewAsType(source, R.id.edt_exploration, "field 'edtExploration'", MaterialAutoCompleteSpinner.class);
    target.edtMeans = Utils.findRequiredViewAsType(source, R.id.edt_means, "field 'edtMeans'", MaterialEditText.class);
    target.edtSituation = Utils.findRequiredViewAsType(source, R.id.edt_situation, "field 'edtSituation'", MaterialEditText.class);
    target.edtDistancePile = Utils.findRequiredViewAsType(source, R.id.edt_distance_pile, "field 'edtDistancePile'", MyMaterialEditText.class);
    target.edtMoving = Utils.findRequiredViewAsType(source, R.id.edt_moving, "field 'edtMoving'", MaterialAutoCompleteSpinner.class);
    target.edtReason = Utils.findRequiredViewAsType(source, R.id.edt_reason, "field 'edtReason'", MaterialEditText.class);
    target.dateEdt = Utils.findRequiredViewAsType(source, R.id.edt_date, "field 'dateEdt'", MaterialEditText.class);
    View view;
    // Looked up as a plain View first, then cast, so the untyped reference can be stored for
    // listener removal in unbind.
    view = Utils.findRequiredView(source, R.id.bt_saveadd, "field 'btSaveAdd' and method 'onViewClicked'");
    target.btSaveAdd = Utils.castView(view, R.id.bt_saveadd, "field 'btSaveAdd'", Button.class);
    btSaveAddView = view;
    // The debouncing listener suppresses rapid repeated clicks. Both buttons call the same
    // onViewClicked, and the clicked view v is the only thing that tells them apart there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.edtLocation = Utils.findRequiredViewAsType(source, R.id.edt_location, "field 'edtLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.location_btn, "field 'locationBtn' and method 'onViewClicked'");
    target.locationBtn = Utils.castView(view, R.id.location_btn, "field 'locationBtn'", Button.class);
    locationBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.spDistanceNb = Utils.findRequiredViewAsType(source, R.id.sp_distance_NB, "field 'spDistanceNb'", MaterialAutoCompleteSpinner.class);
    target.edtDistanceNb = Utils.findRequiredViewAsType(source, R.id.edt_distance_NB, "field 'edtDistanceNb'", MeterEditText.class);
    target.spDistanceDx = Utils.findRequiredViewAsType(source, R.id.sp_distance_DX, "field 'spDistanceDx'", MaterialAutoCompleteSpinner.class);
    target.edtDistanceDx = Utils.findRequiredViewAsType(source, R.id.edt_distance_DX, "field 'edtDistanceDx'", MeterEditText.class);
    target.edtDiameter = Utils.findRequiredViewAsType(source, R.id.edt_diameter, "field 'edtDiameter'", MillimeterEditText.class);
    target.spWeather = Utils.findRequiredViewAsType(source, R.id.sp_weather, "field 'spWeather'", MaterialAutoCompleteSpinner.class);
    target.edtWaterOrShore = Utils.findRequiredViewAsType(source, R.id.edt_waterOrShore, "field 'edtWaterOrShore'", MaterialAutoCompleteSpinner.class);
  }

  @Override
  public void unbind() {
    OpenHoleRecordTianDiTuMapActivity target = this.target;
    // A second unbind call lands here and throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding counts as released from this point on.
    this.target = null;

    target.mTianDiTuMapview = null;
    target.edtExploration = null;
    target.edtMeans = null;
    target.edtSituation = null;
    target.edtDistancePile = null;
    target.edtMoving = null;
    target.edtReason = null;
    target.dateEdt = null;
    target.btSaveAdd = null;
    target.edtLocation = null;
    target.locationBtn = null;
    target.spDistanceNb = null;
    target.edtDistanceNb = null;
    target.spDistanceDx = null;
    target.edtDistanceDx = null;
    target.edtDiameter = null;
    target.spWeather = null;
    target.edtWaterOrShore = null;

    // The anonymous listeners capture the constructor's target parameter rather than this.target.
    // Detaching them here is what stops the buttons from keeping the activity reachable.
    btSaveAddView.setOnClickListener(null);
    btSaveAddView = null;
    locationBtnView.setOnClickListener(null);
    locationBtnView = null;
  }
}
