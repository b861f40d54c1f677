/*
 * Fills the activity's form and button fields with views found under a root view, and routes
 * clicks on the three buttons to onViewClicked. The constructor that takes only the activity uses
 * its window's decor view as the root. Each button view is also kept in a field so unbind can
 * detach its listener. unbind clears every field and can run once.
 */
package com.renmevo.yunkan.ui.record;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MeterEditText;
import com.rengwuxian.materialedittext.MaterialEditText;

public class CorePhotoRecordActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind throws IllegalStateException.
     */
    private CorePhotoRecordActivity target;

    /**
     * Button views kept only so unbind can remove their click listeners.
     */
    private View view7f090124;
    private View view7f09011f;
    private View view7f090635;

    public CorePhotoRecordActivity_ViewBinding(CorePhotoRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CorePhotoRecordActivity_ViewBinding(final CorePhotoRecordActivity target, View source) {
        this.target = target;

        View view;
        // A view that is missing from the layout or has another type makes binding fail at once,
        // rather than leaving a null field for the activity.
        target.edtDepthStart = Utils.findRequiredViewAsType(source, R.id.edtDepthStart, "field 'edtDepthStart'", MeterEditText.class);
        target.edtDepthEnd = Utils.findRequiredViewAsType(source, R.id.edtDepthEnd, "field 'edtDepthEnd'", MeterEditText.class);
        target.edtDescription = Utils.findRequiredViewAsType(source, R.id.edtDescription, "field 'edtDescription'", MaterialEditText.class);
        target.edtBox = Utils.findRequiredViewAsType(source, R.id.edtBox, "field 'edtBox'", MaterialEditText.class);
        target.edtTotalBox = Utils.findRequiredViewAsType(source, R.id.edtTotalBox, "field 'edtTotalBox'", MaterialEditText.class);
        view = Utils.findRequiredView(source, R.id.bt_save_add, "field 'btSaveAdd' and method 'onViewClicked'");
        target.btSaveAdd = Utils.castView(view, R.id.bt_save_add, "field 'btSaveAdd'", Button.class);
        view7f090124 = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, then passes
        // the clicked view on so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_last_time, "field 'btLastTime' and method 'onViewClicked'");
        target.btLastTime = Utils.castView(view, R.id.bt_last_time, "field 'btLastTime'", Button.class);
        view7f09011f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tem_btn, "field 'temBtn' and method 'onViewClicked'");
        target.temBtn = Utils.castView(view, R.id.tem_btn, "field 'temBtn'", Button.class);
        view7f090635 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CorePhotoRecordActivity target = this.target;
        // Reading and clearing target first means a repeated unbind fails before touching any
        // field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtDepthStart = null;
        target.edtDepthEnd = null;
        target.edtDescription = null;
        target.edtBox = null;
        target.edtTotalBox = null;
        target.btSaveAdd = null;
        target.btLastTime = null;
        target.temBtn = null;

        // Removing the listeners stops the released views from calling back into the activity.
        view7f090124.setOnClickListener(null);
        view7f090124 = null;
        view7f09011f.setOnClickListener(null);
        view7f09011f = null;
        view7f090635.setOnClickListener(null);
        view7f090635 = null;
    }
}
