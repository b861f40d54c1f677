/*
 * Connects CloseHoleRecordActivity to its layout: the constructor looks up the three text fields,
 * the date field and the save button, assigns them to the activity and sends save clicks to
 * onViewClicked(). unbind() reverses this and may run only once. The save button is the only view
 * given a listener here, so it is the only view reference kept.
 */
package com.renmevo.yunkan.ui.record;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class CloseHoleRecordActivity_ViewBinding implements Unbinder {
    private CloseHoleRecordActivity target;

    private View btSaveAddViewRef;

    public CloseHoleRecordActivity_ViewBinding(CloseHoleRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CloseHoleRecordActivity_ViewBinding(final CloseHoleRecordActivity target, View source) {
        this.target = target;

        View view;

        // Each lookup throws if the id is missing or the view is not a MaterialEditText.
        target.edtMaterial=Utils.findRequiredViewAsType(source, R.id.edtMaterial, "field 'edtMaterial'", MaterialEditText.class);
        target.edtUsage=Utils.findRequiredViewAsType(source, R.id.edtUsage, "field 'edtUsage'", MaterialEditText.class);
        target.edtFinalRecord=Utils.findRequiredViewAsType(source, R.id.edtFinalRecord, "field 'edtFinalRecord'", MaterialEditText.class);

        target.dateEdt = Utils.findRequiredViewAsType(source, R.id.date_edt, "field 'dateEdt'", MaterialEditText.class);
        view = Utils.findRequiredView(source, R.id.bt_save_add, "field 'btSaveAdd' and method 'onViewClicked'");
        target.btSaveAdd = Utils.castView(view, R.id.bt_save_add, "field 'btSaveAdd'", Button.class);
        btSaveAddViewRef=view;
        // The debounced listener ignores a repeat tap made before the previous one has been
        // handled, so a double tap does not start onViewClicked, and with it save(), twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });


    }

    @Override
    public void unbind() {
        CloseHoleRecordActivity target = this.target;
        // A second call throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtMaterial=null;
        target.edtUsage=null;
        target.edtFinalRecord=null;

        target.dateEdt = null;
        target.btSaveAdd = null;

        // Detaching the listener drops its reference to the activity.
        btSaveAddViewRef.setOnClickListener(null);
        btSaveAddViewRef = null;

    }
}
