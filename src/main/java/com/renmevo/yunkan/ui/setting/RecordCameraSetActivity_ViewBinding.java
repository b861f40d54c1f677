/*
 * Binds the three sharpness radio buttons and routes clicks on the confirm button to onViewClicked
 * through a ButterKnife debouncing listener, which drops rapid repeat clicks. unbind clears the
 * fields and detaches the listener, and it throws if called a second time.
 */
package com.renmevo.yunkan.ui.setting;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class RecordCameraSetActivity_ViewBinding implements Unbinder {
  private RecordCameraSetActivity target;

  /**
   * The confirm button has no field on the activity; it is kept here only so unbind can remove its
   * listener.
   */
  private View loginView;

  @UiThread
  public RecordCameraSetActivity_ViewBinding(RecordCameraSetActivity target) {
    // Without an explicit source view, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordCameraSetActivity_ViewBinding(final RecordCameraSetActivity target, View source) {
    this.target = target;

    View view;
    target.radioBtn1 = Utils.findRequiredViewAsType(source, R.id.radioBtn1, "field 'radioBtn1'", RadioButton.class);
    target.radioBtn2 = Utils.findRequiredViewAsType(source, R.id.radioBtn2, "field 'radioBtn2'", RadioButton.class);
    target.radioBtn3 = Utils.findRequiredViewAsType(source, R.id.radioBtn3, "field 'radioBtn3'", RadioButton.class);
    // The required-view lookup throws if btn_login is missing, and its text names the bound method
    // for that error.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view argument is discarded because the target method takes no parameters.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordCameraSetActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioBtn1 = null;
    target.radioBtn2 = null;
    target.radioBtn3 = null;

    loginView.setOnClickListener(null);
    loginView = null;
  }
}
