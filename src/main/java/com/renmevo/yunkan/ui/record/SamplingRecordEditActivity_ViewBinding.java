/*
 * Binds the sampling record edit screen: depth, name and number text fields, a group of
 * auto-complete spinners, a checkbox-style content picker and a synch_footage checkbox. Nineteen
 * views are stored in the activity's fields. The save-and-add button is never stored on the
 * activity; it is only wired through a debounced listener to onSaveAddClicked. unbind nulls the
 * nineteen fields, detaches that listener, and throws if called again.
 */
package com.renmevo.yunkan.ui.record;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteCustomCheckBox;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MyMaterialEditText;

public class SamplingRecordEditActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind nulls it so a repeat call can be caught.
   */
  private SamplingRecordEditActivity target;

  /**
   * The only reference to the save button, since no activity field holds it; unbind needs it to
   * remove the listener.
   */
  private View btSaveAddView;

  public SamplingRecordEditActivity_ViewBinding(SamplingRecordEditActivity target) {
    // The decor view root requires the content view to be set already, or every required lookup
    // throws.
    this(target, target.getWindow().getDecorView());
  }

  public SamplingRecordEditActivity_ViewBinding(final SamplingRecordEditActivity target,
      View source) {
    this.target = target;

    View view;
    target.typeSp = Utils.findRequiredViewAsType(source, R.id.typeSp, "field 'typeSp'", MaterialAutoCompleteSpinner.class);
    target.edtDepthStart = Utils.findRequiredViewAsType(source, R.id.edtDepthStart, "field 'edtDepthStart'", MeterEditText.class);
    target.edtDepthEnd = Utils.findRequiredViewAsType(source, R.id.edtDepthEnd, "field 'edtDepthEnd'", MeterEditText.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", MyMaterialEditText.class);
    target.compactnessSp = Utils.findRequiredViewAsType(source, R.id.compactnessSp, "field 'compactnessSp'", MaterialAutoCompleteSpinner.class);
    target.plasticitySp = Utils.findRequiredViewAsType(source, R.id.plasticitySp, "field 'plasticitySp'", MaterialAutoCompleteSpinner.class);
    target.weatheringDegreeSp = Utils.findRequiredViewAsType(source, R.id.weatheringDegreeSp, "field 'weatheringDegreeSp'", MaterialAutoCompleteSpinner.class);
    // Unlike the spinners around it, this is checked against MaterialAutoCompleteCustomCheckBox,
    // so the layout must use that widget under contentSp.
    target.contentSp = Utils.findRequiredViewAsType(source, R.id.contentSp, "field 'contentSp'", MaterialAutoCompleteCustomCheckBox.class);
    target.edtOrderNo = Utils.findRequiredViewAsType(source, R.id.edtOrderNo, "field 'edtOrderNo'", MyMaterialEditText.class);
    target.ratioSp = Utils.findRequiredViewAsType(source, R.id.ratioSp, "field 'ratioSp'", MaterialAutoCompleteSpinner.class);
    target.levelSp = Utils.findRequiredViewAsType(source, R.id.levelSp, "field 'levelSp'", MaterialAutoCompleteSpinner.class);
    target.methodSp = Utils.findRequiredViewAsType(source, R.id.methodSp, "field 'methodSp'", MaterialAutoCompleteSpinner.class);
    target.colorSp = Utils.findRequiredViewAsType(source, R.id.colorSp, "field 'colorSp'", MaterialAutoCompleteSpinner.class);
    target.edtRemarks = Utils.findRequiredViewAsType(source, R.id.edtRemarks, "field 'edtRemarks'", MyMaterialEditText.class);
    target.edtLayerNum = Utils.findRequiredViewAsType(source, R.id.edtLayerNum, "field 'edtLayerNum'", MyMaterialEditText.class);
    target.methodWaterSp = Utils.findRequiredViewAsType(source, R.id.methodWaterSp, "field 'methodWaterSp'", MaterialAutoCompleteSpinner.class);
    target.edtWaterAmount = Utils.findRequiredViewAsType(source, R.id.edtWaterAmount, "field 'edtWaterAmount'", MyMaterialEditText.class);
    target.edtNumStart = Utils.findRequiredViewAsType(source, R.id.edtNumStart, "field 'edtNumStart'", MyMaterialEditText.class);
    // The view under this id must be an AppCompatCheckBox or a subclass of it, or the type check
    // throws IllegalStateException.
    target.synchFootageBox = Utils.findRequiredViewAsType(source, R.id.synch_footage_box, "field 'synchFootageBox'", AppCompatCheckBox.class);
    // The description names only the method, because no field receives this view; a missing id
    // still throws with that text.
    view = Utils.findRequiredView(source, R.id.bt_save_add, "method 'onSaveAddClicked'");
    btSaveAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no argument, so the clicked view is dropped.
        target.onSaveAddClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SamplingRecordEditActivity target = this.target;
    // A repeat call throws here, before any field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeSp = null;
    target.edtDepthStart = null;
    target.edtDepthEnd = null;
    target.edtName = null;
    target.compactnessSp = null;
    target.plasticitySp = null;
    target.weatheringDegreeSp = null;
    target.contentSp = null;
    target.edtOrderNo = null;
    target.ratioSp = null;
    target.levelSp = null;
    target.methodSp = null;
    target.colorSp = null;
    target.edtRemarks = null;
    target.edtLayerNum = null;
    target.methodWaterSp = null;
    target.edtWaterAmount = null;
    target.edtNumStart = null;
    target.synchFootageBox = null;

    // Removing the listener releases the activity that the anonymous class captured, so the button
    // no longer keeps it reachable.
    btSaveAddView.setOnClickListener(null);
    btSaveAddView = null;
  }
}
