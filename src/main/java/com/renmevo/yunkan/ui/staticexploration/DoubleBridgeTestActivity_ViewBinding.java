/*
 * ButterKnife binding for DoubleBridgeTestActivity. The constructor first lets the base binding
 * bind its views, then looks up the six text views by id and assigns them to the activity's
 * fields. unbind clears those fields before the base binding clears its own.
 */
package com.renmevo.yunkan.ui.staticexploration;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class DoubleBridgeTestActivity_ViewBinding extends TestBaseActivity_ViewBinding {
  private DoubleBridgeTestActivity target;

  @UiThread
  public DoubleBridgeTestActivity_ViewBinding(DoubleBridgeTestActivity target) {
    // Without an explicit root, views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoubleBridgeTestActivity_ViewBinding(DoubleBridgeTestActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent or the view is not a TextView, naming the field in
    // the message.
    target.tipResistanceTv = Utils.findRequiredViewAsType(source, R.id.tip_resistance_tv, "field 'tipResistanceTv'", TextView.class);
    target.depthTv = Utils.findRequiredViewAsType(source, R.id.depth_tv, "field 'depthTv'", TextView.class);
    target.testStateTv = Utils.findRequiredViewAsType(source, R.id.test_state_tv, "field 'testStateTv'", TextView.class);
    target.slopeTv = Utils.findRequiredViewAsType(source, R.id.slope_tv, "field 'slopeTv'", TextView.class);
    target.temperatureTv = Utils.findRequiredViewAsType(source, R.id.temperature_tv, "field 'temperatureTv'", TextView.class);
    target.sideWallTv = Utils.findRequiredViewAsType(source, R.id.side_wall_tv, "field 'sideWallTv'", TextView.class);
  }

  @Override
  public void unbind() {
    DoubleBridgeTestActivity target = this.target;
    // A second unbind fails because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipResistanceTv = null;
    target.depthTv = null;
    target.testStateTv = null;
    target.slopeTv = null;
    target.temperatureTv = null;
    target.sideWallTv = null;

    super.unbind();
  }
}
