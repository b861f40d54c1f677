/*
 * Connects RecordCustomActivity's thirteen Switch fields to views in the inflated layout, looking
 * each one up by id and casting it to Switch. The one-argument constructor searches the activity
 * window's decor view. unbind nulls every field and refuses a second call.
 */
package com.renmevo.yunkan.ui.setting;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class RecordCustomActivity_ViewBinding implements Unbinder {
  private RecordCustomActivity target;

  public RecordCustomActivity_ViewBinding(RecordCustomActivity target) {
    // The decor view is the root of the whole window, so this search covers the content set by
    // setContentView, and it only works after that call.
    this(target, target.getWindow().getDecorView());
  }

  public RecordCustomActivity_ViewBinding(RecordCustomActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not a Switch, and the
    // quoted field name is used in that error message.
    target.swthKk = Utils.findRequiredViewAsType(source, R.id.swth_kk, "field 'swthKk'", Switch.class);
    target.swthHc = Utils.findRequiredViewAsType(source, R.id.swth_hc, "field 'swthHc'", Switch.class);
    target.swthYt = Utils.findRequiredViewAsType(source, R.id.swth_yt, "field 'swthYt'", Switch.class);
    target.swthSw = Utils.findRequiredViewAsType(source, R.id.swth_sw, "field 'swthSw'", Switch.class);
    target.swthDt = Utils.findRequiredViewAsType(source, R.id.swth_dt, "field 'swthDt'", Switch.class);
    target.swthBg = Utils.findRequiredViewAsType(source, R.id.swth_bg, "field 'swthBg'", Switch.class);
    target.swthQy = Utils.findRequiredViewAsType(source, R.id.swth_qy, "field 'swthQy'", Switch.class);
    target.swthFk = Utils.findRequiredViewAsType(source, R.id.swth_fk, "field 'swthFk'", Switch.class);
    target.swthYx = Utils.findRequiredViewAsType(source, R.id.swth_yx, "field 'swthYx'", Switch.class);
    target.swthXc = Utils.findRequiredViewAsType(source, R.id.swth_xc, "field 'swthXc'", Switch.class);
    target.swthZk = Utils.findRequiredViewAsType(source, R.id.swth_zk, "field 'swthZk'", Switch.class);
    target.swthZx = Utils.findRequiredViewAsType(source, R.id.swth_zx, "field 'swthZx'", Switch.class);
    target.swthWybz = Utils.findRequiredViewAsType(source, R.id.swth_wybz, "field 'swthWybz'", Switch.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared first, so a repeated unbind hits
    // the check above and throws instead of running twice.
    RecordCustomActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // After these assignments the activity must not touch its switches, since every field is null.
    target.swthKk = null;
    target.swthHc = null;
    target.swthYt = null;
    target.swthSw = null;
    target.swthDt = null;
    target.swthBg = null;
    target.swthQy = null;
    target.swthFk = null;
    target.swthYx = null;
    target.swthXc = null;
    target.swthZk = null;
    target.swthZx = null;
    target.swthWybz = null;
  }
}
