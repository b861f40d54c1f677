/*
 * Connects the activity's annotated fields to their views and its click handler to two views. The
 * constructor looks up each required view in source, casts it and stores it on the target, while
 * the date field and the previous-record button get debounced listeners that call onViewClicked.
 * Those two views are kept here so unbind can detach their listeners. unbind nulls every bound
 * field and listener and may run once; a second call throws IllegalStateException.
 */
package com.renmevo.yunkan.ui.sectionline;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteCheckBox;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MyGridView;
import com.renmevo.yunkan.view.MyMaterialEditText;

public class SectionLineEditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private SectionLineEditActivity target;

  private View dateView;
  private View prevRecordButton;

  public SectionLineEditActivity_ViewBinding(final SectionLineEditActivity target, View source) {
    this.target = target;

    View view;
    target.edtSectionLineName = Utils.findRequiredViewAsType(source, R.id.edt_section_line_name, "field 'edtSectionLineName'", MyMaterialEditText.class);
    target.edtSectionLineLength = Utils.findRequiredViewAsType(source, R.id.edt_section_line_length, "field 'edtSectionLineLength'", EditText.class);
    // The date field needs both a field assignment and a click listener, so it is found as a plain
    // View first and cast afterwards.
    view = Utils.findRequiredView(source, R.id.edt_section_line_date, "field 'edtSectionLineDate' and method 'onViewClicked'");
    target.edtSectionLineDate = Utils.castView(view, R.id.edt_section_line_date, "field 'edtSectionLineDate'", MyMaterialEditText.class);
    dateView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before forwarding to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.spWeather = Utils.findRequiredViewAsType(source, R.id.sp_weather, "field 'spWeather'", MaterialAutoCompleteSpinner.class);
    target.edtSurveyShip = Utils.findRequiredViewAsType(source, R.id.edt_survey_ship, "field 'edtSurveyShip'", MyMaterialEditText.class);
    target.edtPositioningInstrument = Utils.findRequiredViewAsType(source, R.id.edt_positioning_instrument, "field 'edtPositioningInstrument'", MyMaterialEditText.class);
    target.checkSpSectionLine = Utils.findRequiredViewAsType(source, R.id.check_sp_section_line, "field 'checkSpSectionLine'", MaterialAutoCompleteCheckBox.class);
    target.PototGrid = Utils.findRequiredViewAsType(source, R.id.PototGrid, "field 'PototGrid'", MyGridView.class);
    target.VideoGrid = Utils.findRequiredViewAsType(source, R.id.VideoGrid, "field 'VideoGrid'", MyGridView.class);
    // This button has no field in the activity, only the click binding.
    view = Utils.findRequiredView(source, R.id.btn_prev_record, "method 'onViewClicked'");
    prevRecordButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SectionLineEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtSectionLineName = null;
    target.edtSectionLineLength = null;
    target.edtSectionLineDate = null;
    target.spWeather = null;
    target.edtSurveyShip = null;
    target.edtPositioningInstrument = null;
    target.checkSpSectionLine = null;
    target.PototGrid = null;
    target.VideoGrid = null;

    // Listeners are removed before the references are dropped so the views no longer call into the
    // activity.
    dateView.setOnClickListener(null);
    dateView = null;
    prevRecordButton.setOnClickListener(null);
    prevRecordButton = null;
  }
}
