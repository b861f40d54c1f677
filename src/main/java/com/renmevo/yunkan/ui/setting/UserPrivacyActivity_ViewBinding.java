/*
 * Assigns UserPrivacyActivity's webView field from the layout, either from the window's decor view
 * or from a given root view. unbind later clears that field once.
 */
package com.renmevo.yunkan.ui.setting;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class UserPrivacyActivity_ViewBinding implements Unbinder {
  private UserPrivacyActivity target;

  public UserPrivacyActivity_ViewBinding(UserPrivacyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserPrivacyActivity_ViewBinding(UserPrivacyActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a WebView, so the activity
    // never gets a null field here.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    UserPrivacyActivity target = this.target;
    // Clearing target first makes any later unbind call fail fast instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
