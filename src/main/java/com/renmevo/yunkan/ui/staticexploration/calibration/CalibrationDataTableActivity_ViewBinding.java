/*
 * Binds CalibrationDataTableActivity's @BindView fields to views in its layout and clears them
 * again. ButterKnife.bind(this) in the activity locates this class by name and calls the
 * single-argument constructor. Each field is looked up by id and checked against its declared
 * type, and the quoted field name goes into the error when a view is absent or of another type.
 * The binding holds the target only until unbind, which nulls every field so the activity no
 * longer keeps references to its views.
 */
package com.renmevo.yunkan.ui.staticexploration.calibration;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.AboveLineTextView;

public class CalibrationDataTableActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind knows which activity's fields to clear; set to null once unbind has run.
   */
  private CalibrationDataTableActivity target;

  /**
   * Uses the window's decor view as the search root, so any view inside the activity's content can
   * be found.
   */
  public CalibrationDataTableActivity_ViewBinding(CalibrationDataTableActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The 27 lookups run in the order written, and the first missing or mistyped view throws,
   * leaving the later fields unset.
   */
  public CalibrationDataTableActivity_ViewBinding(CalibrationDataTableActivity target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvProbeNumber = Utils.findRequiredViewAsType(source, R.id.tv_probe_number, "field 'tvProbeNumber'", TextView.class);
    target.tvPassNumber = Utils.findRequiredViewAsType(source, R.id.tv_pass_number, "field 'tvPassNumber'", TextView.class);
    target.tvPassTitle = Utils.findRequiredViewAsType(source, R.id.tv_pass_title, "field 'tvPassTitle'", TextView.class);
    target.tvPlateHead = Utils.findRequiredViewAsType(source, R.id.tv_plate_head, "field 'tvPlateHead'", TextView.class);
    target.tvCableSpec = Utils.findRequiredViewAsType(source, R.id.tv_cable_spec, "field 'tvCableSpec'", TextView.class);
    target.tvCableLength = Utils.findRequiredViewAsType(source, R.id.tv_cable_length, "field 'tvCableLength'", TextView.class);
    target.tvLoadGradient = Utils.findRequiredViewAsType(source, R.id.tv_load_gradient, "field 'tvLoadGradient'", TextView.class);
    target.tvQualified = Utils.findRequiredViewAsType(source, R.id.tv_qualified, "field 'tvQualified'", TextView.class);
    target.tvLoadTitle = Utils.findRequiredViewAsType(source, R.id.tv_load_title, "field 'tvLoadTitle'", TextView.class);
    // The title and formula cells are requested as AboveLineTextView to match their field types,
    // so a plain TextView under one of these ids fails the type check.
    target.tvSquareTitle = Utils.findRequiredViewAsType(source, R.id.tv_square_title, "field 'tvSquareTitle'", AboveLineTextView.class);
    target.tvAveragePTitle = Utils.findRequiredViewAsType(source, R.id.tv_average_p_title, "field 'tvAveragePTitle'", AboveLineTextView.class);
    target.tvAddloadTitle = Utils.findRequiredViewAsType(source, R.id.tv_addload_title, "field 'tvAddloadTitle'", TextView.class);
    target.tvUnloadTitle = Utils.findRequiredViewAsType(source, R.id.tv_unload_title, "field 'tvUnloadTitle'", TextView.class);
    target.tvLoadAverageTitle = Utils.findRequiredViewAsType(source, R.id.tv_load_average_title, "field 'tvLoadAverageTitle'", AboveLineTextView.class);
    target.tvUnloadAverageTitle = Utils.findRequiredViewAsType(source, R.id.tv_unload_average_title, "field 'tvUnloadAverageTitle'", AboveLineTextView.class);
    target.tvAddUnloadAverageTitle = Utils.findRequiredViewAsType(source, R.id.tv_add_unload_average_title, "field 'tvAddUnloadAverageTitle'", AboveLineTextView.class);
    // listLl must be a LinearLayout because initValue appends the inflated table rows to it.
    target.listLl = Utils.findRequiredViewAsType(source, R.id.list_ll, "field 'listLl'", LinearLayout.class);
    target.tvCoefficient = Utils.findRequiredViewAsType(source, R.id.tv_coefficient, "field 'tvCoefficient'", TextView.class);
    target.tvCoefficientBefore = Utils.findRequiredViewAsType(source, R.id.tv_coefficient_before, "field 'tvCoefficientBefore'", AboveLineTextView.class);
    target.tvCoefficientAfter = Utils.findRequiredViewAsType(source, R.id.tv_coefficient_after, "field 'tvCoefficientAfter'", AboveLineTextView.class);
    target.tvSumSquare = Utils.findRequiredViewAsType(source, R.id.tv_sum_square, "field 'tvSumSquare'", TextView.class);
    target.tvSumAverageM = Utils.findRequiredViewAsType(source, R.id.tv_sum_average_m, "field 'tvSumAverageM'", TextView.class);
    target.tvNonlinear = Utils.findRequiredViewAsType(source, R.id.tv_nonlinear, "field 'tvNonlinear'", TextView.class);
    target.tvRepeatability = Utils.findRequiredViewAsType(source, R.id.tv_repeatability, "field 'tvRepeatability'", TextView.class);
    target.tvDelay = Utils.findRequiredViewAsType(source, R.id.tv_delay, "field 'tvDelay'", TextView.class);
    target.tvZeroing = Utils.findRequiredViewAsType(source, R.id.tv_zeroing, "field 'tvZeroing'", TextView.class);
  }

  /**
   * A second call throws because target is already null; otherwise target is copied to a local and
   * cleared first, then each field is nulled through that local.
   */
  @Override
  public void unbind() {
    CalibrationDataTableActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvProbeNumber = null;
    target.tvPassNumber = null;
    target.tvPassTitle = null;
    target.tvPlateHead = null;
    target.tvCableSpec = null;
    target.tvCableLength = null;
    target.tvLoadGradient = null;
    target.tvQualified = null;
    target.tvLoadTitle = null;
    target.tvSquareTitle = null;
    target.tvAveragePTitle = null;
    target.tvAddloadTitle = null;
    target.tvUnloadTitle = null;
    target.tvLoadAverageTitle = null;
    target.tvUnloadAverageTitle = null;
    target.tvAddUnloadAverageTitle = null;
    target.listLl = null;
    target.tvCoefficient = null;
    target.tvCoefficientBefore = null;
    target.tvCoefficientAfter = null;
    target.tvSumSquare = null;
    target.tvSumAverageM = null;
    target.tvNonlinear = null;
    target.tvRepeatability = null;
    target.tvDelay = null;
    target.tvZeroing = null;
  }
}
