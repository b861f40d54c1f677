/*
 * Binds GeologicalPointNewActivity's form views by id into its fields. It also sends clicks on
 * three views to one onViewClicked, which has to tell them apart by view id. Each lookup fails
 * when the layout lacks that id, and the quoted text names the field or method in the error. Views
 * with click listeners are also kept in this class, so unbind can detach those listeners after
 * nulling the activity's fields.
 */
package com.renmevo.yunkan.ui.geologicalpoint;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MyGridView;
import com.renmevo.yunkan.view.MyMaterialEditText;
import com.rengwuxian.materialedittext.MaterialEditText;

public class GeologicalPointNewActivity_ViewBinding implements Unbinder {
    private GeologicalPointNewActivity target;

    private View Locationedt;
    private View locationBtn;
    private View temBtn;

    public GeologicalPointNewActivity_ViewBinding(GeologicalPointNewActivity target) {
        // Uses the window's decor view as the search root, so the activity's layout must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    public GeologicalPointNewActivity_ViewBinding(final GeologicalPointNewActivity target, View source) {
        this.target = target;

        // Each lookup casts the view to the class passed in, so that class has to match the
        // field's declared type in the activity.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.titleEdt = Utils.findRequiredViewAsType(source, R.id.title_edt, "field 'titleEdt'", MyMaterialEditText.class);
        target.locationX = Utils.findRequiredViewAsType(source, R.id.location_x, "field 'locationX'", MyMaterialEditText.class);
        target.locationY = Utils.findRequiredViewAsType(source, R.id.location_y, "field 'locationY'", MyMaterialEditText.class);
        target.elevationEdt = Utils.findRequiredViewAsType(source, R.id.elevation_edt, "field 'elevationEdt'", MaterialEditText.class);
        target.gradeSp = Utils.findRequiredViewAsType(source, R.id.gradeSp, "field 'gradeSp'", MaterialAutoCompleteSpinner.class);
        target.elevationgradeSp = Utils.findRequiredViewAsType(source, R.id.elevationgradeSp, "field 'elevationgradeSp'", MaterialAutoCompleteSpinner.class);
        target.edtDesc = Utils.findRequiredViewAsType(source, R.id.edtDesc, "field 'edtDesc'", MyMaterialEditText.class);
        target.userNameEdt = Utils.findRequiredViewAsType(source, R.id.userName_edt, "field 'userNameEdt'", MaterialEditText.class);
        target.dateEdt = Utils.findRequiredViewAsType(source, R.id.date_edt, "field 'dateEdt'", MaterialEditText.class);
        target.imageGrid = Utils.findRequiredViewAsType(source, R.id.image_grid, "field 'imageGrid'", MyGridView.class);
        target.image1Grid = Utils.findRequiredViewAsType(source, R.id.image1_grid, "field 'image1Grid'", MyGridView.class);
        target.image2Grid = Utils.findRequiredViewAsType(source, R.id.image2_grid, "field 'image2Grid'", MyGridView.class);
        target.videoGrid = Utils.findRequiredViewAsType(source, R.id.video_grid, "field 'videoGrid'", MyGridView.class);
        target.LandTypeSp = Utils.findRequiredViewAsType(source, R.id.LandTypeSp, "field 'LandTypeSp'", MaterialAutoCompleteSpinner.class);
        target.SoilQualitySp = Utils.findRequiredViewAsType(source, R.id.SoilQualitySp, "field 'SoilQualitySp'", MaterialAutoCompleteSpinner.class);
        target.BsDescriptionSp = Utils.findRequiredViewAsType(source, R.id.BsDescriptionSp, "field 'BsDescriptionSp'", MaterialAutoCompleteSpinner.class);
        target.PointSelectorSp = Utils.findRequiredViewAsType(source, R.id.PointSelectorSp, "field 'PointSelectorSp'", MaterialAutoCompleteSpinner.class);
        target.BuryingStoneSp = Utils.findRequiredViewAsType(source, R.id.BuryingStoneSp, "field 'BuryingStoneSp'", MaterialAutoCompleteSpinner.class);
        View view;
        // Location_edt is both a bound field and clickable. It is looked up once, cast for the
        // activity field, and kept here under the same name for unbinding.
        view = Utils.findRequiredView(source, R.id.Location_edt, "field 'Locationedt' and method 'onViewClicked'");
        target.Locationedt = Utils.castView(view, R.id.Location_edt, "field 'Locationedt'", MyMaterialEditText.class);
        Locationedt = view;
        // Like the other two listeners, this debouncing one drops a repeat click until the first
        // is handled, then passes the view on to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // StartBenchMark_edt and the fields that follow are plain lookups with no click handling.
        target.StartBenchMark_edt = Utils.findRequiredViewAsType(source, R.id.StartBenchMark_edt, "field 'StartBenchMark_edt'", MaterialEditText.class);
        target.rgElevation = Utils.findRequiredViewAsType(source, R.id.rg_elevation, "field 'rgElevation'", RadioGroup.class);
        target.LcLevelSp = Utils.findRequiredViewAsType(source, R.id.LcLevelSp, "field 'LcLevelSp'", MaterialAutoCompleteSpinner.class);
        target.CompanyUnitSp = Utils.findRequiredViewAsType(source, R.id.CompanyUnitSp, "field 'CompanyUnitSp'", MaterialAutoCompleteSpinner.class);
        target.Intervisibilityedt = Utils.findRequiredViewAsType(source, R.id.Intervisibility_edt, "field 'Intervisibilityedt'", MaterialEditText.class);

        // location_btn has no activity field; only the method is bound, so the view is held here
        // just to detach its listener in unbind.
        view = Utils.findRequiredView(source, R.id.location_btn, "method 'onViewClicked'");
        locationBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // tem_btn follows the same pattern as location_btn, and its clicks reach the same
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.tem_btn, "method 'onViewClicked'");
        temBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Clears everything the constructor set up; a second call throws because target is already
     * null.
     */
    @Override
    public void unbind() {
        GeologicalPointNewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point the activity's view fields are null, so any use of them after unbind
        // needs a new binding.
        target.toolbar = null;
        target.titleEdt = null;
        target.locationX = null;
        target.locationY = null;
        target.elevationEdt = null;
        target.gradeSp = null;
        target.elevationgradeSp = null;
        target.edtDesc = null;
        target.userNameEdt = null;
        target.dateEdt = null;
        target.imageGrid = null;
        target.image1Grid = null;
        target.image2Grid = null;
        target.videoGrid = null;
        target.LandTypeSp = null;
        target.SoilQualitySp = null;
        target.BsDescriptionSp = null;
        target.PointSelectorSp = null;
        target.BuryingStoneSp = null;
        target.Locationedt = null;
        target.StartBenchMark_edt = null;
        target.rgElevation = null;
        target.LcLevelSp = null;
        target.CompanyUnitSp = null;
        target.Intervisibilityedt = null;

        // Detaching the three listeners removes the views' references to the activity, which the
        // anonymous listeners hold through the captured target.
        Locationedt.setOnClickListener(null);
        Locationedt = null;

        locationBtn.setOnClickListener(null);
        locationBtn = null;

        temBtn.setOnClickListener(null);
        temBtn = null;
    }
}
