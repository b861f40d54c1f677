/*
 * Looks up this record activity's three buttons, content container and hole-number field and
 * stores them in the activity's fields. No click handlers are attached here, so this binding gives
 * the buttons no behaviour. unbind nulls those fields and may run only once.
 */
package com.renmevo.yunkan.ui.record;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MyMaterialEditText;

public class RockSoilRecordCustomMergeActivity_ViewBinding implements Unbinder {
  private RockSoilRecordCustomMergeActivity target;

  public RockSoilRecordCustomMergeActivity_ViewBinding(RockSoilRecordCustomMergeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RockSoilRecordCustomMergeActivity_ViewBinding(RockSoilRecordCustomMergeActivity target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing or the view is not of the
    // given class, so construction never leaves a null field.
    target.btLastTime = Utils.findRequiredViewAsType(source, R.id.bt_last_time, "field 'btLastTime'", Button.class);
    target.btSaveAdd = Utils.findRequiredViewAsType(source, R.id.bt_save_add, "field 'btSaveAdd'", Button.class);
    target.btSaveJump = Utils.findRequiredViewAsType(source, R.id.bt_save_jump, "field 'btSaveJump'", Button.class);
    target.contentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'contentLl'", LinearLayout.class);
    target.edtHoleNo = Utils.findRequiredViewAsType(source, R.id.edtHoleNo, "field 'edtHoleNo'", MyMaterialEditText.class);
  }

  @Override
  public void unbind() {
    RockSoilRecordCustomMergeActivity target = this.target;
    // Clearing target first means a second call finds null and throws instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btLastTime = null;
    target.btSaveAdd = null;
    target.btSaveJump = null;
    target.contentLl = null;
    target.edtHoleNo = null;
  }
}
