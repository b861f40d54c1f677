/*
 * Shows a project's boundary lines in two swipeable tabs, a personal list and a full list, each a
 * BoundaryLineListFragment, with one search box that filters both. The upload menu action collects
 * the personal list's records that still have pending items and uploads them one record at a time.
 * Each "upload.data" broadcast counts as one finished item, and the run moves to the next record
 * when the current record's count is reached. The fields dialog, progress and count are shared by
 * both upload paths. Deleting a record asks the server first and removes local rows only on
 * success.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.MyPagerAdapter;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.BoundaryLineModelDao;
import com.renmevo.yunkan.db.ImageInfoDao;
import com.renmevo.yunkan.db.VideoInfoDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.UploadService;
import com.renmevo.yunkan.ui.geologicalsurvey.fragment.BoundaryLineListFragment;
import com.renmevo.yunkan.ui.geologicalsurvey.model.BoundaryLineModel;
import com.renmevo.yunkan.ui.project.ProjectCompletedActivity;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Explanation：界线列表
 */

public class BoundaryLineListActivity extends BackActivity {

    /**
     * Titles are matched to mFragmentList by index: 0 is the personal tab and 1 the full tab, and
     * the pager adapter reads both lists in that order.
     */
    private List<String> mTitleList;//页卡标题集合
    private List<Fragment> mFragmentList;
    /**
     * Kept as fields because search, refresh, upload and delete reach the fragments directly;
     * uploads read only myFragment's list.
     */
    private BoundaryLineListFragment myFragment, allFragment;

    public static final String VIEW_TYPE = "viewtype";

    /**
     * 项目信息
     */
    Project project;
    /**
     * 项目是否完成
     */
    boolean isProjectComplete = false;


    private TabLayout mTb;
    private ViewPager mVp;
    @BindView(R.id.search_edt)
    EditText searchEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: initView must run before initTitile, which adds tabs to mTb, and
        // initFragment must run before the adapter is built from mFragmentList.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boundarylinelist);
        ButterKnife.bind(this);
        setBarTitle("界线");

        // The launching intent must carry extras holding a serialized Project under "project"; the
        // completion flag is optional and stays false when absent.
        Bundle bundle = getIntent().getExtras();
        project = (Project) bundle.getSerializable("project");
        if (bundle.containsKey(ProjectCompletedActivity.IS_PROJECT_COMPLETE)) {
            isProjectComplete = bundle.getBoolean(ProjectCompletedActivity.IS_PROJECT_COMPLETE);
        }

        initView();
        initTitile();
        initFragment();
        mVp.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragmentList, mTitleList));
        // Linking the pager rebuilds the tab strip from the adapter's page titles, so the labels
        // reach the tabs from mTitleList through the adapter.
        mTb.setupWithViewPager(mVp);
    }


    private void initTitile() {
        mTitleList = new ArrayList<>();
        mTitleList.add(getString(R.string.my));
        mTitleList.add(getString(R.string.whole));

        //设置Tab模式并添加标签
        mTb.setTabMode(TabLayout.MODE_FIXED);
        mTb.addTab(mTb.newTab().setText(mTitleList.get(0)));
        mTb.addTab(mTb.newTab().setText(mTitleList.get(1)));
    }

    private void initFragment() {
        mFragmentList = new ArrayList<>();

        // A completed project opens the personal tab with mode 1, the same mode the full tab
        // always uses; an open project uses 0.
        myFragment = BoundaryLineListFragment.newInstance(isProjectComplete ? 1 : 0, project);
        mFragmentList.add(myFragment);

        allFragment = BoundaryLineListFragment.newInstance(1, project);
        mFragmentList.add(allFragment);
    }

    private void initView() {
        mTb = (TabLayout) findViewById(R.id.mTb);
        mVp = (ViewPager) findViewById(R.id.mVp);
    }


    /**
     * Binding happens before initFragment runs, so the null checks cover text events fired before
     * the fragments exist; each change goes to both tabs.
     */
    @OnTextChanged(value = R.id.search_edt,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        if (myFragment != null) {
            myFragment.setShowsearchLL(s.toString());
        }
        if (allFragment != null) {
            allFragment.setShowsearchLL(s.toString());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (!isProjectComplete) {
            // The upload action is offered only for projects that are not complete, so no upload
            // run starts from a completed project's list.
            getMenuInflater().inflate(R.menu.upload, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_upload:
                uploadAll();

                break;

        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * 上传所有
     */
    private void uploadAll() {
        setAllDataUpload();
    }

    /**
     * 弹出提示框
     */
    MaterialDialog dialog;
    /**
     * 上传进度
     */
    int progress = 0;
    /**
     * 记录总数
     */
    int count;
    /**
     * 错误信息记录
     */
    StringBuilder stringBuilder = new StringBuilder();

    /***
     * 开启上传服务
     */
    public void startUploadService(BoundaryLineModel model) {

        // Count is the number of broadcasts expected for this record; progress restarts at zero so
        // uploadBroadcastReceiver can tell when the record is done.
        count = model.getiNotUploadCount();
        progress = 0;
        try {
            dialog = new MaterialDialog.Builder(this)
                    .progress(false, count, true)
                    .cancelable(false)
                    .positiveText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            LogUtil.e("close dialog");
                            // Cancelling refreshes the personal list and unregisters the receiver,
                            // so later broadcasts no longer move the dialog.
                            myFragment.onRefreshList();
                            unregisterReceiver(uploadBroadcastReceiver);
                        }
                    }).show();

            // Records in local state "2" send only their images and video; others go through the
            // full record upload, matching setAllDataUpload, where state "2" adds nothing for the
            // record itself.
            if (model.getLocalState().equals("2")) {
                new UploadService(BoundaryLineListActivity.this).BoundaryLineUploadImageAndVideo(model);
            } else {
                new UploadService(BoundaryLineListActivity.this).BoundaryLineUpload(model);
            }

            IntentFilter intentFilter = new IntentFilter("upload.data");
            registerReceiver(uploadBroadcastReceiver, intentFilter);
        } catch (Exception e) {
            LogUtil.w(e);
        }
    }

    /**
     * Texts marked "上传失败" are gathered for the summary; when progress equals count the receiver
     * unregisters itself, shows the summary, clears the buffer for the next upload and refreshes
     * the personal list.
     */
    BroadcastReceiver uploadBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("uploadreceiver");
            String send = intent.getStringExtra("send");
            String text = intent.getStringExtra("text");
            if (send.equals("上传失败")) {
                stringBuilder.append(text);
            }
            progress++;
            if (dialog != null && dialog.isShowing()) {
                dialog.setProgress(progress);
                dialog.setContent(text);
            }

            if (progress == count) {
                context.unregisterReceiver(this);
                LogUtil.e("unregisterReceiver");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                DialogUtil.showMessage(BoundaryLineListActivity.this, "上传结束", stringBuilder.toString());
                stringBuilder.delete(0, stringBuilder.length());
                myFragment.onRefreshList();
            }
        }
    };


    /**
     * 集合
     */
    List<BoundaryLineModel> uploadData;
    /**
     * 上传模型
     */
    BoundaryLineModel uploadModel;
    /**
     * Counts broadcasts over the whole run and drives the dialog bar, whose maximum is allCount,
     * while progress counts only the current record.
     */
    int AllProgress = 0;
    int BoundaryLineProcess = 0;
    StringBuilder stringBuilderBoundaryLines = new StringBuilder();

    /**
     * Resets the run state, then builds uploadData and the run total from the personal tab's list
     * before starting the first record.
     */
    public void setAllDataUpload() {

        ImageInfoDao imageInfoDao = new ImageInfoDao(this);
        VideoInfoDao videoInfoDao = new VideoInfoDao(this);
        BoundaryLineProcess = 0;
        AllProgress = 0;
        stringBuilderBoundaryLines.delete(0, stringBuilderBoundaryLines.length());
        if (uploadData == null) {
            uploadData = new ArrayList<>();
        } else {
            uploadData.clear();
        }
        int allCount = 0;
        List<BoundaryLineModel> boundaryLineList = myFragment.getBoundaryLineList();
        for (BoundaryLineModel model : boundaryLineList) {
            // A record's pending count is 1 for the record itself unless its local state is "2",
            // plus its unuploaded images and videos looked up by boundary line ID. For example, a
            // record not in state "2" with two images and one video gets 4, while a state "2"
            // record with no media gets 0 and is left out of uploadData.
            int iNotUploadCount = 0;
            iNotUploadCount += model.getLocalState().equals("2") ? 0 : 1;
            iNotUploadCount += imageInfoDao.getNotUploadListByHoleID(model.getBoundaryLineID()).size();
            iNotUploadCount += videoInfoDao.getNotUploadListByHoleID(model.getBoundaryLineID()).size();
            model.setiNotUploadCount(iNotUploadCount);

            if (model.getiNotUploadCount() > 0) {

                uploadData.add(model);
                allCount += model.getiNotUploadCount();
            }
        }

        // With nothing pending the run ends with a toast, before any dialog is shown or receiver
        // registered.
        if (allCount == 0) {
            ToastUtil.showShort("无数据上传");
            return;
        }
        // The first record is started before the dialog and receiver exist, so the loop index is
        // already 1 when they are set up.
        setBoundaryLineUploadLoop();
        dialog = new MaterialDialog.Builder(this)
                .progress(false, allCount, true)
                .cancelable(false)
                .positiveText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        LogUtil.e("close dialog");
                        // Cancelling unregisters the run's receiver, so the loop starts no further
                        // record.
                        unregisterReceiver(uploadBoundaryLinesBroadcastReceiver);
                    }
                }).show();

        IntentFilter intentFilter = new IntentFilter("upload.data");
        registerReceiver(uploadBoundaryLinesBroadcastReceiver, intentFilter);


    }


    /**
     * BoundaryLineProcess is the index of the next record to start. It is incremented even past
     * the end, so a value >= uploadData.size() means the last record has already been started.
     */
    private void setBoundaryLineUploadLoop() {
        if (BoundaryLineProcess < uploadData.size()) {
            startUploadBoundaryLineService(uploadData.get(BoundaryLineProcess));
        }
        BoundaryLineProcess++;
    }

    /**
     * Per record, progress counts up to that record's count; when they meet, the record is done
     * and the loop starts the next one. Example with two records counting 2 and 1: the first start
     * leaves the index at 1; after two broadcasts 1 is below 2, so the second record starts and
     * the index becomes 2; after one more broadcast the index is 2, the run closes with a summary,
     * and the final loop call only moves the index to 3.
     */
    BroadcastReceiver uploadBoundaryLinesBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("uploadreceiver");

            String send = intent.getStringExtra("send");
            String text = intent.getStringExtra("text");
            if (send.equals("上传失败")) {
                stringBuilderBoundaryLines.append(text);
            }
            progress++;
            AllProgress++;
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.setProgress(AllProgress);
                    dialog.setContent(text);
                }
                // The personal list is refreshed after every broadcast so it reflects each
                // finished item.
                myFragment.onRefreshList();
                if (progress == count) {

                    LogUtil.e("unregisterReceiver");
                    if (dialog != null && dialog.isShowing()) {
                        // The run is closed only while the dialog is still showing; then the
                        // receiver unregisters, the dialog closes and the gathered failure texts
                        // are shown.
                        if (BoundaryLineProcess >= uploadData.size()) {
                            context.unregisterReceiver(this);
                            dialog.dismiss();
                            DialogUtil.showMessage(BoundaryLineListActivity.this, "上传结束", stringBuilderBoundaryLines.toString());
                        }
                    }
                    setBoundaryLineUploadLoop();
                    // The failure buffer is cleared when a run starts, so the summary holds the
                    // texts collected for every record of the run.

                }
            } catch (Exception e) {
                // An exception here is only logged; both counters have already advanced for this
                // broadcast.
                LogUtil.w(e);
            }

        }
    };

    /**
     * 开启上传服务
     */
    private void startUploadBoundaryLineService(BoundaryLineModel model) {
        uploadModel = model;
        // Every entry in uploadData has a positive count, so the early return only affects a
        // record with nothing pending, and it leaves progress unchanged.
        count = model.getiNotUploadCount();
        if (count == 0) {
            return;
        }

        progress = 0;

        if (uploadModel.getLocalState().equals("2")) {
            new UploadService(BoundaryLineListActivity.this).BoundaryLineUploadImageAndVideo(uploadModel);
        } else {
            new UploadService(BoundaryLineListActivity.this).BoundaryLineUpload(uploadModel);
        }

    }

    /**
     * 删除记录
     */
    public void BoundaryLineDelete(BoundaryLineModel model) {
        // On server success the record, its images and its videos are removed locally by boundary
        // line ID and both tabs refresh; a failed result shows the server's message and a network
        // error shows a toast.
        Map<String, Object> map = new HashMap<>();
        map.put("boundaryLineID", model.getBoundaryLineID());
        String jsonString = GsonHolder.toJson(map);
        OkUtil.getInstance().postJson(Urls.DeleteBoundaryLine, jsonString, this, new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e(s);
                // The reply is read as a result whose data is a Boolean; only its success flag and
                // message are used here.
                ResultEntity resultEntity = GsonHolder.fromJsonResultEntity(s, Boolean.class);
                if (resultEntity.isSuccess()) {
                    BoundaryLineModelDao boundaryLineModelDao = new BoundaryLineModelDao(BoundaryLineListActivity.this);
                    boundaryLineModelDao.delete(model);

                    ImageInfoDao imageInfoDao = new ImageInfoDao(BoundaryLineListActivity.this);
                    imageInfoDao.deleteImageListByHoleID(model.getBoundaryLineID(), false);

                    VideoInfoDao videoInfoDao = new VideoInfoDao(BoundaryLineListActivity.this);
                    videoInfoDao.deleteVideoListByHoleID(model.getBoundaryLineID(), false);

                    myFragment.onRefreshList();
                    allFragment.onRefreshList();
                } else {
                    ToastUtil.showShort(resultEntity.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showShort("网络异常");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Android throws IllegalArgumentException for a receiver that is not registered, as after
        // a finished, cancelled or never started run, so each unregister is tried on its own.
        try {
            unregisterReceiver(uploadBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            LogUtil.w(e);
        }
        try {
            unregisterReceiver(uploadBoundaryLinesBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            LogUtil.w(e);
        }
        super.onDestroy();
    }
}
