/*
 * Binds the activity's views by id into its fields, routes the locate and save buttons to
 * onViewClicked, and clears everything again on unbind. The constructor fails at once if a
 * required view is missing or of the wrong type. unbind drops every field reference and click
 * listener and may run only once.
 */
package com.renmevo.yunkan.ui.record;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MillimeterEditText;
import com.rengwuxian.materialedittext.MaterialEditText;

public class EndHoleRecordActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private EndHoleRecordActivity target;

  /**
   * Kept so unbind can detach the click listeners it set.
   */
  private View locationBtnView;
  private View btSaveAddView;

  @UiThread
  public EndHoleRecordActivity_ViewBinding(EndHoleRecordActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EndHoleRecordActivity_ViewBinding(final EndHoleRecordActivity target, View source) {
    this.target = target;

    View view;
    target.mMapview = Utils.findRequiredViewAsType(source, R.id.mMapview, "field 'mMapview'", MapView.class);
    view = Utils.findRequiredView(source, R.id.location_btn, "field 'locationBtn' and method 'onViewClicked'");
    target.locationBtn = Utils.castView(view, R.id.location_btn, "field 'locationBtn'", Button.class);
    locationBtnView = view;
    // DebouncingOnClickListener filters repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.dateEdt = Utils.findRequiredViewAsType(source, R.id.date_edt, "field 'dateEdt'", MaterialEditText.class);
    target.edtDiameter = Utils.findRequiredViewAsType(source, R.id.edtDiameter, "field 'edtDiameter'", MillimeterEditText.class);
    target.edtDepth = Utils.findRequiredViewAsType(source, R.id.edtDepth, "field 'edtDepth'", MeterEditText.class);
    target.edtTubingDiameter = Utils.findRequiredViewAsType(source, R.id.edtTubingDiameter, "field 'edtTubingDiameter'", MillimeterEditText.class);
    target.edtTubingInSoilDepth = Utils.findRequiredViewAsType(source, R.id.edtTubingInSoilDepth, "field 'edtTubingInSoilDepth'", MeterEditText.class);
    target.edtDescription = Utils.findRequiredViewAsType(source, R.id.edtDescription, "field 'edtDescription'", MaterialEditText.class);
    target.edtLocation = Utils.findRequiredViewAsType(source, R.id.edtLocation, "field 'edtLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_save_add, "field 'btSaveAdd' and method 'onViewClicked'");
    target.btSaveAdd = Utils.castView(view, R.id.bt_save_add, "field 'btSaveAdd'", Button.class);
    btSaveAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EndHoleRecordActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapview = null;
    target.locationBtn = null;
    target.dateEdt = null;
    target.edtDiameter = null;
    target.edtDepth = null;
    target.edtTubingDiameter = null;
    target.edtTubingInSoilDepth = null;
    target.edtDescription = null;
    target.edtLocation = null;
    target.btSaveAdd = null;

    // Removing the listeners stops the views from keeping the activity reachable through target.
    locationBtnView.setOnClickListener(null);
    locationBtnView = null;
    btSaveAddView.setOnClickListener(null);
    btSaveAddView = null;
  }
}
