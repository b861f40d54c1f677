/*
 * Attaches the form views of SoilSampleRecordActivity to its fields and detaches them again. The
 * two-argument constructor finds each view by id under the given root, checks its type and assigns
 * it to the activity field. The one-argument constructor uses the window's decor view as the root.
 * unbind() runs once: it clears the stored activity and then nulls every field the constructor
 * set.
 */
package com.renmevo.yunkan.ui.record;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteCustomCheckBox;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MaterialEditTextDepth;
import com.rengwuxian.materialedittext.MaterialEditText;

public class SoilSampleRecordActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; it becomes null after unbind(), which makes any later unbind() call
     * throw.
     */
    private SoilSampleRecordActivity target;

    public SoilSampleRecordActivity_ViewBinding(SoilSampleRecordActivity target) {
        // Binds against the whole window, so every view in the activity's content layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    public SoilSampleRecordActivity_ViewBinding(SoilSampleRecordActivity target, View source) {
        this.target = target;

        // Throws if the id is missing from the layout or the view is not the expected type; the
        // quoted field name identifies it in the error.
        target.edtNo = Utils.findRequiredViewAsType(source, R.id.edtNo, "field 'edtNo'", MaterialEditText.class);
        target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", MaterialEditText.class);
        target.densitySp = Utils.findRequiredViewAsType(source, R.id.densitySp, "field 'densitySp'", MaterialAutoCompleteSpinner.class);
        target.edtDepthStart = Utils.findRequiredViewAsType(source, R.id.edtDepthStart, "field 'edtDepthStart'", MaterialEditTextDepth.class);
        target.edtDepthEnd = Utils.findRequiredViewAsType(source, R.id.edtDepthEnd, "field 'edtDepthEnd'", MaterialEditTextDepth.class);
        target.structureSp = Utils.findRequiredViewAsType(source, R.id.structureSp, "field 'structureSp'", MaterialAutoCompleteSpinner.class);
        target.contentSp = Utils.findRequiredViewAsType(source, R.id.contentSp, "field 'contentSp'", MaterialAutoCompleteCustomCheckBox.class);
        // The layout ids date_edt and person_edt use underscores, while the fields use camel case.
        target.dateEdt = Utils.findRequiredViewAsType(source, R.id.date_edt, "field 'dateEdt'", MaterialEditText.class);
        target.personEdt = Utils.findRequiredViewAsType(source, R.id.person_edt, "field 'personEdt'", MaterialEditText.class);
        target.edtRemarks = Utils.findRequiredViewAsType(source, R.id.edtRemarks, "field 'edtRemarks'", MaterialEditText.class);
    }

    @Override
    public void unbind() {
        SoilSampleRecordActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the fields so the activity no longer references its views once unbound.
        target.edtNo = null;
        target.edtName = null;
        target.densitySp = null;
        target.edtDepthStart = null;
        target.edtDepthEnd = null;
        target.structureSp = null;
        target.contentSp = null;
        target.dateEdt = null;
        target.personEdt = null;
        target.edtRemarks = null;
    }
}
