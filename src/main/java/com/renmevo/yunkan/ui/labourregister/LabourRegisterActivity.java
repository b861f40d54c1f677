/*
 * Screen listing labour registration records for one project passed in the launching intent.
 * Opening the screen or pulling to refresh asks the server for the project's records. On success
 * it calls deleteListByUpload and then adds the returned rows, and in every case it reloads the
 * list from the local store and shows how many rows have isUplaod() false. The add button opens
 * the edit screen only once an OCR access token has been obtained, tapping a row opens the same
 * screen with that record, and an OK result reloads the list. The upload button starts the upload
 * and follows it in a progress dialog fed by "upload.data" broadcasts.
 */
package com.renmevo.yunkan.ui.labourregister;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.LabourRegisterListAdapter;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.LabourForceManagementDao;
import com.renmevo.yunkan.model.LabourForceManagement;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.UploadService;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.RefreshLayout;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class LabourRegisterActivity extends BackActivity implements OnItemClickLitener {
    /**
     * Shared by the add-button launch and the row-click launch, so onActivityResult handles both
     * in the same way.
     */
    private static final int REQUEST_CODE_ADD = 100;
    @BindView(R.id.lv)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.tv_uploaded)
    TextView tvUploaded;
    Project project;
    List<LabourForceManagement> list;
    LabourRegisterListAdapter listAdapter;
    LabourForceManagementDao managementDao;
    /**
     * Set by getLabourForceManagementList to the number of loaded records whose isUplaod() is
     * false, then shown by setUploadedCount.
     */
    int uploaded_count = 0;

    /**
     * Becomes true only in the OCR token success callback; checkTokenStatus reads it to gate the
     * add button.
     */
    private boolean hasGotToken = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labour_register);
        ButterKnife.bind(this);
        // Requires a serializable "project" extra: with no extras, or with that key missing,
        // getExtras() or getNameing() fails with a NullPointerException.
        project = (Project) getIntent().getExtras().getSerializable("project");
        setBarTitle(project.getNameing());
        setSubBarTitle("登记列表");

        managementDao = new LabourForceManagementDao(this);

        // managementDao must exist before initView, because initView starts the first refresh and
        // that refresh reads through managementDao.
        initView();

        // The token request is asynchronous; until it succeeds hasGotToken stays false and the add
        // button only shows a toast.
        initAccessToken();
    }

    private void initView() {
        list = new ArrayList<>();
        // onRefreshList refills this same list object in place and then notifies the adapter that
        // was built over it.
        listAdapter = new LabourRegisterListAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listAdapter);
        listAdapter.setListener(this);
        refreshLayout.setOnRefreshListener(onRefreshListener);
        // Calls the listener directly, so the screen loads once when it opens and not only after a
        // pull gesture.
        onRefreshListener.onRefresh();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getLabourForceManagementDtoList();
        }
    };

    /**
     * Requests page 1 with page size 1000 and an empty name filter, so one call fetches up to 1000
     * records for the project.
     */
    private void getLabourForceManagementDtoList() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", 1);
        map.put("pageSize", 1000);
        map.put("projectID", project.getProjectID());
        map.put("labourForceName", "");
        String json = GsonHolder.toJson(map);
        OkUtil.getInstance().postJson(Urls.GetLabourForceManagementDtoList, json, this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e(s);
                ResultEntity resultEntity = GsonHolder.fromJsonResultEntityList(s, LabourForceManagement.class);
                if (resultEntity.isSuccess()) {
                    // The delete runs before the insert, so rows added from the server in this
                    // call are not removed by it.
                    managementDao.deleteListByUpload(project.getProjectID());
                    List<LabourForceManagement> list = (List<LabourForceManagement>) resultEntity.getData();
                    managementDao.addIfNotExistsList(list);
                } else {
                    // On a failed result the local store is left unchanged and only the server
                    // message is shown.
                    ToastUtil.showShort(resultEntity.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }

            // onAfter runs after both success and error, so the spinner stops and the list reloads
            // from the local store even when the request fails.
            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                onRefreshList();
            }
        });

    }

    /**
     * Order matters here: getLabourForceManagementList recomputes uploaded_count while the list is
     * refilled, so setUploadedCount must come after it.
     */
    private void onRefreshList() {
        refreshLayout.setRefreshingEnd();
        list.clear();
        list.addAll(getLabourForceManagementList());
        listAdapter.notifyDataSetChanged();
        setUploadedCount(uploaded_count);
    }

    /**
     * Reads all of the project's records from the local store and, as a side effect, resets and
     * recounts uploaded_count. For example, 5 records of which 2 have isUplaod() false leave
     * uploaded_count at 2.
     */
    public List<LabourForceManagement> getLabourForceManagementList() {
        uploaded_count = 0;
        List<LabourForceManagement> list = managementDao.getRecordListByProjectId(project.getProjectID());
        for (LabourForceManagement labourForceManagement : list) {
            if (!labourForceManagement.isUplaod()) uploaded_count++;
        }
        return list;
    }

    @OnClick({R.id.add_btn, R.id.upload_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_btn:
                // Without an OCR token the edit screen is not opened, and checkTokenStatus has
                // already shown a toast.
                if (!checkTokenStatus()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("project", project);
                ViewUtility.NavigateActivityForResult(this, LabourRegisterNewActivity.class, bundle, REQUEST_CODE_ADD);
                break;
            case R.id.upload_btn:
                startUploadService();
                break;
        }
    }

    /**
     * position is used as an index into list, which matches the rows only while the adapter shows
     * this same list.
     */
    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", project);
        bundle.putSerializable("record", list.get(position));
        ViewUtility.NavigateActivityForResult(this, LabourRegisterNewActivity.class, bundle, REQUEST_CODE_ADD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a back press, leaves the list as it was.
        if (requestCode == REQUEST_CODE_ADD && resultCode == RESULT_OK) {
            onRefreshList();
        }
    }

    public void setUploadedCount(int count) {
        // Hidden at zero, so the badge appears only when at least one record has isUplaod() false.
        tvUploaded.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        tvUploaded.setText(String.valueOf(count));
    }

    /**
     * Upload state shared by startUploadService and the receiver: uploadCount is the number of
     * broadcasts expected, and progress is the number received so far.
     */
    int uploadCount;
    MaterialDialog dialog;
    int progress = 0;

    private void startUploadService() {
        LabourForceManagementDao dao = new LabourForceManagementDao(this);
        // Counted before the upload starts, so the dialog maximum and the receiver's finish test
        // both use this snapshot.
        uploadCount = dao.getNoUploadCountByProjectId(project.getProjectID());
        if (uploadCount == 0) {
            ToastUtil.showShort("无上传数据");
            return;
        }
        // Reset so that a second upload from the same screen counts from zero.
        progress = 0;
        // Determinate dialog with uploadCount as its maximum; it cannot be closed by back or
        // outside taps, only through the positive button.
        dialog = new MaterialDialog.Builder(this)
                .progress(false, uploadCount, true)
                .cancelable(false)
                .positiveText("取消")
                .onPositive((dialog1, which) -> {
                    dialog1.dismiss();
                    LogUtil.e("close dialog");
                    // Unregistering a receiver that is not registered throws, for example after
                    // the upload has already finished, so the exception is only logged.
                    try {
                        unregisterReceiver(uploadBroadcastReceiver);
                    } catch (Exception e) {
                        LogUtil.w(e);
                    }
                }).show();
        UploadService service = new UploadService(this);
        service.uploadLabourForceManagementList(project);
        // Registered after the upload has been started, and it listens for the "upload.data"
        // action.
        registerReceiver(uploadBroadcastReceiver, new IntentFilter("upload.data"));
    }

    @Override
    protected void onDestroy() {
        // The receiver may already have been unregistered on completion or by the cancel button,
        // so the resulting exception is logged and ignored.
        try {
            unregisterReceiver(uploadBroadcastReceiver);
        } catch (Exception e) {
            LogUtil.w(e);
        }
        super.onDestroy();
    }

    // 上传进度广播接收
    BroadcastReceiver uploadBroadcastReceiver = new BroadcastReceiver() {
        // Each broadcast counts as one finished item: progress goes up by one and the dialog shows
        // the "text" and "send" extras. When progress reaches uploadCount, for example on the
        // third broadcast of three, the receiver unregisters itself, closes the dialog, reloads
        // the list and shows a completion message.
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("uploadreceiver--->>>广播接收");
            String send = intent.getStringExtra("send");
            String text = intent.getStringExtra("text");
            progress++;
            if (dialog != null && dialog.isShowing()) {
                dialog.setProgress(progress);
                dialog.setContent(text + " - " + send);
            }
            if (progress == uploadCount) {//结束
                context.unregisterReceiver(this);
                LogUtil.e("unregisterReceiver--->>>注销广播");
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                onRefreshList();
                DialogUtil.showMessage(LabourRegisterActivity.this, "上传完成");
            }
        }
    };

    /**
     * Requests the OCR access token through the SDK using the application context. The error
     * callback does nothing, so a failure simply leaves hasGotToken false.
     */
    private void initAccessToken() {
        OCR.getInstance(LabourRegisterActivity.this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                String token = accessToken.getAccessToken();
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
            }
        }, getApplicationContext());
    }

    private void initAccessTokenWithAkSk() {
        OCR.getInstance(LabourRegisterActivity.this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                String token = result.getAccessToken();
                hasGotToken = true;

            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                Looper.prepare();
                ToastUtil.showShort("token获取失败.........");
            }
        }, this, "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");
    }

    /**
     * Returns the token flag and, when it is false, also shows a toast asking for a network
     * connection.
     */
    private boolean checkTokenStatus() {
        if (!hasGotToken) {
            ToastUtil.showShort("请连接网络");
        }
        return hasGotToken;
    }
}
