/*
 * Connects the activity's ten view fields to views looked up by ID in a root view, and clears them
 * again on unbind.
 */
package com.renmevo.yunkan.ui.lofting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MyMaterialEditText;

public class HoleCoordinateRecordActivity_ViewBinding implements Unbinder {
  private HoleCoordinateRecordActivity target;

  public HoleCoordinateRecordActivity_ViewBinding(HoleCoordinateRecordActivity target) {
    // With no root given, the window's decor view is searched, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public HoleCoordinateRecordActivity_ViewBinding(HoleCoordinateRecordActivity target, View source) {
    this.target = target;

    // Each lookup is required: a view that is missing or not of the given class raises an
    // exception naming the field.
    target.edtHoleNo = Utils.findRequiredViewAsType(source, R.id.edtHoleNo, "field 'edtHoleNo'", MyMaterialEditText.class);
    target.edtHeight = Utils.findRequiredViewAsType(source, R.id.edtHeight, "field 'edtHeight'", MeterEditText.class);
    target.edtType = Utils.findRequiredViewAsType(source, R.id.edtType, "field 'edtType'", MyMaterialEditText.class);
    target.edtTypeNew = Utils.findRequiredViewAsType(source, R.id.edtTypeNew, "field 'edtTypeNew'", MyMaterialEditText.class);
    target.edtPointType = Utils.findRequiredViewAsType(source, R.id.edtPointType, "field 'edtPointType'", MyMaterialEditText.class);
    target.longitudeEdt = Utils.findRequiredViewAsType(source, R.id.longitude_edt, "field 'longitudeEdt'", MyMaterialEditText.class);
    target.latitudeEdt = Utils.findRequiredViewAsType(source, R.id.latitude_edt, "field 'latitudeEdt'", MyMaterialEditText.class);
    target.xEdt = Utils.findRequiredViewAsType(source, R.id.x_edt, "field 'xEdt'", MyMaterialEditText.class);
    target.yEdt = Utils.findRequiredViewAsType(source, R.id.y_edt, "field 'yEdt'", MyMaterialEditText.class);
    target.edtDescription = Utils.findRequiredViewAsType(source, R.id.edtDescribe, "field 'edtDescription'", MyMaterialEditText.class);
  }

  @Override
  public void unbind() {
    HoleCoordinateRecordActivity target = this.target;
    // A second unbind throws, since target is cleared below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the activity drop its references to the views.
    target.edtHoleNo = null;
    target.edtHeight = null;
    target.edtType = null;
    target.edtTypeNew = null;
    target.edtPointType = null;
    target.longitudeEdt = null;
    target.latitudeEdt = null;
    target.xEdt = null;
    target.yEdt = null;
    target.edtDescription = null;
  }
}
