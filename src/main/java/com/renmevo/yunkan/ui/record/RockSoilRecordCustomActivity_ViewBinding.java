/*
 * Binds this record activity's three buttons, content container and hole-number field from the
 * layout into the activity's fields, and sends each button's clicks to an activity method. All
 * lookups happen in the constructor, which fails fast on an absent or mistyped id. unbind undoes
 * this by nulling the activity's fields and detaching the click listeners, and it may run only
 * once.
 */
package com.renmevo.yunkan.ui.record;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MyMaterialEditText;

public class RockSoilRecordCustomActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields; unbind nulls it, and that null is how a second
   * unbind is detected.
   */
  private RockSoilRecordCustomActivity target;

  /**
   * Kept so unbind can detach this button's listener, whose anonymous class captures the activity.
   */
  private View btLastTimeView;

  private View btSaveAddView;

  private View btSaveJumpView;

  public RockSoilRecordCustomActivity_ViewBinding(RockSoilRecordCustomActivity target) {
    // Searches from the window's decor view, so the content layout must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public RockSoilRecordCustomActivity_ViewBinding(final RockSoilRecordCustomActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming this field and method if the id is absent, so a missing
    // view never becomes a null field.
    view = Utils.findRequiredView(source, R.id.bt_last_time, "field 'btLastTime' and method 'onViewClicked'");
    target.btLastTime = Utils.castView(view, R.id.bt_last_time, "field 'btLastTime'", Button.class);
    btLastTimeView = view;
    // The debouncing listener ignores clicks that come before the main thread posts its re-enable,
    // so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_save_add, "field 'btSaveAdd' and method 'onViewSaveClicked'");
    target.btSaveAdd = Utils.castView(view, R.id.bt_save_add, "field 'btSaveAdd'", Button.class);
    btSaveAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewSaveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_save_jump, "field 'btSaveJump' and method 'onViewJumpClicked'");
    target.btSaveJump = Utils.castView(view, R.id.bt_save_jump, "field 'btSaveJump'", Button.class);
    btSaveJumpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewJumpClicked();
      }
    });
    target.contentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'contentLl'", LinearLayout.class);
    target.edtHoleNo = Utils.findRequiredViewAsType(source, R.id.edtHoleNo, "field 'edtHoleNo'", MyMaterialEditText.class);
  }

  @Override
  public void unbind() {
    RockSoilRecordCustomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btLastTime = null;
    target.btSaveAdd = null;
    target.btSaveJump = null;
    target.contentLl = null;
    target.edtHoleNo = null;

    btLastTimeView.setOnClickListener(null);
    btLastTimeView = null;
    btSaveAddView.setOnClickListener(null);
    btSaveAddView = null;
    btSaveJumpView.setOnClickListener(null);
    btSaveJumpView = null;
  }
}
