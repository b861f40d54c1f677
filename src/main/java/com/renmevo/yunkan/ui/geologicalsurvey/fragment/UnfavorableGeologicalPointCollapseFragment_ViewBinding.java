/*
 * Connects the collapse form of UnfavorableGeologicalPointCollapseFragment to its layout. The
 * constructor finds each widget under source by resource id and writes it into the fragment field
 * of the same name, and unbind later sets all those fields back to null. The fragment's initView,
 * initData, setEnable, verification and setRecordModel all dereference these fields without null
 * checks. They can therefore work only between construction and unbind.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MyMaterialEditText;

public class UnfavorableGeologicalPointCollapseFragment_ViewBinding implements Unbinder {
    /**
     * Cleared on the first unbind; a null value marks the bindings as already released.
     */
    private UnfavorableGeologicalPointCollapseFragment target;

    public UnfavorableGeologicalPointCollapseFragment_ViewBinding(UnfavorableGeologicalPointCollapseFragment target,
            View source) {
        this.target = target;

        // Each lookup throws an IllegalStateException naming the field if the id is absent from
        // source or the view has another type. Every id listed here must therefore exist in the
        // fragment's layout with the matching widget class.
        target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", LinearLayout.class);
        target.Ydxs = Utils.findRequiredViewAsType(source, R.id.Ydxs, "field 'Ydxs'", MaterialAutoCompleteSpinner.class);
        target.Btlx = Utils.findRequiredViewAsType(source, R.id.Btlx, "field 'Btlx'", MaterialAutoCompleteSpinner.class);
        target.Kzjgmlx = Utils.findRequiredViewAsType(source, R.id.Kzjgmlx, "field 'Kzjgmlx'", MaterialAutoCompleteSpinner.class);
        target.Hgwdxpj = Utils.findRequiredViewAsType(source, R.id.Hgwdxpj, "field 'Hgwdxpj'", MaterialAutoCompleteSpinner.class);
        target.Hdzt = Utils.findRequiredViewAsType(source, R.id.Hdzt, "field 'Hdzt'", MaterialAutoCompleteSpinner.class);
        // The order of lookups does not matter, because each one reads only source and writes only
        // its own field.
        target.ThreatObject = Utils.findRequiredViewAsType(source, R.id.ThreatObject, "field 'ThreatObject'", MaterialAutoCompleteSpinner.class);
        target.Btykzfs = Utils.findRequiredViewAsType(source, R.id.Btykzfs, "field 'Btykzfs'", MaterialAutoCompleteSpinner.class);
        target.Btsj = Utils.findRequiredViewAsType(source, R.id.Btsj, "field 'Btsj'", MyMaterialEditText.class);
        target.Zbfx = Utils.findRequiredViewAsType(source, R.id.Zbfx, "field 'Zbfx'", MyMaterialEditText.class);
        target.Btygc = Utils.findRequiredViewAsType(source, R.id.Btygc, "field 'Btygc'", MyMaterialEditText.class);
        target.Zdlc = Utils.findRequiredViewAsType(source, R.id.Zdlc, "field 'Zdlc'", MyMaterialEditText.class);
        target.Zdspwy = Utils.findRequiredViewAsType(source, R.id.Zdspwy, "field 'Zdspwy'", MyMaterialEditText.class);
        target.Btykd = Utils.findRequiredViewAsType(source, R.id.Btykd, "field 'Btykd'", MyMaterialEditText.class);
        target.Btyhd = Utils.findRequiredViewAsType(source, R.id.Btyhd, "field 'Btyhd'", MyMaterialEditText.class);
        target.Btymj = Utils.findRequiredViewAsType(source, R.id.Btymj, "field 'Btymj'", MyMaterialEditText.class);
        target.Btytj = Utils.findRequiredViewAsType(source, R.id.Btytj, "field 'Btytj'", MyMaterialEditText.class);
        target.Yfys = Utils.findRequiredViewAsType(source, R.id.Yfys, "field 'Yfys'", MaterialAutoCompleteSpinner.class);
        target.Desc = Utils.findRequiredViewAsType(source, R.id.Desc, "field 'Desc'", MyMaterialEditText.class);
    }

    @Override
    public void unbind() {
        UnfavorableGeologicalPointCollapseFragment target = this.target;
        // Guards against a double unbind; the exception is thrown before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the same set of fields that the constructor binds, so none of them keeps a view
        // reachable after release.
        target.layout_content = null;
        target.Ydxs = null;
        target.Btlx = null;
        target.Kzjgmlx = null;
        target.Hgwdxpj = null;
        target.Hdzt = null;
        target.ThreatObject = null;
        target.Btykzfs = null;
        target.Btsj = null;
        target.Zbfx = null;
        target.Btygc = null;
        target.Zdlc = null;
        target.Zdspwy = null;
        target.Btykd = null;
        target.Btyhd = null;
        target.Btymj = null;
        target.Btytj = null;
        target.Yfys = null;
        target.Desc = null;
    }
}
