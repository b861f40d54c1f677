/*
 * Binds the views of a hole-info screen onto the fields of a HoleInfoActivity and later clears
 * them. The one-argument constructor passes the window's decor view to the two-argument one, which
 * fills every field by view ID. unbind then drops the activity reference and nulls each of those
 * fields, so it can succeed only once per binding.
 */
package com.renmevo.yunkan.ui.hole;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MillimeterEditText;
import com.renmevo.yunkan.view.MyMaterialEditText;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Holds the activity between construction and unbind. A null value afterwards marks the binding as
 * cleared.
 */
public class HoleInfoActivity_ViewBinding implements Unbinder {
  private HoleInfoActivity target;

  public HoleInfoActivity_ViewBinding(HoleInfoActivity target) {
    // Searches the whole window, so this form only finds the views once the activity's content
    // view has been set.
    this(target, target.getWindow().getDecorView());
  }

  public HoleInfoActivity_ViewBinding(HoleInfoActivity target, View source) {
    this.target = target;

    // Each lookup needs the view to exist and to be of the named class, or ButterKnife throws. The
    // quoted field name goes into that error. The classes must match the layout: height, elevation
    // and depth use the metre field, and diameter uses the millimetre one.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mMapview = Utils.findRequiredViewAsType(source, R.id.mMapview, "field 'mMapview'", MapView.class);
    target.noEdt = Utils.findRequiredViewAsType(source, R.id.no_edt, "field 'noEdt'", MaterialEditText.class);
    target.heightEdt = Utils.findRequiredViewAsType(source, R.id.height_edt, "field 'heightEdt'", MeterEditText.class);
    target.personEdt = Utils.findRequiredViewAsType(source, R.id.person_edt, "field 'personEdt'", MaterialEditText.class);
    target.nameSp = Utils.findRequiredViewAsType(source, R.id.nameSp, "field 'nameSp'", MaterialAutoCompleteSpinner.class);
    target.pointTypeSp = Utils.findRequiredViewAsType(source, R.id.pointTypeSp, "field 'pointTypeSp'", MaterialAutoCompleteSpinner.class);
    target.elevationEdt = Utils.findRequiredViewAsType(source, R.id.elevation_edt, "field 'elevationEdt'", MeterEditText.class);
    target.mileageEdt = Utils.findRequiredViewAsType(source, R.id.mileage_edt, "field 'mileageEdt'", MyMaterialEditText.class);
    target.notesEdt = Utils.findRequiredViewAsType(source, R.id.notes_edt, "field 'notesEdt'", MyMaterialEditText.class);
    target.depthEdt = Utils.findRequiredViewAsType(source, R.id.depth_edt, "field 'depthEdt'", MeterEditText.class);
    target.diaEdt = Utils.findRequiredViewAsType(source, R.id.dia_edt, "field 'diaEdt'", MillimeterEditText.class);
    target.longitudeEdt = Utils.findRequiredViewAsType(source, R.id.longitude_edt, "field 'longitudeEdt'", MaterialEditText.class);
    target.latitudeEdt = Utils.findRequiredViewAsType(source, R.id.latitude_edt, "field 'latitudeEdt'", MaterialEditText.class);
    target.xEdt = Utils.findRequiredViewAsType(source, R.id.x_edt, "field 'xEdt'", MyMaterialEditText.class);
    target.yEdt = Utils.findRequiredViewAsType(source, R.id.y_edt, "field 'yEdt'", MyMaterialEditText.class);
    target.typeSp = Utils.findRequiredViewAsType(source, R.id.typeSp, "field 'typeSp'", MaterialAutoCompleteSpinner.class);
    target.typeNewSp = Utils.findRequiredViewAsType(source, R.id.typeNewSp, "field 'typeNewSp'", MaterialAutoCompleteSpinner.class);
    target.nocoordTv = Utils.findRequiredViewAsType(source, R.id.nocoord_tv, "field 'nocoordTv'", TextView.class);
  }

  @Override
  public void unbind() {
    HoleInfoActivity target = this.target;
    // A second unbind finds the reference already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields assigned in the constructor. A field added there must also be added
    // here, or the activity keeps that view after unbinding.
    target.toolbar = null;
    target.mMapview = null;
    target.noEdt = null;
    target.heightEdt = null;
    target.personEdt = null;
    target.nameSp = null;
    target.pointTypeSp = null;
    target.elevationEdt = null;
    target.mileageEdt = null;
    target.notesEdt = null;
    target.depthEdt = null;
    target.diaEdt = null;
    target.longitudeEdt = null;
    target.latitudeEdt = null;
    target.xEdt = null;
    target.yEdt = null;
    target.typeSp = null;
    target.typeNewSp = null;
    target.nocoordTv = null;
  }
}
