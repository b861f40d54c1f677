/*
 * Fills the five TextView fields of a RecordRockSoilInfoFragment from its inflated layout in the
 * constructor and nulls them again in unbind. Each lookup fails at bind time if an id is missing
 * or is not a TextView.
 */
package com.renmevo.yunkan.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class RecordRockSoilInfoFragment_ViewBinding implements Unbinder {
  private RecordRockSoilInfoFragment target;

  public RecordRockSoilInfoFragment_ViewBinding(RecordRockSoilInfoFragment target,
      View source) {
    this.target = target;

    target.titleLeftTv = Utils.findRequiredViewAsType(source, R.id.title_left_tv, "field 'titleLeftTv'", TextView.class);
    target.titleCenterTv = Utils.findRequiredViewAsType(source, R.id.title_center_tv, "field 'titleCenterTv'", TextView.class);
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.personTv = Utils.findRequiredViewAsType(source, R.id.person_tv, "field 'personTv'", TextView.class);
  }

  @Override
  public void unbind() {
    RecordRockSoilInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind throw instead of repeating the work.
    this.target = null;

    target.titleLeftTv = null;
    target.titleCenterTv = null;
    target.titleRightTv = null;
    target.contentTv = null;
    target.personTv = null;
  }
}
