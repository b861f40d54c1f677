/*
 * ButterKnife binder that finds the seven text views of the pore pressure layout and assigns them
 * to the activity's fields, after the parent binder has bound the inherited views. unbind clears
 * them and then calls the parent.
 */
package com.renmevo.yunkan.ui.staticexploration;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class PorePressureTestActivity_ViewBinding extends TestBaseActivity_ViewBinding {
    private PorePressureTestActivity target;

    public PorePressureTestActivity_ViewBinding(PorePressureTestActivity target) {
        // Binding against the window's decor view requires the content view to be set first.
        this(target, target.getWindow().getDecorView());
    }

    public PorePressureTestActivity_ViewBinding(PorePressureTestActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
        // another type.
        target.tipResistanceTv = Utils.findRequiredViewAsType(source, R.id.tip_resistance_tv, "field 'tipResistanceTv'", TextView.class);
        target.sideWallTv = Utils.findRequiredViewAsType(source, R.id.side_wall_tv, "field 'sideWallTv'", TextView.class);
        target.porePressureTv = Utils.findRequiredViewAsType(source, R.id.pore_pressure_tv, "field 'porePressureTv'", TextView.class);
        target.depthTv = Utils.findRequiredViewAsType(source, R.id.depth_tv, "field 'depthTv'", TextView.class);
        target.testStateTv = Utils.findRequiredViewAsType(source, R.id.test_state_tv, "field 'testStateTv'", TextView.class);
        target.slopeTv = Utils.findRequiredViewAsType(source, R.id.slope_tv, "field 'slopeTv'", TextView.class);
        target.temperatureTv = Utils.findRequiredViewAsType(source, R.id.temperature_tv, "field 'temperatureTv'", TextView.class);
    }

    @Override
    public void unbind() {
        PorePressureTestActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tipResistanceTv = null;
        target.sideWallTv = null;
        target.porePressureTv = null;
        target.depthTv = null;
        target.testStateTv = null;
        target.slopeTv = null;
        target.temperatureTv = null;

        super.unbind();
    }
}
