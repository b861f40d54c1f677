/*
 * Binds inclusionSp as a MaterialAutoCompleteCheckBox and waterSp as a MaterialAutoCompleteSpinner
 * into RecordEditYnFragment by id, throwing if either is missing or mistyped, and clears both in
 * unbind.
 */
package com.renmevo.yunkan.ui.record.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteCheckBox;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;

public class RecordEditYnFragment_ViewBinding implements Unbinder {
  private RecordEditYnFragment target;

  public RecordEditYnFragment_ViewBinding(RecordEditYnFragment target, View source) {
    this.target = target;

    target.inclusionSp = Utils.findRequiredViewAsType(source, R.id.inclusionSp, "field 'inclusionSp'", MaterialAutoCompleteCheckBox.class);
    target.waterSp = Utils.findRequiredViewAsType(source, R.id.waterSp, "field 'waterSp'", MaterialAutoCompleteSpinner.class);
  }

  @Override
  public void unbind() {
    RecordEditYnFragment target = this.target;
    // Reached on a second unbind, because the first call nulls target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inclusionSp = null;
    target.waterSp = null;
  }
}
