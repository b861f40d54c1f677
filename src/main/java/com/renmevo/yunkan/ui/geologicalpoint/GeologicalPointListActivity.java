/*
 * Shows a project's control points in two tabbed list fragments, "my" and "all", with a shared
 * search filter, a button to add a point, a map menu item and an upload menu item. Upload runs as
 * a chain of single requests: startUploadService counts the requests and opens a progress dialog,
 * and each HTTP callback sends an "upload.data" broadcast. uploadBroadcastReceiver then advances
 * the counters and starts the next request, so only one request is in flight at a time. Each
 * request posts one control point's JSON with at most one image or video file. Location can be
 * requested after a permission check and is saved as a "longitude,latitude" preference.
 */
package com.renmevo.yunkan.ui.geologicalpoint;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.location.BDLocation;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.MyPagerAdapter;
import com.renmevo.yunkan.callback.CheckPermListener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.ControlPointModelDao;
import com.renmevo.yunkan.db.ImageInfoDao;
import com.renmevo.yunkan.db.VideoInfoDao;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.model.VideoInfo;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.reconnaissance.model.Reconnaissance;
import com.renmevo.yunkan.util.BdLocationUtil;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.NoFastClickUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Serves as its own location listener (myLocation) and permission callback (superPermission),
 * which together form the flow started by initLocation.
 */
public class GeologicalPointListActivity extends BackActivity implements BdLocationUtil.MyLocationListener, CheckPermListener {

    @BindView(R.id.search_edt)
    EditText searchEdt;
    @BindView(R.id.search_btn)
    Button searchBtn;
    @BindView(R.id.mTb)
    TabLayout mTb;
    @BindView(R.id.mVp)
    ViewPager mVp;

    /**
     * Tab标题
     */
    private List<String> mTitleList;
    /**
     * Fragment列表
     */
    private List<Fragment> mFragmentList;
    /**
     * Source of the upload list in onOptionsItemSelected, and refreshed after a new point is saved
     * and during uploads.
     */
    private GeologicalPointListFragment myFragment; //我的数据
    private GeologicalPointListFragment allFragment;//所有数据

    protected BdLocationUtil bdLocationUtil; //百度地图
    private Project project;

    ControlPointModelDao controlPointModelDao;
    ImageInfoDao imageInfoDao;
    VideoInfoDao videoInfoDao;
    /**
     * 等待dialog
     */
    MaterialDialog dialog;

    /**
     * Upload counters. progress counts responses since the current model started, allProgress
     * counts responses in the whole run, ItemProgress is the index of the model in modelList, and
     * count is the request total of the current model.
     */
    int progress = 0;
    /**
     * Index into modelList of the model now being uploaded; it reaches modelList.size() only when
     * the run ends.
     */
    int ItemProgress = 0;
    int allProgress = 0;
    int count;
    /**
     * Set by startUploadService and walked by the receiver through ItemProgress.
     */
    List<ControlPointModel> modelList;
    /**
     * Pending files of the current model only, reloaded for each model and read through
     * iImageCount and iVideoCount.
     */
    List<ImageInfo> imageInfos;
    List<VideoInfo> videoInfos;

    /**
     * Collects the failure texts of one upload run; they are shown in the end dialog and then
     * cleared, so the next run starts empty.
     */
    StringBuilder stringBuilder = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard opens over the search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_geologicalpoint_list);
        // Must come before initTabLayou, because that method uses the bound mTb and mVp.
        ButterKnife.bind(this);
        // Assumes the launching intent carries a Project under "project"; an intent without extras
        // makes this line throw.
        project = (Project) getIntent().getExtras().getSerializable("project");
        setBarTitle(project.getNameing());
        setSubBarTitle("控制点列表");
        controlPointModelDao = new ControlPointModelDao(this);

        initTabLayou();

        bdLocationUtil = new BdLocationUtil();
        imageInfoDao = new ImageInfoDao(this);
        videoInfoDao = new VideoInfoDao(this);
    }

    private void initTabLayou() {
        mTitleList = new ArrayList<>();
        mTitleList.add(getString(R.string.my));
        mTitleList.add(getString(R.string.whole));
        mTb.addTab(mTb.newTab().setText(mTitleList.get(0)));
        mTb.addTab(mTb.newTab().setText(mTitleList.get(1)));

        // Both fragments get the same project; the first argument, 1 or 2, matches tab positions 0
        // and 1.
        myFragment = GeologicalPointListFragment.newInstance(1, project, true);
        allFragment = GeologicalPointListFragment.newInstance(2, project, true);
        mFragmentList = new ArrayList<>();
        mFragmentList.add(myFragment);
        mFragmentList.add(allFragment);
        mVp.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragmentList, mTitleList));
        mTb.setupWithViewPager(mVp);
    }

    @OnClick(R.id.btn_new)
    public void onViewClicked() {
        // A tap that NoFastClickUtil reports as too fast after the last one is ignored.
        if (!NoFastClickUtil.isNotFastClick()) {
            return;
        }
        // Passes on this activity's launch extras, so the new screen gets the same project plus
        // isEdit=true; request code 1000 is matched in onActivityResult.
        Bundle bundle = getIntent().getExtras();
        bundle.putBoolean("isEdit", true);
        ViewUtility.NavigateActivityForResult(this, GeologicalPointNewActivity.class, bundle, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //根据上面发送过去的请求吗来区别
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK) {
                    // Only the "my" list is refreshed when a new point comes back.
                    myFragment.refreshView();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.controlpoint_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (!NoFastClickUtil.isNotFastClick()) {
            // Returning true consumes a too-fast tap, so neither action runs.
            return true;
        }

        int id = item.getItemId();

        Bundle data = new Bundle();
        data.putSerializable("project", project);

        if (id == R.id.map) {
            ViewUtility.NavigateActivity(this, GeologicalPointMapActivity.class, data);
        }
        if (id == R.id.upload) {
            // Only the "my" fragment's list is uploaded, never the "all" list.
            startUploadService(myFragment.getUploadList());
        }
        return super.onOptionsItemSelected(item);
    }

    @OnTextChanged(value = R.id.search_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        // INVISIBLE keeps the button's layout space while it is hidden.
        searchBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        // Clearing the field removes the filter in both lists without pressing search.
        if (s.length() == 0) {
            setSelectedSearchll("");
        }
    }

    @OnClick({R.id.search_btn})
    public void onClick() {
        Common.hintKeyboard(GeologicalPointListActivity.this);
        setSelectedSearchll(searchEdt.getText().toString());
    }

    private void setSelectedSearchll(String s) {
        // Both fragments receive the same filter text.
        if (myFragment != null) {
            myFragment.setShowsearchLL(s);
        }
        if (allFragment != null) {
            allFragment.setShowsearchLL(s);
        }
    }

    /**
     * 刷新页面
     */
    public void refreshView() {
        // Also called from each upload request's onAfter, so both lists show state after every
        // step.
        myFragment.refreshView();
        allFragment.refreshView();
    }

    /**
     * 上传控制点
     *
     * @param modelList 控制点集合
     */
    public void startUploadService(List<ControlPointModel> modelList) {
        // Resets all counters so a second run starts again from the first model.
        ItemProgress = 0;
        allProgress = 0;
        progress = 0;
        count = 0;
        this.modelList = modelList;

        // Dialog maximum: for each model, its pending images and videos plus one bare request when
        // its state is not "2". Example: A has 2 images, 1 video and state "1", giving 4; B has 1
        // image and state "2", giving 1; the total is 5.
        int uploadCount = 0;
        for (ControlPointModel item : modelList) {
            List<ImageInfo> imageInfos = imageInfoDao.getNotUploadListByObjectID(item.getControlPointID());
            List<VideoInfo> videoInfos = videoInfoDao.getNotUploadListByObjectID(item.getControlPointID());
            uploadCount += (imageInfos.size() + videoInfos.size());

            // onSuccess sets "2" after a point's bare request succeeds, so such points need only
            // their files sent.
            if (!item.getLocalState().equals("2")) {
                uploadCount++;
            }
        }

        // When nothing is pending, no receiver is registered and no dialog is shown.
        if (uploadCount == 0) {
            ToastUtil.showShort("无数据上传");
            return;
        }
        // Registered before the first request so its broadcast is not missed.
        registerReceiver(uploadBroadcastReceiver, new IntentFilter("upload.data"));
        try {
            // The dialog can't be dismissed by back. Its button dismisses it and unregisters the
            // receiver, which ends the chain because the next request is only started from
            // onReceive.
            dialog = new MaterialDialog.Builder(this)
                    .progress(false, uploadCount, true)
                    .cancelable(false)
                    .positiveText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            LogUtil.e("close dialog");
                            unregisterReceiver(uploadBroadcastReceiver);
                        }
                    }).show();
            // progress is still 0 here, so the first model is sent. An empty list gives
            // uploadCount 0 and returns above, so get(0) is never reached on it.
            UploadControlPointModel(this.modelList.get(progress));
        } catch (Exception e) {
            // If this fails, the receiver stays registered until onDestroy removes it.
            LogUtil.w(e);
        }
    }

    public static final String END_UPLOAD_SUCCESS = "上传成功";
    public static final String END_UPLOAD_FAIL = "上传失败";

    /**
     * 广播接收者
     */
    BroadcastReceiver uploadBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("uploadreceiver");
            // Both broadcast senders always set "send" and "text".
            String send = intent.getStringExtra("send");
            String text = intent.getStringExtra("text");
            if (send.equals(END_UPLOAD_FAIL)) {
                stringBuilder.append(text);
            }

            // progress counts steps within the current model, and allProgress drives the dialog
            // bar across all models.
            progress++;
            allProgress++;
            if (dialog != null && dialog.isShowing()) {
                dialog.setProgress(allProgress);
                dialog.setContent(text);
            }
            // With A's count of 4, the fourth response moves to B. With B's count of 1, its single
            // response ends the run, because ItemProgress then equals modelList.size() of 2.
            if (progress == count) {
                ItemProgress++;
                if (ItemProgress == modelList.size()) {
                    myFragment.refreshView();

                    // Once the receiver is unregistered here, onDestroy's later unregister throws
                    // IllegalArgumentException, which it catches.
                    context.unregisterReceiver(this);
                    LogUtil.e("unregisterReceiver");

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // The closing dialog lists the failure texts collected during the run, or
                    // nothing if every step succeeded.
                    DialogUtil.showMessage(GeologicalPointListActivity.this, "上传结束", stringBuilder.toString());
                    stringBuilder.delete(0, stringBuilder.length());
                    return;
                } else {
                    // UploadControlPointModel resets progress and count for the next model.
                    UploadControlPointModel(modelList.get(ItemProgress));
                }
            } else {
                // The model still has requests left, so the next image, video or bare request is
                // sent.
                UploadItemControlPointModelCount(modelList.get(ItemProgress));
            }
            // Skipped on the last step, whose branch has already refreshed and returned.
            myFragment.refreshView();
        }
    };


    /**
     * Index of the next pending image and video within the current model's lists.
     */
    int iImageCount = 0;
    int iVideoCount = 0;

    /**
     * 上传控制点模型
     *
     * @param item 实体
     */
    private void UploadControlPointModel(final ControlPointModel item) {
        // Resets the per-model file indexes. count is set to this model's request total.
        progress = 0;
        iImageCount = 0;
        iVideoCount = 0;
        imageInfos = imageInfoDao.getNotUploadListByObjectID(item.getControlPointID());
        videoInfos = videoInfoDao.getNotUploadListByObjectID(item.getControlPointID());
        count = imageInfos.size();
        count += videoInfos.size();

        // Adds the bare request for a point not yet uploaded, so count matches the order
        // UploadItemControlPointModelCount follows: images, then videos, then the bare request.
        if (!item.getLocalState().equals("2")) {
            count++;
        }
        UploadItemControlPointModelCount(item);
    }

    private void UploadItemControlPointModelCount(final ControlPointModel item) {
        // The index advances as soon as the request is queued; its response comes back later
        // through the broadcast.
        if (iImageCount < imageInfos.size()) {
            ImageInfo imageInfo = imageInfos.get(iImageCount);
            UploadItemControlPointModel(item, imageInfo.getLocalPath(), imageInfo, null);
            iImageCount++;
        } else if (iVideoCount < videoInfos.size()) {
            VideoInfo videoInfo = videoInfos.get(iVideoCount);
            UploadItemControlPointModel(item, videoInfo.getVideoPath(), null, videoInfo);
            iVideoCount++;
        } else {
            UploadItemControlPointModel(item, null, null, null);
        }
    }


    /**
     * 上传多媒体
     */
    private void UploadItemControlPointModel(final ControlPointModel controlPointModel, String fileName, final ImageInfo imageInfo, final VideoInfo videoInfo) {
        List<File> files = new ArrayList<>();
        // A null or empty path leaves the list empty, so the request carries no file part.
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(fileName);
            files.add(file);
        }

        List<Reconnaissance.DocumentModelListBean> documentModelListBeans = new ArrayList<>();
        // Picks the documents to send: entries with localStatus "2" that are not deleted are
        // skipped. A file request takes the first entry whose DocumentID equals the file's HoleID,
        // and the bare request takes every deleted entry.
        List<Reconnaissance.DocumentModelListBean> modelListBeans = GsonHolder.fromJsonArray(controlPointModel.getDocumentModelListJson(), Reconnaissance.DocumentModelListBean.class);
        for (Reconnaissance.DocumentModelListBean item : modelListBeans) {
            if (item.getlocalStatus().equals("2") && !item.isIsDelete()) {
                continue;
            }
            if (imageInfo != null && imageInfo.getHoleID().equals(item.getDocumentID())) {
                documentModelListBeans.add(item);
                break;
            }
            if (videoInfo != null && videoInfo.getHoleID().equals(item.getDocumentID())) {
                documentModelListBeans.add(item);
                break;
            }
            if (imageInfo == null && videoInfo == null && item.isIsDelete()) {
                documentModelListBeans.add(item);
            }
        }
        // Replaces the document list on the caller's object itself; the same object is saved later
        // by controlPointModelDao.add.
        controlPointModel.setDocumentModelList(documentModelListBeans);

        String json = GsonHolder.toJson(controlPointModel);

        LogUtil.e(json);

        // Multipart post with the model JSON under "DataJson" and any file under "file".
        PostRequest post = OkGo.post(Urls.UploadControlPointModel)
                .params("DataJson", json);
        ((PostRequest) ((PostRequest) post.addFileParams("file", files))
                .isMultipart(true))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e(s);
                        ResultEntity resultEntity = GsonHolder.fromJsonResultEntity(s, ControlPointModel.class);
                        if (resultEntity.isSuccess()) {
                            ControlPointModel resultEntityData = (ControlPointModel) resultEntity.getData();
                            // Which local record is marked uploaded depends on the request kind:
                            // the video, the image, or, for the bare request, the point's network
                            // image and video lists are deleted.
                            if (videoInfo != null) {
                                videoInfo.setLocalState("2");
                                videoInfoDao.addOrUpdate(videoInfo);
                            } else {
                                if (imageInfo != null) {
                                    imageInfo.setLocalState("2");
                                    imageInfoDao.addOrUpdate(imageInfo);
                                } else {
                                    imageInfoDao.deleteNetworkImageListByObjectID(controlPointModel.getControlPointID());
                                    videoInfoDao.deleteNetworkVideoListByObjectID(controlPointModel.getControlPointID());
                                }
                            }
                            // Keeps the server-assigned ID. Only the bare request marks the point
                            // itself "2", which excludes it from later counts.
                            controlPointModel.setID(resultEntityData.getID());
                            if (videoInfo == null && imageInfo == null) {
                                controlPointModel.setLocalState("2");
                            }
                            controlPointModelDao.add(controlPointModel);
                            sendEndProgressReceiver(controlPointModel.getControlPointName());
                        } else {
                            ToastUtil.showShort(resultEntity.getMsg());
                            // A failure is still broadcast, so the chain goes on to the next step
                            // and the failure text is collected.
                            sendEndFailProgressReceiver(controlPointModel.getControlPointName());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network error is handled like a rejected response: the chain still
                        // advances.
                        sendEndFailProgressReceiver(controlPointModel.getControlPointName());
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // Runs after either outcome, so the lists refresh after every request.
                        refreshView();
                    }
                });
    }

    /**
     * 发送上传成功广播
     *
     * @param text 文本
     */
    private void sendEndProgressReceiver(String text) {
        Intent intent = new Intent("upload.data");
        intent.putExtra("send", END_UPLOAD_SUCCESS);
        // The text becomes the point name, a dash and END_UPLOAD_SUCCESS; the receiver shows it as
        // the dialog content.
        intent.putExtra("text", text + "-" + END_UPLOAD_SUCCESS);
        sendBroadcast(intent);
    }

    /**
     * 发送上传失败广播
     *
     * @param text 文本
     */
    private void sendEndFailProgressReceiver(String text) {
        Intent intent = new Intent("upload.data");
        intent.putExtra("send", END_UPLOAD_FAIL);
        // The receiver appends this text to stringBuilder because "send" equals END_UPLOAD_FAIL.
        intent.putExtra("text", text + "-" + END_UPLOAD_FAIL);
        sendBroadcast(intent);
    }

    /**
     * 定位
     */
    public void initLocation() {
        // The permission check runs first; superPermission carries out the location request.
        checkPermission(this, R.string.location, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void superPermission() {
        if (bdLocationUtil != null) {
            // If Common.isOPen reports false, the GPS dialog is shown, and the location request is
            // made either way.
            if (!Common.isOPen(this)) {
                bdLocationUtil.showGpsDialog(this);
            }
            bdLocationUtil.requestLocation(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bdLocationUtil != null) {
            // Stops location updates when the screen leaves the foreground.
            bdLocationUtil.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The receiver may be unregistered already, after a finished or cancelled run, or
            // never registered at all, so the exception is expected.
            unregisterReceiver(uploadBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            LogUtil.w(e);
        }
    }

    @Override
    public void myLocation(BDLocation location) {
        // Stored as one string, longitude first, for example "116.4,39.9".
        SPUtil.put(this, "location", location.getLongitude() + "," + location.getLatitude());
    }
}
