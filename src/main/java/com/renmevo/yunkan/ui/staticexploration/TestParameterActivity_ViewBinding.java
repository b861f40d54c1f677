/*
 * Binds TestParameterActivity's annotated fields to views in a layout and wires its two buttons.
 * The constructor finds each view by ID, casts it to the field's type and stores it in the target,
 * then attaches debouncing click listeners that call onLastClicked and onViewClicked. unbind
 * undoes this by clearing every field and both listeners, and it may run only once per binding.
 */
package com.renmevo.yunkan.ui.staticexploration;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class TestParameterActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null to mark the binding as cleared.
   */
  private TestParameterActivity target;

  private View lastBtnView;
  private View nextBtnView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set, as onCreate does before binding.
   */
  public TestParameterActivity_ViewBinding(TestParameterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TestParameterActivity_ViewBinding(final TestParameterActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the ID is missing from source or the view has another type; the quoted
    // text names the field in that error.
    target.dateEdt = Utils.findRequiredViewAsType(source, R.id.date_edt, "field 'dateEdt'", MaterialEditText.class);
    target.holeNoEdt = Utils.findRequiredViewAsType(source, R.id.hole_no_edt, "field 'holeNoEdt'", MaterialEditText.class);
    target.projectNoEdt = Utils.findRequiredViewAsType(source, R.id.project_no_edt, "field 'projectNoEdt'", MaterialEditText.class);
    target.probeNumberEdt = Utils.findRequiredViewAsType(source, R.id.probe_number_edt, "field 'probeNumberEdt'", MaterialEditText.class);
    target.waterTableEdt = Utils.findRequiredViewAsType(source, R.id.water_table_edt, "field 'waterTableEdt'", MaterialEditText.class);
    target.holeElevationEdt = Utils.findRequiredViewAsType(source, R.id.hole_elevation_edt, "field 'holeElevationEdt'", MaterialEditText.class);
    target.coneSectionEdt = Utils.findRequiredViewAsType(source, R.id.cone_section_edt, "field 'coneSectionEdt'", MaterialEditText.class);
    target.sideWallSectionEdt = Utils.findRequiredViewAsType(source, R.id.side_wall_section_edt, "field 'sideWallSectionEdt'", MaterialEditText.class);
    target.holeCoefficientEdt = Utils.findRequiredViewAsType(source, R.id.hole_coefficient_edt, "field 'holeCoefficientEdt'", MaterialEditText.class);
    target.coneAlarmEdt = Utils.findRequiredViewAsType(source, R.id.cone_alarm_edt, "field 'coneAlarmEdt'", MaterialEditText.class);
    target.coneCoefficientEdt = Utils.findRequiredViewAsType(source, R.id.cone_coefficient_edt, "field 'coneCoefficientEdt'", MaterialEditText.class);
    target.sideWallAlarmEdt = Utils.findRequiredViewAsType(source, R.id.side_wall_alarm_edt, "field 'sideWallAlarmEdt'", MaterialEditText.class);
    target.sideWallCoefficientEdt = Utils.findRequiredViewAsType(source, R.id.side_wall_coefficient_edt, "field 'sideWallCoefficientEdt'", MaterialEditText.class);
    target.samplingSpaceEdt = Utils.findRequiredViewAsType(source, R.id.sampling_space_edt, "field 'samplingSpaceEdt'", MaterialEditText.class);
    target.plateHeadLengthEdt = Utils.findRequiredViewAsType(source, R.id.plate_head_length_edt, "field 'plateHeadLengthEdt'", MaterialEditText.class);
    target.plateHeadWidthEdt = Utils.findRequiredViewAsType(source, R.id.plate_head_width_edt, "field 'plateHeadWidthEdt'", MaterialEditText.class);
    target.plateHeadCoefficientEdt = Utils.findRequiredViewAsType(source, R.id.plate_head_coefficient_edt, "field 'plateHeadCoefficientEdt'", MaterialEditText.class);
    target.crossAlarmEdt = Utils.findRequiredViewAsType(source, R.id.cross_alarm_edt, "field 'crossAlarmEdt'", MaterialEditText.class);
    // last_btn serves both as the lastBtn field and as a click source, and lastBtnView keeps it so
    // that unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.last_btn, "field 'lastBtn' and method 'onLastClicked'");
    target.lastBtn = Utils.castView(view, R.id.last_btn, "field 'lastBtn'", Button.class);
    lastBtnView = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a quick double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLastClicked();
      }
    });
    // next_btn has no field, only a listener, and nextBtnView keeps the view so that unbind can
    // detach it.
    view = Utils.findRequiredView(source, R.id.next_btn, "method 'onViewClicked'");
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes any second call throw instead of running again.
    TestParameterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and detaching both listeners drops the references between the views and
    // the activity.
    target.dateEdt = null;
    target.holeNoEdt = null;
    target.projectNoEdt = null;
    target.probeNumberEdt = null;
    target.waterTableEdt = null;
    target.holeElevationEdt = null;
    target.coneSectionEdt = null;
    target.sideWallSectionEdt = null;
    target.holeCoefficientEdt = null;
    target.coneAlarmEdt = null;
    target.coneCoefficientEdt = null;
    target.sideWallAlarmEdt = null;
    target.sideWallCoefficientEdt = null;
    target.samplingSpaceEdt = null;
    target.plateHeadLengthEdt = null;
    target.plateHeadWidthEdt = null;
    target.plateHeadCoefficientEdt = null;
    target.crossAlarmEdt = null;
    target.lastBtn = null;

    lastBtnView.setOnClickListener(null);
    lastBtnView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
  }
}
