/*
 * Connects HoleNewActivity's view fields to its layout and later releases them. The constructor
 * looks up each view by ID under a root view, checks its type and assigns it to the activity's
 * package-visible field. unbind sets each of those fields back to null and detaches the activity,
 * so one instance can be unbound only once.
 */
package com.renmevo.yunkan.ui.hole;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MillimeterEditText;
import com.rengwuxian.materialedittext.MaterialEditText;

public class HoleNewActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it becomes null after unbind, which is how a second unbind is detected.
   */
  private HoleNewActivity target;

  @UiThread
  public HoleNewActivity_ViewBinding(HoleNewActivity target) {
    // The default root is the window's decor view, so the layout must already be set;
    // HoleNewActivity calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HoleNewActivity_ViewBinding(HoleNewActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the ID is missing or the view has
    // another type, so a layout change that drops a view shows up at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.noEdt = Utils.findRequiredViewAsType(source, R.id.no_edt, "field 'noEdt'", MaterialEditText.class);
    target.heightEdt = Utils.findRequiredViewAsType(source, R.id.height_edt, "field 'heightEdt'", MeterEditText.class);
    target.depthEdt = Utils.findRequiredViewAsType(source, R.id.depth_edt, "field 'depthEdt'", MeterEditText.class);
    target.diaEdt = Utils.findRequiredViewAsType(source, R.id.dia_edt, "field 'diaEdt'", MillimeterEditText.class);
    target.typeSp = Utils.findRequiredViewAsType(source, R.id.typeSp, "field 'typeSp'", MaterialAutoCompleteSpinner.class);
    target.typeNewSp = Utils.findRequiredViewAsType(source, R.id.typeNewSp, "field 'typeNewSp'", MaterialAutoCompleteSpinner.class);
    target.longitudeEdt = Utils.findRequiredViewAsType(source, R.id.longitude_edt, "field 'longitudeEdt'", MaterialEditText.class);
    target.latitudeEdt = Utils.findRequiredViewAsType(source, R.id.latitude_edt, "field 'latitudeEdt'", MaterialEditText.class);
    target.xEdt = Utils.findRequiredViewAsType(source, R.id.x_edt, "field 'xEdt'", MeterEditText.class);
    target.yEdt = Utils.findRequiredViewAsType(source, R.id.y_edt, "field 'yEdt'", MeterEditText.class);
    target.personEdt = Utils.findRequiredViewAsType(source, R.id.person_edt, "field 'personEdt'", MaterialEditText.class);
    target.nameSp = Utils.findRequiredViewAsType(source, R.id.nameSp, "field 'nameSp'", MaterialAutoCompleteSpinner.class);
    target.elevationEdt = Utils.findRequiredViewAsType(source, R.id.elevation_edt, "field 'elevationEdt'", MeterEditText.class);
    target.mileageEdt = Utils.findRequiredViewAsType(source, R.id.mileage_edt, "field 'mileageEdt'", MaterialEditText.class);
    target.notesEdt = Utils.findRequiredViewAsType(source, R.id.notes_edt, "field 'notesEdt'", MaterialEditText.class);
    target.pointTypeSp = Utils.findRequiredViewAsType(source, R.id.pointTypeSp, "field 'pointTypeSp'", MaterialAutoCompleteSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HoleNewActivity target = this.target;
    // A second unbind throws instead of clearing an already cleared activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each field the constructor set, so the activity holds no view references after
    // unbinding.
    target.toolbar = null;
    target.noEdt = null;
    target.heightEdt = null;
    target.depthEdt = null;
    target.diaEdt = null;
    target.typeSp = null;
    target.typeNewSp = null;
    target.longitudeEdt = null;
    target.latitudeEdt = null;
    target.xEdt = null;
    target.yEdt = null;
    target.personEdt = null;
    target.nameSp = null;
    target.elevationEdt = null;
    target.mileageEdt = null;
    target.notesEdt = null;
    target.pointTypeSp = null;
  }
}
