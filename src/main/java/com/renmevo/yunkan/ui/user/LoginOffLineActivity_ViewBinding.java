/*
 * Binds the offline-login screen's views to a LoginOffLineActivity instance. It fills the
 * activity's four check boxes, the code-login button and the phone and SMS inputs. Six views route
 * their clicks to the activity's single onViewClicked(View). unbind reverses this once: it clears
 * the fields, detaches every listener and releases the activity.
 */
package com.renmevo.yunkan.ui.user;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class LoginOffLineActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled here. unbind sets it to null, and that is how a second unbind
   * is detected.
   */
  private LoginOffLineActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners. Only code_login's view also
   * fills an activity field.
   */
  private View codeLoginView;

  private View linReson1View;

  private View linReson2View;

  private View linReson3View;

  private View linReson4View;

  private View loginOfflineView;

  public LoginOffLineActivity_ViewBinding(LoginOffLineActivity target) {
    // Uses the window's decor view as the lookup root, so every id below must already be in the
    // activity's content, meaning after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public LoginOffLineActivity_ViewBinding(final LoginOffLineActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, so a layout
    // change fails at bind time rather than later.
    target.item1CheckBox = Utils.findRequiredViewAsType(source, R.id.item1_control, "field 'item1CheckBox'", AppCompatCheckBox.class);
    target.item2CheckBox = Utils.findRequiredViewAsType(source, R.id.item2_control, "field 'item2CheckBox'", AppCompatCheckBox.class);
    target.item3CheckBox = Utils.findRequiredViewAsType(source, R.id.item3_control, "field 'item3CheckBox'", AppCompatCheckBox.class);
    target.item4CheckBox = Utils.findRequiredViewAsType(source, R.id.item4_control, "field 'item4CheckBox'", AppCompatCheckBox.class);
    // code_login is looked up once and used twice: it is cast into the codeLogin field and also
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.code_login, "field 'codeLogin' and method 'onViewClicked'");
    target.codeLogin = Utils.castView(view, R.id.code_login, "field 'codeLogin'", Button.class);
    codeLoginView = view;
    // The debouncing listener ignores a click that arrives before an earlier one has been released
    // on the main thread. p0 is the clicked view, passed on because six views share this one
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.phoneEdt = Utils.findRequiredViewAsType(source, R.id.phone_edt, "field 'phoneEdt'", AppCompatEditText.class);
    target.smsEdt = Utils.findRequiredViewAsType(source, R.id.sms_edt, "field 'smsEdt'", AppCompatEditText.class);
    // The four lin_reson views and loginOffline fill no activity field. They only route clicks to
    // the shared handler.
    view = Utils.findRequiredView(source, R.id.lin_reson1, "method 'onViewClicked'");
    linReson1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_reson2, "method 'onViewClicked'");
    linReson2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_reson3, "method 'onViewClicked'");
    linReson3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_reson4, "method 'onViewClicked'");
    linReson4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginOffline, "method 'onViewClicked'");
    loginOfflineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginOffLineActivity target = this.target;
    // A second call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item1CheckBox = null;
    target.item2CheckBox = null;
    target.item3CheckBox = null;
    target.item4CheckBox = null;
    target.codeLogin = null;
    target.phoneEdt = null;
    target.smsEdt = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the released activity.
    codeLoginView.setOnClickListener(null);
    codeLoginView = null;
    linReson1View.setOnClickListener(null);
    linReson1View = null;
    linReson2View.setOnClickListener(null);
    linReson2View = null;
    linReson3View.setOnClickListener(null);
    linReson3View = null;
    linReson4View.setOnClickListener(null);
    linReson4View = null;
    loginOfflineView.setOnClickListener(null);
    loginOfflineView = null;
  }
}
