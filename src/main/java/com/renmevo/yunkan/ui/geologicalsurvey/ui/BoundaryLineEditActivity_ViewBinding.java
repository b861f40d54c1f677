/*
 * Binds the activity's seven form views. The constructor looks up each one by ID in the given root
 * view, by default the window's decor view, and assigns it to the matching activity field. unbind
 * clears the same fields.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MyMaterialEditText;

public class BoundaryLineEditActivity_ViewBinding implements Unbinder {
    private BoundaryLineEditActivity target;

    public BoundaryLineEditActivity_ViewBinding(BoundaryLineEditActivity target) {
        // This form searches the whole window, so it must run after setContentView has inflated
        // the layout, as onCreate does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    public BoundaryLineEditActivity_ViewBinding(BoundaryLineEditActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted field description when an ID is missing or
        // the view has another type, so the layout and the field types must match.
        target.boundarylineEditType = Utils.findRequiredViewAsType(source, R.id.boundaryline_edit_Type, "field 'boundarylineEditType'", MaterialAutoCompleteSpinner.class);
        target.boundarylineEditNum = Utils.findRequiredViewAsType(source, R.id.boundaryline_edit_Num, "field 'boundarylineEditNum'", MyMaterialEditText.class);
        target.boundarylineEditTrend = Utils.findRequiredViewAsType(source, R.id.boundaryline_edit_Trend, "field 'boundarylineEditTrend'", MyMaterialEditText.class);
        target.boundarylineEditTendency = Utils.findRequiredViewAsType(source, R.id.boundaryline_edit_Tendency, "field 'boundarylineEditTendency'", MyMaterialEditText.class);
        target.boundarylineEditDip = Utils.findRequiredViewAsType(source, R.id.boundaryline_edit_Dip, "field 'boundarylineEditDip'", MyMaterialEditText.class);
        target.boundarylineEditDesc = Utils.findRequiredViewAsType(source, R.id.boundaryline_edit_Desc, "field 'boundarylineEditDesc'", MyMaterialEditText.class);
        target.boundarylineRecordDesc = Utils.findRequiredViewAsType(source, R.id.boundaryline_Record_Name, "field 'boundarylineRecordDesc'", MyMaterialEditText.class);
    }

    @Override
    public void unbind() {
        BoundaryLineEditActivity target = this.target;
        // A second unbind throws, because the first call sets target to null. The fields are then
        // cleared so the activity no longer holds the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.boundarylineEditType = null;
        target.boundarylineEditNum = null;
        target.boundarylineEditTrend = null;
        target.boundarylineEditTendency = null;
        target.boundarylineEditDip = null;
        target.boundarylineEditDesc = null;
        target.boundarylineRecordDesc = null;
    }
}
