/*
 * Connects the end-hole record screen's layout views to fields of EndHoleRecordTianDiTuActivity
 * and sends clicks on the locate and save buttons to its onViewClicked. The constructor looks up
 * and casts each view, and it keeps the two clickable views so that unbind can remove their
 * listeners. unbind then nulls every field it set.
 */
package com.renmevo.yunkan.ui.record;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MillimeterEditText;
import com.renmevo.yunkan.view.MyTianDiTuMapView;
import com.rengwuxian.materialedittext.MaterialEditText;

public class EndHoleRecordTianDiTuActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; unbind uses this to reject a second call.
     */
    private EndHoleRecordTianDiTuActivity target;

    /**
     * Kept only so unbind can clear these two click listeners.
     */
    private View viewLocationBtn;

    private View viewSaveAdd;

    public EndHoleRecordTianDiTuActivity_ViewBinding(final EndHoleRecordTianDiTuActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException naming the quoted field if the id is missing
        // under source or the view has another type.
        target.mTianDiTuMapview = Utils.findRequiredViewAsType(source, R.id.mapview_04ad, "field 'mTianDiTuMapview'", MyTianDiTuMapView.class);
        // track_local is stored as locationBtn and also gets a debounced listener, so a fast
        // double tap triggers one locate request.
        view = Utils.findRequiredView(source, R.id.track_local, "field 'locationBtn' and method 'onViewClicked'");
        target.locationBtn = Utils.castView(view, R.id.track_local, "field 'locationBtn'", Button.class);
        viewLocationBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.dateEdt = Utils.findRequiredViewAsType(source, R.id.edt_date, "field 'dateEdt'", MaterialEditText.class);
        target.edtDiameter = Utils.findRequiredViewAsType(source, R.id.edt_diameter, "field 'edtDiameter'", MillimeterEditText.class);
        target.edtDepth = Utils.findRequiredViewAsType(source, R.id.edt_depth, "field 'edtDepth'", MeterEditText.class);
        target.edtTubingDiameter = Utils.findRequiredViewAsType(source, R.id.edt_tubing_diameter, "field 'edtTubingDiameter'", MillimeterEditText.class);
        target.edtTubingInSoilDepth = Utils.findRequiredViewAsType(source, R.id.edt_tubing_in_soil_depth, "field 'edtTubingInSoilDepth'", MeterEditText.class);
        target.edtDescription = Utils.findRequiredViewAsType(source, R.id.edt_description, "field 'edtDescription'", MaterialEditText.class);
        target.edtLocation = Utils.findRequiredViewAsType(source, R.id.edt_location, "field 'edtLocation'", TextView.class);
        // The save button uses the same onViewClicked, which tells it apart from the locate button
        // by id.
        view = Utils.findRequiredView(source, R.id.bt_save_add, "field 'btSaveAdd' and method 'onViewClicked'");
        target.btSaveAdd = Utils.castView(view, R.id.bt_save_add, "field 'btSaveAdd'", Button.class);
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
        // Thrown when unbind runs a second time.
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

        // Removing the listeners drops their captured references to the activity.
        viewLocationBtn.setOnClickListener(null);
        viewLocationBtn = null;
        viewSaveAdd.setOnClickListener(null);
        viewSaveAdd = null;
    }
}
