/*
 * Binds the three MaterialEditText fields of NoMeasureRecordActivity to their views by ID, and
 * clears them again on unbind.
 */
package com.renmevo.yunkan.ui.lofting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class NoMeasureRecordActivity_ViewBinding implements Unbinder {
  private NoMeasureRecordActivity target;

  public NoMeasureRecordActivity_ViewBinding(NoMeasureRecordActivity target) {
    // Uses the window's decor view as the root for the ID lookups.
    this(target, target.getWindow().getDecorView());
  }

  public NoMeasureRecordActivity_ViewBinding(NoMeasureRecordActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the ID is missing or the view has another
    // type, so a layout change fails at bind time.
    target.edtDescription = Utils.findRequiredViewAsType(source, R.id.edtDescription, "field 'edtDescription'", MaterialEditText.class);
    target.personEdt = Utils.findRequiredViewAsType(source, R.id.person_edt, "field 'personEdt'", MaterialEditText.class);
    target.dateEdt = Utils.findRequiredViewAsType(source, R.id.date_edt, "field 'dateEdt'", MaterialEditText.class);
  }

  @Override
  public void unbind() {
    NoMeasureRecordActivity target = this.target;
    // A second unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtDescription = null;
    target.personEdt = null;
    target.dateEdt = null;
  }
}
