/*
 * Collects the settings for one calibration run of a given type on a given probe, then passes a
 * new record on to the recording screen. The type and the probe both arrive in the intent extras.
 * The type decides the title, which section fields are shown and the load-step label. The probe
 * supplies the defaults for the number and section fields. Count and level are picked from fixed
 * lists. Input is checked before the record is built, and the record is forwarded without being
 * stored here.
 */
package com.renmevo.yunkan.ui.staticexploration.calibration;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.staticexploration.model.CalibrationParameterModel;
import com.renmevo.yunkan.ui.staticexploration.model.CalibrationType;
import com.renmevo.yunkan.ui.staticexploration.model.ProbeParameterModel;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.Arrays;
import java.util.List;

public class CalibrationParameterActivity extends BackActivity {

    @BindView(R.id.date_edt)
    MaterialEditText dateEdt;
    @BindView(R.id.probe_number_edt)
    MaterialEditText probeNumberEdt;
    @BindView(R.id.spec_before_edt)
    MaterialEditText specBeforeEdt;
    @BindView(R.id.spec_after_edt)
    MaterialEditText specAfterEdt;
    @BindView(R.id.cable_length_edt)
    MaterialEditText cableLengthEdt;
    @BindView(R.id.cone_section_edt)
    MaterialEditText coneSectionEdt;
    @BindView(R.id.side_wall_section_edt)
    MaterialEditText sideWallSectionEdt;
    @BindView(R.id.plate_head_length_edt)
    MaterialEditText plateHeadLengthEdt;
    @BindView(R.id.plate_head_width_edt)
    MaterialEditText plateHeadWidthEdt;
    @BindView(R.id.load_gradient_edt)
    MaterialEditText loadGradientEdt;
    @BindView(R.id.number_edt)
    MaterialEditText numberEdt;
    @BindView(R.id.series_edt)
    MaterialEditText seriesEdt;
    @BindView(R.id.unload_switch)
    Switch unloadSwitch;

    private CalibrationType calibrationType;

    private CalibrationParameterModel calibrationParameterModel;
    private ProbeParameterModel probeParameterModel;

    /**
     * Request code that CalibrationMainActivity uses when it starts this screen.
     */
    public static final int REQUEST_CALIBRATION_PARAMETER = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibration_parameter);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();

        // Both extras are required: the type is switched on in initView and the probe is read in
        // initValue, so a missing extra throws.
        probeParameterModel = (ProbeParameterModel) bundle.getSerializable("probeParameterModel");
        calibrationType = (CalibrationType) bundle.getSerializable("calibrationType");

        initView();

        initValue();


    }

    private void initView() {
        // Only the fields for the current type are made visible. validator checks the section and
        // plate fields only while they are visible.
        switch (calibrationType) {
            case 锥尖:
                setBarTitle("锥尖参数");
                coneSectionEdt.setVisibility(View.VISIBLE);
                break;
            case 侧壁:
                setBarTitle("侧壁参数");
                sideWallSectionEdt.setVisibility(View.VISIBLE);
                break;
            case 孔压:
                setBarTitle("孔压参数");
                // The load-step label gets a pore-pressure unit for 孔压 and a torque unit for 十字板.
                loadGradientEdt.setFloatingLabelText("荷载级差(kPa)");
                break;
            case 十字板:
                setBarTitle("十字板标定");
                plateHeadLengthEdt.setVisibility(View.VISIBLE);
                plateHeadWidthEdt.setVisibility(View.VISIBLE);
                loadGradientEdt.setFloatingLabelText("荷载级差(N.m)");
                break;
        }
    }

    private void initValue() {
        // Hidden fields are filled too, so next still reads their values for every type.
        dateEdt.setText(DateUtil.getCurrentBarDate());
        probeNumberEdt.setText(probeParameterModel.getProbeNumber());
        coneSectionEdt.setText(probeParameterModel.getConeSection());
        sideWallSectionEdt.setText(probeParameterModel.getSideWallSection());
        //十字板板头宽度和长度的默认值
        float cone = Float.parseFloat(probeParameterModel.getConeSection());
        plateHeadWidthEdt.setText(String.valueOf(cone / 10));
        // The plate length default is taken from the probe's side wall section.
        plateHeadLengthEdt.setText(probeParameterModel.getSideWallSection());
    }

    @OnClick({R.id.next_btn, R.id.number_edt, R.id.series_edt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.next_btn:
                next();
                break;
            case R.id.number_edt:
                showNumberDialog();
                break;
            case R.id.series_edt:
                showSeriesDialog();
                break;

        }
    }

    /**
     * 选择标定次数
     */
    private void showNumberDialog() {
        List<String> list = Arrays.asList("1", "2", "3");
        // indexOf returns -1 when the current text is not one of the choices, for example when the
        // field is still empty.
        int defaultIndex = list.indexOf(numberEdt.getText().toString());
        new MaterialDialog.Builder(this)
                .title("选择标定次数")
                .items(list)
                .alwaysCallSingleChoiceCallback()
                .itemsCallbackSingleChoice(defaultIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        numberEdt.setText(text);
                        // Returning true accepts the selection.
                        return true;
                    }
                }).show();
    }

    /**
     * 选择标定级数
     */
    private void showSeriesDialog() {
        // Levels run from 3 to 10.
        List<String> list = Arrays.asList("3", "4", "5", "6", "7", "8", "9", "10");
        int defaultIndex = list.indexOf(seriesEdt.getText().toString());
        new MaterialDialog.Builder(this)
                .title("选择标定级数")
                .items(list)
                .itemsCallbackSingleChoice(defaultIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        seriesEdt.setText(text);
                        return true;
                    }
                }).show();
    }

    /**
     * Every check runs, so all empty fields show their error at once instead of stopping at the
     * first. Only emptiness is checked here, not number format.
     */
    public boolean validator() {
        boolean result = true;

        if (TextUtils.isEmpty(specBeforeEdt.getText())) {
            specBeforeEdt.setError("不能为空");
            result = false;
        }
        if (TextUtils.isEmpty(specAfterEdt.getText())) {
            specAfterEdt.setError("不能为空");
            result = false;
        }
        if (TextUtils.isEmpty(cableLengthEdt.getText())) {
            cableLengthEdt.setError("不能为空");
            result = false;
        }
        if (TextUtils.isEmpty(loadGradientEdt.getText())) {
            loadGradientEdt.setError("不能为空");
            result = false;
        }
        if (TextUtils.isEmpty(numberEdt.getText())) {
            numberEdt.setError("不能为空");
            result = false;
        }
        if (TextUtils.isEmpty(seriesEdt.getText())) {
            seriesEdt.setError("不能为空");
            result = false;
        }
        // The section and plate fields are required only while visible for the current type.
        if (coneSectionEdt.getVisibility() == View.VISIBLE && TextUtils.isEmpty(coneSectionEdt.getText())) {
            coneSectionEdt.setError("不能为空");
            result = false;
        }
        if (sideWallSectionEdt.getVisibility() == View.VISIBLE && TextUtils.isEmpty(sideWallSectionEdt.getText())) {
            sideWallSectionEdt.setError("不能为空");
            result = false;
        }
        if (plateHeadLengthEdt.getVisibility() == View.VISIBLE && TextUtils.isEmpty(plateHeadLengthEdt.getText())) {
            plateHeadLengthEdt.setError("不能为空");
            result = false;
        }
        if (plateHeadWidthEdt.getVisibility() == View.VISIBLE && TextUtils.isEmpty(plateHeadWidthEdt.getText())) {
            plateHeadWidthEdt.setError("不能为空");
            result = false;
        }
        return result;
    }

    /**
     * A new record is built on each tap, with a fresh GUID, the current user and the probe's id.
     * It then goes to CalibrationRecordActivity without being saved.
     */
    private void next() {
        if (!validator()) {
            return;
        }

        calibrationParameterModel = new CalibrationParameterModel();
        calibrationParameterModel.setId(Common.getGUID());
        calibrationParameterModel.setRecorderID(YunKan.getUserId());
        calibrationParameterModel.setProbeId(probeParameterModel.getId());
        calibrationParameterModel.setCalibrationType(calibrationType);
        calibrationParameterModel.setTestDate(dateEdt.getText().toString());
        calibrationParameterModel.setProbeNumber(probeNumberEdt.getText().toString());
        calibrationParameterModel.setCableSpecBefore(specBeforeEdt.getText().toString());
        calibrationParameterModel.setCableSpecAfter(specAfterEdt.getText().toString());
        calibrationParameterModel.setCableLength(cableLengthEdt.getText().toString());
        // loadGradientEdt may hold text that is not a number, since validator only rules out
        // empty. Count and level come from the pick lists, so they parse as integers.
        try {
            calibrationParameterModel.setLoadGradient(Float.parseFloat(loadGradientEdt.getText().toString()));
        } catch (NumberFormatException e) {
            loadGradientEdt.setError("格式错误");
            return;
        }
        // These parse, because the pick lists only contain integers.
        calibrationParameterModel.setCalibrationNumber(Integer.parseInt(numberEdt.getText().toString()));
        calibrationParameterModel.setCalibrationSeries(Integer.parseInt(seriesEdt.getText().toString()));
        calibrationParameterModel.setUnload(unloadSwitch.isChecked());
        // Fields left empty, even hidden ones, leave the model's value unset rather than zero.
        if (!TextUtils.isEmpty(coneSectionEdt.getText())) {
            calibrationParameterModel.setConeSection(Float.parseFloat(coneSectionEdt.getText().toString()));
        }
        if (!TextUtils.isEmpty(sideWallSectionEdt.getText())) {
            calibrationParameterModel.setSideWallSection(Float.parseFloat(sideWallSectionEdt.getText().toString()));
        }
        if (!TextUtils.isEmpty(plateHeadLengthEdt.getText())) {
            calibrationParameterModel.setPlateHeadLength(Float.parseFloat(plateHeadLengthEdt.getText().toString()));
        }
        if (!TextUtils.isEmpty(plateHeadWidthEdt.getText())) {
            calibrationParameterModel.setPlateHeadWidth(Float.parseFloat(plateHeadWidthEdt.getText().toString()));
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("calibrationParameterModel", calibrationParameterModel);
        // This activity stays open under the record screen.
        ViewUtility.NavigateActivity(this, CalibrationRecordActivity.class, bundle);


    }
}
