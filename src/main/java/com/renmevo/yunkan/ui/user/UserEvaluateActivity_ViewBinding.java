/*
 * Finds the required rating bars and text views for the total, driller and describer scores in the
 * given root, which by default is the decor view, and assigns them to UserEvaluateActivity's
 * fields. Each lookup is checked for presence and type, so a missing or wrongly typed view fails
 * at bind time, not at the first use in initData. unbind clears all six fields.
 */
package com.renmevo.yunkan.ui.user;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class UserEvaluateActivity_ViewBinding implements Unbinder {
  private UserEvaluateActivity target;

  public UserEvaluateActivity_ViewBinding(UserEvaluateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserEvaluateActivity_ViewBinding(UserEvaluateActivity target, View source) {
    this.target = target;

    // The binding order here differs from the field order in the activity; the order does not
    // matter, because each lookup is independent.
    target.rbTotal = Utils.findRequiredViewAsType(source, R.id.rb_total, "field 'rbTotal'", RatingBar.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.rbDriller = Utils.findRequiredViewAsType(source, R.id.rb_driller, "field 'rbDriller'", RatingBar.class);
    target.tvDriller = Utils.findRequiredViewAsType(source, R.id.tv_driller, "field 'tvDriller'", TextView.class);
    target.rbDescriber = Utils.findRequiredViewAsType(source, R.id.rb_describer, "field 'rbDescriber'", RatingBar.class);
    target.tvDescriber = Utils.findRequiredViewAsType(source, R.id.tv_describer, "field 'tvDescriber'", TextView.class);
  }

  @Override
  public void unbind() {
    UserEvaluateActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbTotal = null;
    target.tvTotal = null;
    target.rbDriller = null;
    target.tvDriller = null;
    target.rbDescriber = null;
    target.tvDescriber = null;
  }
}
