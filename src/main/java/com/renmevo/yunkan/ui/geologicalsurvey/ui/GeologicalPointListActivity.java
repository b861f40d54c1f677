/*
 * Shows a project's geological points in two tabbed list fragments, "my" and "whole", sends search
 * text to both, and runs uploads and deletions. A single-point upload (startUploadService) and a
 * bulk upload (setAllDataUpload) each show a non-cancelable progress dialog. Each one registers a
 * receiver for "upload.data" broadcasts and counts every broadcast as one finished item. The bulk
 * path walks uploadData one point at a time and starts the next point when the current point's
 * count is reached. Both paths share the dialog, count and progress fields, so only one upload
 * should run at a time. Deletion posts to the server and, only on success, removes the point and
 * its media records locally and refreshes both lists.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.MyPagerAdapter;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.GeologicalPointModelDao;
import com.renmevo.yunkan.db.ImageInfoDao;
import com.renmevo.yunkan.db.VideoInfoDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.UploadService;
import com.renmevo.yunkan.ui.geologicalsurvey.fragment.GeologicalPointListFragment;
import com.renmevo.yunkan.ui.geologicalsurvey.model.GeologicalPointModel;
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

import okhttp3.Call;
import okhttp3.Response;

/**
 * 地质点列表
 */
public class GeologicalPointListActivity extends BackActivity {

    public static final String VIEW_TYPE = "viewtype";
    private List<Fragment> mFragmentList;
    private List<String> mTitleList;
    private TabLayout mTb;
    private ViewPager mVp;

    /**
     * Both fragments are kept so that search text, refreshes and the bulk upload's point list can
     * reach them after the pager is built.
     */
    private GeologicalPointListFragment allFragment, myFragment;
    /**
     * Read from the launching extras; when true it hides the upload menu and gives the "my" tab
     * the same list type as the "whole" tab.
     */
    boolean isProjectComplete = false;

    Project project;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boundarylinelist);
        ButterKnife.bind(this);
        setBarTitle("地质点");
        // The launching intent must carry extras with a serialized Project under "project",
        // because a null bundle throws here; the completion flag is optional and stays false when
        // absent.
        Bundle bundle = getIntent().getExtras();
        project = (Project) bundle.getSerializable("project");
        if (bundle.containsKey(ProjectCompletedActivity.IS_PROJECT_COMPLETE)) {
            isProjectComplete = bundle.getBoolean(ProjectCompletedActivity.IS_PROJECT_COMPLETE);
        }
        // initView must run first because initTitile uses mTb; titles and fragments share index
        // order (0 = my, 1 = whole), and both lists must exist before the adapter is created.
        initView();
        initTitile();
        initFragment();
        mVp.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragmentList, mTitleList));
        mTb.setupWithViewPager(mVp);
    }

    private void initTitile() {
        mTitleList = new ArrayList<>();
        mTitleList.add(getString(R.string.my));
        mTitleList.add(getString(R.string.whole));
        mTb.setTabMode(TabLayout.MODE_FIXED);
        mTb.addTab(mTb.newTab().setText(mTitleList.get(0)));
        mTb.addTab(mTb.newTab().setText(mTitleList.get(1)));
    }

    private void initFragment() {
        mFragmentList = new ArrayList<>();
        // A completed project gives the "my" tab type 1, the same as the "whole" tab; otherwise it
        // gets type 0.
        myFragment = GeologicalPointListFragment.newInstance((isProjectComplete) ? 1 : 0, project);
        mFragmentList.add(myFragment);
        allFragment = GeologicalPointListFragment.newInstance(1, project);
        mFragmentList.add(allFragment);
    }

    private void initView() {
        mTb = findViewById(R.id.mTb);
        mVp = findViewById(R.id.mVp);
    }

    @Override
    protected void onDestroy() {
        // Either receiver may never have been registered, or may already have unregistered itself
        // when its upload ended, and unregisterReceiver throws IllegalArgumentException in that
        // case, so the exception is ignored.
        try {
            unregisterReceiver(uploadBroadcastReceiver);
        } catch (IllegalArgumentException ignored) {
        }
        try {
            unregisterReceiver(uploadGeologicalPointsBroadcastReceiver);
        } catch (IllegalArgumentException ignored) {
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The upload action is offered only while the project is not complete.
        if (!isProjectComplete) {
            getMenuInflater().inflate(R.menu.upload, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_upload) {
            uploadAll();
        }
        return super.onOptionsItemSelected(item);
    }

    private void uploadAll() {
        setAllDataUpload();
    }

    /**
     * Every edit of the search field is forwarded to both lists. The null checks cover edits that
     * arrive before initFragment has run, since ButterKnife binds this listener earlier in
     * onCreate.
     */
    @OnTextChanged(value = R.id.search_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        if (myFragment != null) {
            myFragment.setShowsearchLL(s.toString());
        }
        if (allFragment != null) {
            allFragment.setShowsearchLL(s.toString());
        }
    }

    /**
     * Upload state shared by both upload paths: dialog is the visible progress dialog, count is
     * the number of broadcasts expected for the current point, and progress is the number received
     * so far for it.
     */
    MaterialDialog dialog;
    int count;
    int progress = 0;
    StringBuilder stringBuilder = new StringBuilder();

    public void startUploadService(GeologicalPointModel model) {

        // The caller must have set the pending count first. For example, 2 images, 1 video and the
        // record itself give 4, so the dialog bar runs from 0 to 4.
        count = model.getiNotUploadCount();
        progress = 0;
        try {
            dialog = new MaterialDialog.Builder(this)
                    .progress(false, count, true).cancelable(false)
                    .positiveText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            LogUtil.e("close dialog");
                            // Cancel only closes the dialog and stops listening; nothing here
                            // stops uploads that UploadService has already started.
                            unregisterReceiver(uploadBroadcastReceiver);
                        }
                    })
                    .show();
            // Local state "2" uploads only the point's images and videos; any other state calls
            // GeologicalPointUpload. This matches setAllDataUpload, which adds one to the pending
            // count for the record itself unless the state is "2".
            if (model.getLocalState().equals("2")) {
                new UploadService(this).GeologicalPointUploadImageAndVideo(model);
            } else
                new UploadService(this).GeologicalPointUpload(model);

            registerReceiver(uploadBroadcastReceiver, new IntentFilter("upload.data"));

        } catch (Exception exception) {
            LogUtil.w(exception);
        }
    }

    /**
     * Receiver for a single-point upload. Each broadcast moves the bar by one, failures add their
     * text to a summary, and when progress reaches count it unregisters itself, shows the summary
     * and refreshes the "my" list.
     */
    BroadcastReceiver uploadBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("uploadreceiver");
            final String send = intent.getStringExtra("send");
            final String text = intent.getStringExtra("text");
            if (send.equals("上传失败")) {
                stringBuilder.append(text);
            }
            progress++;
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.setProgress(progress);
                    dialog.setContent(text);
                }
            }
            if (progress == count) {
                context.unregisterReceiver(uploadBroadcastReceiver);
                LogUtil.e("unregisterReceiver");

                if (dialog != null)
                    if (dialog.isShowing())
                        dialog.dismiss();
                DialogUtil.showMessage(GeologicalPointListActivity.this, "上传结束", stringBuilder.toString());
                // The summary is cleared after it is shown, so the next upload starts with an
                // empty failure log.
                stringBuilder.delete(0, stringBuilder.length());
                myFragment.onRefreshList();
            }
        }
    };

    /**
     * AllProgress counts broadcasts across the whole bulk upload and drives the bar.
     * GeologicalPointProcess is the index in uploadData of the next point to start.
     */
    int AllProgress = 0;
    int GeologicalPointProcess = 0;

    StringBuilder stringBuilderGeologicalPoints = new StringBuilder();

    /**
     * Bulk upload: resets the counters, computes each point's pending item count, keeps only
     * points with work to do, starts the first point, then shows one dialog sized to the total of
     * all points.
     */
    public void setAllDataUpload() {
        ImageInfoDao imageDao = new ImageInfoDao(this);
        VideoInfoDao videoDao = new VideoInfoDao(this);
        GeologicalPointProcess = 0;
        AllProgress = 0;
        stringBuilderGeologicalPoints.delete(0, stringBuilderGeologicalPoints.length());
        if (uploadData == null) {
            uploadData = new ArrayList<>();
        } else {
            uploadData.clear();
        }
        int allcount = 0;
        for (GeologicalPointModel model : myFragment.getMyGeologicalPointList()) {
            // Pending count is the point's not-uploaded images plus videos, plus one for the
            // record unless its state is "2". For example, 3 images, 1 video and state "1" give 5,
            // while state "2" with no media gives 0 and the point is skipped.
            model.setiNotUploadCount(imageDao.getNotUploadListByHoleID(model.getGeologicalPointID()).size() + videoDao.getNotUploadListByHoleID(model.getGeologicalPointID()).size());
            model.setiNotUploadCount(model.getiNotUploadCount() + (model.getLocalState().equals("2") ? 0 : 1));
            if (model.getiNotUploadCount() > 0) {
                uploadData.add(model);
                allcount += model.getiNotUploadCount();
            }
        }
        // With nothing pending, only a toast is shown; no dialog or receiver is created.
        if (allcount == 0) {
            ToastUtil.showShort("无数据上传");
            return;
        }


        // The first point's upload starts here, before the dialog is shown and the receiver is
        // registered.
        setGeologicalPointUploadLoop();

        // The dialog maximum is allcount, the total across all points, so AllProgress reaches it
        // only when every point has finished.
        dialog = new MaterialDialog.Builder(this)
                .progress(false, allcount, true).cancelable(false)
                .positiveText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        LogUtil.e("close dialog");
                        unregisterReceiver(uploadGeologicalPointsBroadcastReceiver);
                    }
                })
                .show();
        registerReceiver(uploadGeologicalPointsBroadcastReceiver, new IntentFilter("upload.data"));
    }

    List<GeologicalPointModel> uploadData;

    GeologicalPointModel uploadModel;

    /**
     * Starts the point at the current index if one remains, then advances the index even when past
     * the end. For example, with two points the index moves 0→1, then 1→2, and the receiver's
     * index >= size check finds the last point finished.
     */
    private void setGeologicalPointUploadLoop() {
        if (GeologicalPointProcess < uploadData.size()) {
            startUploadGeologicalPointService(uploadData.get(GeologicalPointProcess));

        }
        GeologicalPointProcess++;
    }

    private void startUploadGeologicalPointService(GeologicalPointModel model) {
        uploadModel = model;
        count = uploadModel.getiNotUploadCount();
        // A zero count skips the point. setAllDataUpload only queues points with a count above
        // zero, so this is only reached by other callers.
        if (count == 0) {
            return;
        }
        // progress restarts for each point because completion is judged per point against that
        // point's own count.
        progress = 0;
        if (uploadModel.getLocalState().equals("2")) {
            new UploadService(this).GeologicalPointUploadImageAndVideo(uploadModel);
        } else
            new UploadService(this).GeologicalPointUpload(uploadModel);
    }

    /**
     * Receiver for the bulk upload. It counts broadcasts per point and overall, and when a point's
     * count is reached it refreshes the list and starts the next point.
     */
    BroadcastReceiver uploadGeologicalPointsBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("uploadreceiver");
            final String send = intent.getStringExtra("send");
            final String text = intent.getStringExtra("text");
            if (send.equals("上传失败")) {
                stringBuilderGeologicalPoints.append(text);
            }
            progress++;
            AllProgress++;
            // Any failure while handling a broadcast is logged rather than thrown out of
            // onReceive.
            try {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.setProgress(AllProgress);
                        dialog.setContent(text);
                    }
                }
                if (progress == count) {

                    LogUtil.e("unregisterReceiver");

                    if (dialog != null) {
                        // The final summary and the unregistering happen only after the last point
                        // has been started and the dialog is still open. If Cancel closed the
                        // dialog, its handler has already unregistered this receiver.
                        if (dialog.isShowing() && GeologicalPointProcess >= uploadData.size()) {
                            context.unregisterReceiver(uploadGeologicalPointsBroadcastReceiver);
                            dialog.dismiss();
                            DialogUtil.showMessage(GeologicalPointListActivity.this, "上传结束", stringBuilderGeologicalPoints.toString());

                        }


                    }
                    // The list refreshes after every point. After the last point, the loop call
                    // only increments the index.
                    myFragment.onRefreshList();
                    setGeologicalPointUploadLoop();
                }
            } catch (Exception exception) {
                LogUtil.w(exception);
            }
        }
    };

    /**
     * Posts {"geologicalPointID": id} as JSON. The local point and its image and video records are
     * removed only when the server reports success, and then both lists are refreshed.
     */
    public void GeologicalPointDelete(GeologicalPointModel model) {
        HashMap<String, String> map = new HashMap<>();
        map.put("geologicalPointID", model.getGeologicalPointID());
        final String j = GsonHolder.toJson(map);
        OkUtil.getInstance().postJson(Urls.DeleteGeologicalPoint, j, GeologicalPointListActivity.this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e(s);
                // The reply is parsed as a ResultEntity with a Boolean payload; only its success
                // flag decides the outcome, and on failure its message is shown.
                final ResultEntity r = GsonHolder.fromJsonResultEntity(s, Boolean.class);
                if (r.isSuccess()) {
                    new GeologicalPointModelDao(GeologicalPointListActivity.this).delete(model);
                    new ImageInfoDao(GeologicalPointListActivity.this).deleteImageListByHoleID(model.getGeologicalPointID(), false);
                    new VideoInfoDao(GeologicalPointListActivity.this).deleteVideoListByHoleID(model.getGeologicalPointID(), false);
                    myFragment.onRefreshList();
                    allFragment.onRefreshList();

                } else
                    ToastUtil.showShort(r.getMsg());

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showShort("网络异常");
            }
        });
    }
}
