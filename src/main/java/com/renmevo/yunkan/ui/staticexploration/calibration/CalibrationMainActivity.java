/*
 * Lists the probe's calibration records and lets the user start a new record, open an existing
 * one, or email one as a text file. The probe comes in through the intent extras, and a title
 * fragment is built from it. The guards before a new record read the probe from that fragment, not
 * from the field here. Results from request codes 3 and 4, and the calibration event posted on the
 * main thread, reload the fragment or requery the records into the same adapter. The list field is
 * shared with the adapter, so item positions index it directly.
 */
package com.renmevo.yunkan.ui.staticexploration.calibration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnClickListener;
import com.renmevo.yunkan.callback.OnListItemClickListener;
import com.renmevo.yunkan.popup.CalibrationRecordMenuDialog;
import com.renmevo.yunkan.ui.staticexploration.StaticMainBaseActivity;
import com.renmevo.yunkan.ui.staticexploration.adapter.CalibrationParameterListAdapter;
import com.renmevo.yunkan.ui.staticexploration.dao.CalibrationParameterModelDao;
import com.renmevo.yunkan.ui.staticexploration.event.CalibrationParameterEvent;
import com.renmevo.yunkan.ui.staticexploration.model.CalibrationParameterModel;
import com.renmevo.yunkan.ui.staticexploration.model.CalibrationType;
import com.renmevo.yunkan.ui.staticexploration.model.ProbeParameterModel;
import com.renmevo.yunkan.ui.staticexploration.task.CreateTxtFile;
import com.renmevo.yunkan.ui.staticexploration.task.SendMailTask;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalibrationMainActivity extends StaticMainBaseActivity {

    /**
     * Records shown by the adapter. It is empty when no probe was passed in, and it is replaced
     * whenever a calibration event arrives.
     */
    List<CalibrationParameterModel> list;
    /**
     * Probe whose records are listed. It is set from the intent extras or from a code 3 result.
     */
    ProbeParameterModel probeParameterModel;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    CalibrationParameterListAdapter listAdapter;
    /**
     * Set to true only when the intent carried a probe model, so an existing probe's records are
     * loaded.
     */
    public boolean editMode = false;

    CalibrationParameterModelDao calibrationParameterModelDao;

    /**
     * Item positions index list, so list must stay the same list the adapter was last given.
     */
    OnListItemClickListener itemClickListener = new OnListItemClickListener() {
        @Override
        public void onItemEdit(View view, int position) {
            Bundle bundle = new Bundle();
            // The whole record goes to the data table screen as a Serializable extra.
            bundle.putSerializable("parameterModel", list.get(position));
            ViewUtility.NavigateActivity(CalibrationMainActivity.this, CalibrationDataTableActivity.class, bundle);
        }

        @Override
        public void onItemDelete(int position) {

        }

        @Override
        public void onItemUpload(int position) {
            // Upload emails this single record. It does not go through the upload button.
            showMailDialog(list.get(position));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibration_main);
        ButterKnife.bind(this);
        setBarTitle("探头标定");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("probeParameterModel")) {
            probeParameterModel = (ProbeParameterModel) bundle.getSerializable("probeParameterModel");
            editMode = true;
        }
        // The DAO must exist before initView, which queries it when a probe is present.
        calibrationParameterModelDao = new CalibrationParameterModelDao(CalibrationMainActivity.this);
        initView();
    }

    private void initView() {
        if (probeParameterModel == null) {
            list = new ArrayList<>();
        } else {
            // Loads only the records whose probe id matches the probe passed in.
            list = calibrationParameterModelDao.queryListByProbeId(probeParameterModel.getId());
        }
        listAdapter = new CalibrationParameterListAdapter(this, recyclerView, list);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listAdapter);

        listAdapter.setOnItemListener(itemClickListener);

        // The title fragment is added last, after the list is wired.
        setCalibrationTitleFragment();
    }

    /**
     * 创建一个CalibrationTitleFragment实例，并将它添加到activity中
     */
    private void setCalibrationTitleFragment() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            calibrationTitleFragment = CalibrationTitleFragment.newInstance(probeParameterModel);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.titleLayout, calibrationTitleFragment, "calibrationTitleFragment");
            transaction.commit();

        } catch (Exception ex) {
            // Any exception in the transaction is logged and not rethrown, so the activity still
            // opens.
            LogUtil.w(ex);
        }

    }


    @OnClick({R.id.add_btn, R.id.upload_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The add button opens the record-type menu.
            case R.id.add_btn:
                showMenuPop();
                break;
        }
    }

    /**
     * 显示标定记录添加菜单
     */
    private void showMenuPop() {
        // Each menu button maps to one CalibrationType, which the parameter screen uses to pick
        // its title and fields.
        new CalibrationRecordMenuDialog(this).setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_dq:
                        startCalibrationParameterActivity(CalibrationType.锥尖);
                        break;
                    case R.id.btn_sq:
                        startCalibrationParameterActivity(CalibrationType.侧壁);
                        break;
                    case R.id.btn_ky:
                        startCalibrationParameterActivity(CalibrationType.孔压);
                        break;
                    case R.id.btn_szb:
                        startCalibrationParameterActivity(CalibrationType.十字板);
                        break;
                }
            }
        }).show();
    }

    /**
     * 选择邮箱地址dialog
     */
    private void showMailDialog(final CalibrationParameterModel parameterModel) {
        // The address field is prefilled with the last address used, or with an empty string the
        // first time.
        String last_mail_address = (String) SPUtil.get(this, "last_mail_address", "");
        DialogUtil.showMailDialog(this, last_mail_address, new OnClickListener<String>() {
            @Override
            public void onClick(String obj) {
                //创建TXT文本文件
                String txtPath = CreateTxtFile.createTTBDTxtFile(CalibrationMainActivity.this, parameterModel);

                // The task receives the record's type name, the chosen address, the text file path
                // and an empty string, in that order.
                new SendMailTask(CalibrationMainActivity.this).execute(parameterModel.getCalibrationType().toString(), obj, txtPath, "");

                //记录本次输入的邮箱地址
                SPUtil.put(CalibrationMainActivity.this, "last_mail_address", obj);
            }
        });
    }

    /**
     * 新建探头参数
     */
    public void startProbeParameterActivity(ProbeParameterModel model) {
        // The last argument is true only when no records are listed, whether list is null or
        // empty.
        super.startProbeParameterActivity(model, null, list == null || list.size() == 0);
    }

    /**
     * 启动标定参数记录添加activity
     */
    private void startCalibrationParameterActivity(CalibrationType calibrationType) {
        // Each guard returns early. The checks run in order: Bluetooth connection, then a probe
        // known to the title fragment, then a probe that has passed its check.
        if (!isBluetoothConnect()) {
            return;
        }

        // This local shadows the field. The probe shown in the title fragment is the one that gets
        // calibrated.
        ProbeParameterModel probeParameterModel = null;
        if (calibrationTitleFragment != null) {
            probeParameterModel = calibrationTitleFragment.getProbeParameterModel();
        }
        if (probeParameterModel == null) {
            ToastUtil.showShort("请先获取探头参数！");
            return;
        }
        if (!probeParameterModel.isProbeCheck()) {
            ToastUtil.showShort("请先进行探头检测！");
            return;
        }
        // The AT+DATA command is sent to the connected device before the parameter screen opens.
        sendMessage("AT+DATA");
        Intent intent = new Intent(this, CalibrationParameterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("calibrationType", calibrationType);
        bundle.putSerializable("probeParameterModel", probeParameterModel);
        intent.putExtras(bundle);
        // 1001 equals CalibrationParameterActivity.REQUEST_CALIBRATION_PARAMETER.
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                if (resultCode == RESULT_OK) {
                    // A code 3 result carries a new probe model. The field, the fragment and its
                    // list are all updated before probe detection starts.
                    ProbeParameterModel parameterModel = (ProbeParameterModel) data.getSerializableExtra("probeParameterModel");
                    probeParameterModel = parameterModel;
                    if (calibrationTitleFragment != null) {
                        calibrationTitleFragment.setProbeParameterModel(parameterModel);
                        calibrationTitleFragment.onRefreshList();
                    }
                    startProbeDetectionActivity(parameterModel);
                    Intent intent = new Intent();
                    intent.putExtra("probeParameterModel", parameterModel);
                    // The new probe is also passed back as this activity's own result, so whoever
                    // started this screen receives it.
                    setResult(RESULT_OK, intent);
                }
                break;
            case 4:

                if (resultCode == RESULT_OK) {
                    if (calibrationTitleFragment != null) {
                        // Code 4 only refreshes the title fragment's list.
                        calibrationTitleFragment.onRefreshList();
                    }
                }

                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalibrationParameterEvent(CalibrationParameterEvent calibrationParameterEvent) {
        // Without a probe there are no records to requery, so the event is ignored.
        if (probeParameterModel != null) {
            list = calibrationParameterModelDao.queryListByProbeId(probeParameterModel.getId());
            listAdapter.setExpandState();
            // Collapse state is reset and position 0 is marked open before the new list is handed
            // over.
            listAdapter.openPosition = 0;
            listAdapter.setList(list);
        }
    }
}
