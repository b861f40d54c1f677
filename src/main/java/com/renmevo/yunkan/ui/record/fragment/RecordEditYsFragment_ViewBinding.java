/*
 * Connects RecordEditYsFragment's widget fields to views in an inflated layout and later clears
 * them. The constructor looks up each of the eight views by id and casts it to the field's type,
 * failing if one is missing or of the wrong type. unbind drops the target first and then nulls
 * every field, so a second call throws instead of repeating.
 */
package com.renmevo.yunkan.ui.record.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MyMaterialEditText;

public class RecordEditYsFragment_ViewBinding implements Unbinder {
  private RecordEditYsFragment target;

  public RecordEditYsFragment_ViewBinding(RecordEditYsFragment target, View source) {
    this.target = target;

    target.hardnessSp = Utils.findRequiredViewAsType(source, R.id.hardnessSp, "field 'hardnessSp'", MaterialAutoCompleteSpinner.class);
    target.completenessSp = Utils.findRequiredViewAsType(source, R.id.completenessSp, "field 'completenessSp'", MaterialAutoCompleteSpinner.class);
    target.gradeSp = Utils.findRequiredViewAsType(source, R.id.gradeSp, "field 'gradeSp'", MaterialAutoCompleteSpinner.class);
    target.weatheringDegreeSp = Utils.findRequiredViewAsType(source, R.id.weatheringDegreeSp, "field 'weatheringDegreeSp'", MaterialAutoCompleteSpinner.class);
    target.cuttabilitySp = Utils.findRequiredViewAsType(source, R.id.cuttabilitySp, "field 'cuttabilitySp'", MaterialAutoCompleteSpinner.class);
    target.structureSp = Utils.findRequiredViewAsType(source, R.id.structureSp, "field 'structureSp'", MaterialAutoCompleteSpinner.class);
    target.rQDEdt = Utils.findRequiredViewAsType(source, R.id.rQDEdt, "field 'rQDEdt'", MyMaterialEditText.class);
    target.rockStructureSp = Utils.findRequiredViewAsType(source, R.id.rockStructureSp, "field 'rockStructureSp'", MaterialAutoCompleteSpinner.class);
  }

  @Override
  public void unbind() {
    RecordEditYsFragment target = this.target;
    // A null target marks a binder that has already been unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding references to destroyed views after
    // onDestroyView.
    target.hardnessSp = null;
    target.completenessSp = null;
    target.gradeSp = null;
    target.weatheringDegreeSp = null;
    target.cuttabilitySp = null;
    target.structureSp = null;
    target.rQDEdt = null;
    target.rockStructureSp = null;
  }
}
