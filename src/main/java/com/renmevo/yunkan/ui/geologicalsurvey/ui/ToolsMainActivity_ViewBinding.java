/*
 * Wires four views in the activity's layout (the occurrence, magnetic, calculator and flashlight
 * entries) to the activity's single onClick and undoes that wiring on unbind. The constructor
 * looks up each id under the given root, keeps each view in a field and attaches a debouncing
 * listener that forwards to target.onClick. unbind sets target to null, then clears each listener
 * and field, so bindings are released once.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

/**
 * The type Tools main activity view binding.
 */
public class ToolsMainActivity_ViewBinding implements Unbinder {
    private ToolsMainActivity target;

    private View view5e8;
    private View vieweb1;
    private View view3ef;
    private View view591;

    /**
     * Instantiates a new Tools main activity view binding.
     *
     * @param target the target
     */
    public ToolsMainActivity_ViewBinding(ToolsMainActivity target) {
        // Uses the window's decor view as the root, so an id anywhere in the activity's window can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    public ToolsMainActivity_ViewBinding(final ToolsMainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not under source; the description text is used in
        // that error message.
        view = Utils.findRequiredView(source, R.id.tv_occurrence, "method 'onClick'");
        view5e8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_magnetic, "method 'onClick'");
        vieweb1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_calculator, "method 'onClick'");
        view3ef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_flashlight, "method 'onClick'");
        view591 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // target doubles as the bound flag, so a second unbind throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
            // Clearing each listener drops the anonymous class's reference to the activity held by
            // the view.
            view5e8.setOnClickListener(null);
            view5e8 = null;
            vieweb1.setOnClickListener(null);
            vieweb1 = null;
            view3ef.setOnClickListener(null);
            view3ef = null;
            view591.setOnClickListener(null);
            view591 = null;
        }
    }
}
