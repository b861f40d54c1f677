/*
 * Binds WXRegisterActivity's two input fields and the send-code button from a source view. Clicks
 * on code_login and btn_login go to onViewClicked through debouncing listeners. No text watcher is
 * bound here, because the phone watcher is attached in onCreate. unbind nulls the fields and
 * listeners and throws if it is called twice.
 */
package com.renmevo.yunkan.ui.user;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class WXRegisterActivity_ViewBinding implements Unbinder {
  private WXRegisterActivity target;

  private View codeLoginView;
  private View btnLoginView;

  /**
   * Uses the window's decor view as the source for the lookups.
   */
  public WXRegisterActivity_ViewBinding(WXRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WXRegisterActivity_ViewBinding(final WXRegisterActivity target, View source) {
    this.target = target;

    View view;
    target.phoneEdt = Utils.findRequiredViewAsType(source, R.id.phone_edt, "field 'phoneEdt'", MaterialEditText.class);
    target.codeEdt = Utils.findRequiredViewAsType(source, R.id.code_edt, "field 'codeEdt'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.code_login, "field 'codeLogin' and method 'onViewClicked'");
    target.codeLogin = Utils.castView(view, R.id.code_login, "field 'codeLogin'", Button.class);
    codeLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btn_login has no field, so only its view is kept for removing the listener.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WXRegisterActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEdt = null;
    target.codeEdt = null;
    target.codeLogin = null;

    codeLoginView.setOnClickListener(null);
    codeLoginView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
