/*
 * Binds DissipationTestActivity's annotated view fields by id and wires the end and connect
 * buttons to onViewClicked and onViewConnectClicked. The constructor does all lookups and listener
 * setup, and unbind reverses them: it clears every field and detaches both listeners. A second
 * call to unbind throws.
 */
package com.renmevo.yunkan.ui.staticexploration;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MyLineChart;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class DissipationTestActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as cleared.
   */
  private DissipationTestActivity target;

  /**
   * The end button is kept only so unbind can detach its listener.
   */
  private View view7f0902e2;

  private View view7f090143;

  public DissipationTestActivity_ViewBinding(DissipationTestActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public DissipationTestActivity_ViewBinding(final DissipationTestActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the id to exist with the given type; the quoted text names the field in
    // the failure message.
    target.porePressureTv = Utils.findRequiredViewAsType(source, R.id.pore_pressure_tv, "field 'porePressureTv'", TextView.class);
    target.poreMaxTv = Utils.findRequiredViewAsType(source, R.id.pore_max_tv, "field 'poreMaxTv'", TextView.class);
    target.depthTv = Utils.findRequiredViewAsType(source, R.id.depth_tv, "field 'depthTv'", TextView.class);
    target.testDateTv = Utils.findRequiredViewAsType(source, R.id.test_date_tv, "field 'testDateTv'", TextView.class);
    target.temperatureTv = Utils.findRequiredViewAsType(source, R.id.temperature_tv, "field 'temperatureTv'", TextView.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", MyLineChart.class);
    target.bottomLl = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottomLl'", LinearLayout.class);
    target.bluetoothProgress = Utils.findRequiredViewAsType(source, R.id.bluetooth_progress, "field 'bluetoothProgress'", MaterialProgressBar.class);
    target.bluetoothStateTv = Utils.findRequiredViewAsType(source, R.id.bluetooth_state_tv, "field 'bluetoothStateTv'", TextView.class);
    target.bluetoothRl = Utils.findRequiredViewAsType(source, R.id.bluetooth_rl, "field 'bluetoothRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.end_btn, "method 'onViewClicked'");
    view7f0902e2 = view;
    // The debouncing listener filters rapid repeated taps before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_connect, "method 'onViewConnectClicked'");
    view7f090143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewConnectClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DissipationTestActivity target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.porePressureTv = null;
    target.poreMaxTv = null;
    target.depthTv = null;
    target.testDateTv = null;
    target.temperatureTv = null;
    target.mChart = null;
    target.bottomLl = null;
    target.bluetoothProgress = null;
    target.bluetoothStateTv = null;
    target.bluetoothRl = null;

    // Detaching the listeners drops their references to the activity through target.
    view7f0902e2.setOnClickListener(null);
    view7f0902e2 = null;
    view7f090143.setOnClickListener(null);
    view7f090143 = null;
  }
}
