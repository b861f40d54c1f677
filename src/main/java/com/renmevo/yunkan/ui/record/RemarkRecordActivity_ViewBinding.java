/*
 * Binds RemarkRecordActivity's three edit fields by view ID and sets them back to null on unbind.
 */
package com.renmevo.yunkan.ui.record;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class RemarkRecordActivity_ViewBinding implements Unbinder {
  private RemarkRecordActivity target;

  public RemarkRecordActivity_ViewBinding(RemarkRecordActivity target) {
    // Looks the views up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public RemarkRecordActivity_ViewBinding(RemarkRecordActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing view or a wrong type fails here, and the message names
    // the field.
    target.edtDescription = Utils.findRequiredViewAsType(source, R.id.edtDescription, "field 'edtDescription'", MaterialEditText.class);
    target.personEdt = Utils.findRequiredViewAsType(source, R.id.person_edt, "field 'personEdt'", MaterialEditText.class);
    target.dateEdt = Utils.findRequiredViewAsType(source, R.id.date_edt, "field 'dateEdt'", MaterialEditText.class);
  }

  @Override
  public void unbind() {
    RemarkRecordActivity target = this.target;
    // A second unbind throws, because target is cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtDescription = null;
    target.personEdt = null;
    target.dateEdt = null;
  }
}
