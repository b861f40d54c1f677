/*
 * Binds CalibrationTitleFragment's two tag views and wires ttcs_btn and ttjc_btn to its shared
 * onViewClicked handler, which tells the buttons apart by view id.
 */
package com.renmevo.yunkan.ui.staticexploration.calibration;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class CalibrationTitleFragment_ViewBinding implements Unbinder {
    private CalibrationTitleFragment target;

    private View ttcsButton;

    private View ttjcButton;

    /**
     * Each button is kept in a field so that unbind can remove its listener; a missing id makes
     * the required-view lookups throw.
     */
    public CalibrationTitleFragment_ViewBinding(final CalibrationTitleFragment target, View source) {
        this.target = target;

        View view;
        target.ttcsTag = Utils.findRequiredViewAsType(source, R.id.ttcs_tag, "field 'ttcsTag'", TextView.class);
        target.ttjcTag = Utils.findRequiredViewAsType(source, R.id.ttjc_tag, "field 'ttjcTag'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ttcs_btn, "method 'onViewClicked'");
        ttcsButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ttjc_btn, "method 'onViewClicked'");
        ttjcButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws because target is already null. The fragment's tag fields are set
        // to null and both click listeners are removed.
        CalibrationTitleFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ttcsTag = null;
        target.ttjcTag = null;

        ttcsButton.setOnClickListener(null);
        ttcsButton = null;
        ttjcButton.setOnClickListener(null);
        ttjcButton = null;
    }
}
