/*
 * Connects the fragment's annotated view fields to the views of its inflated layout, looking each
 * one up by id in the given root view. The constructor fills every field and throws when a view is
 * missing or has another type. unbind clears the same fields so the fragment no longer holds its
 * views. The click handlers are not wired here; the fragment's setListener does that.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MyMaterialEditText;

public class UnfavorableGeologicalPointDebrisFlowFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; its null state marks the bindings as already
     * cleared.
     */
    private UnfavorableGeologicalPointDebrisFlowFragment target;

    public UnfavorableGeologicalPointDebrisFlowFragment_ViewBinding(UnfavorableGeologicalPointDebrisFlowFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type; the
        // quoted field name appears in that error.
        target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", LinearLayout.class);
        target.Wzzc = Utils.findRequiredViewAsType(source, R.id.Wzzc, "field 'Wzzc'", MaterialAutoCompleteSpinner.class);
        target.PreventionType = Utils.findRequiredViewAsType(source, R.id.PreventionType, "field 'PreventionType'", MaterialAutoCompleteSpinner.class);
        target.ThreatObject = Utils.findRequiredViewAsType(source, R.id.ThreatObject, "field 'ThreatObject'", MaterialAutoCompleteSpinner.class);
        target.Wybjtj = Utils.findRequiredViewAsType(source, R.id.Wybjtj, "field 'Wybjtj'", MaterialAutoCompleteSpinner.class);
        target.Hsmj = Utils.findRequiredViewAsType(source, R.id.Hsmj, "field 'Hsmj'", MyMaterialEditText.class);
        target.Sdllx = Utils.findRequiredViewAsType(source, R.id.Sdllx, "field 'Sdllx'", MaterialAutoCompleteSpinner.class);
        target.Sxdwzx = Utils.findRequiredViewAsType(source, R.id.Sxdwzx, "field 'Sxdwzx'", MyMaterialEditText.class);
        target.rg_PreventionControl = Utils.findRequiredViewAsType(source, R.id.rg_PreventionControl, "field 'rg_PreventionControl'", RadioGroup.class);
        target.Zzpj = Utils.findRequiredViewAsType(source, R.id.Zzpj, "field 'Zzpj'", MyMaterialEditText.class);
        target.Smfzqs = Utils.findRequiredViewAsType(source, R.id.Smfzqs, "field 'Smfzqs'", MaterialAutoCompleteSpinner.class);
        target.Length = Utils.findRequiredViewAsType(source, R.id.Length, "field 'Length'", MyMaterialEditText.class);
        target.Width = Utils.findRequiredViewAsType(source, R.id.Width, "field 'Width'", MyMaterialEditText.class);
        target.Ksj = Utils.findRequiredViewAsType(source, R.id.Ksj, "field 'Ksj'", MyMaterialEditText.class);
        target.Gkzzhdjl = Utils.findRequiredViewAsType(source, R.id.Gkzzhdjl, "field 'Gkzzhdjl'", MyMaterialEditText.class);
        target.Desc = Utils.findRequiredViewAsType(source, R.id.Desc, "field 'Desc'", MyMaterialEditText.class);
    }

    /**
     * Must be called at most once per binding.
     */
    @Override
    public void unbind() {
        UnfavorableGeologicalPointDebrisFlowFragment target = this.target;
        // A second call finds target already null and fails here instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the fragment can be collected
        // even though the binding object lives on.
        this.target = null;

        // Every field set in the constructor is nulled here; any later use of them in the fragment
        // must wait for a new binding.
        target.layout_content = null;
        target.Wzzc = null;
        target.PreventionType = null;
        target.ThreatObject = null;
        target.Wybjtj = null;
        target.Hsmj = null;
        target.Sdllx = null;
        target.Sxdwzx = null;
        target.rg_PreventionControl = null;
        target.Zzpj = null;
        target.Smfzqs = null;
        target.Length = null;
        target.Width = null;
        target.Ksj = null;
        target.Gkzzhdjl = null;
        target.Desc = null;
    }
}
