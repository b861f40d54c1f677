/*
 * Binds the soil activity's six annotated view fields by id and clears them again on unbind. The
 * one-argument constructor searches the window's decor view, while the two-argument one takes any
 * root view. unbind sets target to null before clearing the fields, so a second call throws
 * IllegalStateException.
 */
package com.renmevo.yunkan.ui.record;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteCheckBox;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MaterialEditTextDepth;
import com.rengwuxian.materialedittext.MaterialEditText;

public class FetchSoilRecordActivity_ViewBinding implements Unbinder {
  private FetchSoilRecordActivity target;

  public FetchSoilRecordActivity_ViewBinding(FetchSoilRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FetchSoilRecordActivity_ViewBinding(FetchSoilRecordActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing from the
    // layout or the view has another type, so a layout mismatch shows up at bind time.
    target.edtDepthStart = Utils.findRequiredViewAsType(source, R.id.edtDepthStart, "field 'edtDepthStart'", MaterialEditTextDepth.class);
    target.edtDepthEnd = Utils.findRequiredViewAsType(source, R.id.edtDepthEnd, "field 'edtDepthEnd'", MaterialEditTextDepth.class);
    target.levelSp = Utils.findRequiredViewAsType(source, R.id.levelSp, "field 'levelSp'", MaterialAutoCompleteSpinner.class);
    target.methodSp = Utils.findRequiredViewAsType(source, R.id.methodSp, "field 'methodSp'", MaterialAutoCompleteSpinner.class);
    target.contentSp = Utils.findRequiredViewAsType(source, R.id.contentSp, "field 'contentSp'", MaterialAutoCompleteCheckBox.class);
    target.edtNo = Utils.findRequiredViewAsType(source, R.id.edtNo, "field 'edtNo'", MaterialEditText.class);
  }

  @Override
  public void unbind() {
    FetchSoilRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting these to null removes the activity's references to the views once the bindings are
    // released.
    target.edtDepthStart = null;
    target.edtDepthEnd = null;
    target.levelSp = null;
    target.methodSp = null;
    target.contentSp = null;
    target.edtNo = null;
  }
}
