/*
 * Looks up the inclusion and interlayer check boxes of a RecordEditFtFragment by id and stores
 * them in its fields, then nulls those fields on unbind.
 */
package com.renmevo.yunkan.ui.record.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteCheckBox;

public class RecordEditFtFragment_ViewBinding implements Unbinder {
    private RecordEditFtFragment target;

    public RecordEditFtFragment_ViewBinding(RecordEditFtFragment target, View source) {
        this.target = target;

        target.inclusionSp = Utils.findRequiredViewAsType(source, R.id.inclusionSp, "field 'inclusionSp'", MaterialAutoCompleteCheckBox.class);
        target.interlayerSp = Utils.findRequiredViewAsType(source, R.id.interlayerSp, "field 'interlayerSp'", MaterialAutoCompleteCheckBox.class);
    }

    @Override
    public void unbind() {
        RecordEditFtFragment target = this.target;
        // A repeated unbind throws here, since target was already set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inclusionSp = null;
        target.interlayerSp = null;
    }
}
