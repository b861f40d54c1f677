/*
 * Shows live probe readings for an existing probe parameter record and, on submit, saves that
 * record as checked and hands it back to the caller. onCreate takes the record from the intent
 * extras and registers for EventBus events, and onDestroy unregisters. Each ReceiveDataEvent
 * carries one comma-separated reading that fills the cone tip, side wall, hole pressure, slope and
 * temperature fields. Pressing submit sets the record's probe-check flag, stores it through
 * ProbeParameterModelDao and returns it as the activity result.
 */
package com.renmevo.yunkan.ui.staticexploration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.staticexploration.dao.ProbeParameterModelDao;
import com.renmevo.yunkan.ui.staticexploration.event.ReceiveDataEvent;
import com.renmevo.yunkan.ui.staticexploration.model.ProbeParameterModel;
import com.renmevo.yunkan.util.ToastUtil;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProbeDetectionActivity extends BackActivity {
    @BindView(R.id.cone_tip_edt)
    MaterialEditText coneTipEdt;
    @BindView(R.id.side_wall_edt)
    MaterialEditText sideWallEdt;
    @BindView(R.id.hole_press_edt)
    MaterialEditText holePressEdt;
    @BindView(R.id.slope_edt)
    MaterialEditText slopeEdt;
    @BindView(R.id.temperature_edt)
    MaterialEditText temperatureEdt;

    /**
     * Record received under the "probeParameterModel" extra; the submit handler changes, stores
     * and returns this same instance.
     */
    ProbeParameterModel probeParameterModel;
    String message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_probe_detection);
        ButterKnife.bind(this);
        setBarTitle(R.string.probe_detection);
        // The caller must supply extras holding a serialized ProbeParameterModel, otherwise bundle
        // is null and the next line throws.
        Bundle bundle = getIntent().getExtras();
        probeParameterModel =
                (ProbeParameterModel) bundle.getSerializable("probeParameterModel");
        // Registration comes after ButterKnife binding, so events delivered on the main thread
        // always find the edit fields bound.
        EventBus.getDefault().register(this);
    }

    //提交,保存数据，传递数据
    @OnClick(R.id.submit_btn)
    public void onViewClicked() {
        // The flag is set before saving, so the stored row and the returned object both carry it.
        probeParameterModel.setProbeCheck(true);
        ProbeParameterModelDao dao = new ProbeParameterModelDao(this);
        dao.add(probeParameterModel);
        Intent intent = new Intent();
        // The record goes back under the same key it arrived with, so the caller reads the result
        // the way it passed the input.
        intent.putExtra("probeParameterModel", probeParameterModel);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProbeDataEvent(ReceiveDataEvent event) {
        String s = event.msg;
        String[] strings = s.split(",");
        // A reading must split into exactly eight fields; for example "x,12,34,56,250,215,a,b" is
        // accepted and field 0 is not shown.
        if (strings.length != 8) {
            ToastUtil.showShort(String.format(getString(R.string.parameter_error), s));
            return;
        }
        if (message.equalsIgnoreCase(s)) {
            return;
        }
        coneTipEdt.setText(strings[1]);
        sideWallEdt.setText(strings[2]);
        holePressEdt.setText(strings[3]);
        // A slope field of "999" blanks both slope and temperature instead of showing them.
        if (!strings[4].equalsIgnoreCase("999")) {
            try {
                // Raw slope and temperature are in tenths: "250" becomes 25.0 and "215" becomes
                // 21.5.
                float slope = Float.parseFloat(strings[4]) / 10f;
                float temperature = Float.parseFloat(strings[5]) / 10f;
                slopeEdt.setText(String.valueOf(slope));
                temperatureEdt.setText(String.valueOf(temperature));
            } catch (NumberFormatException e) {
                ToastUtil.showShort(String.format(getString(R.string.parameter_error), s));
            }
        } else {
            slopeEdt.setText("");
            temperatureEdt.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops readings from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
