/*
 * Copies twelve views out of an inflated layout into the fields of RecordEditSstFragment and later
 * clears them. The constructor resolves each id with Utils.findRequiredViewAsType, which throws an
 * exception naming the field if the view is absent or not of the given class. motherSp and
 * interlayerSp are MaterialAutoCompleteCheckBox; the other ten are MaterialAutoCompleteSpinner.
 * unbind nulls the stored target before clearing the fields, so each binding can be released only
 * once.
 */
package com.renmevo.yunkan.ui.record.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteCheckBox;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;

public class RecordEditSstFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind; a null value marks the binding as
   * already released.
   */
  private RecordEditSstFragment target;

  public RecordEditSstFragment_ViewBinding(RecordEditSstFragment target, View source) {
    this.target = target;

    // The lookups run in declaration order, so the first missing or mistyped id stops construction
    // and leaves the later fields unset.
    target.shapeSp = Utils.findRequiredViewAsType(source, R.id.shapeSp, "field 'shapeSp'", MaterialAutoCompleteSpinner.class);
    target.componentSp = Utils.findRequiredViewAsType(source, R.id.componentSp, "field 'componentSp'", MaterialAutoCompleteSpinner.class);
    target.smallSp = Utils.findRequiredViewAsType(source, R.id.smallSp, "field 'smallSp'", MaterialAutoCompleteSpinner.class);
    target.bigSp = Utils.findRequiredViewAsType(source, R.id.bigSp, "field 'bigSp'", MaterialAutoCompleteSpinner.class);
    target.moreSmallSp = Utils.findRequiredViewAsType(source, R.id.moreSmallSp, "field 'moreSmallSp'", MaterialAutoCompleteSpinner.class);
    target.moreBigSp = Utils.findRequiredViewAsType(source, R.id.moreBigSp, "field 'moreBigSp'", MaterialAutoCompleteSpinner.class);
    target.maxSp = Utils.findRequiredViewAsType(source, R.id.maxSp, "field 'maxSp'", MaterialAutoCompleteSpinner.class);
    target.motherSp = Utils.findRequiredViewAsType(source, R.id.motherSp, "field 'motherSp'", MaterialAutoCompleteCheckBox.class);
    target.weatheringDegreeSp = Utils.findRequiredViewAsType(source, R.id.weatheringDegreeSp, "field 'weatheringDegreeSp'", MaterialAutoCompleteSpinner.class);
    target.gradationSp = Utils.findRequiredViewAsType(source, R.id.gradationSp, "field 'gradationSp'", MaterialAutoCompleteSpinner.class);
    target.fillingsSp = Utils.findRequiredViewAsType(source, R.id.fillingsSp, "field 'fillingsSp'", MaterialAutoCompleteSpinner.class);
    target.interlayerSp = Utils.findRequiredViewAsType(source, R.id.interlayerSp, "field 'interlayerSp'", MaterialAutoCompleteCheckBox.class);
  }

  @Override
  public void unbind() {
    RecordEditSstFragment target = this.target;
    // A second unbind call lands here and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shapeSp = null;
    target.componentSp = null;
    target.smallSp = null;
    target.bigSp = null;
    target.moreSmallSp = null;
    target.moreBigSp = null;
    target.maxSp = null;
    target.motherSp = null;
    target.weatheringDegreeSp = null;
    target.gradationSp = null;
    target.fillingsSp = null;
    target.interlayerSp = null;
  }
}
