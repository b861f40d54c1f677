/*
 * Binds the views of BarChartProgressFragment's layout to its fields. The constructor looks up
 * each required view by ID in the given root and casts it to the field's type: two bar charts, a
 * set of count text views, a date button, a sampling title and a loading layout. unbind clears
 * every one of those fields again so the fragment stops referencing its views. It works only once
 * per binding.
 */
package com.renmevo.yunkan.ui.project;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.github.mikephil.charting.charts.BarChart;

public class BarChartProgressFragment_ViewBinding implements Unbinder {
  /**
   * Bound fragment; it stays set until unbind, which sets it to null.
   */
  private BarChartProgressFragment target;

  /**
   * source is the fragment's root view; a missing view or one of the wrong type makes the lookup
   * fail here instead of leaving a null field.
   */
  public BarChartProgressFragment_ViewBinding(BarChartProgressFragment target, View source) {
    this.target = target;

    target.mChart1 = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'mChart1'", BarChart.class);
    target.mChart2 = Utils.findRequiredViewAsType(source, R.id.chart2, "field 'mChart2'", BarChart.class);
    target.backRulerTv = Utils.findRequiredViewAsType(source, R.id.back_ruler_tv, "field 'backRulerTv'", TextView.class);
    target.openHoleTv = Utils.findRequiredViewAsType(source, R.id.open_hole_tv, "field 'openHoleTv'", TextView.class);
    target.endHoleTv = Utils.findRequiredViewAsType(source, R.id.end_hole_tv, "field 'endHoleTv'", TextView.class);
    target.standardNumTv = Utils.findRequiredViewAsType(source, R.id.standard_num_tv, "field 'standardNumTv'", TextView.class);
    target.lightNumTv = Utils.findRequiredViewAsType(source, R.id.light_num_tv, "field 'lightNumTv'", TextView.class);
    target.heavyNumTv = Utils.findRequiredViewAsType(source, R.id.heavy_num_tv, "field 'heavyNumTv'", TextView.class);
    target.superHeavyNumTv = Utils.findRequiredViewAsType(source, R.id.super_heavy_num_tv, "field 'superHeavyNumTv'", TextView.class);
    target.samplingNumTv = Utils.findRequiredViewAsType(source, R.id.sampling_num_tv, "field 'samplingNumTv'", TextView.class);
    target.dateBtn = Utils.findRequiredViewAsType(source, R.id.date_btn, "field 'dateBtn'", TextView.class);
    target.samplingTitleTv = Utils.findRequiredViewAsType(source, R.id.sampling_title_tv, "field 'samplingTitleTv'", TextView.class);
    // The view with ID loading is bound to loadLayout, a RelativeLayout.
    target.loadLayout = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BarChartProgressFragment target = this.target;
    // A second unbind on the same binding throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any further unbind hits the check above.
    this.target = null;

    // Nulling each field drops the fragment's references to the views of its layout.
    target.mChart1 = null;
    target.mChart2 = null;
    target.backRulerTv = null;
    target.openHoleTv = null;
    target.endHoleTv = null;
    target.standardNumTv = null;
    target.lightNumTv = null;
    target.heavyNumTv = null;
    target.superHeavyNumTv = null;
    target.samplingNumTv = null;
    target.dateBtn = null;
    target.samplingTitleTv = null;
    target.loadLayout = null;
  }
}
