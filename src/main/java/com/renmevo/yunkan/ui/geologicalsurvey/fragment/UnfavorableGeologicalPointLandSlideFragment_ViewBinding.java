/*
 * Connects the landslide form fragment to its inflated layout: the constructor looks up each view
 * by id and stores it in the fragment's matching field, and unbind sets those fields back to null.
 * Utils.findRequiredViewAsType throws IllegalStateException when an id is missing from the layout
 * or has another type, and the quoted field name appears in the message, so construction fails
 * rather than leaving a field null. An instance is built with the fragment and its root view, and
 * unbind may be called only once.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MyMaterialEditText;

/**
 * 不良地质体   ---滑坡
 */

public class UnfavorableGeologicalPointLandSlideFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being filled; unbind clears it so that a second unbind can be detected.
     */
    private UnfavorableGeologicalPointLandSlideFragment target;

    public UnfavorableGeologicalPointLandSlideFragment_ViewBinding(UnfavorableGeologicalPointLandSlideFragment target, View source) {
        this.target = target;
        target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", LinearLayout.class);
        target.Ydxs = Utils.findRequiredViewAsType(source, R.id.Ydxs, "field 'Ydxs'", MaterialAutoCompleteSpinner.class);
        target.Htlx = Utils.findRequiredViewAsType(source, R.id.Htlx, "field 'Htlx'", MaterialAutoCompleteSpinner.class);
        target.Xpjglx = Utils.findRequiredViewAsType(source, R.id.Xpjglx, "field 'Xpjglx'", MaterialAutoCompleteSpinner.class);
        target.Hmlx = Utils.findRequiredViewAsType(source, R.id.Hmlx, "field 'Hmlx'", MaterialAutoCompleteSpinner.class);
        target.ThreatObject = Utils.findRequiredViewAsType(source, R.id.ThreatObject, "field 'ThreatObject'", MaterialAutoCompleteSpinner.class);
        target.Hgwdx = Utils.findRequiredViewAsType(source, R.id.Hgwdx, "field 'Hgwdx'", MaterialAutoCompleteSpinner.class);
        target.Hdzt = Utils.findRequiredViewAsType(source, R.id.Hdzt, "field 'Hdzt'", MaterialAutoCompleteSpinner.class);
        target.Kzfs = Utils.findRequiredViewAsType(source, R.id.Kzfs, "field 'Kzfs'", MaterialAutoCompleteSpinner.class);
        target.Hpsd = Utils.findRequiredViewAsType(source, R.id.Hpsd, "field 'Hpsd'", MaterialAutoCompleteSpinner.class);
        target.Hdsj = Utils.findRequiredViewAsType(source, R.id.Hdsj, "field 'Hdsj'", MyMaterialEditText.class);
        // The field name differs from the layout id rg_elevation; the quoted string only labels
        // error messages.
        target.rgElevation = Utils.findRequiredViewAsType(source, R.id.rg_elevation, "field 'rgElevation'", RadioGroup.class);
        target.Yfys = Utils.findRequiredViewAsType(source, R.id.Yfys, "field 'Yfys'", MaterialAutoCompleteSpinner.class);
        target.HpxtPm = Utils.findRequiredViewAsType(source, R.id.HpxtPm, "field 'HpxtPm'", MaterialAutoCompleteSpinner.class);
        target.HpxtPom = Utils.findRequiredViewAsType(source, R.id.HpxtPom, "field 'HpxtPom'", MaterialAutoCompleteSpinner.class);
        target.Zhfx = Utils.findRequiredViewAsType(source, R.id.Zhfx, "field 'Zhfx'", MyMaterialEditText.class);
        target.Length = Utils.findRequiredViewAsType(source, R.id.Length, "field 'Length'", MeterEditText.class);
        target.Width = Utils.findRequiredViewAsType(source, R.id.Width, "field 'Width'", MeterEditText.class);
        target.Thick = Utils.findRequiredViewAsType(source, R.id.Thick, "field 'Thick'", MeterEditText.class);
        target.Desc = Utils.findRequiredViewAsType(source, R.id.Desc, "field 'Desc'", MyMaterialEditText.class);
    }

    @Override
    public void unbind() {
        UnfavorableGeologicalPointLandSlideFragment target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the views so the fragment no longer holds the old view hierarchy after it is
        // torn down.
        target.layout_content = null;
        target.Ydxs = null;
        target.Htlx = null;
        target.Xpjglx = null;
        target.Hmlx = null;
        target.ThreatObject = null;
        target.Hgwdx = null;
        target.Hdzt = null;
        target.Kzfs = null;
        target.Hpsd = null;
        target.Hdsj = null;
        target.rgElevation = null;
        target.Yfys = null;
        target.HpxtPm = null;
        target.HpxtPom = null;
        target.Zhfx = null;
        target.Length = null;
        target.Width = null;
        target.Thick = null;
        target.Desc = null;
    }
}
