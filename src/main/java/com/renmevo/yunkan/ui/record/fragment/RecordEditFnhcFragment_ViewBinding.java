/*
 * Wires the inclusion check box and the two layer spinners of a RecordEditFnhcFragment from its
 * layout into the fragment's fields, and nulls them again on unbind. The fragment's onDestroyView
 * calls that unbind, so its view fields are usable only between binding and destroy.
 */
package com.renmevo.yunkan.ui.record.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteCheckBox;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;

public class RecordEditFnhcFragment_ViewBinding implements Unbinder {
    private RecordEditFnhcFragment target;

    public RecordEditFnhcFragment_ViewBinding(RecordEditFnhcFragment target, View source) {
        this.target = target;

        target.inclusionSp = Utils.findRequiredViewAsType(source, R.id.inclusionSp, "field 'inclusionSp'", MaterialAutoCompleteCheckBox.class);
        target.layeredSp = Utils.findRequiredViewAsType(source, R.id.layeredSp, "field 'layeredSp'", MaterialAutoCompleteSpinner.class);
        target.layerThicknessSp = Utils.findRequiredViewAsType(source, R.id.layerThicknessSp, "field 'layerThicknessSp'", MaterialAutoCompleteSpinner.class);
    }

    @Override
    public void unbind() {
        RecordEditFnhcFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Because target is cleared before the fields, any later unbind call fails at the check
        // above.
        this.target = null;

        target.inclusionSp = null;
        target.layeredSp = null;
        target.layerThicknessSp = null;
    }
}
