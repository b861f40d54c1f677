/*
 * Binds the chart and title views of HoleOfEnterpriseFragment from a given root view and clears
 * them on unbind. Both views must exist in the layout, or the constructor throws.
 */
package com.renmevo.yunkan.ui.supervise.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.github.mikephil.charting.charts.BarChart;

public class HoleOfEnterpriseFragment_ViewBinding implements Unbinder {
  private HoleOfEnterpriseFragment target;

  public HoleOfEnterpriseFragment_ViewBinding(HoleOfEnterpriseFragment target, View source) {
    this.target = target;

    target.barChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'barChart'", BarChart.class);
    target.edtTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'edtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    HoleOfEnterpriseFragment target = this.target;
    // Unbinding twice fails here, so onDestroyView must call it only once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barChart = null;
    target.edtTitle = null;
  }
}
