/*
 * Sets SetPassWordActivity's password field from its layout, requiring that the view exists and is
 * a MaterialEditText. unbind clears the field and throws if the binding was already cleared.
 */
package com.renmevo.yunkan.ui.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class SetPassWordActivity_ViewBinding implements Unbinder {
    private SetPassWordActivity target;

    public SetPassWordActivity_ViewBinding(SetPassWordActivity target) {
        // Looks the field up in the window's decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public SetPassWordActivity_ViewBinding(SetPassWordActivity target, View source) {
        this.target = target;

        target.passEdt = Utils.findRequiredViewAsType(source, R.id.pass_edt, "field 'passEdt'", MaterialEditText.class);
    }

    @Override
    public void unbind() {
        SetPassWordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.passEdt = null;
    }
}
