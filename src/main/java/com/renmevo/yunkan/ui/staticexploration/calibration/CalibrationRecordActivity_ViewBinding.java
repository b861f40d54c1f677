/*
 * Connects CalibrationRecordActivity to its layout. Six display views (five text views and the
 * recycler view) are assigned directly. The zero, measure and end buttons are assigned to activity
 * fields and also given click listeners, which all call the activity's onViewClicked; that method
 * tells the buttons apart by view id. unbind clears the nine activity fields and detaches the
 * three listeners, and it may be called only once.
 */
package com.renmevo.yunkan.ui.staticexploration.calibration;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class CalibrationRecordActivity_ViewBinding implements Unbinder {
  private CalibrationRecordActivity target;

  private View zeroBtnView;

  private View measureBtnView;

  private View endBtnView;

  /**
   * Uses the window's decor view as the root, so it needs setContentView to have run first;
   * otherwise the required lookups throw.
   */
  public CalibrationRecordActivity_ViewBinding(CalibrationRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CalibrationRecordActivity_ViewBinding(CalibrationRecordActivity target, View source) {
    this.target = target;

    View view;
    target.initValueTv = Utils.findRequiredViewAsType(source, R.id.init_value_tv, "field 'initValueTv'", TextView.class);
    target.numberTv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'numberTv'", TextView.class);
    target.stateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'stateTv'", TextView.class);
    target.unloadTv = Utils.findRequiredViewAsType(source, R.id.unload_tv, "field 'unloadTv'", TextView.class);
    target.loadGradientTv = Utils.findRequiredViewAsType(source, R.id.load_gradient_tv, "field 'loadGradientTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // Each button is found once as a plain View, cast for the activity field, and kept in a
    // binding field, so unbind can detach its listener after the activity field is nulled.
    view = Utils.findRequiredView(source, R.id.zero_btn, "field 'zeroBtn' and method 'onViewClicked'");
    target.zeroBtn = Utils.castView(view, R.id.zero_btn, "field 'zeroBtn'", Button.class);
    zeroBtnView = view;
    // Every listener forwards to the same onViewClicked, so adding a button means adding a case
    // there as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.measure_btn, "field 'measureBtn' and method 'onViewClicked'");
    target.measureBtn = Utils.castView(view, R.id.measure_btn, "field 'measureBtn'", Button.class);
    measureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_btn, "field 'endBtn' and method 'onViewClicked'");
    target.endBtn = Utils.castView(view, R.id.end_btn, "field 'endBtn'", Button.class);
    endBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CalibrationRecordActivity target = this.target;
    // A repeated unbind fails here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.initValueTv = null;
    target.numberTv = null;
    target.stateTv = null;
    target.unloadTv = null;
    target.loadGradientTv = null;
    target.recyclerView = null;
    target.zeroBtn = null;
    target.measureBtn = null;
    target.endBtn = null;

    // Detaching the listeners releases the captured activity from views that may outlive it.
    zeroBtnView.setOnClickListener(null);
    zeroBtnView = null;
    measureBtnView.setOnClickListener(null);
    measureBtnView = null;
    endBtnView.setOnClickListener(null);
    endBtnView = null;
  }
}
