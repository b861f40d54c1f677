/*
 * Connects CalibrationResultActivity's six result TextViews and its sumbit_btn to the layout, and
 * undoes both in unbind.
 */
package com.renmevo.yunkan.ui.staticexploration.calibration;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class CalibrationResultActivity_ViewBinding implements Unbinder {
    private CalibrationResultActivity target;

    private View submitButton;

    /**
     * Searches for the views under the activity window's decor view.
     */
    public CalibrationResultActivity_ViewBinding(CalibrationResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The required-view lookups throw if an id is missing or has the wrong view type, so the
     * layout must contain all seven ids.
     */
    public CalibrationResultActivity_ViewBinding(final CalibrationResultActivity target, View source) {
        this.target = target;

        View view;
        target.nonlinearTv = Utils.findRequiredViewAsType(source, R.id.nonlinear_tv, "field 'nonlinearTv'", TextView.class);
        target.repeatabilityTv = Utils.findRequiredViewAsType(source, R.id.repeatability_tv, "field 'repeatabilityTv'", TextView.class);
        target.delayTv = Utils.findRequiredViewAsType(source, R.id.delay_tv, "field 'delayTv'", TextView.class);
        target.zeroingTv = Utils.findRequiredViewAsType(source, R.id.zeroing_tv, "field 'zeroingTv'", TextView.class);
        target.coefficientTv = Utils.findRequiredViewAsType(source, R.id.coefficient_tv, "field 'coefficientTv'", TextView.class);
        target.resultTv = Utils.findRequiredViewAsType(source, R.id.result_tv, "field 'resultTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.sumbit_btn, "method 'onViewClicked'");
        submitButton = view;
        // DebouncingOnClickListener ignores clicks that follow too quickly on one it has just
        // handled, so rapid taps do not call finish repeatedly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // This can run only once: a second call finds target null and throws. It then clears the
        // view fields and removes the button's listener.
        CalibrationResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nonlinearTv = null;
        target.repeatabilityTv = null;
        target.delayTv = null;
        target.zeroingTv = null;
        target.coefficientTv = null;
        target.resultTv = null;

        submitButton.setOnClickListener(null);
        submitButton = null;
    }
}
