/*
 * Wires the back and controller views to the activity's onViewClicked through debouncing click
 * listeners, and keeps the views so unbind can detach them. findRequiredView fails if either view
 * is missing from the layout. unbind clears the bindings once, and a second call throws
 * IllegalStateException.
 */
package com.renmevo.yunkan.ui.equipment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class YunKanPlayerActivity_ViewBinding implements Unbinder {
    private YunKanPlayerActivity target;

    public YunKanPlayerActivity_ViewBinding(YunKanPlayerActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.controller, "method 'onViewClicked'");
        this.recordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        YunKanPlayerActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first marks the bindings as cleared, which the check above depends
        // on.
        this.target = null;

        this.backView.setOnClickListener(null);
        this.backView = null;
        this.recordView.setOnClickListener(null);
        this.recordView = null;
    }

    private View backView;
    private View recordView;
}
