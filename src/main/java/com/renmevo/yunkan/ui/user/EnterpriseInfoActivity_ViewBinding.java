/*
 * Assigns EnterpriseInfoActivity's ten view fields from a root view and wires clicks on the
 * out_login view to onViewClicked. The out_login view is looked up only for its click handler and
 * is kept in no field of the activity. The single-argument constructor binds against the window's
 * decor view, so it must run after the content view is set. Each lookup is required and typed, so
 * a missing ID or a view of another class fails binding at once. unbind works only once: it nulls
 * every bound field, detaches the listener, drops its own references, and throws
 * IllegalStateException if called again.
 */
package com.renmevo.yunkan.ui.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.RefreshLayout;

public class EnterpriseInfoActivity_ViewBinding implements Unbinder {
    private EnterpriseInfoActivity target;

    /**
     * Kept only so unbind can remove the click listener from the same view.
     */
    private View outLoginView;

    public EnterpriseInfoActivity_ViewBinding(EnterpriseInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EnterpriseInfoActivity_ViewBinding(final EnterpriseInfoActivity target, View source) {
        this.target = target;

        View view;
        target.nameTt = Utils.findRequiredViewAsType(source, R.id.name_tt, "field 'nameTt'", TextView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
        target.natureTv = Utils.findRequiredViewAsType(source, R.id.nature_tv, "field 'natureTv'", TextView.class);
        target.addressTt = Utils.findRequiredViewAsType(source, R.id.address_tt, "field 'addressTt'", TextView.class);
        target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
        target.creditCodeTv = Utils.findRequiredViewAsType(source, R.id.creditCode_tv, "field 'creditCodeTv'", TextView.class);
        target.introductionTv = Utils.findRequiredViewAsType(source, R.id.introduction_tv, "field 'introductionTv'", TextView.class);
        target.contactManTv = Utils.findRequiredViewAsType(source, R.id.contactMan_tv, "field 'contactManTv'", TextView.class);
        target.phoneNumberTv = Utils.findRequiredViewAsType(source, R.id.phoneNumber_tv, "field 'phoneNumberTv'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.out_login, "method 'onViewClicked'");
        outLoginView = view;
        // The debouncing listener collapses rapid repeated taps into one call, so a burst of taps
        // opens the leave-confirmation dialog once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        EnterpriseInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameTt = null;
        target.nameTv = null;
        target.natureTv = null;
        target.addressTt = null;
        target.addressTv = null;
        target.creditCodeTv = null;
        target.introductionTv = null;
        target.contactManTv = null;
        target.phoneNumberTv = null;
        target.refreshLayout = null;

        outLoginView.setOnClickListener(null);
        outLoginView = null;
    }
}
