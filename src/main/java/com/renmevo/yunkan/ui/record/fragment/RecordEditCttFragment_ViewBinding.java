/*
 * Wires the two spinners of a RecordEditCttFragment from an inflated layout into its fields, and
 * clears them again on unbind, which may run only once per instance.
 */
package com.renmevo.yunkan.ui.record.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;

public class RecordEditCttFragment_ViewBinding implements Unbinder {
    private RecordEditCttFragment target;

    public RecordEditCttFragment_ViewBinding(RecordEditCttFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted name only feeds that error message.
        target.yearsSp = Utils.findRequiredViewAsType(source, R.id.yearsSp, "field 'yearsSp'", MaterialAutoCompleteSpinner.class);
        target.uniformitySp = Utils.findRequiredViewAsType(source, R.id.uniformitySp, "field 'uniformitySp'", MaterialAutoCompleteSpinner.class);
    }

    @Override
    public void unbind() {
        RecordEditCttFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.yearsSp = null;
        target.uniformitySp = null;
    }
}
