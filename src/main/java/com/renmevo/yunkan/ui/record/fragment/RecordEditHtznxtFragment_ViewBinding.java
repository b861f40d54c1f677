/*
 * Looks up the inclusion, vertical-joint and pore selectors of RecordEditHtznxtFragment by id and
 * casts each to its widget type; unbind() sets those fields back to null. A missing or mistyped
 * view makes the lookup throw instead of leaving a null field.
 */
package com.renmevo.yunkan.ui.record.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteCheckBox;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;

public class RecordEditHtznxtFragment_ViewBinding implements Unbinder {
    private RecordEditHtznxtFragment target;

    public RecordEditHtznxtFragment_ViewBinding(RecordEditHtznxtFragment target, View source) {
        this.target = target;

        target.inclusionSp = Utils.findRequiredViewAsType(source, R.id.inclusionSp, "field 'inclusionSp'", MaterialAutoCompleteCheckBox.class);
        target.verticalSp = Utils.findRequiredViewAsType(source, R.id.verticalSp, "field 'verticalSp'", MaterialAutoCompleteSpinner.class);
        target.poreSp = Utils.findRequiredViewAsType(source, R.id.poreSp, "field 'poreSp'", MaterialAutoCompleteSpinner.class);
    }

    @Override
    public void unbind() {
        RecordEditHtznxtFragment target = this.target;
        // A second unbind() finds target already null and throws, so each binding may be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inclusionSp = null;
        target.verticalSp = null;
        target.poreSp = null;
    }
}
