/*
 * Collects the parameters for one static probing test before the test screen opens. onCreate reads
 * the probe, test type, hole and project from intent extras. initView then shows or hides input
 * fields by test type and loads the stored history row for the project, and initValue prefills
 * fields from the probe record. The next button validates the visible fields, builds a
 * TestParameterModel, starts the activity for the test type and writes the entered values back to
 * history, while the last button restores them. Results from the started screen are either passed
 * up to this screen's caller or, for code 101, reopen the 十字板试验 screen with a returned depth.
 */
package com.renmevo.yunkan.ui.staticexploration;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.staticexploration.dao.TestParameterHistoryDao;
import com.renmevo.yunkan.ui.staticexploration.model.ProbeParameterModel;
import com.renmevo.yunkan.ui.staticexploration.model.TestParameterHistory;
import com.renmevo.yunkan.ui.staticexploration.model.TestParameterModel;
import com.renmevo.yunkan.ui.staticexploration.model.TestType;
import com.renmevo.yunkan.util.DateUtil;
import com.rengwuxian.materialedittext.MaterialEditText;

public class TestParameterActivity extends BackActivity {

    /**
     * onActivityResult acts only on results that carry this request code.
     */
    public static final int REQUEST_TEST_PARAMETER = 1001;

    @BindView(R.id.date_edt)
    MaterialEditText dateEdt;
    @BindView(R.id.hole_no_edt)
    MaterialEditText holeNoEdt;
    @BindView(R.id.project_no_edt)
    MaterialEditText projectNoEdt;
    @BindView(R.id.probe_number_edt)
    MaterialEditText probeNumberEdt;
    @BindView(R.id.water_table_edt)
    MaterialEditText waterTableEdt;
    @BindView(R.id.hole_elevation_edt)
    MaterialEditText holeElevationEdt;
    @BindView(R.id.cone_section_edt)
    MaterialEditText coneSectionEdt;
    @BindView(R.id.side_wall_section_edt)
    MaterialEditText sideWallSectionEdt;
    @BindView(R.id.hole_coefficient_edt)
    MaterialEditText holeCoefficientEdt;
    @BindView(R.id.cone_alarm_edt)
    MaterialEditText coneAlarmEdt;
    @BindView(R.id.cone_coefficient_edt)
    MaterialEditText coneCoefficientEdt;
    @BindView(R.id.side_wall_alarm_edt)
    MaterialEditText sideWallAlarmEdt;
    @BindView(R.id.side_wall_coefficient_edt)
    MaterialEditText sideWallCoefficientEdt;
    @BindView(R.id.sampling_space_edt)
    MaterialEditText samplingSpaceEdt;
    @BindView(R.id.plate_head_length_edt)
    MaterialEditText plateHeadLengthEdt;
    @BindView(R.id.plate_head_width_edt)
    MaterialEditText plateHeadWidthEdt;
    @BindView(R.id.plate_head_coefficient_edt)
    MaterialEditText plateHeadCoefficientEdt;
    @BindView(R.id.cross_alarm_edt)
    MaterialEditText crossAlarmEdt;
    @BindView(R.id.last_btn)
    Button lastBtn;

    /**
     * The project, hole and probe come from extras; the project ID keys both the history lookup
     * and any new history row.
     */
    Project project;
    HoleInfo holeInfo;
    /**
     * Built in onViewClicked, or replaced by the model returned with result code 101 in
     * onActivityResult.
     */
    TestParameterModel testParameterModel;
    /**
     * Stored entries for this project, or null when none exist; while null the last button is
     * hidden and onViewClicked creates a new row.
     */
    TestParameterHistory testParameterHistory;
    /**
     * Decides which fields initView shows, which values onViewClicked copies and which test
     * activity it starts.
     */
    private TestType testType;
    private ProbeParameterModel probeParameterModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_parameter);
        ButterKnife.bind(this);

        // The caller must supply all four extras: each one is dereferenced below, so a missing
        // extra ends in a NullPointerException.
        Bundle bundle = getIntent().getExtras();
        probeParameterModel = (ProbeParameterModel) bundle.getSerializable("probeParameterModel");
        testType = (TestType) bundle.getSerializable("testType");
        holeInfo = (HoleInfo) bundle.getSerializable("holeInfo");
        project = (Project) bundle.getSerializable("project");

        // The test type's toString fills the placeholder in the parameters title string.
        setBarTitle(String.format(getString(R.string.parameters), testType.toString()));

        // initView runs first so that field visibility is settled before validator, onLastClicked
        // or onViewClicked branch on it.
        initView();
        initValue();
    }

    /**
     * Each case only changes the fields it names, and the others keep the layout's visibility; a
     * test type outside these four cases changes nothing.
     */
    private void initView() {
        switch (testType) {
            case 单桥试验:
                sideWallAlarmEdt.setVisibility(View.GONE);
                sideWallCoefficientEdt.setVisibility(View.GONE);
                sideWallSectionEdt.setVisibility(View.GONE);
                holeCoefficientEdt.setVisibility(View.GONE);
                break;
            case 双桥试验:
                holeCoefficientEdt.setVisibility(View.GONE);
                break;
            case 孔压试验:
                sideWallSectionEdt.setVisibility(View.GONE);
                break;
            case 十字板试验:
                sideWallAlarmEdt.setVisibility(View.GONE);
                sideWallCoefficientEdt.setVisibility(View.GONE);
                sideWallSectionEdt.setVisibility(View.GONE);
                coneAlarmEdt.setVisibility(View.GONE);
                coneCoefficientEdt.setVisibility(View.GONE);
                coneSectionEdt.setVisibility(View.GONE);
                samplingSpaceEdt.setVisibility(View.GONE);
                holeCoefficientEdt.setVisibility(View.GONE);

                plateHeadLengthEdt.setVisibility(View.VISIBLE);
                plateHeadWidthEdt.setVisibility(View.VISIBLE);
                plateHeadCoefficientEdt.setVisibility(View.VISIBLE);
                crossAlarmEdt.setVisibility(View.VISIBLE);
                break;
        }

        // History is looked up by project ID alone, so a row saved under one test type is offered
        // when another type is opened for the same project.
        testParameterHistory = new TestParameterHistoryDao(this).queryByProjectID(project.getProjectID());
        lastBtn.setVisibility(testParameterHistory == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Probe values are copied even into fields that initView hid, and those fields keep the text;
     * onViewClicked still copies cone coefficient and section from them for every type.
     */
    private void initValue() {
        dateEdt.setText(DateUtil.getCurrentBarDate());
        holeNoEdt.setText(holeInfo.getHoleNo());
        projectNoEdt.setText(project.getName());
        probeNumberEdt.setText(probeParameterModel.getProbeNumber());
        coneSectionEdt.setText(probeParameterModel.getConeSection());
        coneCoefficientEdt.setText(probeParameterModel.getConeCoefficient());
        sideWallSectionEdt.setText(probeParameterModel.getSideWallSection());
        sideWallCoefficientEdt.setText(probeParameterModel.getSideWallCoefficient());
        holeCoefficientEdt.setText(probeParameterModel.getHoleCoefficient());

        // The plate fields reuse probe values: the coefficient comes from hole coefficient, the
        // length from side wall section and the width from cone section divided by 10. For
        // example, cone section "20" gives width "2.0". parseFloat throws on null or non-numeric
        // text, so the probe record needs a numeric cone section for every test type.
        plateHeadCoefficientEdt.setText(probeParameterModel.getHoleCoefficient());
        plateHeadWidthEdt.setText(String.valueOf(Float.parseFloat(probeParameterModel.getConeSection()) / 10));
        plateHeadLengthEdt.setText(probeParameterModel.getSideWallSection());
    }

    /**
     * Every empty required field is marked with an error rather than stopping at the first, so the
     * user sees all of them at once; the result is false if any was empty. Water table and
     * elevation are always required, and the rest only while visible. Only emptiness is checked,
     * not whether the text is numeric.
     */
    public boolean validator() {
        boolean result = true;
        if (TextUtils.isEmpty(waterTableEdt.getText())) {
            result = false;
            waterTableEdt.setError(getString(R.string.not_null));
        }
        if (TextUtils.isEmpty(holeElevationEdt.getText())) {
            result = false;
            holeElevationEdt.setError(getString(R.string.not_null));
        }
        if (coneCoefficientEdt.getVisibility() == View.VISIBLE && TextUtils.isEmpty(coneCoefficientEdt.getText())) {
            result = false;
            coneCoefficientEdt.setError(getString(R.string.not_null));
        }
        if (coneSectionEdt.getVisibility() == View.VISIBLE && TextUtils.isEmpty(coneSectionEdt.getText())) {
            result = false;
            coneSectionEdt.setError(getString(R.string.not_null));
        }
        if (coneAlarmEdt.getVisibility() == View.VISIBLE && TextUtils.isEmpty(coneAlarmEdt.getText())) {
            result = false;
            coneAlarmEdt.setError(getString(R.string.not_null));
        }
        if (samplingSpaceEdt.getVisibility() == View.VISIBLE && TextUtils.isEmpty(samplingSpaceEdt.getText())) {
            result = false;
            samplingSpaceEdt.setError(getString(R.string.not_null));
        }

        if (sideWallCoefficientEdt.getVisibility() == View.VISIBLE && TextUtils.isEmpty(sideWallCoefficientEdt.getText())) {
            result = false;
            sideWallCoefficientEdt.setError(getString(R.string.not_null));
        }
        if (sideWallSectionEdt.getVisibility() == View.VISIBLE && TextUtils.isEmpty(sideWallSectionEdt.getText())) {
            result = false;
            sideWallSectionEdt.setError(getString(R.string.not_null));
        }
        if (sideWallAlarmEdt.getVisibility() == View.VISIBLE && TextUtils.isEmpty(sideWallAlarmEdt.getText())) {
            result = false;
            sideWallAlarmEdt.setError(getString(R.string.not_null));
        }
        if (holeCoefficientEdt.getVisibility() == View.VISIBLE && TextUtils.isEmpty(holeCoefficientEdt.getText())) {
            result = false;
            holeCoefficientEdt.setError(getString(R.string.not_null));
        }
        if (plateHeadLengthEdt.getVisibility() == View.VISIBLE && TextUtils.isEmpty(plateHeadLengthEdt.getText())) {
            result = false;
            plateHeadLengthEdt.setError(getString(R.string.not_null));
        }
        if (plateHeadWidthEdt.getVisibility() == View.VISIBLE && TextUtils.isEmpty(plateHeadWidthEdt.getText())) {
            result = false;
            plateHeadWidthEdt.setError(getString(R.string.not_null));
        }
        if (plateHeadCoefficientEdt.getVisibility() == View.VISIBLE && TextUtils.isEmpty(plateHeadCoefficientEdt.getText())) {
            result = false;
            plateHeadCoefficientEdt.setError(getString(R.string.not_null));
        }
        if (crossAlarmEdt.getVisibility() == View.VISIBLE && TextUtils.isEmpty(crossAlarmEdt.getText())) {
            result = false;
            crossAlarmEdt.setError(getString(R.string.not_null));
        }
        return result;
    }

    /**
     * Restores stored values into the editable fields, and a null entry leaves its field
     * untouched. The sampling and alarm fields are filled only while visible, so a value saved
     * under another test type never lands in a hidden field.
     */
    @OnClick(R.id.last_btn)
    public void onLastClicked() {
        if (testParameterHistory == null) return;

        if (testParameterHistory.getWaterTable() != null)
            waterTableEdt.setText(testParameterHistory.getWaterTable());
        if (testParameterHistory.getElevation() != null)
            holeElevationEdt.setText(testParameterHistory.getElevation());
        if (samplingSpaceEdt.getVisibility() == View.VISIBLE && testParameterHistory.getSamplingSpace() != null)
            samplingSpaceEdt.setText(testParameterHistory.getSamplingSpace());
        if (coneAlarmEdt.getVisibility() == View.VISIBLE && testParameterHistory.getConeAlarmValue() != null)
            coneAlarmEdt.setText(testParameterHistory.getConeAlarmValue());
        if (sideWallAlarmEdt.getVisibility() == View.VISIBLE && testParameterHistory.getSideWallAlarmValue() != null)
            sideWallAlarmEdt.setText(testParameterHistory.getSideWallAlarmValue());
        if (crossAlarmEdt.getVisibility() == View.VISIBLE && testParameterHistory.getCrossAlarmValue() != null)
            crossAlarmEdt.setText(testParameterHistory.getCrossAlarmValue());
    }

    @OnClick(R.id.next_btn)
    public void onViewClicked() {
        // The order is validate, build the model, start the activity for the type, and then save
        // history.
        if (!validator()) return;

        testParameterModel = new TestParameterModel();
        testParameterModel.setProjectId(probeParameterModel.getProjectId());
        testParameterModel.setHoleId(probeParameterModel.getHoleId());
        testParameterModel.setProbeId(probeParameterModel.getId());
        testParameterModel.setTestType(testType);
        testParameterModel.setTestDate(dateEdt.getText().toString());
        testParameterModel.setProbeNumber(probeNumberEdt.getText().toString());

        // Both values must parse as floats, since validator only ensured they are not empty.
        testParameterModel.setWaterTable(Float.parseFloat(waterTableEdt.getText().toString()));
        testParameterModel.setElevation(Float.parseFloat(holeElevationEdt.getText().toString()));
        // These are copied whatever the visibility, so for 十字板试验 they carry the values prefilled
        // from the probe.
        testParameterModel.setConeCoefficient(coneCoefficientEdt.getText().toString());
        testParameterModel.setConeSection(coneSectionEdt.getText().toString());
        // These fields are hidden for 十字板试验, so the length check skips parsing when they are empty
        // and leaves the setter uncalled.
        if (coneAlarmEdt.length() > 0)
            testParameterModel.setConeAlarmValue(Float.parseFloat(coneAlarmEdt.getText().toString()));
        if (samplingSpaceEdt.length() > 0)
            testParameterModel.setSamplingSpace(Float.parseFloat(samplingSpaceEdt.getText().toString()));

        // Each case adds only the values its type shows. The side wall alarm is parsed without a
        // length check because validator already required it where it is visible, under 双桥试验 and
        // 孔压试验.
        switch (testType) {
            case 单桥试验:
                SingleBridgeTestActivity.actionStart(this, testParameterModel, false, false);
                break;
            case 双桥试验:
                testParameterModel.setSideWallCoefficient(sideWallCoefficientEdt.getText().toString());
                testParameterModel.setSideWallSection(sideWallSectionEdt.getText().toString());
                testParameterModel.setSideWallAlarmValue(Float.parseFloat(sideWallAlarmEdt.getText().toString()));
                DoubleBridgeTestActivity.actionStart(this, testParameterModel, false, false);
                break;
            case 孔压试验:
                testParameterModel.setSideWallCoefficient(sideWallCoefficientEdt.getText().toString());
                testParameterModel.setSideWallAlarmValue(Float.parseFloat(sideWallAlarmEdt.getText().toString()));
                testParameterModel.setHoleCoefficient(holeCoefficientEdt.getText().toString());
                PorePressureTestActivity.actionStart(this, testParameterModel, false, false);
                break;
            case 十字板试验:
                testParameterModel.setPlateHeadLength(plateHeadLengthEdt.getText().toString());
                testParameterModel.setPlateHeadWidth(plateHeadWidthEdt.getText().toString());
                testParameterModel.setPlateHeadCoefficient(plateHeadCoefficientEdt.getText().toString());
                testParameterModel.setCrossAlarmValue(Float.parseFloat(crossAlarmEdt.getText().toString()));
                // Two arguments are passed as null here, whereas onActivityResult passes the
                // returned depth in the second of them.
                CrossPlateTestActivity.actionStart(this, testParameterModel, null, null, false);
                break;
        }

        // A new row is created only when none was loaded at start; otherwise the loaded row is
        // updated and passed to add again.
        if (testParameterHistory == null) {
            testParameterHistory = new TestParameterHistory();
            testParameterHistory.setProjectId(project.getProjectID());
        }
        testParameterHistory.setProbeNumber(testParameterModel.getProbeNumber());
        testParameterHistory.setTestType(testParameterModel.getTestType().name());
        // Entries are overwritten only with non-empty text, so a field left empty under this test
        // type keeps its earlier stored value. For example, a cross alarm saved in a 十字板试验 run
        // survives a later 单桥试验 run.
        if (!TextUtils.isEmpty(waterTableEdt.getText()))
            testParameterHistory.setWaterTable(waterTableEdt.getText().toString());
        if (!TextUtils.isEmpty(holeElevationEdt.getText()))
            testParameterHistory.setElevation(holeElevationEdt.getText().toString());
        if (!TextUtils.isEmpty(samplingSpaceEdt.getText()))
            testParameterHistory.setSamplingSpace(samplingSpaceEdt.getText().toString());
        if (!TextUtils.isEmpty(coneAlarmEdt.getText()))
            testParameterHistory.setConeAlarmValue(coneAlarmEdt.getText().toString());
        if (!TextUtils.isEmpty(sideWallAlarmEdt.getText()))
            testParameterHistory.setSideWallAlarmValue(sideWallAlarmEdt.getText().toString());
        if (!TextUtils.isEmpty(crossAlarmEdt.getText()))
            testParameterHistory.setCrossAlarmValue(crossAlarmEdt.getText().toString());

        new TestParameterHistoryDao(this).add(testParameterHistory);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK, the extras from the child are relayed to this screen's own caller and the
        // screen finishes, so the result passes straight through; data must be non-null here.
        if (requestCode == REQUEST_TEST_PARAMETER && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtras(data.getExtras());
            setResult(RESULT_OK, intent);
            finish();
        }

        // Code 101 reopens CrossPlateTestActivity with the returned model and depth, and this
        // screen stays open; depth falls back to -1 when the extra is absent.
        if (requestCode == REQUEST_TEST_PARAMETER && resultCode == 101) {
            float depth = data.getFloatExtra("depth", -1);
            testParameterModel = (TestParameterModel) data.getSerializableExtra("testParameterModel");

            CrossPlateTestActivity.actionStart(this, testParameterModel, null, depth, false);
        }
    }
}
