/*
 * Wires SectionLineSubEditFragment to its inflated layout. The constructor looks up each required
 * view by ID, stores it in the fragment's field, and attaches debounced click listeners to the
 * record-time field and btnLocate, both calling onViewClicked. unbind reverses this by nulling the
 * fragment's view fields and removing both listeners.
 */
package com.renmevo.yunkan.ui.sectionline;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MyGridView;
import com.renmevo.yunkan.view.MyMaterialEditText;

public class SectionLineSubEditFragment_ViewBinding implements Unbinder {
    private SectionLineSubEditFragment target;

    /**
     * Kept only so unbind can detach the listener; the fragment's field pointing at the same view
     * is nulled separately.
     */
    private View sectionRecordTimeView;

    private View locateView;

    public SectionLineSubEditFragment_ViewBinding(final SectionLineSubEditFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup throws when the ID is absent from the layout, so a layout change must
        // keep every ID used here.
        target.edtSortNumber = Utils.findRequiredViewAsType(source, R.id.edtSortNumber, "field 'edtSortNumber'", MyMaterialEditText.class);
        // This view is both a field and a click target, so it is found once, cast into the field,
        // and reused for the listener.
        view = Utils.findRequiredView(source, R.id.edtSectionRecordTime, "field 'edtSectionRecordTime' and method 'onViewClicked'");
        target.edtSectionRecordTime = Utils.castView(view, R.id.edtSectionRecordTime, "field 'edtSectionRecordTime'", MyMaterialEditText.class);
        sectionRecordTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.edtLongitudeDu = Utils.findRequiredViewAsType(source, R.id.edtLongitudeDu, "field 'edtLongitudeDu'", MyMaterialEditText.class);
        target.edtLongitudeFen = Utils.findRequiredViewAsType(source, R.id.edtLongitudeFen, "field 'edtLongitudeFen'", MyMaterialEditText.class);
        target.edtLongitudeMiao = Utils.findRequiredViewAsType(source, R.id.edtLongitudeMiao, "field 'edtLongitudeMiao'", MyMaterialEditText.class);
        target.edtLatitudeDu = Utils.findRequiredViewAsType(source, R.id.edtLatitudeDu, "field 'edtLatitudeDu'", MyMaterialEditText.class);
        target.edtLatitudeFen = Utils.findRequiredViewAsType(source, R.id.edtLatitudeFen, "field 'edtLatitudeFen'", MyMaterialEditText.class);
        target.edtLatitudeMiao = Utils.findRequiredViewAsType(source, R.id.edtLatitudeMiao, "field 'edtLatitudeMiao'", MyMaterialEditText.class);
        target.imageGrid = Utils.findRequiredViewAsType(source, R.id.imageGrid, "field 'imageGrid'", MyGridView.class);
        // btnLocate has no field in the fragment; only its listener is attached.
        view = Utils.findRequiredView(source, R.id.btnLocate, "method 'onViewClicked'");
        locateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SectionLineSubEditFragment target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.edtSortNumber = null;
        target.edtSectionRecordTime = null;
        target.edtLongitudeDu = null;
        target.edtLongitudeFen = null;
        target.edtLongitudeMiao = null;
        target.edtLatitudeDu = null;
        target.edtLatitudeFen = null;
        target.edtLatitudeMiao = null;
        target.imageGrid = null;

        sectionRecordTimeView.setOnClickListener(null);
        sectionRecordTimeView = null;
        locateView.setOnClickListener(null);
        locateView = null;
    }
}
