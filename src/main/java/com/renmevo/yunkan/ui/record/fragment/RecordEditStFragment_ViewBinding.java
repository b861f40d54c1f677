/*
 * Binds mineralSp, shapeSp and gradationSp of RecordEditStFragment by id from an inflated layout,
 * throwing on a missing or mistyped view, and clears them in unbind.
 */
package com.renmevo.yunkan.ui.record.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteCheckBox;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;

public class RecordEditStFragment_ViewBinding implements Unbinder {
  private RecordEditStFragment target;

  public RecordEditStFragment_ViewBinding(RecordEditStFragment target, View source) {
    this.target = target;

    // A failed lookup here stops the constructor before shapeSp and gradationSp are assigned.
    target.mineralSp = Utils.findRequiredViewAsType(source, R.id.mineralSp, "field 'mineralSp'", MaterialAutoCompleteCheckBox.class);
    target.shapeSp = Utils.findRequiredViewAsType(source, R.id.shapeSp, "field 'shapeSp'", MaterialAutoCompleteSpinner.class);
    target.gradationSp = Utils.findRequiredViewAsType(source, R.id.gradationSp, "field 'gradationSp'", MaterialAutoCompleteSpinner.class);
  }

  @Override
  public void unbind() {
    RecordEditStFragment target = this.target;
    // Because target is nulled first, a repeated unbind throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mineralSp = null;
    target.shapeSp = null;
    target.gradationSp = null;
  }
}
