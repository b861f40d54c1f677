/*
 * Connects ResetPasswordActivity's toolbar and password field to its layout and sends taps on the
 * complete button to onViewClicked. Each view must exist with the expected type. unbind clears
 * both fields and the listener, and throws if it is called a second time.
 */
package com.renmevo.yunkan.ui.user;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
    private ResetPasswordActivity target;

    /**
     * Held only so unbind can detach the complete button's listener.
     */
    private View view7f09011c;

    public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
        // Searches the window's decor view, so this must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.passEdt = Utils.findRequiredViewAsType(source, R.id.pass_edt, "field 'passEdt'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.bt_complete, "method 'onViewClicked'");
        view7f09011c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The handler takes no arguments, so the tapped view is not passed on.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ResetPasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.passEdt = null;

        view7f09011c.setOnClickListener(null);
        view7f09011c = null;
    }
}
