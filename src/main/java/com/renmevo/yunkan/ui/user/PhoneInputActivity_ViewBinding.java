/*
 * Binds PhoneInputActivity's views and clicks from a root view: the constructor looks up each
 * required view by id, stores it in the activity's fields, and sends clicks on the next button,
 * agreement text and privacy text to onViewClicked through a debouncing listener. The three
 * clicked views are also kept in this object's fields so unbind can detach their listeners later.
 * unbind clears the activity's fields and these listeners, and it works only once per binding.
 */
package com.renmevo.yunkan.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class PhoneInputActivity_ViewBinding implements Unbinder {
  private PhoneInputActivity target;

  private View view7f090122;

  private View view7f0900cc;

  private View view7f0904e6;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * or the required lookups throw.
   */
  public PhoneInputActivity_ViewBinding(PhoneInputActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhoneInputActivity_ViewBinding(final PhoneInputActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.phoneEdt = Utils.findRequiredViewAsType(source, R.id.phone_edt, "field 'phoneEdt'", AppCompatEditText.class);
    // One lookup serves both the btNext field and its click handler, and the description string
    // names both for the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    view7f090122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.agreementLl = Utils.findRequiredViewAsType(source, R.id.agreement_ll, "field 'agreementLl'", LinearLayout.class);
    target.checkboxRegister = Utils.findRequiredViewAsType(source, R.id.checkbox_register, "field 'checkboxRegister'", CheckBox.class);
    // The agreement and privacy text views get only a click handler and no field on the activity.
    view = Utils.findRequiredView(source, R.id.agreement_tv, "method 'onViewClicked'");
    view7f0900cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_tv, "method 'onViewClicked'");
    view7f0904e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhoneInputActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.phoneEdt = null;
    target.btNext = null;
    target.agreementLl = null;
    target.checkboxRegister = null;

    // Removing the listeners drops the views' references to the activity that the click callbacks
    // captured.
    view7f090122.setOnClickListener(null);
    view7f090122 = null;
    view7f0900cc.setOnClickListener(null);
    view7f0900cc = null;
    view7f0904e6.setOnClickListener(null);
    view7f0904e6 = null;
  }
}
