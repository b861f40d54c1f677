/*
 * Binds the water activity's three annotated view fields by id, either from the window's decor
 * view or from a given root, and sets them to null on unbind. unbind clears target before the
 * fields, so calling it twice throws IllegalStateException.
 */
package com.renmevo.yunkan.ui.record;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MaterialEditTextDepth;
import com.rengwuxian.materialedittext.MaterialEditText;

public class FetchWaterRecordActivity_ViewBinding implements Unbinder {
  private FetchWaterRecordActivity target;

  public FetchWaterRecordActivity_ViewBinding(FetchWaterRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FetchWaterRecordActivity_ViewBinding(FetchWaterRecordActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is absent from the
    // layout or the view has another type.
    target.edtDepth = Utils.findRequiredViewAsType(source, R.id.edtDepth, "field 'edtDepth'", MaterialEditTextDepth.class);
    target.methodSp = Utils.findRequiredViewAsType(source, R.id.methodSp, "field 'methodSp'", MaterialAutoCompleteSpinner.class);
    target.edtNo = Utils.findRequiredViewAsType(source, R.id.edtNo, "field 'edtNo'", MaterialEditText.class);
  }

  @Override
  public void unbind() {
    FetchWaterRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtDepth = null;
    target.methodSp = null;
    target.edtNo = null;
  }
}
