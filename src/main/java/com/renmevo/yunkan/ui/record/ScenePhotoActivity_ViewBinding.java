/*
 * Attaches the views of a ScenePhotoActivity to its fields and later detaches them. The
 * two-argument constructor looks up each view by id under the given root, checks its type, and
 * assigns it directly to the matching activity field. The one-argument constructor uses the
 * activity window's decor view as that root. unbind() may run only once: it drops the stored
 * activity reference first and then nulls every field the constructor set.
 */
package com.renmevo.yunkan.ui.record;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MyMaterialEditText;
import com.donkingliang.labels.LabelsView;

public class ScenePhotoActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; it is set to null by unbind(), and a null value marks the bindings as
     * already cleared.
     */
    private ScenePhotoActivity target;

    public ScenePhotoActivity_ViewBinding(ScenePhotoActivity target) {
        // The decor view is the window's top-level view, so every view inflated into the
        // activity's content layout can be found below it.
        this(target, target.getWindow().getDecorView());
    }

    public ScenePhotoActivity_ViewBinding(ScenePhotoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field name appears in that error message.
        target.labelsView = Utils.findRequiredViewAsType(source, R.id.labels, "field 'labelsView'", LabelsView.class);
        target.nameSp = Utils.findRequiredViewAsType(source, R.id.nameSp, "field 'nameSp'", MaterialAutoCompleteSpinner.class);
        target.edtDescription = Utils.findRequiredViewAsType(source, R.id.edtDescription, "field 'edtDescription'", MyMaterialEditText.class);
        target.cerNameTv = Utils.findRequiredViewAsType(source, R.id.cerNameTv, "field 'cerNameTv'", TextView.class);
        target.cernumberTv = Utils.findRequiredViewAsType(source, R.id.cernumberTv, "field 'cernumberTv'", TextView.class);
        target.cernumberDate = Utils.findRequiredViewAsType(source, R.id.cernumberDate, "field 'cernumberDate'", TextView.class);
        target.cerLl = Utils.findRequiredViewAsType(source, R.id.cer_ll, "field 'cerLl'", RelativeLayout.class);
        target.drillToolSp = Utils.findRequiredViewAsType(source, R.id.drillToolSp, "field 'drillToolSp'", MaterialAutoCompleteSpinner.class);
        target.drillTypeSp = Utils.findRequiredViewAsType(source, R.id.drillTypeSp, "field 'drillTypeSp'", MaterialAutoCompleteSpinner.class);
        target.edtDrillNo = Utils.findRequiredViewAsType(source, R.id.edtDrillNo, "field 'edtDrillNo'", MyMaterialEditText.class);
        target.drillLl = Utils.findRequiredViewAsType(source, R.id.drill_ll, "field 'drillLl'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ScenePhotoActivity target = this.target;
        // A second unbind() call lands here and throws, because the first call already cleared the
        // reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding onto views after it is unbound.
        target.labelsView = null;
        target.nameSp = null;
        target.edtDescription = null;
        target.cerNameTv = null;
        target.cernumberTv = null;
        target.cernumberDate = null;
        target.cerLl = null;
        target.drillToolSp = null;
        target.drillTypeSp = null;
        target.edtDrillNo = null;
        target.drillLl = null;
    }
}
