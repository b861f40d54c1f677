/*
 * Connects twenty-three fields of a GeologicalPointContentFragment to views of its inflated
 * layout, and detaches them on unbind. The constructor looks up each id in the source view and
 * casts the view to the field's widget type. The layout must therefore hold every id with a
 * matching class, or construction throws an error that names the field. The fragment can use these
 * fields only between construction and unbind; after that each one is null.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MyMaterialEditText;

/**
 * 界面
 */

public class GeologicalPointContentFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment while it is bound. It becomes null after unbind, which is how a second
   * unbind is detected.
   */
  private GeologicalPointContentFragment target;

  public GeologicalPointContentFragment_ViewBinding(GeologicalPointContentFragment target,
      View source) {
    this.target = target;

    // The quoted text goes into the error raised when the view cannot be found or cast, so it
    // names the field being bound.
    target.GeologicalNum = Utils.findRequiredViewAsType(source, R.id.Geological_Num, "field 'GeologicalNum'", MyMaterialEditText.class);
    // Choice inputs such as this one are bound as MaterialAutoCompleteSpinner; if the layout
    // declares a different widget class, the cast here fails.
    target.GeologicalType = Utils.findRequiredViewAsType(source, R.id.Geological_Type, "field 'GeologicalType'", MaterialAutoCompleteSpinner.class);
    target.OutDegree = Utils.findRequiredViewAsType(source, R.id.OutDegree, "field 'OutDegree'", MaterialAutoCompleteSpinner.class);
    target.WeatherDegree = Utils.findRequiredViewAsType(source, R.id.WeatherDegree, "field 'WeatherDegree'", MaterialAutoCompleteSpinner.class);
    target.ThreatObject = Utils.findRequiredViewAsType(source, R.id.ThreatObject, "field 'ThreatObject'", MaterialAutoCompleteSpinner.class);
    target.CrownNum = Utils.findRequiredViewAsType(source, R.id.Crown_Num, "field 'CrownNum'", MyMaterialEditText.class);
    // MilNum, AxialOffset, PositionX, PositionY and ElevationZ are bound as MeterEditText, so the
    // layout must declare those ids with that class rather than MyMaterialEditText.
    target.MilNum = Utils.findRequiredViewAsType(source, R.id.Mil_Num, "field 'MilNum'", MeterEditText.class);
    target.AxialOffset = Utils.findRequiredViewAsType(source, R.id.Axial_Offset, "field 'AxialOffset'", MeterEditText.class);
    target.gpsedit = Utils.findRequiredViewAsType(source, R.id.gps_edit, "field 'gpsedit'", MyMaterialEditText.class);
    target.PositionX = Utils.findRequiredViewAsType(source, R.id.Position_X, "field 'PositionX'", MeterEditText.class);
    target.PositionY = Utils.findRequiredViewAsType(source, R.id.Position_Y, "field 'PositionY'", MeterEditText.class);
    target.ElevationZ = Utils.findRequiredViewAsType(source, R.id.Elevation_Z, "field 'ElevationZ'", MeterEditText.class);
    target.positondesc = Utils.findRequiredViewAsType(source, R.id.positon_desc, "field 'positondesc'", MyMaterialEditText.class);
    target.BoundaryTrend = Utils.findRequiredViewAsType(source, R.id.BoundaryTrend, "field 'BoundaryTrend'", MyMaterialEditText.class);
    target.RockADescription_Desc = Utils.findRequiredViewAsType(source, R.id.RockADescription_Desc, "field 'RockADescription_Desc'", MyMaterialEditText.class);
    target.RockBDescription_Desc = Utils.findRequiredViewAsType(source, R.id.RockBDescription_Desc, "field 'RockBDescription_Desc'", MyMaterialEditText.class);
    target.Position = Utils.findRequiredViewAsType(source, R.id.Position, "field 'Position'", MyMaterialEditText.class);
    target.GeologicalDesc = Utils.findRequiredViewAsType(source, R.id.Geological_Desc, "field 'GeologicalDesc'", MyMaterialEditText.class);
    target.UnfavorableGeologicalPoint = Utils.findRequiredViewAsType(source, R.id.UnfavorableGeologicalPoint, "field 'UnfavorableGeologicalPoint'", MaterialAutoCompleteSpinner.class);
    target.ObjectName = Utils.findRequiredViewAsType(source, R.id.ObjectName, "field 'ObjectName'", MyMaterialEditText.class);
    target.UnifiedNumbering = Utils.findRequiredViewAsType(source, R.id.UnifiedNumbering, "field 'UnifiedNumbering'", MyMaterialEditText.class);
    target.Investigator = Utils.findRequiredViewAsType(source, R.id.Investigator, "field 'Investigator'", MaterialAutoCompleteSpinner.class);
    target.Checker = Utils.findRequiredViewAsType(source, R.id.Checker, "field 'Checker'", MaterialAutoCompleteSpinner.class);
  }

  @Override
  public void unbind() {
    // Copying to a local lets the instance field be cleared first, so a repeated call sees null
    // and throws instead of clearing an unbound fragment again.
    GeologicalPointContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference lets the old view tree be collected once the fragment's view is
    // destroyed; code that reads these fields afterwards gets null.
    target.GeologicalNum = null;
    target.GeologicalType = null;
    target.OutDegree = null;
    target.WeatherDegree = null;
    target.ThreatObject = null;
    target.CrownNum = null;
    target.MilNum = null;
    target.AxialOffset = null;
    target.gpsedit = null;
    target.PositionX = null;
    target.PositionY = null;
    target.ElevationZ = null;
    target.positondesc = null;
    target.BoundaryTrend = null;
    target.RockADescription_Desc = null;
    target.RockBDescription_Desc = null;
    target.Position = null;
    target.GeologicalDesc = null;
    target.UnfavorableGeologicalPoint = null;
    target.ObjectName = null;
    target.UnifiedNumbering = null;
    target.Investigator = null;
    target.Checker = null;
  }
}
