/*
 * Connects OpenHoleRecordActivity's fields to views found by id under a root view, the window's
 * decor view by default, and fails when a required id is missing. The save-add and location
 * buttons both pass their clicks through a debouncing listener to the activity's onViewClicked,
 * which tells them apart by view. unbind may run only once: it nulls every bound field and
 * detaches both click listeners through the view references kept here.
 */
package com.renmevo.yunkan.ui.record;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MillimeterEditText;
import com.renmevo.yunkan.view.MyMaterialEditText;
import com.rengwuxian.materialedittext.MaterialEditText;

public class OpenHoleRecordActivity_ViewBinding implements Unbinder {
  private OpenHoleRecordActivity target;

  /**
   * These views are kept apart from the activity's fields so that unbind can still reach them to
   * remove the listeners.
   */
  private View btSaveAddView;

  private View locationBtnView;

  /**
   * The decor view is searched, so the activity's content view has to be set before this
   * constructor runs.
   */
  public OpenHoleRecordActivity_ViewBinding(OpenHoleRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OpenHoleRecordActivity_ViewBinding(final OpenHoleRecordActivity target, View source) {
    this.target = target;

    target.edtExploration = Utils.findRequiredViewAsType(source, R.id.edtExploration, "field 'edtExploration'", MaterialAutoCompleteSpinner.class);
    target.edtMeans = Utils.findRequiredViewAsType(source, R.id.edtMeans, "field 'edtMeans'", MaterialEditText.class);
    target.edtSituation = Utils.findRequiredViewAsType(source, R.id.edtSituation, "field 'edtSituation'", MaterialEditText.class);
    target.edtDistancePile = Utils.findRequiredViewAsType(source, R.id.edtDistancePile, "field 'edtDistancePile'", MyMaterialEditText.class);
    target.edtMoving = Utils.findRequiredViewAsType(source, R.id.edtMoving, "field 'edtMoving'", MaterialAutoCompleteSpinner.class);
    target.edtReason = Utils.findRequiredViewAsType(source, R.id.edtReason, "field 'edtReason'", MaterialEditText.class);
    target.dateEdt = Utils.findRequiredViewAsType(source, R.id.date_edt, "field 'dateEdt'", MaterialEditText.class);
    View view;
    // The description names both the field and the method, so the failure message for a missing id
    // identifies the binding. The view is then cast to Button for the field.
    view = Utils.findRequiredView(source, R.id.bt_save_add, "field 'btSaveAdd' and method 'onViewClicked'");
    target.btSaveAdd = Utils.castView(view, R.id.bt_save_add, "field 'btSaveAdd'", Button.class);
    btSaveAddView = view;
    // The debouncing listener filters rapid repeat clicks before doClick passes the view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.edtLocation = Utils.findRequiredViewAsType(source, R.id.edtLocation, "field 'edtLocation'", TextView.class);
    target.mMapview = Utils.findRequiredViewAsType(source, R.id.mMapview, "field 'mMapview'", MapView.class);
    // The location button is bound the same way as save-add and shares the same handler method.
    view = Utils.findRequiredView(source, R.id.location_btn, "field 'locationBtn' and method 'onViewClicked'");
    target.locationBtn = Utils.castView(view, R.id.location_btn, "field 'locationBtn'", Button.class);
    locationBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.spDistanceNb = Utils.findRequiredViewAsType(source, R.id.spDistanceNb, "field 'spDistanceNb'", MaterialAutoCompleteSpinner.class);
    // The distance and diameter inputs use separate meter and millimeter edit-text types, each
    // paired with a spinner for the NB and DX distances.
    target.edtDistanceNb = Utils.findRequiredViewAsType(source, R.id.edtDistanceNb, "field 'edtDistanceNb'", MeterEditText.class);
    target.spDistanceDx = Utils.findRequiredViewAsType(source, R.id.spDistanceDx, "field 'spDistanceDx'", MaterialAutoCompleteSpinner.class);
    target.edtDistanceDx = Utils.findRequiredViewAsType(source, R.id.edtDistanceDx, "field 'edtDistanceDx'", MeterEditText.class);
    target.edtDiameter = Utils.findRequiredViewAsType(source, R.id.edtDiameter, "field 'edtDiameter'", MillimeterEditText.class);
    target.spWeather = Utils.findRequiredViewAsType(source, R.id.sp_weather, "field 'spWeather'", MaterialAutoCompleteSpinner.class);
    target.edtWaterOrShore = Utils.findRequiredViewAsType(source, R.id.edtWaterOrShore, "field 'edtWaterOrShore'", MaterialAutoCompleteSpinner.class);
  }

  @Override
  public void unbind() {
    // The target is cleared first, so a second call hits the null check and throws.
    OpenHoleRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtExploration = null;
    target.edtMeans = null;
    target.edtSituation = null;
    target.edtDistancePile = null;
    target.edtMoving = null;
    target.edtReason = null;
    target.dateEdt = null;
    target.btSaveAdd = null;
    target.edtLocation = null;
    target.mMapview = null;
    target.locationBtn = null;
    target.spDistanceNb = null;
    target.edtDistanceNb = null;
    target.spDistanceDx = null;
    target.edtDistanceDx = null;
    target.edtDiameter = null;
    target.spWeather = null;
    target.edtWaterOrShore = null;

    // The listeners are detached last, after the fields are nulled, and then the kept references
    // are dropped.
    btSaveAddView.setOnClickListener(null);
    btSaveAddView = null;
    locationBtnView.setOnClickListener(null);
    locationBtnView = null;
  }
}
