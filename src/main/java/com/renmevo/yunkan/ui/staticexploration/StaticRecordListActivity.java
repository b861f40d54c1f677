/*
 * Shows one borehole's static-exploration records: a title fragment, a static test list, a
 * scene-photo list, and a panel for the hole's single test parameter record. The hole, the project
 * and the edit flag arrive as extras. The test model is loaded by hole id and reloaded or replaced
 * when child screens return through onActivityResult, which then redraws the panel, the
 * pending-upload badge and the hole's state. Every bottom button first requires an open-hole
 * record. Uploading counts the pending items, shows a progress dialog and advances it on each
 * "upload.data" broadcast until that count is reached.
 */
package com.renmevo.yunkan.ui.staticexploration;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.OnClickListener;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.db.OpenHoleRecordDao;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.popup.StaticRecordMenuDialog;
import com.renmevo.yunkan.ui.UploadService;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.hole.model.HoleState;
import com.renmevo.yunkan.ui.record.EndHoleRecordActivity;
import com.renmevo.yunkan.ui.record.OpenHoleRecordActivity;
import com.renmevo.yunkan.ui.record.ScenePhotoActivity;
import com.renmevo.yunkan.ui.record.model.EndHoleRecordModel;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.staticexploration.dao.DissipationRecordModelDao;
import com.renmevo.yunkan.ui.staticexploration.dao.TestParameterModelDao;
import com.renmevo.yunkan.ui.staticexploration.dao.TestRecordModelDao;
import com.renmevo.yunkan.ui.staticexploration.model.ProbeParameterModel;
import com.renmevo.yunkan.ui.staticexploration.model.TestParameterModel;
import com.renmevo.yunkan.ui.staticexploration.model.TestState;
import com.renmevo.yunkan.ui.staticexploration.model.TestType;
import com.renmevo.yunkan.ui.staticexploration.task.CreateTxtFile;
import com.renmevo.yunkan.ui.staticexploration.task.SendMailTask;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.util.ViewUtility;

import org.greenrobot.eventbus.EventBus;

public class StaticRecordListActivity extends StaticMainBaseActivity  {

    /**
     * Summed with uploaded_count_title and the test's own flag in refreshUploadedCount to give the
     * badge number.
     */
    public int uploaded_count_list;
    public int uploaded_count_title;

    /**
     * Edit mode for this screen; it decides the bottom menu's visibility and is passed on to every
     * fragment and child screen opened here.
     */
    public boolean isEdit;

    StaticRecordListFragment staticRecordListFragment;
    ScenePhotoRecordListFragment recordListFragment;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.static_record_ll)
    LinearLayout staticRecordLl;
    @BindView(R.id.bMenu_ll)
    RelativeLayout bMenuLl;
    @BindView(R.id.add_btn)
    Button addBtn;
    @BindView(R.id.tv_uploaded)
    TextView tvUploaded;
    @BindView(R.id.upload_btn)
    Button uploadBtn;

    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.btn_continue)
    Button btnContinue;
    @BindView(R.id.btn_upload)
    Button btnUpload;
    @BindView(R.id.bluetooth_tv)
    TextView bluetoothTv;

    protected Project project;

    MaterialDialog dialog;
    /**
     * Number of upload broadcasts received so far; startUploadService resets it to zero before
     * each run.
     */
    int progress = 0;
    TestParameterModelDao testParameterModelDao;
    /**
     * The hole's single test, or null when none exists; the panel, the menu gating and the upload
     * badge all read it.
     */
    TestParameterModel testParameterModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_static_record_list);
        ButterKnife.bind(this);
        // Needs the "hole", "project" and "isEdit" extras that actionStart puts.
        Bundle bundle = getIntent().getExtras();
        holeInfo = (HoleInfo) bundle.getSerializable("hole");
        project = (Project) bundle.getSerializable("project");
        isEdit = bundle.getBoolean("isEdit");
        setBarTitle(R.string.record_list);
        initView();
    }

    private void initView() {
        testParameterModelDao = new TestParameterModelDao(this);

        // Loaded before the first panel refresh. At this point staticRecordListFragment is still
        // null, so that refresh skips the list.
        testParameterModel = testParameterModelDao.queryByHoleId(holeInfo.getHoleID());
        onRefreshStaticRecordLl();

        bMenuLl.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        // When an engineer is set, only the recorder or the engineer keeps the menu. With no
        // engineer, visibility follows isEdit alone.
        if (!TextUtils.isEmpty(holeInfo.getEngineerID()) && !UserUtil.getUserID(this).equals(holeInfo.getRecorderID()) && !UserUtil.getUserID(this).equals(holeInfo.getEngineerID())) {
            bMenuLl.setVisibility(View.GONE);
        }

        // The title fragment is created before the lists, and the other methods read probe and
        // end-hole data from it.
        setStaticRecordTitleFragment();

        setStaticRecordListFragment();

        setScenePhotoRecordListFragment();
    }

    private void onRefreshStaticRecordLl() {
        // The panel is hidden when no test exists, so continue, list, delete and upload can only
        // be pressed while testParameterModel is non-null.
        staticRecordLl.setVisibility(testParameterModel == null ? View.GONE : View.VISIBLE);

        if(testParameterModel != null) {
            tvState.setText(testParameterModel.getTestState().toString());
            tvDate.setText(testParameterModel.getStartTime() == null ? "" : testParameterModel.getStartTime());
            tvType.setText(testParameterModel.getTestType().toString());
            // Continue and upload are mutually exclusive: continue stays enabled until the state
            // is 已结束, and upload is enabled only after that.
            btnContinue.setEnabled(testParameterModel.getTestState() != TestState.已结束);
            btnUpload.setEnabled(testParameterModel.getTestState() == TestState.已结束);
        }

        if(staticRecordListFragment != null) {
            staticRecordListFragment.onRefreshList();
        }
    }

    private void setScenePhotoRecordListFragment() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();

            // replace() swaps any fragment already in the container. The field is assigned before
            // the commit, so it stays set even if the transaction throws and the exception is only
            // logged.
            recordListFragment = ScenePhotoRecordListFragment.newInstance(holeInfo, isEdit);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.listLayout, recordListFragment, "scenePhotoRecordListFragment");
            transaction.commit();

        } catch (Exception e) {
            LogUtil.w(e);
        }
    }

    private void setStaticRecordListFragment() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();

            staticRecordListFragment = StaticRecordListFragment.newInstance(holeInfo, isEdit);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Tagged so the same container can be replaced on a later call instead of stacking
            // fragments.
            transaction.replace(R.id.liststaticLayout, staticRecordListFragment, "staticRecordListFragment");
            transaction.commit();

        } catch (Exception e) {
            LogUtil.w(e);
        }
    }

    private void setStaticRecordTitleFragment() {
        try {

            FragmentManager fragmentManager = getSupportFragmentManager();

            // Called again from onRefreshTitleFragment when the field is still null.
            recordTitleFragment = StaticRecordTitleFragment.newInstance(holeInfo, isEdit, project);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.titleLayout, recordTitleFragment, "recordTitleFragment");
            transaction.commit();

        } catch (Exception e) {
            LogUtil.w(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Probe parameters were saved. The title fragment is refreshed first so the probe
            // detection screen gets the newly stored parameters, or null if the fragment is
            // missing.
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    ProbeParameterModel probeParameterModel = null;
                    if (recordTitleFragment != null) {
                        recordTitleFragment.onRefreshList();
                        probeParameterModel = recordTitleFragment.getProbeParameterModel();
                    }
                    startProbeDetectionActivity(probeParameterModel);
                }
                break;

            case 4:
                if (resultCode == Activity.RESULT_OK && recordTitleFragment != null)
                    recordTitleFragment.onRefreshList();
                break;

            // Result from startRecordEditActivity, which uses request code 5 for open-hole,
            // end-hole and scene-photo records.
            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    if (recordTitleFragment != null)
                        recordTitleFragment.onRefreshList();
                    if (recordListFragment != null)
                        recordListFragment.onRefreshList();

                    // An end-hole record now exists, so the test is closed. It is marked 已结束,
                    // stamped with the record's update time and flagged as not uploaded, then
                    // saved. This disables continue and enables upload. A test already 已结束 is left
                    // as it is, so editing a record later keeps its end time and upload flag.
                    if(recordTitleFragment != null){
                        EndHoleRecordModel endHoleRecordModel = recordTitleFragment.getEndHoleRecordModel();
                        if(testParameterModel != null && endHoleRecordModel != null && testParameterModel.getTestState() != TestState.已结束){
                            testParameterModel.setTestState(TestState.已结束);
                            testParameterModel.setEndTime(endHoleRecordModel.getUpdateTime());
                            testParameterModel.setUplaod(false);
                            testParameterModelDao.add(testParameterModel);

                            onRefreshStaticRecordLl();
                        }
                    }
                }

                break;

            // Result from startTestParameterActivity. The returned model replaces the field
            // outright instead of being reloaded from the database.
            case 1001:
                if (resultCode == Activity.RESULT_OK && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    testParameterModel = (TestParameterModel)bundle.getSerializable("testParameterModel");
                    onRefreshStaticRecordLl();

                    refreshUploadedCount();

                    updateHoleState();
                }
                break;
        }
    }

    protected void updateHoleState() {
        HoleInfoDao holeInfoDao = new HoleInfoDao(this);
        // Reloads the hole so the update below starts from the stored row rather than the copy
        // received in the extras.
        HoleInfo newHoleInfo = holeInfoDao.get(holeInfo.getHoleID());
        if (newHoleInfo != null)
            holeInfo = newHoleInfo;

        holeInfo.setLocalState("1");
        HoleState holeState = HoleState.进行中;
        // Moves the state forward only. For example, if the stored state orders before 进行中,
        // compareTo is positive and the state is raised; if it is 进行中 or later, it is kept. The
        // stored string must be an exact constant name, or valueOf throws.
        if (holeState.compareTo(HoleState.valueOf(holeInfo.getHoleState())) > 0)
            holeInfo.setHoleState(holeState.toString());

        holeInfo.setCheck(false);
        holeInfo.setLastRecordDate(DateUtil.getCurrentTime());
        holeInfoDao.update(holeInfo);
        // Posts the updated hole so subscribers elsewhere can refresh it, and then the project's
        // update time is stamped as well.
        EventBus.getDefault().post(holeInfo);

        updateProjectTime();
    }

    /**
     * 更新工程修改时间
     */
    protected void updateProjectTime() {
        ProjectDao projectDao = new ProjectDao(this);
        // Stamps and saves the project held in the field, so the object this screen uses also
        // carries the new time.
        project.setUpdateTime(DateUtil.getCurrentTime());
        projectDao.update(project);
    }

    /**
     * 启动记录列表页面
     *
     * @param context
     * @param project
     * @param hole
     * @param isEdit
     */
    public static void actionStart(Activity context, Project project, HoleInfo hole, boolean isEdit) {
        // These keys must match the ones onCreate reads.
        Bundle bundle = new Bundle();
        bundle.putSerializable("hole", hole);
        bundle.putSerializable("project", project);
        bundle.putBoolean("isEdit", isEdit);
        ViewUtility.NavigateActivity(context, StaticRecordListActivity.class, bundle);
    }

///////////////////////////////////////////////////////////////////////////
// Listener
///////////////////////////////////////////////////////////////////////////

    private void showMenuPop() {
        StaticRecordMenuDialog staticRecordMenuDialog = new StaticRecordMenuDialog(this);
        // The flag is true only when no test exists and no end-hole record exists.
        staticRecordMenuDialog.setEnabled(testParameterModel == null && recordTitleFragment.getEndHoleRecordModel() == null);
        staticRecordMenuDialog.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_xc:
                        // This title matches neither "开孔记录" nor "终孔记录", so startRecordEditActivity
                        // opens ScenePhotoActivity for it.
                        newRecordEditActivity("现场拍照");
                        break;
                    case R.id.btn_sq:
                        startTestParameterActivity(TestType.双桥试验);
                        break;
                    case R.id.btn_ky:
                        startTestParameterActivity(TestType.孔压试验);
                        break;
                    case R.id.btn_szb:
                        startTestParameterActivity(TestType.十字板试验);
                        break;
                    case R.id.btn_dq:
                        startTestParameterActivity(TestType.单桥试验);
                        break;
                }
            }
        }).show();
    }

    public void startProbeParameterActivity(ProbeParameterModel probeParameterModel, HoleInfo holeInfo)
    {
        // The probe parameters are editable only in edit mode and only before a test has been
        // created.
        super.startProbeParameterActivity(probeParameterModel, holeInfo, this.isEdit && testParameterModel == null);
    }

    private void startTestParameterActivity(TestType type) {

        // An end-hole record blocks new tests, and this check runs before the Bluetooth check.
        if(recordTitleFragment.getEndHoleRecordModel() != null)
        {
            ToastUtil.showShort(R.string.end_hole_after_test);
            return;
        }

        if (!isBluetoothConnect()) return;

        ProbeParameterModel probeParameterModel = null;
        if (recordTitleFragment != null)
            probeParameterModel = recordTitleFragment.getProbeParameterModel();

        if (probeParameterModel == null) {
            ToastUtil.showShort(R.string.please_get_probe_parameters);
            return;
        }
        // Parameters must exist and must also have passed probe detection before a test can start.
        if (!probeParameterModel.isProbeCheck()) {
            ToastUtil.showShort(R.string.please_get_probe_detection);
            return;
        }

        // Sent before TestParameterActivity is launched, and only after every check above has
        // passed.
        sendMessage("AT+DATA");

        Intent intent = new Intent(this, TestParameterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("testType", type);
        bundle.putSerializable("probeParameterModel", probeParameterModel);
        bundle.putSerializable("holeInfo", holeInfo);
        bundle.putSerializable("project", project);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1001);
    }

    private void startTestActivity(TestType testType, boolean isList) {

        // Opening the list is read-only, so it skips both the Bluetooth check and the "AT+DATA"
        // command.
        if (!isList) {
            if (!isBluetoothConnect()) return;
            sendMessage("AT+DATA");
        }

        // Only these three types open a screen; for any other type, including 十字板试验, nothing is
        // started.
        if (testType == TestType.单桥试验)
            SingleBridgeTestActivity.actionStart(this, testParameterModel, isList, true);

        if (testType == TestType.双桥试验)
            DoubleBridgeTestActivity.actionStart(this, testParameterModel, isList, true);

        if (testType == TestType.孔压试验)
            PorePressureTestActivity.actionStart(this, testParameterModel, isList, true);
    }

    @OnClick({R.id.add_btn, R.id.upload_btn, R.id.btn_list, R.id.btn_continue, R.id.btn_delete, R.id.btn_upload})
    public void onViewClicked(View view) {
        // Every button handled here is blocked until an open-hole record exists. In edit mode the
        // dialog leads to OpenHoleRecordActivity and closes this screen; otherwise only a message
        // is shown.
        if (new OpenHoleRecordDao(this).getRecordByHoleId(holeInfo.getHoleID()) == null)
        {
            if(isEdit)
                DialogUtil.showMessage(StaticRecordListActivity.this, "提示:", "还没有开孔，请先开孔", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("hole", holeInfo);
                        bundle.putSerializable("project", project);
                        bundle.putInt("from", 0);
                        bundle.putBoolean("isEdit", true);
                        ViewUtility.NavigateActivity(StaticRecordListActivity.this, OpenHoleRecordActivity.class, bundle);
                        finish();
                    }
                });
            else
                DialogUtil.showMessage(this, getString(R.string.not_filled));
            return;
        }
        switch (view.getId()) {
            case R.id.add_btn:
                showMenuPop();
                break;
            case R.id.btn_continue:
                startTestActivity(testParameterModel.getTestType(), false);
                break;
            case R.id.btn_list:
                startTestActivity(testParameterModel.getTestType(), true);
                break;
            case R.id.btn_delete:
                // The test id is read before the field is set to null. Test records, the parameter
                // row and dissipation records are all removed for that id.
                new TestRecordModelDao(this).deleteListByTestId(testParameterModel.getId());
                testParameterModelDao.delete(testParameterModel);

                DissipationRecordModelDao dissipationRecordModelDao = new DissipationRecordModelDao(this);
                dissipationRecordModelDao.deleteListByTestId(testParameterModel.getId());
                testParameterModel = null;
                onRefreshStaticRecordLl();
                // With the model now null, the badge no longer adds the test's pending item.
                refreshUploadedCount();
                break;
            case R.id.btn_upload:
                showMailDialog();
                break;

            case R.id.upload_btn:
                startUploadService();
                break;
        }
    }

    private void showMailDialog() {
        // The address entry is prefilled with the last address used, or empty the first time.
        String email = (String) SPUtil.get(this, "last_mail_address", "");
        DialogUtil.showMailDialog(this, email, new OnClickListener<String>() {
            @Override
            public void onClick(String data) {
                String upFilePath = "";
                // 十字板试验 uses its own main file format. Only 孔压试验 adds the second file, and every
                // other type passes an empty string in that slot.
                if(testParameterModel.getTestType() == TestType.十字板试验) {
                    upFilePath = CreateTxtFile.createSZBTxtFile(StaticRecordListActivity.this, testParameterModel, project.getName(), holeInfo.getHoleNo());
                }else{
                    upFilePath = CreateTxtFile.createTxtFile(StaticRecordListActivity.this, testParameterModel, project.getName(), holeInfo.getHoleNo());
                }
                String xsTxtFile = "";
                if(testParameterModel.getTestType() == TestType.孔压试验){
                    xsTxtFile= CreateTxtFile.createXSTxtFile(StaticRecordListActivity.this, testParameterModel, project.getName(), holeInfo.getHoleNo());
                }
                // Arguments are passed in this order: the test type name, the address, the main
                // file path and the extra file path.
                new SendMailTask(StaticRecordListActivity.this).execute(testParameterModel.getTestType().toString(), data, upFilePath,xsTxtFile);
                // Saved after the task starts, so the next dialog is prefilled with this address.
                SPUtil.put(StaticRecordListActivity.this, "last_mail_address", data);
            }
        });
    }

    /**
     * 刷新头部记录列表
     */
    public void onRefreshTitleFragment() {

        // When the fragment is missing it is only created, and testParameterModel is not reloaded
        // on that path.
        if (recordTitleFragment == null) {
            setStaticRecordTitleFragment();
            return;
        }

        testParameterModel = testParameterModelDao.queryByHoleId(holeInfo.getHoleID());
        recordTitleFragment.onRefreshList();
        onRefreshStaticRecordLl();
    }

    public void newEndRecordEditActivity()
    {
        // With a test present, the end-hole screen opens directly. Without one, the user must
        // confirm, because once an end-hole record exists startTestParameterActivity refuses new
        // tests.
        if(testParameterModel != null)
        {
            newRecordEditActivity("终孔记录");
        }
        else {

            DialogUtil.showSubmit(this, "终孔之后无法进行试验，是否要终孔？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newRecordEditActivity("终孔记录");
                }
            });
        }
    }

    /**
     * 打开新记录的编辑页面
     */
    public void newRecordEditActivity(String recordTitle) {

        startRecordEditActivity(recordTitle, null, 0);
    }


    public void startRecordEditActivity(String recordTitle, Record record, int from) {
        // Matches the title ignoring case; any title other than the two listed opens
        // ScenePhotoActivity.
        Class<?> cls = recordTitle.equalsIgnoreCase("开孔记录") ? OpenHoleRecordActivity.class
                : recordTitle.equalsIgnoreCase("终孔记录") ? EndHoleRecordActivity.class
                : ScenePhotoActivity.class;


        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("hole", holeInfo);
        bundle.putInt("from", from);
        if (record != null) {
            bundle.putSerializable("record", record);
        }
        // An existing record is editable only when this screen is in edit mode and the record's
        // recorder id matches the current user; a null recorder id gives false. New records
        // inherit isEdit directly.
        if (this.isEdit && record != null) {
            bundle.putBoolean("isEdit", record.getRecorderID() != null && record.getRecorderID().equalsIgnoreCase(YunKan.getUserId()));
        } else {
            bundle.putBoolean("isEdit", this.isEdit);
        }

        intent.putExtras(bundle);
        intent.setClass(StaticRecordListActivity.this, cls);
        startActivityForResult(intent, 5);
    }

    public void refreshUploadedCount()
    {
        int uploadedCount = uploaded_count_list + uploaded_count_title;
        // Example: list 2 and title 1 give 3; an existing test that is not uploaded makes it 4.
        uploadedCount = testParameterModel != null && !testParameterModel.isUplaod() ? uploadedCount + 1 : uploadedCount;
        setUploadedCount(uploadedCount);
    }

    public void setUploadedCount(int count) {
        if(tvUploaded != null) {
            // The badge is hidden at zero. The null check covers calls made before or after the
            // views are bound.
            tvUploaded.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
            tvUploaded.setText(String.valueOf(count));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels network requests tagged with this activity.
        OkUtil.getInstance().cancelTag(this);
        try {
            // The receiver may already be unregistered by its own completion step or by the
            // dialog's cancel button, or it may never have been registered, which makes this call
            // throw.
            unregisterReceiver(uploadBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

///////////////////////////////////////////////////////////////////////////
// UPDATA SERVICE
///////////////////////////////////////////////////////////////////////////

    BroadcastReceiver uploadBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("uploadreceiver--->>>");

            String send = intent.getStringExtra("send");
            String text = intent.getStringExtra("text");
            // Each broadcast counts as one finished item, whatever its text.
            progress++;
            if (dialog != null && dialog.isShowing()) {
                dialog.setProgress(progress);
                dialog.setContent(text + " - " + send);
            }
            // Example: with count 3, the third broadcast completes the run. The receiver
            // unregisters itself first, so the cleanup in onDestroy then throws and is ignored.
            if (progress == count) {
                context.unregisterReceiver(this);
                LogUtil.e("unregisterReceiver--->>>");
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                // The title fragment is refreshed only when the scene-photo list exists, and that
                // refresh also reloads the test model from the database.
                if (recordListFragment != null) {
                    recordListFragment.onRefreshList();
                    onRefreshTitleFragment();
                }

                if(project.isHeNan())
                {
                    uploadHLRegulatory();
                }
                else {
                    DialogUtil.showMessage(StaticRecordListActivity.this, R.string.upload_completed);
                }
            }
        }
    };

    /**
     * Number of broadcasts expected for the current upload run; the receiver compares progress
     * against it.
     */
    int count;

    public void startUploadService() {
        HoleInfo mHoleInfo = holeInfo;
        // Pending items for this hole, plus one more below if the stored project itself is not yet
        // uploaded.
        count = mHoleInfo.getNotUploadCount(StaticRecordListActivity.this);
        ProjectDao projectDao = new ProjectDao(this);
        // This local project is reloaded from the database and shadows the field, but the isHeNan
        // checks use the field.
        Project project = projectDao.get(holeInfo.getProjectID());
        if(!project.isUpload()){
            count+=1;
        }
        // With nothing pending, a HeNan project still sends the regulatory upload; any other
        // project only gets a toast.
        if (count == 0) {
            if(this.project.isHeNan())
                uploadHLRegulatory();
            else
                ToastUtil.showShort(R.string.no_upload_data);
            return;
        }
        // Reset before the dialog and the broadcasts, so the receiver counts this run from zero.
        progress = 0;

        // The dialog's maximum equals count, and it can only be closed through its button, which
        // also unregisters the receiver.
        dialog = new MaterialDialog.Builder(this)
                .progress(false, count, true).cancelable(false)
                .positiveText(R.string.cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        LogUtil.e("close dialog");
                        unregisterReceiver(uploadBroadcastReceiver);
                    }
                })
                .show();

        HoleInfoDao holeInfoDao = new HoleInfoDao(StaticRecordListActivity.this);
        // The hole is reloaded so the upload sends the stored row.
        HoleInfo newHoleInfo = holeInfoDao.get(holeInfo.getHoleID());
        if (newHoleInfo != null)
            holeInfo = newHoleInfo;

        UploadService uploadService = new UploadService(this);
        uploadService.uploadHoleInfoAndRecord(holeInfo, null);
        // The receiver listens only for the "upload.data" action.
        registerReceiver(uploadBroadcastReceiver, new IntentFilter("upload.data"));
    }

    private void uploadHLRegulatory() {
        // Sends the project's id through OkUtil, passing this activity along with it.
        OkUtil.getInstance().hLRegulatoryProjectUpload(StaticRecordListActivity.this, project.getProjectID());
    }
}
