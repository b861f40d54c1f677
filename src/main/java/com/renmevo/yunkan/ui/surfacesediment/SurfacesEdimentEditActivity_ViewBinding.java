/*
 * Connects the surface sediment edit screen's layout to its activity. The constructor looks up
 * each required view by resource id under source and stores it in the matching field of the
 * target. It also hooks seven controls to the target's single onViewClicked handler through
 * debouncing listeners. unbind reverses this: it clears every field the constructor set, detaches
 * the seven click listeners and drops its own references to those views. Any missing id or view of
 * the wrong class makes binding throw, and unbind may be called only once.
 */
package com.renmevo.yunkan.ui.surfacesediment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MillimeterEditText;
import com.renmevo.yunkan.view.MyGridView;
import com.renmevo.yunkan.view.MyMaterialEditText;

public class SurfacesEdimentEditActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the bindings as already
     * cleared.
     */
    private SurfacesEdimentEditActivity target;

    /**
     * Each of these holds a view that got a click listener, so unbind can detach the listener
     * after the target's field is cleared. For the buttons and iv_lithological_description these
     * are the only references, since the target has no field for them.
     */
    private View viewEdtFetchSampleTime;
    private View viewBtnPlacementTime;
    private View viewBtnIncreaseTime;
    private View viewBtnOutWaterTime;
    private View viewBtnConfig;
    private View viewBtnLastRecord;
    private View viewIvLithologicalDescription;

    /**
     * target is final so the anonymous listeners can capture it; they keep calling that same
     * activity even after this.target is cleared, which is why unbind also removes them.
     */
    public SurfacesEdimentEditActivity_ViewBinding(final SurfacesEdimentEditActivity target, View source) {
        this.target = target;

        // Reused for each control that needs a click listener, and copied into the matching view
        // field so unbind can reach it later.
        View view;
        // findRequiredViewAsType throws if the id is absent under source or the view is not of the
        // given class; the quoted text names the member in that error.
        target.edtStationNo = Utils.findRequiredViewAsType(source, R.id.edt_station_no, "field 'edtStationNo'", MyMaterialEditText.class);
        target.edtSampleNo = Utils.findRequiredViewAsType(source, R.id.edt_sample_no, "field 'edtSampleNo'", EditText.class);
        target.edtSurveyShip = Utils.findRequiredViewAsType(source, R.id.edt_survey_ship, "field 'edtSurveyShip'", MyMaterialEditText.class);
        target.tvHoleNo = Utils.findRequiredViewAsType(source, R.id.tv_hole_no, "field 'tvHoleNo'", TextView.class);
        // This control is both a field and a click target, so it is looked up once with
        // findRequiredView and then cast with castView instead of being found twice.
        view = Utils.findRequiredView(source, R.id.edt_catch_time, "field 'edtFetchSampleTime' and method 'onViewClicked'");
        target.edtFetchSampleTime = Utils.castView(view, R.id.edt_catch_time, "field 'edtFetchSampleTime'", MyMaterialEditText.class);
        viewEdtFetchSampleTime = view;
        // Every listener here forwards the clicked view to the same target.onViewClicked, so one
        // handler serves all seven controls; the debouncing base class drops further clicks, on
        // any debounced view, until the re-enable step it posts after the first click has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound to R.id.edt_sampler_model, not to an id built from the field name, as with
        // edtFetchSampleTime above; search by id when tracing a layout change.
        target.edtFetchSampleTool = Utils.findRequiredViewAsType(source, R.id.edt_sampler_model, "field 'edtFetchSampleTool'", MaterialAutoCompleteSpinner.class);
        target.edtPositioningInstrument = Utils.findRequiredViewAsType(source, R.id.edt_positioning_instrument, "field 'edtPositioningInstrument'", MyMaterialEditText.class);
        target.spWeather = Utils.findRequiredViewAsType(source, R.id.sp_weather, "field 'spWeather'", MaterialAutoCompleteSpinner.class);
        target.edtWorkSituation = Utils.findRequiredViewAsType(source, R.id.edt_work_situation, "field 'edtWorkSituation'", MyMaterialEditText.class);
        target.edtPlacementTime = Utils.findRequiredViewAsType(source, R.id.edt_placement_time, "field 'edtPlacementTime'", MyMaterialEditText.class);
        // A missing btn_placement_time still makes binding throw, even though the activity has no
        // field for it, because the method binding requires the view.
        view = Utils.findRequiredView(source, R.id.btn_placement_time, "method 'onViewClicked'");
        viewBtnPlacementTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.edtIncreaseTime = Utils.findRequiredViewAsType(source, R.id.edt_increase_time, "field 'edtIncreaseTime'", MyMaterialEditText.class);
        view = Utils.findRequiredView(source, R.id.btn_increase_time, "method 'onViewClicked'");
        viewBtnIncreaseTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.edtOutWaterTime = Utils.findRequiredViewAsType(source, R.id.edt_out_water_time, "field 'edtOutWaterTime'", MyMaterialEditText.class);
        view = Utils.findRequiredView(source, R.id.btn_out_water_time, "method 'onViewClicked'");
        viewBtnOutWaterTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.edtLongitudeDu = Utils.findRequiredViewAsType(source, R.id.edt_longitude_du, "field 'edtLongitudeDu'", MyMaterialEditText.class);
        target.edtLongitudeFen = Utils.findRequiredViewAsType(source, R.id.edt_longitude_fen, "field 'edtLongitudeFen'", MyMaterialEditText.class);
        target.edtLongitudeMiao = Utils.findRequiredViewAsType(source, R.id.edt_longitude_miao, "field 'edtLongitudeMiao'", MyMaterialEditText.class);
        target.edtLatitudeDu = Utils.findRequiredViewAsType(source, R.id.edt_latitude_du, "field 'edtLatitudeDu'", MyMaterialEditText.class);
        target.edtLatitudeFen = Utils.findRequiredViewAsType(source, R.id.edt_latitude_fen, "field 'edtLatitudeFen'", MyMaterialEditText.class);
        target.edtLatitudeMiao = Utils.findRequiredViewAsType(source, R.id.edt_latitude_miao, "field 'edtLatitudeMiao'", MyMaterialEditText.class);
        target.edtWaterDepth = Utils.findRequiredViewAsType(source, R.id.edt_water_depth, "field 'edtWaterDepth'", MyMaterialEditText.class);
        target.edtCableLength = Utils.findRequiredViewAsType(source, R.id.edt_cable_length, "field 'edtCableLength'", MyMaterialEditText.class);
        target.edtSedimentName = Utils.findRequiredViewAsType(source, R.id.edt_sediment_name, "field 'edtSedimentName'", MaterialAutoCompleteSpinner.class);
        target.edtColor = Utils.findRequiredViewAsType(source, R.id.edt_color, "field 'edtColor'", MaterialAutoCompleteSpinner.class);
        target.edtWeight = Utils.findRequiredViewAsType(source, R.id.edt_weight, "field 'edtWeight'", MyMaterialEditText.class);
        target.edtBagsNum = Utils.findRequiredViewAsType(source, R.id.edt_bags_num, "field 'edtBagsNum'", MyMaterialEditText.class);
        target.edtBagsNo = Utils.findRequiredViewAsType(source, R.id.edt_bags_no, "field 'edtBagsNo'", MyMaterialEditText.class);
        target.edtPH = Utils.findRequiredViewAsType(source, R.id.edt_pH, "field 'edtPH'", MyMaterialEditText.class);
        target.edtTemperature = Utils.findRequiredViewAsType(source, R.id.edt_temperature, "field 'edtTemperature'", MyMaterialEditText.class);
        target.edtLithologicalDescription = Utils.findRequiredViewAsType(source, R.id.edt_lithological_description, "field 'edtLithologicalDescription'", MyMaterialEditText.class);
        target.spInclusion = Utils.findRequiredViewAsType(source, R.id.sp_inclusion, "field 'spInclusion'", MaterialAutoCompleteSpinner.class);
        target.spContent = Utils.findRequiredViewAsType(source, R.id.sp_content, "field 'spContent'", MaterialAutoCompleteSpinner.class);
        target.spBrokenDegree = Utils.findRequiredViewAsType(source, R.id.sp_broken_degree, "field 'spBrokenDegree'", MaterialAutoCompleteSpinner.class);
        // spSize and edtMaxMajorAxis are requested as MillimeterEditText, not as spinners, so the
        // layout must declare that class under these ids or the cast fails during binding.
        target.spSize = Utils.findRequiredViewAsType(source, R.id.sp_size, "field 'spSize'", MillimeterEditText.class);
        target.edtMaxMajorAxis = Utils.findRequiredViewAsType(source, R.id.edt_max_major_axis, "field 'edtMaxMajorAxis'", MillimeterEditText.class);
        target.spMuscoviteContent = Utils.findRequiredViewAsType(source, R.id.sp_muscovite_content, "field 'spMuscoviteContent'", MaterialAutoCompleteSpinner.class);
        target.spDarkMineralContent = Utils.findRequiredViewAsType(source, R.id.sp_dark_mineral_content, "field 'spDarkMineralContent'", MaterialAutoCompleteSpinner.class);
        target.spJhNumber = Utils.findRequiredViewAsType(source, R.id.sp_jh_number, "field 'spJhNumber'", MaterialAutoCompleteSpinner.class);
        target.spJhType = Utils.findRequiredViewAsType(source, R.id.sp_jh_type, "field 'spJhType'", MaterialAutoCompleteSpinner.class);
        target.spJhShape = Utils.findRequiredViewAsType(source, R.id.sp_jh_shape, "field 'spJhShape'", MaterialAutoCompleteSpinner.class);
        target.spJhSize = Utils.findRequiredViewAsType(source, R.id.sp_jh_size, "field 'spJhSize'", MaterialAutoCompleteSpinner.class);
        target.equipmentPhotoGridView = Utils.findRequiredViewAsType(source, R.id.equipment_photo_grid, "field 'equipmentPhotoGridView'", MyGridView.class);
        // sedimentPhotoGridView is bound to scene_photo_grid, while screnePototGrid below is bound
        // to scene_potot_grid; the two ids differ by one letter, so check which grid a change
        // concerns.
        target.sedimentPhotoGridView = Utils.findRequiredViewAsType(source, R.id.scene_photo_grid, "field 'sedimentPhotoGridView'", MyGridView.class);
        target.screnePototGrid = Utils.findRequiredViewAsType(source, R.id.scene_potot_grid, "field 'screnePototGrid'", MyGridView.class);
        target.screneVideoGrid = Utils.findRequiredViewAsType(source, R.id.scene_video_grid, "field 'screneVideoGrid'", MyGridView.class);

        view = Utils.findRequiredView(source, R.id.btn_config, "method 'onViewClicked'");
        viewBtnConfig = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_last_record, "method 'onViewClicked'");
        viewBtnLastRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_lithological_description, "method 'onViewClicked'");
        viewIvLithologicalDescription = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Works on a local copy so this.target can be cleared before the fields are, which makes
        // any second call throw at the check below.
        SurfacesEdimentEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any activity code that reads these fields gets null, and the activity no
        // longer holds the view tree through them.
        target.edtStationNo = null;
        target.edtSampleNo = null;
        target.edtSurveyShip = null;
        target.tvHoleNo = null;
        target.edtFetchSampleTime = null;
        target.edtFetchSampleTool = null;
        target.edtPositioningInstrument = null;
        target.spWeather = null;
        target.edtWorkSituation = null;
        target.edtPlacementTime = null;
        target.edtIncreaseTime = null;
        target.edtOutWaterTime = null;
        target.edtLongitudeDu = null;
        target.edtLongitudeFen = null;
        target.edtLongitudeMiao = null;
        target.edtLatitudeDu = null;
        target.edtLatitudeFen = null;
        target.edtLatitudeMiao = null;
        target.edtWaterDepth = null;
        target.edtCableLength = null;
        target.edtSedimentName = null;
        target.edtColor = null;
        target.edtWeight = null;
        target.edtBagsNum = null;
        target.edtBagsNo = null;
        target.edtPH = null;
        target.edtTemperature = null;
        target.edtLithologicalDescription = null;
        target.spInclusion = null;
        target.spContent = null;
        target.spBrokenDegree = null;
        target.spSize = null;
        target.edtMaxMajorAxis = null;
        target.spMuscoviteContent = null;
        target.spDarkMineralContent = null;
        target.spJhNumber = null;
        target.spJhType = null;
        target.spJhShape = null;
        target.spJhSize = null;
        target.equipmentPhotoGridView = null;
        target.sedimentPhotoGridView = null;
        target.screnePototGrid = null;
        target.screneVideoGrid = null;

        // Listeners are detached after the fields because each one still holds the activity
        // through its captured target; removing them breaks that link from the views back to the
        // activity.
        viewEdtFetchSampleTime.setOnClickListener(null);
        viewEdtFetchSampleTime = null;
        viewBtnPlacementTime.setOnClickListener(null);
        viewBtnPlacementTime = null;
        viewBtnIncreaseTime.setOnClickListener(null);
        viewBtnIncreaseTime = null;
        viewBtnOutWaterTime.setOnClickListener(null);
        viewBtnOutWaterTime = null;
        viewBtnConfig.setOnClickListener(null);
        viewBtnConfig = null;
        viewBtnLastRecord.setOnClickListener(null);
        viewBtnLastRecord = null;
        viewIvLithologicalDescription.setOnClickListener(null);
        viewIvLithologicalDescription = null;
    }
}
