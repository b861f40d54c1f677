/*
 * Connects sixteen widget fields of a GeologicalPointFaultFragment to views in its inflated
 * layout: the collapsible body and fifteen inputs. unbind detaches them again. Each lookup casts
 * the view to the field's declared type, so the layout must contain every id with a matching
 * widget class, or construction throws an error that names the field.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MyMaterialEditText;

/**
 * 界面
 */

public class GeologicalPointFaultFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind depends on this.
   */
  private GeologicalPointFaultFragment target;

  public GeologicalPointFaultFragment_ViewBinding(GeologicalPointFaultFragment target,
      View source) {
    this.target = target;

    // No lookup depends on another, so their order only decides which missing id is reported
    // first, since the first failing lookup throws.
    target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", LinearLayout.class);
    target.FaultNum = Utils.findRequiredViewAsType(source, R.id.Fault_Num, "field 'FaultNum'", MyMaterialEditText.class);
    target.FaultName = Utils.findRequiredViewAsType(source, R.id.Fault_Name, "field 'FaultName'", MyMaterialEditText.class);
    target.OccurrenceTrend = Utils.findRequiredViewAsType(source, R.id.Occurrence_Trend, "field 'OccurrenceTrend'", MyMaterialEditText.class);
    target.OccurrenceTendency = Utils.findRequiredViewAsType(source, R.id.Occurrence_Tendency, "field 'OccurrenceTendency'", MyMaterialEditText.class);
    target.OccurrenceDip = Utils.findRequiredViewAsType(source, R.id.Occurrence_Dip, "field 'OccurrenceDip'", MyMaterialEditText.class);
    target.ActivityNatureType = Utils.findRequiredViewAsType(source, R.id.ActivityNature_Type, "field 'ActivityNatureType'", MaterialAutoCompleteSpinner.class);
    target.FaultNature = Utils.findRequiredViewAsType(source, R.id.Fault_Nature, "field 'FaultNature'", MaterialAutoCompleteSpinner.class);
    // FaultWidth, FaultLength and MaxDisplacement are bound as MeterEditText and must be declared
    // with that class in the layout.
    target.FaultWidth = Utils.findRequiredViewAsType(source, R.id.Fault_Width, "field 'FaultWidth'", MeterEditText.class);
    target.FaultLength = Utils.findRequiredViewAsType(source, R.id.Fault_Length, "field 'FaultLength'", MeterEditText.class);
    target.NatureYears = Utils.findRequiredViewAsType(source, R.id.Nature_Years, "field 'NatureYears'", MyMaterialEditText.class);
    target.MaxDisplacement = Utils.findRequiredViewAsType(source, R.id.Max_Displacement, "field 'MaxDisplacement'", MeterEditText.class);
    target.HorizontalNatureRate = Utils.findRequiredViewAsType(source, R.id.Horizontal_Nature_Rate, "field 'HorizontalNatureRate'", MyMaterialEditText.class);
    target.VerticalNatureRate = Utils.findRequiredViewAsType(source, R.id.Vertical_Nature_Rate, "field 'VerticalNatureRate'", MyMaterialEditText.class);
    target.FaultFiller = Utils.findRequiredViewAsType(source, R.id.Fault_Filler, "field 'FaultFiller'", MyMaterialEditText.class);
    target.FaultDesc = Utils.findRequiredViewAsType(source, R.id.Fault_Desc, "field 'FaultDesc'", MyMaterialEditText.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the fragment reachable while this.target is cleared, so a second unbind
    // throws instead of running again.
    GeologicalPointFaultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing these references lets the views be collected. After this point, setEnable, onClick
    // and any other code that uses these fields must not run on the fragment.
    target.layout_content = null;
    target.FaultNum = null;
    target.FaultName = null;
    target.OccurrenceTrend = null;
    target.OccurrenceTendency = null;
    target.OccurrenceDip = null;
    target.ActivityNatureType = null;
    target.FaultNature = null;
    target.FaultWidth = null;
    target.FaultLength = null;
    target.NatureYears = null;
    target.MaxDisplacement = null;
    target.HorizontalNatureRate = null;
    target.VerticalNatureRate = null;
    target.FaultFiller = null;
    target.FaultDesc = null;
  }
}
