/*
 * Finds the inclusion and interlayer widgets of RecordEditNxtFragment by id and stores them in its
 * fields, throwing if either is absent or of another type. unbind() clears both fields and drops
 * the fragment reference, so a second call fails with IllegalStateException.
 */
package com.renmevo.yunkan.ui.record.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteCheckBox;

public class RecordEditNxtFragment_ViewBinding implements Unbinder {
    private RecordEditNxtFragment target;

    public RecordEditNxtFragment_ViewBinding(RecordEditNxtFragment target, View source) {
        this.target = target;

        target.inclusionSp = Utils.findRequiredViewAsType(source, R.id.inclusionSp, "field 'inclusionSp'", MaterialAutoCompleteCheckBox.class);
        target.interlayerSp = Utils.findRequiredViewAsType(source, R.id.interlayerSp, "field 'interlayerSp'", MaterialAutoCompleteCheckBox.class);
    }

    @Override
    public void unbind() {
        RecordEditNxtFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inclusionSp = null;
        target.interlayerSp = null;
    }
}
