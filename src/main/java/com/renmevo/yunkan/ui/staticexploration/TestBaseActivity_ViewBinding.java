/*
 * Fills TestBaseActivity's chartRl and mChart by looking up required views in a root view, by
 * default the window's decor view; unbind clears both fields.
 */
package com.renmevo.yunkan.ui.staticexploration;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MyLineChart;

public class TestBaseActivity_ViewBinding implements Unbinder {
  private TestBaseActivity target;

  public TestBaseActivity_ViewBinding(TestBaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TestBaseActivity_ViewBinding(TestBaseActivity target, View source) {
    this.target = target;

    target.chartRl = Utils.findRequiredViewAsType(source, R.id.chart_rl, "field 'chartRl'", RelativeLayout.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", MyLineChart.class);
  }

  @Override
  public void unbind() {
    TestBaseActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chartRl = null;
    target.mChart = null;
  }
}
