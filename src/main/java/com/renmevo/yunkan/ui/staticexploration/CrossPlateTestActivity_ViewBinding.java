/*
 * Looks up the screen's views by id and stores them in the activity's fields, then wires the click
 * handlers. The Bluetooth row calls onViewConnectClicked, and the zero, stop and measure buttons
 * share one listener that passes the clicked view to onViewClicked. unbind() clears the fields and
 * listeners once; a second call throws.
 */
package com.renmevo.yunkan.ui.staticexploration;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MyLineChart;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Binds the vane shear test's fields; bluetooth_rl opens the device list, the three buttons go
 * to onViewClicked.
 */
public class CrossPlateTestActivity_ViewBinding implements Unbinder {
  private CrossPlateTestActivity target;
  /**
   * These views are kept so that unbind() can remove the click listeners set on them.
   */
  private View bluetoothRlView, zeroBtnView, stopBtnView, measureBtnView;

  public CrossPlateTestActivity_ViewBinding(CrossPlateTestActivity target) {
    // Binds against the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CrossPlateTestActivity_ViewBinding(final CrossPlateTestActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type; the
    // quoted text names the field in that error.
    target.testDateTv = Utils.findRequiredViewAsType(source, R.id.test_date_tv, "field 'testDateTv'", TextView.class);
    target.depthTv = Utils.findRequiredViewAsType(source, R.id.depth_tv, "field 'depthTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'typeTv'", TextView.class);
    target.measureTv = Utils.findRequiredViewAsType(source, R.id.measure_tv, "field 'measureTv'", TextView.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", MyLineChart.class);
    target.bluetoothStateTv = Utils.findRequiredViewAsType(source, R.id.bluetooth_state_tv, "field 'bluetoothStateTv'", TextView.class);
    target.bluetoothProgress = Utils.findRequiredViewAsType(source, R.id.bluetooth_progress, "field 'bluetoothProgress'", MaterialProgressBar.class);
    target.bottomLl = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottomLl'", LinearLayout.class);

    // This view both fills a field and gets a listener, so it is found once and then cast
    // separately.
    bluetoothRlView = Utils.findRequiredView(source, R.id.bluetooth_rl, "field 'bluetoothRl' and method 'onViewConnectClicked'");
    target.bluetoothRl = Utils.castView(bluetoothRlView, R.id.bluetooth_rl, "field 'bluetoothRl'", RelativeLayout.class);
    // The debouncing listener suppresses repeated clicks that come in quick succession.
    bluetoothRlView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewConnectClicked();
      }
    });
    // One listener instance serves all three buttons; onViewClicked tells them apart by the view
    // it receives.
    DebouncingOnClickListener buttons = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    zeroBtnView = Utils.findRequiredView(source, R.id.zero_btn, "field 'zeroBtn' and method 'onViewClicked'");
    target.zeroBtn = Utils.castView(zeroBtnView, R.id.zero_btn, "field 'zeroBtn'", Button.class);
    zeroBtnView.setOnClickListener(buttons);
    stopBtnView = Utils.findRequiredView(source, R.id.stop_btn, "field 'stopBtn' and method 'onViewClicked'");
    target.stopBtn = Utils.castView(stopBtnView, R.id.stop_btn, "field 'stopBtn'", Button.class);
    stopBtnView.setOnClickListener(buttons);
    measureBtnView = Utils.findRequiredView(source, R.id.measure_btn, "field 'measureBtn' and method 'onViewClicked'");
    target.measureBtn = Utils.castView(measureBtnView, R.id.measure_btn, "field 'measureBtn'", Button.class);
    measureBtnView.setOnClickListener(buttons);
  }

  @Override
  public void unbind() {
    CrossPlateTestActivity target = this.target;
    // On a second unbind, target is already null and this throws, so the bindings are cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding its views after unbinding.
    target.testDateTv = null;
    target.depthTv = null;
    target.typeTv = null;
    target.measureTv = null;
    target.mChart = null;
    target.bluetoothStateTv = null;
    target.bluetoothProgress = null;
    target.bluetoothRl = null;
    target.zeroBtn = null;
    target.stopBtn = null;
    target.measureBtn = null;
    target.bottomLl = null;

    // Removing the listeners stops the views from calling back into the activity.
    bluetoothRlView.setOnClickListener(null);
    bluetoothRlView = null;
    zeroBtnView.setOnClickListener(null);
    zeroBtnView = null;
    stopBtnView.setOnClickListener(null);
    stopBtnView = null;
    measureBtnView.setOnClickListener(null);
    measureBtnView = null;
  }
}
