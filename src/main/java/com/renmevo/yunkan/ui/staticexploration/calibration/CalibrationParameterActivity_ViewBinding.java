/*
 * Wires the views of CalibrationParameterActivity's layout into that activity's fields and sends
 * clicks on the number field, the series field and the next button to its one onViewClicked
 * method. The constructor looks up every view under the given root. unbind later reverses this: it
 * nulls the activity's fields and detaches the three listeners. The three clickable views are also
 * kept in fields of this binding, so unbind can still reach them after the activity's fields are
 * cleared; nextBtn has no activity field at all.
 */
package com.renmevo.yunkan.ui.staticexploration.calibration;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class CalibrationParameterActivity_ViewBinding implements Unbinder {
  private CalibrationParameterActivity target;

  private View numberEdtView;

  private View seriesEdtView;

  private View nextBtnView;

  /**
   * Uses the window's decor view as the search root, so this form works only after setContentView
   * has run; before that the required lookups below find nothing and throw.
   */
  public CalibrationParameterActivity_ViewBinding(CalibrationParameterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CalibrationParameterActivity_ViewBinding(CalibrationParameterActivity target,
      View source) {
    this.target = target;

    View view;
    target.dateEdt = Utils.findRequiredViewAsType(source, R.id.date_edt, "field 'dateEdt'", MaterialEditText.class);
    target.probeNumberEdt = Utils.findRequiredViewAsType(source, R.id.probe_number_edt, "field 'probeNumberEdt'", MaterialEditText.class);
    target.specBeforeEdt = Utils.findRequiredViewAsType(source, R.id.spec_before_edt, "field 'specBeforeEdt'", MaterialEditText.class);
    target.specAfterEdt = Utils.findRequiredViewAsType(source, R.id.spec_after_edt, "field 'specAfterEdt'", MaterialEditText.class);
    target.cableLengthEdt = Utils.findRequiredViewAsType(source, R.id.cable_length_edt, "field 'cableLengthEdt'", MaterialEditText.class);
    target.loadGradientEdt = Utils.findRequiredViewAsType(source, R.id.load_gradient_edt, "field 'loadGradientEdt'", MaterialEditText.class);
    target.coneSectionEdt = Utils.findRequiredViewAsType(source, R.id.cone_section_edt, "field 'coneSectionEdt'", MaterialEditText.class);
    target.sideWallSectionEdt = Utils.findRequiredViewAsType(source, R.id.side_wall_section_edt, "field 'sideWallSectionEdt'", MaterialEditText.class);
    target.plateHeadLengthEdt = Utils.findRequiredViewAsType(source, R.id.plate_head_length_edt, "field 'plateHeadLengthEdt'", MaterialEditText.class);
    target.plateHeadWidthEdt = Utils.findRequiredViewAsType(source, R.id.plate_head_width_edt, "field 'plateHeadWidthEdt'", MaterialEditText.class);
    // The number and series fields are both text fields and click targets. Each is therefore found
    // once as a plain View, cast for the activity field, and kept here for unbind. The description
    // string is used in the error message if the id is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.number_edt, "field 'numberEdt' and method 'onViewClicked'");
    target.numberEdt = Utils.castView(view, R.id.number_edt, "field 'numberEdt'", MaterialEditText.class);
    numberEdtView = view;
    // The listener captures the activity, so it must be detached in unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.series_edt, "field 'seriesEdt' and method 'onViewClicked'");
    target.seriesEdt = Utils.castView(view, R.id.series_edt, "field 'seriesEdt'", MaterialEditText.class);
    seriesEdtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.unloadSwitch = Utils.findRequiredViewAsType(source, R.id.unload_switch, "field 'unloadSwitch'", Switch.class);
    // The next button is bound only for its click, so no activity field receives it.
    view = Utils.findRequiredView(source, R.id.next_btn, "method 'onViewClicked'");
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CalibrationParameterActivity target = this.target;
    // A second unbind call fails here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateEdt = null;
    target.probeNumberEdt = null;
    target.specBeforeEdt = null;
    target.specAfterEdt = null;
    target.cableLengthEdt = null;
    target.loadGradientEdt = null;
    target.coneSectionEdt = null;
    target.sideWallSectionEdt = null;
    target.plateHeadLengthEdt = null;
    target.plateHeadWidthEdt = null;
    target.numberEdt = null;
    target.seriesEdt = null;
    target.unloadSwitch = null;

    // The listeners are detached through the saved view references, because the activity's own
    // fields for these views were nulled just above.
    numberEdtView.setOnClickListener(null);
    numberEdtView = null;
    seriesEdtView.setOnClickListener(null);
    seriesEdtView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
  }
}
