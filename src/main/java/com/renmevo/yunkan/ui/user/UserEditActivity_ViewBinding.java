/*
 * Finds the required user_edt EditText in the given root, which by default is the decor view, and
 * assigns it to UserEditActivity. unbind clears the field; a second call throws because target is
 * already null.
 */
package com.renmevo.yunkan.ui.user;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class UserEditActivity_ViewBinding implements Unbinder {
  private UserEditActivity target;

  public UserEditActivity_ViewBinding(UserEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserEditActivity_ViewBinding(UserEditActivity target, View source) {
    this.target = target;

    target.userEdt = Utils.findRequiredViewAsType(source, R.id.user_edt, "field 'userEdt'", EditText.class);
  }

  @Override
  public void unbind() {
    UserEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userEdt = null;
  }
}
