/*
 * Connects RegisterActivity's annotated fields and clicks to its layout. The constructor looks up
 * each view by id and requires it to exist and have the right type. The code button, register
 * button and privacy link all get listeners that call onViewClicked with the tapped view, which
 * then branches on its id. unbind clears the fields and detaches the three listeners, and may run
 * only once.
 */
package com.renmevo.yunkan.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    /**
     * The three clickable views are kept here only so unbind can remove their listeners.
     */
    private View view7f0901c9;
    private View view7f090158;
    private View view7f0904e6;

    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // With no source given, the window's decor view is searched, so the layout must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        target.phoneEdt = Utils.findRequiredViewAsType(source, R.id.phone_edt, "field 'phoneEdt'", MaterialEditText.class);
        target.codeEdt = Utils.findRequiredViewAsType(source, R.id.code_edt, "field 'codeEdt'", MaterialEditText.class);
        target.passEdt = Utils.findRequiredViewAsType(source, R.id.pass_edt, "field 'passEdt'", MaterialEditText.class);
        // This view serves both as the codeLogin field and as a click source, so it is found once
        // and then cast.
        view = Utils.findRequiredView(source, R.id.code_login, "field 'codeLogin' and method 'onViewClicked'");
        target.codeLogin = Utils.castView(view, R.id.code_login, "field 'codeLogin'", Button.class);
        view7f0901c9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        view7f090158 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rnameEdt = Utils.findRequiredViewAsType(source, R.id.rname_edt, "field 'rnameEdt'", MaterialEditText.class);
        target.checkboxRegister = Utils.findRequiredViewAsType(source, R.id.checkbox_register, "field 'checkboxRegister'", CheckBox.class);
        // The privacy link is bound only for clicks and has no field of its own.
        view = Utils.findRequiredView(source, R.id.privacy_tv, "method 'onViewClicked'");
        view7f0904e6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        // A second unbind finds target null and throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phoneEdt = null;
        target.codeEdt = null;
        target.passEdt = null;
        target.codeLogin = null;
        target.btnLogin = null;
        target.rnameEdt = null;
        target.checkboxRegister = null;

        view7f0901c9.setOnClickListener(null);
        view7f0901c9 = null;
        view7f090158.setOnClickListener(null);
        view7f090158 = null;
        view7f0904e6.setOnClickListener(null);
        view7f0904e6 = null;
    }
}
