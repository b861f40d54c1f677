package com.renmevo.yunkan.ui.record;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MillimeterEditText;
import com.renmevo.yunkan.view.MyTianDiTuMapView;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Binds the end-hole activity's views. The location and save buttons both route to onViewClicked.
 */
public class EndHoleRecordTianDiTuActivity_ViewBinding implements Unbinder {
    private EndHoleRecordTianDiTuActivity target;

    /**
     * Kept so unbind() can detach the listeners after target's fields are cleared.
     */
    private View viewLocationBtn;

    private View viewSaveAdd;

    public EndHoleRecordTianDiTuActivity_ViewBinding(final EndHoleRecordTianDiTuActivity target, View source) {
        this.target = target;

        View view;
        target.mTianDiTuMapview = Utils.findRequiredViewAsType(source, 2131297453, "field 'mTianDiTuMapview'", MyTianDiTuMapView.class);
        // A required lookup: a layout without this id throws at bind time.
        view = Utils.findRequiredView(source, 2131297439, "field 'locationBtn' and method 'onViewClicked'");
        target.locationBtn = Utils.castView(view, 2131297439, "field 'locationBtn'", Button.class);
        viewLocationBtn = view;
        // The debouncing listener stops a quick double tap from calling onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.dateEdt = Utils.findRequiredViewAsType(source, 2131296826, "field 'dateEdt'", MaterialEditText.class);
        target.edtDiameter = Utils.findRequiredViewAsType(source, 2131296933, "field 'edtDiameter'", MillimeterEditText.class);
        target.edtDepth = Utils.findRequiredViewAsType(source, 2131296927, "field 'edtDepth'", MeterEditText.class);
        target.edtTubingDiameter = Utils.findRequiredViewAsType(source, 2131297035, "field 'edtTubingDiameter'", MillimeterEditText.class);
        target.edtTubingInSoilDepth = Utils.findRequiredViewAsType(source, 2131297036, "field 'edtTubingInSoilDepth'", MeterEditText.class);
        target.edtDescription = Utils.findRequiredViewAsType(source, 2131296932, "field 'edtDescription'", MaterialEditText.class);
        target.edtLocation = Utils.findRequiredViewAsType(source, 2131296971, "field 'edtLocation'", TextView.class);
        view = Utils.findRequiredView(source, 2131296571, "field 'btSaveAdd' and method 'onViewClicked'");
        target.btSaveAdd = Utils.castView(view, 2131296571, "field 'btSaveAdd'", Button.class);
        viewSaveAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        EndHoleRecordTianDiTuActivity target = this.target;
        // A second unbind() throws instead of doing nothing.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }

        this.target = null;

        target.mTianDiTuMapview = null;
        target.locationBtn = null;
        target.dateEdt = null;
        target.edtDiameter = null;
        target.edtDepth = null;
        target.edtTubingDiameter = null;
        target.edtTubingInSoilDepth = null;
        target.edtDescription = null;
        target.edtLocation = null;
        target.btSaveAdd = null;

        // Each listener captures target; removing them releases the activity from its views.
        viewLocationBtn.setOnClickListener(null);
        viewLocationBtn = null;
        viewSaveAdd.setOnClickListener(null);
        viewSaveAdd = null;
    }
}
