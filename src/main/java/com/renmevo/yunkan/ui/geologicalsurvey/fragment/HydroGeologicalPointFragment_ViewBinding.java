/*
 * Looks up each widget of the hydrogeological point form in an inflated view by its resource id
 * and stores it in the matching field of a HydroGeologicalPointFragment, then clears those fields
 * again on unbind. The constructor must run before the fragment reads any of these fields. Unbind
 * can succeed only once, because the instance forgets its target on the first call. Between the
 * two calls the fragment holds direct references to the views, and after unbind each field is
 * null.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MyMaterialEditText;

/**
 * Implements the ButterKnife Unbinder contract, so whoever holds this object can release every
 * bound view reference with a single unbind call.
 */
public class HydroGeologicalPointFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled; unbind sets it to null, and that null is how a second
     * unbind call is detected.
     */
    private HydroGeologicalPointFragment target;

    public HydroGeologicalPointFragment_ViewBinding(HydroGeologicalPointFragment target, View source) {
        this.target = target;

        // Every lookup is required. If source has no view with the id, or the view is not of the
        // given class, ButterKnife throws an IllegalStateException whose message includes the
        // quoted field description. A layout that lacks any of these ids therefore fails here
        // rather than later with a null field.
        target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", LinearLayout.class);
        target.Dccw = Utils.findRequiredViewAsType(source, R.id.Dccw, "field 'Dccw'", MyMaterialEditText.class);
        target.Cwys = Utils.findRequiredViewAsType(source, R.id.Cwys, "field 'Cwys'", MyMaterialEditText.class);
        target.Jdgc = Utils.findRequiredViewAsType(source, R.id.Jdgc, "field 'Jdgc'", MyMaterialEditText.class);
        target.Xdgc = Utils.findRequiredViewAsType(source, R.id.Xdgc, "field 'Xdgc'", MyMaterialEditText.class);
        target.Dxslx = Utils.findRequiredViewAsType(source, R.id.Dxslx, "field 'Dxslx'", MaterialAutoCompleteSpinner.class);
        target.Cllx = Utils.findRequiredViewAsType(source, R.id.Cllx, "field 'Cllx'", MaterialAutoCompleteSpinner.class);
        target.Sw = Utils.findRequiredViewAsType(source, R.id.Sw, "field 'Sw'", MyMaterialEditText.class);
        target.Qw = Utils.findRequiredViewAsType(source, R.id.Qw, "field 'Qw'", MyMaterialEditText.class);
        target.Ys = Utils.findRequiredViewAsType(source, R.id.Ys, "field 'Ys'", MyMaterialEditText.class);
        target.Tmd = Utils.findRequiredViewAsType(source, R.id.Tmd, "field 'Tmd'", MyMaterialEditText.class);
        target.Xw = Utils.findRequiredViewAsType(source, R.id.Xw, "field 'Xw'", MyMaterialEditText.class);
        target.Wd = Utils.findRequiredViewAsType(source, R.id.Wd, "field 'Wd'", MyMaterialEditText.class);
        target.Ll = Utils.findRequiredViewAsType(source, R.id.Ll, "field 'Ll'", MyMaterialEditText.class);
        target.Jg = Utils.findRequiredViewAsType(source, R.id.Jg, "field 'Jg'", MyMaterialEditText.class);
        target.Qyqk = Utils.findRequiredViewAsType(source, R.id.Qyqk, "field 'Qyqk'", MyMaterialEditText.class);
        target.Cdw = Utils.findRequiredViewAsType(source, R.id.Cdw, "field 'Cdw'", MyMaterialEditText.class);
        target.Fxyq = Utils.findRequiredViewAsType(source, R.id.Fxyq, "field 'Fxyq'", MyMaterialEditText.class);
        target.Wstj = Utils.findRequiredViewAsType(source, R.id.Wstj, "field 'Wstj'", MyMaterialEditText.class);
        target.Jdlsf = Utils.findRequiredViewAsType(source, R.id.Jdlsf, "field 'Jdlsf'", MyMaterialEditText.class);
        target.Dcyx = Utils.findRequiredViewAsType(source, R.id.Dcyx, "field 'Dcyx'", MyMaterialEditText.class);
        target.Dxdm = Utils.findRequiredViewAsType(source, R.id.Dxdm, "field 'Dxdm'", MyMaterialEditText.class);
        target.Ytgc = Utils.findRequiredViewAsType(source, R.id.Ytgc, "field 'Ytgc'", MyMaterialEditText.class);
    }

    @Override
    public void unbind() {
        HydroGeologicalPointFragment target = this.target;
        // A second call fails at once instead of silently doing nothing, and it throws before any
        // field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field lets the fragment outlive its views without keeping them reachable;
        // fragment code that reads these fields after this point sees null.
        target.layout_content = null;
        target.Dccw = null;
        target.Cwys = null;
        target.Jdgc = null;
        target.Xdgc = null;
        target.Dxslx = null;
        target.Cllx = null;
        target.Sw = null;
        target.Qw = null;
        target.Ys = null;
        target.Tmd = null;
        target.Xw = null;
        target.Wd = null;
        target.Ll = null;
        target.Jg = null;
        target.Qyqk = null;
        target.Cdw = null;
        target.Fxyq = null;
        target.Wstj = null;
        target.Jdlsf = null;
        target.Dcyx = null;
        target.Dxdm = null;
        target.Ytgc = null;
    }
}
