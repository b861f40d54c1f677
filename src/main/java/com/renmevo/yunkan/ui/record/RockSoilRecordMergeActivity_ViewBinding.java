/*
 * Binds the merge screen for rock/soil records: two depth fields, a run of auto-complete spinners
 * and one button. Sixteen views are fetched by type in one step. tem_btn alone is fetched raw, so
 * that a debounced listener can pass its clicks, with the clicked view, to onViewClicked. unbind
 * clears all seventeen activity fields, removes that one listener, and refuses a second call.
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

public class RockSoilRecordMergeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; its null value marks the binding as already released.
   */
  private RockSoilRecordMergeActivity target;

  /**
   * The only view kept, since tem_btn is the only one with a listener to remove later.
   */
  private View temBtnView;

  public RockSoilRecordMergeActivity_ViewBinding(RockSoilRecordMergeActivity target) {
    // With the decor view as root, lookups cover the whole window, so the layout must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public RockSoilRecordMergeActivity_ViewBinding(final RockSoilRecordMergeActivity target,
      View source) {
    this.target = target;

    View view;
    target.edtDepthStart = Utils.findRequiredViewAsType(source, R.id.edtDepthStart, "field 'edtDepthStart'", MeterEditText.class);
    target.edtDepthEnd = Utils.findRequiredViewAsType(source, R.id.edtDepthEnd, "field 'edtDepthEnd'", MeterEditText.class);
    target.soilTypeSp = Utils.findRequiredViewAsType(source, R.id.soilTypeSp, "field 'soilTypeSp'", MaterialAutoCompleteSpinner.class);
    target.soilNameSp = Utils.findRequiredViewAsType(source, R.id.soilNameSp, "field 'soilNameSp'", MaterialAutoCompleteSpinner.class);
    // Each typed lookup checks the view against the given class and throws IllegalStateException
    // on a mismatch. The layout must therefore hold MaterialAutoCompleteSpinner views under these
    // ids.
    target.edtNumStart = Utils.findRequiredViewAsType(source, R.id.edtNumStart, "field 'edtNumStart'", MaterialAutoCompleteSpinner.class);
    target.edtNumMiddle = Utils.findRequiredViewAsType(source, R.id.edtNumMiddle, "field 'edtNumMiddle'", MaterialAutoCompleteSpinner.class);
    target.edtNumEnd = Utils.findRequiredViewAsType(source, R.id.edtNumEnd, "field 'edtNumEnd'", MaterialAutoCompleteSpinner.class);
    target.colorSp = Utils.findRequiredViewAsType(source, R.id.colorSp, "field 'colorSp'", MaterialAutoCompleteSpinner.class);
    target.humiditySp = Utils.findRequiredViewAsType(source, R.id.humiditySp, "field 'humiditySp'", MaterialAutoCompleteSpinner.class);
    target.compactnessSp = Utils.findRequiredViewAsType(source, R.id.compactnessSp, "field 'compactnessSp'", MaterialAutoCompleteSpinner.class);
    target.stateSp = Utils.findRequiredViewAsType(source, R.id.stateSp, "field 'stateSp'", MaterialAutoCompleteSpinner.class);
    target.timesSp = Utils.findRequiredViewAsType(source, R.id.timesSp, "field 'timesSp'", MaterialAutoCompleteSpinner.class);
    target.geoYearsSp = Utils.findRequiredViewAsType(source, R.id.geoYearsSp, "field 'geoYearsSp'", MaterialAutoCompleteSpinner.class);
    target.geoOriginSp = Utils.findRequiredViewAsType(source, R.id.geoOriginSp, "field 'geoOriginSp'", MaterialAutoCompleteSpinner.class);
    target.gradeSp = Utils.findRequiredViewAsType(source, R.id.gradeSp, "field 'gradeSp'", MaterialAutoCompleteSpinner.class);
    target.edtDesc = Utils.findRequiredViewAsType(source, R.id.edtDesc, "field 'edtDesc'", MaterialAutoCompleteSpinner.class);
    // The description names both the field and the method, so an error from a missing id says
    // which binding needed it.
    view = Utils.findRequiredView(source, R.id.tem_btn, "field 'temBtn' and method 'onViewClicked'");
    target.temBtn = Utils.castView(view, R.id.tem_btn, "field 'temBtn'", Button.class);
    temBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RockSoilRecordMergeActivity target = this.target;
    // Fails fast on a repeated unbind instead of nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtDepthStart = null;
    target.edtDepthEnd = null;
    target.soilTypeSp = null;
    target.soilNameSp = null;
    target.edtNumStart = null;
    target.edtNumMiddle = null;
    target.edtNumEnd = null;
    target.colorSp = null;
    target.humiditySp = null;
    target.compactnessSp = null;
    target.stateSp = null;
    target.timesSp = null;
    target.geoYearsSp = null;
    target.geoOriginSp = null;
    target.gradeSp = null;
    target.edtDesc = null;
    target.temBtn = null;

    // Removing the listener breaks the view's reference to the activity that the anonymous class
    // captured.
    temBtnView.setOnClickListener(null);
    temBtnView = null;
  }
}
