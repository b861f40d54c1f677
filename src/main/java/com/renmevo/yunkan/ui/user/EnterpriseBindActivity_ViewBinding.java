/*
 * Connects EnterpriseBindActivity's annotated fields to the views under a root view and routes
 * clicks on the retry button to onViewClicked. The one-argument constructor uses the activity
 * window's decor view as that root. Every lookup is required, so a layout missing one of these IDs
 * fails at bind time instead of leaving a null field. unbind may run once: it clears the bound
 * fields and the click listener, and a second call throws IllegalStateException.
 */
package com.renmevo.yunkan.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class EnterpriseBindActivity_ViewBinding implements Unbinder {
    private EnterpriseBindActivity target;

    /**
     * Kept so unbind can detach the listener from the same view it was set on.
     */
    private View bindAgainBtnView;

    public EnterpriseBindActivity_ViewBinding(EnterpriseBindActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EnterpriseBindActivity_ViewBinding(final EnterpriseBindActivity target, View source) {
        this.target = target;

        View view;
        target.userEdt = Utils.findRequiredViewAsType(source, R.id.user_edt, "field 'userEdt'", MaterialEditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
        target.bindAuditText = Utils.findRequiredViewAsType(source, R.id.bind_audit_text, "field 'bindAuditText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bind_again_btn, "field 'bindAgainBtn' and method 'onViewClicked'");
        target.bindAgainBtn = Utils.castView(view, R.id.bind_again_btn, "field 'bindAgainBtn'", Button.class);
        bindAgainBtnView = view;
        // The debouncing listener collapses rapid repeated taps into one call, so one burst of
        // taps sends one removal request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        EnterpriseBindActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userEdt = null;
        target.recyclerView = null;
        target.bindAuditText = null;
        target.bindAgainBtn = null;

        bindAgainBtnView.setOnClickListener(null);
        bindAgainBtnView = null;
    }
}
