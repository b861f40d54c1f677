/*
 * Binds the four input views of RecordEditTtFragment by id: mainSp and secondarySp as
 * MaterialAutoCompleteCheckBox, and yearsSp and uniformitySp as MaterialAutoCompleteSpinner.
 * unbind releases them once; it clears the target reference first, so a second call throws.
 */
package com.renmevo.yunkan.ui.record.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteCheckBox;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;

public class RecordEditTtFragment_ViewBinding implements Unbinder {
  private RecordEditTtFragment target;

  public RecordEditTtFragment_ViewBinding(RecordEditTtFragment target, View source) {
    this.target = target;

    // Any missing or mistyped id throws here, with the field named in the message.
    target.mainSp = Utils.findRequiredViewAsType(source, R.id.mainSp, "field 'mainSp'", MaterialAutoCompleteCheckBox.class);
    target.secondarySp = Utils.findRequiredViewAsType(source, R.id.secondarySp, "field 'secondarySp'", MaterialAutoCompleteCheckBox.class);
    target.yearsSp = Utils.findRequiredViewAsType(source, R.id.yearsSp, "field 'yearsSp'", MaterialAutoCompleteSpinner.class);
    target.uniformitySp = Utils.findRequiredViewAsType(source, R.id.uniformitySp, "field 'uniformitySp'", MaterialAutoCompleteSpinner.class);
  }

  @Override
  public void unbind() {
    RecordEditTtFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the fragment's references to the destroyed views.
    target.mainSp = null;
    target.secondarySp = null;
    target.yearsSp = null;
    target.uniformitySp = null;
  }
}
