/*
 * Connects TeamMemberRecordActivity's ten view fields to the views in its layout by resource ID
 * and releases them again. The constructor fills every field. unbind clears the same fields and
 * may be called only once, because a second call finds no target and throws IllegalStateException.
 */
package com.renmevo.yunkan.ui.record;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MyMaterialEditText;

public class TeamMemberRecordActivity_ViewBinding implements Unbinder {
  private TeamMemberRecordActivity target;

  public TeamMemberRecordActivity_ViewBinding(TeamMemberRecordActivity target) {
    // Without an explicit root view, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public TeamMemberRecordActivity_ViewBinding(TeamMemberRecordActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the field if the ID is absent or the view
    // has another type, so the layout must contain all ten IDs.
    target.cataloguerSp = Utils.findRequiredViewAsType(source, R.id.cataloguerSp, "field 'cataloguerSp'", MaterialAutoCompleteSpinner.class);
    target.describerSp = Utils.findRequiredViewAsType(source, R.id.describerSp, "field 'describerSp'", MaterialAutoCompleteSpinner.class);
    target.describernumberTv = Utils.findRequiredViewAsType(source, R.id.describernumberTv, "field 'describernumberTv'", TextView.class);
    target.describernumberDate = Utils.findRequiredViewAsType(source, R.id.describernumberDate, "field 'describernumberDate'", TextView.class);
    target.describerLl = Utils.findRequiredViewAsType(source, R.id.describer_ll, "field 'describerLl'", RelativeLayout.class);
    target.drillerSp = Utils.findRequiredViewAsType(source, R.id.drillerSp, "field 'drillerSp'", MaterialAutoCompleteSpinner.class);
    target.drillernumberTv = Utils.findRequiredViewAsType(source, R.id.drillernumberTv, "field 'drillernumberTv'", TextView.class);
    target.drillernumberDate = Utils.findRequiredViewAsType(source, R.id.drillernumberDate, "field 'drillernumberDate'", TextView.class);
    target.drillerLl = Utils.findRequiredViewAsType(source, R.id.driller_ll, "field 'drillerLl'", RelativeLayout.class);
    target.dateEdt = Utils.findRequiredViewAsType(source, R.id.date_edt, "field 'dateEdt'", MyMaterialEditText.class);
  }

  @Override
  public void unbind() {
    TeamMemberRecordActivity target = this.target;
    // The target reference is cleared first so that a repeated unbind is detected. The fields are
    // then nulled so the activity no longer holds its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cataloguerSp = null;
    target.describerSp = null;
    target.describernumberTv = null;
    target.describernumberDate = null;
    target.describerLl = null;
    target.drillerSp = null;
    target.drillernumberTv = null;
    target.drillernumberDate = null;
    target.drillerLl = null;
    target.dateEdt = null;
  }
}
