/*
 * Connects each bound field of the fold fragment to its view by id within the given root view, and
 * clears those fields again on unbind. The constructor stores the fragment so unbind can release
 * it later.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MyMaterialEditText;

public class GeologicalPointFoldFragment_ViewBinding implements Unbinder {
  private GeologicalPointFoldFragment target;

  public GeologicalPointFoldFragment_ViewBinding(GeologicalPointFoldFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view is missing or has the wrong type. The quoted
    // description only appears in that error message.
    target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", LinearLayout.class);
    target.FoldNum = Utils.findRequiredViewAsType(source, R.id.Fold_Num, "field 'FoldNum'", MyMaterialEditText.class);
    target.FoldName = Utils.findRequiredViewAsType(source, R.id.Fold_Name, "field 'FoldName'", MyMaterialEditText.class);
    target.FoldType_2 = Utils.findRequiredViewAsType(source, R.id.Fold_Type, "field 'FoldType'", MaterialAutoCompleteSpinner.class);
    target.FoldSort = Utils.findRequiredViewAsType(source, R.id.Fold_Sort, "field 'FoldSort'", MaterialAutoCompleteSpinner.class);
    target.OccurrenceTrend = Utils.findRequiredViewAsType(source, R.id.Occurrence_Trend, "field 'OccurrenceTrend'", MyMaterialEditText.class);
    target.OccurrenceTendency = Utils.findRequiredViewAsType(source, R.id.Occurrence_Tendency, "field 'OccurrenceTendency'", MyMaterialEditText.class);
    target.OccurrenceDip = Utils.findRequiredViewAsType(source, R.id.Occurrence_Dip, "field 'OccurrenceDip'", MyMaterialEditText.class);
    target.FoldDesc = Utils.findRequiredViewAsType(source, R.id.Fold_Desc, "field 'FoldDesc'", MyMaterialEditText.class);
  }

  @Override
  public void unbind() {
    GeologicalPointFoldFragment target = this.target;
    // A second unbind call throws, because the first one has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields are, so the binding no longer holds on to
    // the fragment.
    this.target = null;

    target.layout_content = null;
    target.FoldNum = null;
    target.FoldName = null;
    target.FoldType_2 = null;
    target.FoldSort = null;
    target.OccurrenceTrend = null;
    target.OccurrenceTendency = null;
    target.OccurrenceDip = null;
    target.FoldDesc = null;
  }
}
