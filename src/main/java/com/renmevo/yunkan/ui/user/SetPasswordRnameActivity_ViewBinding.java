/*
 * Connects SetPasswordRnameActivity to its layout. The constructor looks up the toolbar and the
 * two edit fields into the activity's fields and routes clicks on the complete button to
 * onViewClicked. unbind reverses each of those steps.
 */
package com.renmevo.yunkan.ui.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class SetPasswordRnameActivity_ViewBinding implements Unbinder {
  private SetPasswordRnameActivity target;

  private View view7f0b00a8;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's content can be
   * found.
   */
  @UiThread
  public SetPasswordRnameActivity_ViewBinding(SetPasswordRnameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPasswordRnameActivity_ViewBinding(final SetPasswordRnameActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.passEdt = Utils.findRequiredViewAsType(source, R.id.pass_edt, "field 'passEdt'", AppCompatEditText.class);
    target.rnameEdt = Utils.findRequiredViewAsType(source, R.id.rname_edt, "field 'rnameEdt'", AppCompatEditText.class);
    // findRequiredView throws if the layout lacks this id, and the debouncing listener drops a
    // quick repeat tap, which keeps a double tap from posting twice.
    view = Utils.findRequiredView(source, R.id.bt_complete, "method 'onViewClicked'");
    view7f0b00a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPasswordRnameActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.passEdt = null;
    target.rnameEdt = null;

    view7f0b00a8.setOnClickListener(null);
    view7f0b00a8 = null;
  }
}
