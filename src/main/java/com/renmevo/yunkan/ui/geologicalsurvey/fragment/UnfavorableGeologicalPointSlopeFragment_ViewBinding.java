/*
 * Connects the fragment's @BindView fields to views in the inflated layout, then clears them. The
 * constructor looks up each id under source and casts the view to the field's declared type;
 * ButterKnife's findRequiredViewAsType throws if a view is missing or has the wrong type. unbind
 * sets the same nine fields back to null and may run only once per binding.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MyMaterialEditText;

public class UnfavorableGeologicalPointSlopeFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment; it is set back to null in unbind, which acts as the
     * already-unbound marker.
     */
    private UnfavorableGeologicalPointSlopeFragment target;

    public UnfavorableGeologicalPointSlopeFragment_ViewBinding(UnfavorableGeologicalPointSlopeFragment target, View source) {
        this.target = target;

        // The string argument names the field in the exception message that ButterKnife throws
        // when the id is absent from source.
        target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", LinearLayout.class);
        target.Xplx = Utils.findRequiredViewAsType(source, R.id.Xplx, "field 'Xplx'", MaterialAutoCompleteSpinner.class);
        target.ThreatObject = Utils.findRequiredViewAsType(source, R.id.ThreatObject, "field 'ThreatObject'", MaterialAutoCompleteSpinner.class);
        target.Description = Utils.findRequiredViewAsType(source, R.id.Description, "field 'Description'", MyMaterialEditText.class);
        target.Pg = Utils.findRequiredViewAsType(source, R.id.Pg, "field 'Pg'", MeterEditText.class);
        target.Pc = Utils.findRequiredViewAsType(source, R.id.Pc, "field 'Pc'", MeterEditText.class);
        target.Pk = Utils.findRequiredViewAsType(source, R.id.Pk, "field 'Pk'", MeterEditText.class);
        target.Pd = Utils.findRequiredViewAsType(source, R.id.Pd, "field 'Pd'", MyMaterialEditText.class);
        target.Px = Utils.findRequiredViewAsType(source, R.id.Px, "field 'Px'", MyMaterialEditText.class);
    }

    @Override
    public void unbind() {
        UnfavorableGeologicalPointSlopeFragment target = this.target;
        // A second unbind fails here because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields are, so this binding no longer holds the
        // fragment even if a later step fails.
        this.target = null;

        target.layout_content = null;
        target.Xplx = null;
        target.ThreatObject = null;
        target.Description = null;
        target.Pg = null;
        target.Pc = null;
        target.Pk = null;
        target.Pd = null;
        target.Px = null;
    }
}
