/*
 * Connects BackstageSituationActivity to its layout: the constructor finds the toolbar, the edit
 * field and the two buttons, stores them in the activity's fields and sends both button clicks to
 * onButtonClick(View), which tells them apart by id. unbind() reverses this once, nulling the
 * fields and detaching both listeners.
 */
package com.renmevo.yunkan.ui.record;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MyMaterialEditText;

public class BackstageSituationActivity_ViewBinding implements Unbinder {
    private BackstageSituationActivity target;

    /**
     * Kept so unbind() can detach the click listeners.
     */
    private View clearBtnViewRef;
    private View queBtnViewRef;

    public BackstageSituationActivity_ViewBinding(BackstageSituationActivity target) {
        // Uses the window's decor view as the search root.
        this(target, target.getWindow().getDecorView());
    }

    public BackstageSituationActivity_ViewBinding(final BackstageSituationActivity target, View source) {
        this.target = target;
        View view;

        // Each lookup throws if the id is missing or the view is not of the expected class.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tcmsEdit = Utils.findRequiredViewAsType(source, R.id.tcms_edit, "field 'tcmsEdit'", MyMaterialEditText.class);
        view = Utils.findRequiredView(source, R.id.clear_btn, "field 'clearBtn' and method 'onButtonClick'");
        target.clearBtn = Utils.castView(view, R.id.clear_btn, "field 'clearBtn'", Button.class);
        clearBtnViewRef = view;
        // The click is debounced, and the view itself is passed on because one handler serves both
        // buttons.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.que_btn, "field 'queBtn' and method 'onButtonClick'");
        target.queBtn = Utils.castView(view, R.id.que_btn, "field 'queBtn'", Button.class);
        queBtnViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BackstageSituationActivity target = this.target;
        // A second call throws, because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tcmsEdit = null;
        target.clearBtn = null;
        target.queBtn = null;

        // Removing the listeners drops their hold on the activity, which the anonymous listeners
        // capture.
        clearBtnViewRef.setOnClickListener(null);
        clearBtnViewRef = null;
        queBtnViewRef.setOnClickListener(null);
        queBtnViewRef = null;
    }
}
