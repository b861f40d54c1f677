/*
 * Binds the four selector views of RecordEditHtzftFragment from an inflated view tree and later
 * clears them. The constructor looks each view up by id and casts it to its widget type. unbind()
 * nulls the same fields, so the fragment holds no views afterwards. One instance serves a single
 * bind/unbind cycle.
 */
package com.renmevo.yunkan.ui.record.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteCheckBox;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;

public class RecordEditHtzftFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind(). A null here is what marks the bindings as
     * already released.
     */
    private RecordEditHtzftFragment target;

    public RecordEditHtzftFragment_ViewBinding(RecordEditHtzftFragment target, View source) {
        this.target = target;

        target.grainSp = Utils.findRequiredViewAsType(source, R.id.grainSp, "field 'grainSp'", MaterialAutoCompleteSpinner.class);
        target.poreSp = Utils.findRequiredViewAsType(source, R.id.poreSp, "field 'poreSp'", MaterialAutoCompleteSpinner.class);
        target.inclusionSp = Utils.findRequiredViewAsType(source, R.id.inclusionSp, "field 'inclusionSp'", MaterialAutoCompleteCheckBox.class);
        target.verticalSp = Utils.findRequiredViewAsType(source, R.id.verticalSp, "field 'verticalSp'", MaterialAutoCompleteSpinner.class);
    }

    @Override
    public void unbind() {
        RecordEditHtzftFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.grainSp = null;
        target.poreSp = null;
        target.inclusionSp = null;
        target.verticalSp = null;
    }
}
