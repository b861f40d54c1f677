/*
 * Binds the hole information screen's views to the fields of a HoleInfoTianDiTuActivity. The
 * constructor looks up each view by id in the given root and assigns it to the matching field, and
 * unbind later sets each of those fields back to null. The bound views are the toolbar, the map
 * view, the text inputs, the spinners and the no-coordinate label. No click listeners are set, so
 * unbind has nothing to detach. Every lookup is required: a missing id, or a view of another
 * class, makes the constructor throw.
 */
package com.renmevo.yunkan.ui.hole;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MillimeterEditText;
import com.renmevo.yunkan.view.MyMaterialEditText;
import com.renmevo.yunkan.view.MyTianDiTuMapView;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * 钻孔信息界面（天地图版）
 */
public class HoleInfoTianDiTuActivity_ViewBinding implements Unbinder {
  /**
   * Held only so that unbind can reach the activity. unbind sets it to null, which marks this
   * binding as used up.
   */
  private HoleInfoTianDiTuActivity target;

  public HoleInfoTianDiTuActivity_ViewBinding(HoleInfoTianDiTuActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when a lookup finds no view, or finds
    // one of the wrong class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTianDiTuMapview = Utils.findRequiredViewAsType(source, R.id.tianditu_mapview, "field 'mTianDiTuMapview'",
        MyTianDiTuMapView.class);
    target.noEdt = Utils.findRequiredViewAsType(source, R.id.et_no, "field 'noEdt'", MaterialEditText.class);
    target.heightEdt = Utils.findRequiredViewAsType(source, R.id.et_height, "field 'heightEdt'", MeterEditText.class);
    target.personEdt = Utils.findRequiredViewAsType(source, R.id.et_person, "field 'personEdt'", MaterialEditText.class);
    // The sp_ ids are cast to MaterialAutoCompleteSpinner. The et_ ids are cast to one of four
    // edit-text classes, so changing an input's class in the layout makes its lookup fail here.
    target.nameSp = Utils.findRequiredViewAsType(source, R.id.sp_name, "field 'nameSp'", MaterialAutoCompleteSpinner.class);
    target.pointTypeSp = Utils.findRequiredViewAsType(source, R.id.sp_pointtype, "field 'pointTypeSp'",
        MaterialAutoCompleteSpinner.class);
    target.elevationEdt = Utils.findRequiredViewAsType(source, R.id.et_elevation, "field 'elevationEdt'",
        MeterEditText.class);
    target.mileageEdt = Utils.findRequiredViewAsType(source, R.id.et_mileage, "field 'mileageEdt'",
        MyMaterialEditText.class);
    target.notesEdt = Utils.findRequiredViewAsType(source, R.id.et_notes, "field 'notesEdt'", MyMaterialEditText.class);
    target.depthEdt = Utils.findRequiredViewAsType(source, R.id.et_depth, "field 'depthEdt'", MeterEditText.class);
    target.diaEdt = Utils.findRequiredViewAsType(source, R.id.et_dia, "field 'diaEdt'", MillimeterEditText.class);
    target.longitudeEdt = Utils.findRequiredViewAsType(source, R.id.et_longitude, "field 'longitudeEdt'",
        MaterialEditText.class);
    target.latitudeEdt = Utils.findRequiredViewAsType(source, R.id.et_latitude, "field 'latitudeEdt'",
        MaterialEditText.class);
    target.xEdt = Utils.findRequiredViewAsType(source, R.id.et_x, "field 'xEdt'", MyMaterialEditText.class);
    target.yEdt = Utils.findRequiredViewAsType(source, R.id.et_y, "field 'yEdt'", MyMaterialEditText.class);
    target.typeSp = Utils.findRequiredViewAsType(source, R.id.sp_type, "field 'typeSp'", MaterialAutoCompleteSpinner.class);
    target.typeNewSp = Utils.findRequiredViewAsType(source, R.id.sp_type_new, "field 'typeNewSp'",
        MaterialAutoCompleteSpinner.class);
    target.nocoordTv = Utils.findRequiredViewAsType(source, R.id.tv_nocoord, "field 'nocoordTv'", TextView.class);
  }

  @Override
  public void unbind() {
    HoleInfoTianDiTuActivity target = this.target;
    // A second call throws here, because the first call already nulled target. unbind works only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once the fields are nulled, the activity no longer holds the views. Any activity code that
    // reads these fields after unbind gets null.
    target.toolbar = null;
    target.mTianDiTuMapview = null;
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
