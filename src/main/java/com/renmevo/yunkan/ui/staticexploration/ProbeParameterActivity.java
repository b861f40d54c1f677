/*
 * Reads a probe's calibration parameters from a data collector, lets the user check them and saves
 * them. A record is either passed in through the extras (then it counts as already read) or
 * created fresh, with ids copied from the hole if one is given. Parameter messages arrive as
 * ReceiveParameterEvent over EventBus and fill six fields. A 20-second timer reports failure if
 * nothing valid has arrived by then. The again button allows one more message to overwrite the
 * fields. Save checks that every field is filled, copies the text into the record, stores it and
 * returns it as the result.
 */
package com.renmevo.yunkan.ui.staticexploration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.staticexploration.dao.ProbeParameterModelDao;
import com.renmevo.yunkan.ui.staticexploration.event.ReceiveParameterEvent;
import com.renmevo.yunkan.ui.staticexploration.model.ProbeParameterModel;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProbeParameterActivity extends BackActivity {
    @BindView(R.id.again_btn)
    Button againBtn;
    @BindView(R.id.tips_tv)
    TextView tipsTv;
    @BindView(R.id.probe_number_edt)
    MaterialEditText probeNumberEdt;
    @BindView(R.id.cone_section_edt)
    MaterialEditText coneSectionEdt;
    @BindView(R.id.side_wall_section_edt)
    MaterialEditText sideWallSectionEdt;
    @BindView(R.id.cone_coefficient_edt)
    MaterialEditText coneCoefficientEdt;
    @BindView(R.id.side_wall_coefficient_edt)
    MaterialEditText sideWallCoefficientEdt;
    @BindView(R.id.hole_coefficient_edt)
    MaterialEditText holeCoefficientEdt;
    @BindView(R.id.save_btn)
    Button saveBtn;

    /**
     * isSuccess means valid parameters are shown (passed in or parsed); isAgain means the user
     * asked to re-read; isEdit comes from the intent and, when false, makes the screen read-only.
     */
    boolean isSuccess, isAgain, isEdit;

    /**
     * Runs 20 seconds with ignored one-second ticks; when it ends, it only shows the failure text
     * and toast if no parameters were loaded.
     */
    CountDownTimer timer = new CountDownTimer(20 * 1000, 1000) {
        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            if (!isSuccess) {
                tipsTv.setText(R.string.probe_reading_parameters_failed);
                ToastUtil.showShort(R.string.data_collector_no_response);
            }
        }
    };

    ProbeParameterModel model;
    HoleInfo holeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_probe_parameter);
        ButterKnife.bind(this);
        setBarTitle(R.string.probe_parameters);
        Bundle bundle = getIntent().getExtras();
        // getBoolean gives false when "isEdit" is missing, so the screen then opens read-only.
        isEdit = bundle.getBoolean("isEdit");
        if (bundle.containsKey("holeInfo")) {
            holeInfo = (HoleInfo) bundle.getSerializable("holeInfo");
        }
        if (bundle.containsKey("probeParameterModel")) {
            // A passed-in record counts as already read, so incoming messages are ignored until
            // the again button is pressed.
            model = (ProbeParameterModel) bundle.getSerializable("probeParameterModel");
            isSuccess = true;
        } else {
            // A new record gets a fresh id and the current time; hole and project ids are filled
            // only when holeInfo was supplied.
            model = new ProbeParameterModel();
            model.setId(Common.getGUID());
            model.setTime(DateUtil.getCurrentTime());
            if (holeInfo != null) {
                model.setHoleId(holeInfo.getHoleID());
                model.setProjectId(holeInfo.getProjectID());
            }
            // A record with no hole is marked as a calibration record.
            model.setCalibration(holeInfo == null);
        }
        EventBus.getDefault().register(this);
        // The timer starts before initValue, which cancels it again in read-only mode.
        timer.start();
        initValue();
    }

    private void initValue() {
        if (isSuccess) {
            probeNumberEdt.setText(model.getProbeNumber());
            coneSectionEdt.setText(model.getConeSection());
            sideWallSectionEdt.setText(model.getSideWallSection());
            coneCoefficientEdt.setText(model.getConeCoefficient());
            sideWallCoefficientEdt.setText(model.getSideWallCoefficient());
            holeCoefficientEdt.setText(model.getHoleCoefficient());
        }
        // Read-only mode cancels the timeout, hides the tips and disables every input;
        // onProbeParameterEvent also ignores all messages in this mode.
        if (!isEdit) {
            timer.cancel();
            tipsTv.setVisibility(View.GONE);
            probeNumberEdt.setEnabled(false);
            coneSectionEdt.setEnabled(false);
            sideWallSectionEdt.setEnabled(false);
            coneCoefficientEdt.setEnabled(false);
            sideWallCoefficientEdt.setEnabled(false);
            holeCoefficientEdt.setEnabled(false);
        }
        // Save and again are only shown once parameters exist in edit mode; a new edit record
        // reveals them when the first valid message arrives.
        if (isSuccess && isEdit) {
            saveBtn.setVisibility(View.VISIBLE);
            againBtn.setVisibility(View.VISIBLE);
            tipsTv.setText(R.string.probe_reading_parameters_complete);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling the timer keeps onFinish from writing to views after the activity is gone.
        timer.cancel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProbeParameterEvent(ReceiveParameterEvent event) {
        Log.e("ProbeParameterActivity", event.msg);
        String s = event.msg;
        String[] strings = s.split(",");
        if (strings.length != 8) {
            ToastUtil.showShort(String.format(getString(R.string.parameter_error), s));
            return;
        }
        // Only messages whose fifth field has exactly two characters are taken as parameter
        // messages; others are dropped without a toast.
        if (strings[4].length() != 2) {
            return;
        }
        if (!isEdit) {
            return;
        }
        // Once parameters are loaded, further messages are ignored until the again button sets
        // isAgain.
        if (isSuccess && !isAgain) {
            return;
        }
        try {
            // Leading zeros are removed, so "000123" becomes "123"; an all-zero number becomes
            // empty, which save then rejects.
            String probeNumber = strings[6].replaceAll("^(0+)", "");
            probeNumberEdt.setText(probeNumber);
            sideWallSectionEdt.setText(strings[5]);
            // Coefficients arrive scaled by 10000, so "12345" becomes 1.2345.
            float sideWallCoefficient = Float.parseFloat(strings[2]) / 10000f;
            sideWallCoefficientEdt.setText(String.valueOf(sideWallCoefficient));
            coneSectionEdt.setText(strings[4]);
            float coneCoefficient = Float.parseFloat(strings[1]) / 10000f;
            coneCoefficientEdt.setText(String.valueOf(coneCoefficient));
            float holeCoefficient = Float.parseFloat(strings[3]) / 10000f;
            holeCoefficientEdt.setText(String.valueOf(holeCoefficient));
            isSuccess = true;
            isAgain = false;
        } catch (Exception e) {
            ToastUtil.showShort("参数:" + s + "\n错误:" + e.toString());
        }

        // This also runs when isSuccess was already true, so the buttons stay visible after a
        // failed re-read.
        if (isSuccess) {
            tipsTv.setText(R.string.probe_reading_parameters_complete);
            saveBtn.setVisibility(View.VISIBLE);
            againBtn.setVisibility(View.VISIBLE);
        }
    }

    //读取
    @OnClick(R.id.again_btn)
    public void onClick() {
        // Only sets the flag; the next accepted parameter message overwrites the fields and clears
        // it again.
        isAgain = true;
    }

    //提交,保存数据，传递数据
    @OnClick(R.id.save_btn)
    public void onViewClicked() {
        // All six fields must be non-empty; their text is then stored as shown, without any
        // further check.
        if (probeNumberEdt.length() == 0 ||
                sideWallSectionEdt.length() == 0 ||
                sideWallCoefficientEdt.length() == 0 ||
                coneSectionEdt.length() == 0 ||
                coneCoefficientEdt.length() == 0 ||
                holeCoefficientEdt.length() == 0) {
            ToastUtil.showShort("请完善参数");
            return;
        }
        model.setProbeNumber(probeNumberEdt.getText().toString());
        model.setSideWallSection(sideWallSectionEdt.getText().toString());
        model.setSideWallCoefficient(sideWallCoefficientEdt.getText().toString());
        model.setConeSection(coneSectionEdt.getText().toString());
        model.setConeCoefficient(coneCoefficientEdt.getText().toString());
        model.setHoleCoefficient(holeCoefficientEdt.getText().toString());
        ProbeParameterModelDao dao = new ProbeParameterModelDao(this);
        dao.add(model);
        Intent intent = new Intent();
        // The saved record is returned under the same key the caller uses to pass one in.
        intent.putExtra("probeParameterModel", model);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
