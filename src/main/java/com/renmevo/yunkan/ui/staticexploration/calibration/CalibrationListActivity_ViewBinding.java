/*
 * Binds CalibrationListActivity's RecyclerView field and wires the calibration button to
 * onViewClicked, then undoes both in unbind. The button is kept in view7f090181 so unbind can
 * remove its click listener, and the click goes through a DebouncingOnClickListener, which drops
 * rapid repeated taps.
 */
package com.renmevo.yunkan.ui.staticexploration.calibration;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class CalibrationListActivity_ViewBinding implements Unbinder {
  private CalibrationListActivity target;

  /**
   * Held only so unbind can detach the click listener.
   */
  private View view7f090181;

  public CalibrationListActivity_ViewBinding(CalibrationListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CalibrationListActivity_ViewBinding(final CalibrationListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Looked up untyped, since only a click listener is set on it.
    view = Utils.findRequiredView(source, R.id.calibration_btn, "method 'onViewClicked'");
    view7f090181 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Throws if called twice; otherwise clears the field and removes the button's listener.
   */
  @Override
  public void unbind() {
    CalibrationListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    view7f090181.setOnClickListener(null);
    view7f090181 = null;
  }
}
