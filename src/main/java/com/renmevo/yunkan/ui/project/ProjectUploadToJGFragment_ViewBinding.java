/*
 * Connects the upload fragment's form controls to its fields and sends clicks on five of them to
 * its onClick. The constructor looks up every required view under the source view, checks its type
 * and stores it on the target. The two plan date fields and the province, city and county fields
 * also get a debouncing click listener that calls target.onClick. These five views are kept in
 * this object's own fields so that unbind can remove their listeners. unbind then clears
 * everything it set, and a second call throws.
 */
package com.renmevo.yunkan.ui.project;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MyMaterialEditText;

public class ProjectUploadToJGFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind runs; null here means the bindings are already cleared,
     * which is how unbind detects a repeated call.
     */
    private ProjectUploadToJGFragment target;

    /**
     * This field and the four view fields below keep the clickable views only so unbind can remove
     * their listeners after the fragment's fields are nulled.
     */
    private View view7f0904d1;

    private View view7f0904d0;

    private View view7f090500;

    private View view7f0901b8;

    private View view7f0901ff;

    public ProjectUploadToJGFragment_ViewBinding(final ProjectUploadToJGFragment target, View source) {
        this.target = target;

        View view;
        // The found view is used twice, first for the cast into the field and then for the
        // listener, so it is looked up only once; the description string names the field and
        // method in the error raised if the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.planstartdate, "field 'editplanstartdate' and method 'onClick'");
        target.editplanstartdate = Utils.castView(view, R.id.planstartdate, "field 'editplanstartdate'", MyMaterialEditText.class);
        view7f0904d1 = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous click's
        // posted reset, so a double tap on the date field calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five clickable fields share this one handler, so target.onClick must tell
                // them apart by the id of the view it receives.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.planenddate, "field 'editplanenddate' and method 'onClick'");
        target.editplanenddate = Utils.castView(view, R.id.planenddate, "field 'editplanenddate'", MyMaterialEditText.class);
        view7f0904d0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Fields without a click handler use findRequiredViewAsType, which does the lookup and the
        // type check in one call and leaves no reference in this object.
        target.edittotalinvest = Utils.findRequiredViewAsType(source, R.id.totalinvest, "field 'edittotalinvest'", MyMaterialEditText.class);
        target.editagreementmoney = Utils.findRequiredViewAsType(source, R.id.agreementmoney, "field 'editagreementmoney'", MyMaterialEditText.class);
        target.editprojectcontactsperson = Utils.findRequiredViewAsType(source, R.id.projectcontactsperson, "field 'editprojectcontactsperson'", MyMaterialEditText.class);
        target.editprojelandarea = Utils.findRequiredViewAsType(source, R.id.projelandarea, "field 'editprojelandarea'", MyMaterialEditText.class);
        target.editprojectcontactsus = Utils.findRequiredViewAsType(source, R.id.projectcontactsus, "field 'editprojectcontactsus'", MyMaterialEditText.class);
        target.editprojectleadercontacts = Utils.findRequiredViewAsType(source, R.id.projectleadercontacts, "field 'editprojectleadercontacts'", MyMaterialEditText.class);
        target.editsceneleadercontacts = Utils.findRequiredViewAsType(source, R.id.sceneleadercontacts, "field 'editsceneleadercontacts'", MyMaterialEditText.class);
        // The two nature fields are checked against MaterialAutoCompleteSpinner, not
        // MyMaterialEditText; binding fails if the layout uses another type for these ids.
        target.spinnerprojectnature = Utils.findRequiredViewAsType(source, R.id.projectnature, "field 'spinnerprojectnature'", MaterialAutoCompleteSpinner.class);
        target.spinnerinvestnature = Utils.findRequiredViewAsType(source, R.id.investnature, "field 'spinnerinvestnature'", MaterialAutoCompleteSpinner.class);
        target.editholenumber = Utils.findRequiredViewAsType(source, R.id.holenumber, "field 'editholenumber'", MyMaterialEditText.class);
        target.edittotalfootage = Utils.findRequiredViewAsType(source, R.id.totalfootage, "field 'edittotalfootage'", MyMaterialEditText.class);
        target.editholespace = Utils.findRequiredViewAsType(source, R.id.holespace, "field 'editholespace'", MyMaterialEditText.class);
        target.editlaboratoryname = Utils.findRequiredViewAsType(source, R.id.laboratoryname, "field 'editlaboratoryname'", MyMaterialEditText.class);
        target.edittestorgancertificateno = Utils.findRequiredViewAsType(source, R.id.testorgancertificateno, "field 'edittestorgancertificateno'", MyMaterialEditText.class);
        view = Utils.findRequiredView(source, R.id.province, "field 'editprovince' and method 'onClick'");
        target.editprovince = Utils.castView(view, R.id.province, "field 'editprovince'", MyMaterialEditText.class);
        view7f090500 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.city, "field 'editcity' and method 'onClick'");
        target.editcity = Utils.castView(view, R.id.city, "field 'editcity'", MyMaterialEditText.class);
        view7f0901b8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.county, "field 'editcounty' and method 'onClick'");
        target.editcounty = Utils.castView(view, R.id.county, "field 'editcounty'", MyMaterialEditText.class);
        view7f0901ff = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.editdetailaddress = Utils.findRequiredViewAsType(source, R.id.detailaddress, "field 'editdetailaddress'", MyMaterialEditText.class);
        target.editprojectsurvey = Utils.findRequiredViewAsType(source, R.id.projectsurvey, "field 'editprojectsurvey'", MyMaterialEditText.class);
    }

    @Override
    public void unbind() {
        ProjectUploadToJGFragment target = this.target;
        // Guards against a second unbind, since by then the fragment's fields are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are cleared, so any later call sees
        // the cleared state even if a step below fails.
        this.target = null;

        target.editplanstartdate = null;
        target.editplanenddate = null;
        target.edittotalinvest = null;
        target.editagreementmoney = null;
        target.editprojectcontactsperson = null;
        target.editprojelandarea = null;
        target.editprojectcontactsus = null;
        target.editprojectleadercontacts = null;
        target.editsceneleadercontacts = null;
        target.spinnerprojectnature = null;
        target.spinnerinvestnature = null;
        target.editholenumber = null;
        target.edittotalfootage = null;
        target.editholespace = null;
        target.editlaboratoryname = null;
        target.edittestorgancertificateno = null;
        target.editprovince = null;
        target.editcity = null;
        target.editcounty = null;
        target.editdetailaddress = null;
        target.editprojectsurvey = null;

        // Removing the listeners stops the retained views from calling back into the fragment
        // after it has been unbound.
        view7f0904d1.setOnClickListener(null);
        view7f0904d1 = null;
        view7f0904d0.setOnClickListener(null);
        view7f0904d0 = null;
        view7f090500.setOnClickListener(null);
        view7f090500 = null;
        view7f0901b8.setOnClickListener(null);
        view7f0901b8 = null;
        view7f0901ff.setOnClickListener(null);
        view7f0901ff = null;
    }
}
