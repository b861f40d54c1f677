/*
 * Connects SingleBridgeTestActivity's five TextView fields to their views by id after the base
 * class binds its own views, and clears them again on unbind.
 */
package com.renmevo.yunkan.ui.staticexploration;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class SingleBridgeTestActivity_ViewBinding extends TestBaseActivity_ViewBinding {
    private SingleBridgeTestActivity target;

    public SingleBridgeTestActivity_ViewBinding(SingleBridgeTestActivity target) {
        // With no source view given, views are looked up from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public SingleBridgeTestActivity_ViewBinding(SingleBridgeTestActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tipResistanceTv = Utils.findRequiredViewAsType(source, R.id.tip_resistance_tv, "field 'tipResistanceTv'", TextView.class);
        target.depthTv = Utils.findRequiredViewAsType(source, R.id.depth_tv, "field 'depthTv'", TextView.class);
        target.testStateTv = Utils.findRequiredViewAsType(source, R.id.test_state_tv, "field 'testStateTv'", TextView.class);
        target.slopeTv = Utils.findRequiredViewAsType(source, R.id.slope_tv, "field 'slopeTv'", TextView.class);
        target.temperatureTv = Utils.findRequiredViewAsType(source, R.id.temperature_tv, "field 'temperatureTv'", TextView.class);
    }

    @Override
    public void unbind() {
        SingleBridgeTestActivity target = this.target;
        // A second unbind throws, since the target reference was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tipResistanceTv = null;
        target.depthTv = null;
        target.testStateTv = null;
        target.slopeTv = null;
        target.temperatureTv = null;

        // Own fields are cleared first, then the base class releases its bindings.
        super.unbind();
    }
}
