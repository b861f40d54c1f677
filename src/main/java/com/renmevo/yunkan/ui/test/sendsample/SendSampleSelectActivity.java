/*
 * Lists samples grouped by sample box. In edit mode it lets the user add samples by scanning a
 * code or by picking from an unsent list, remove them, and return the final list. The launcher
 * passes the list, an isEdit flag and a project ID in the intent, and onCreate reads them before
 * initView builds the adapter around the list. Additions arrive through onActivityResult, either
 * as a scanned code sent to the server or as a picked list merged into datas; OK hands datas back
 * to the caller under "list".
 */
package com.renmevo.yunkan.ui.test.sendsample;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.CheckPermListener;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.test.adapter.SampleGroupedListAdapter;
import com.renmevo.yunkan.ui.test.model.SamplingRecieveRecordModel;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class SendSampleSelectActivity extends BackActivity {
    /**
     * Request codes that tell the scanner result apart from the unsent-list result in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_SCON = 123;
    private static final int REQUEST_LIST_SELECT = 124;
    @BindView(R.id.lv)
    RecyclerView recyclerView;
    @BindView(R.id.bottom_ll)
    LinearLayout bottomLl;
    /**
     * The groups shown by the list; the removals and merges below change this list and then notify
     * the adapter, and it is what OK returns to the caller.
     */
    ArrayList<SamplingRecieveRecordModel> datas;
    SampleGroupedListAdapter listAdapter;
    /**
     * True only when the screen is started through the four-argument actionStart; it controls the
     * bottom bar, the OK menu item and the adapter's mode.
     */
    boolean isEdit;
    /**
     * Set only in edit mode, because the view-only actionStart puts no project ID in the intent.
     */
    private String projectID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_sample_select);
        ButterKnife.bind(this);
        setBarTitle(R.string.sample_manage);
        datas = getIntent().getParcelableArrayListExtra("list");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        projectID = getIntent().getStringExtra("projectID");
        initView();
    }

    private void initView() {
        // The bottom bar shows only in edit mode.
        bottomLl.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        listAdapter = new SampleGroupedListAdapter(this, datas, isEdit);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listAdapter);
        listAdapter.setmOnDeleteGroupClickListener(new SampleGroupedListAdapter.OnDeleteGroupClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                // Removing a whole group is local only: after confirmation it drops the group from
                // datas and notifies the adapter, with no server call, unlike removing a single
                // child.
                DialogUtil.showSubmit(SendSampleSelectActivity.this, R.string.confirm_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SampleGroupedListAdapter sa = (SampleGroupedListAdapter) adapter;
                        datas.remove(groupPosition);
                        sa.notifyGroupRemoved(groupPosition);
                    }
                });
            }
        });
        listAdapter.setmOnDeleteChildClickListener(new SampleGroupedListAdapter.OnDeleteChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                DialogUtil.showSubmit(SendSampleSelectActivity.this, R.string.confirm_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteSampleBoxSamplingRelationDto(groupPosition, childPosition);
                    }
                });
            }
        });
        listAdapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                SampleGroupedListAdapter sa = (SampleGroupedListAdapter) adapter;
                if (sa.isExpand(groupPosition)) {
                    sa.collapseGroup(groupPosition);

                } else {
                    sa.expandGroup(groupPosition);
                }
            }
        });
    }

    /**
     * Removes one child sample from a group. A child missing either its box ID or its sampling
     * record ID is dropped locally at once without a request. Otherwise the server is asked to
     * delete the box-record relation for this project, and the row is removed only when the
     * response reports success with data true.
     */
    private void deleteSampleBoxSamplingRelationDto(int groupPosition, int childPosition) {
        SamplingRecieveRecordModel m = datas.get(groupPosition).getChildrenList().get(childPosition);
        if (m.getSampleBoxID() == null || m.getSamplingRecordID() == null) {
            datas.get(groupPosition).getChildrenList().remove(childPosition);
            listAdapter.notifyChildRemoved(groupPosition, childPosition);
            return;
        }
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("projectID", projectID);
        hashMap.put("sampleBoxID", m.getSampleBoxID());
        hashMap.put("samplingRecordID", m.getSamplingRecordID());
        String json = GsonHolder.toJson(hashMap);
        LogUtil.e(json);
        OkUtil.getInstance().postJson(Urls.DeleteSampleBoxSamplingRelationDto,
                json, this, new DialogCallback(this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e(s);
                        ResultEntity<Boolean> resultEntity = GsonHolder.fromJsonResultEntity(s, Boolean.class);
                        if (resultEntity.isSuccess() && resultEntity.getData()) {
                            datas.get(groupPosition).getChildrenList().remove(childPosition);
                            listAdapter.notifyChildRemoved(groupPosition, childPosition);
                            ToastUtil.showShort(R.string.delete_success);

                        } else {
                            ToastUtil.showShort(resultEntity.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showNetworkFailure();
                    }
                });
    }

    @OnClick({R.id.scan_ll, R.id.selected_ll})
    public void onClick(View view) {
        // Both bound views share this handler, so the view id picks the action.
        switch (view.getId()){
            case R.id.scan_ll:
                // The camera permission and a label are handed to checkPermission with a callback
                // that opens the scanner for a result under REQUEST_CODE_SCON.
                checkPermission(new CheckPermListener() {
                    @Override
                    public void superPermission() {
                        ViewUtility.NavigateActivityForResult(SendSampleSelectActivity.this,
                                CaptureActivity.class, REQUEST_CODE_SCON);
                    }
                }, R.string.camera, Manifest.permission.CAMERA);
                break;
            case R.id.selected_ll:
                // The current datas and project ID go with the request, and the picks come back
                // under REQUEST_LIST_SELECT.
                UnSendSampleListActivity.actionStart(this, projectID, datas, REQUEST_LIST_SELECT);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The OK item exists only in edit mode, so view-only mode offers just back.
        if (isEdit) {
            getMenuInflater().inflate(R.menu.ok, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_ok) {
            // An empty list is refused with a toast and false, which keeps the screen open;
            // otherwise datas goes back under "list" with RESULT_OK.
            if (datas.isEmpty()) {
                ToastUtil.showShort(R.string.please_add_samples);
                return false;
            } else {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("list", datas);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
        // Any other item is reported as handled without calling super.
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //扫码完成
        if (resultCode == RESULT_OK && REQUEST_CODE_SCON == requestCode && data.getExtras() != null) {
            // The scanned text is read from the "result" extra and looked up on the server.
            scanCodeGetSamplingRecieveRecordModel(data.getExtras().getString("result"));
        }
        if (resultCode == RESULT_OK && REQUEST_LIST_SELECT == requestCode) {
            // Items already in datas, judged by contains and so by the model's equals, are
            // skipped, and the rest go to the front in their returned order: datas [A, B] with
            // picks [B, C] becomes [C, A, B].
            ArrayList<SamplingRecieveRecordModel> receiveRecordModelArrayList = data.getParcelableArrayListExtra("selectedList");
            ArrayList<SamplingRecieveRecordModel> filterList = new ArrayList<>();
            for (SamplingRecieveRecordModel m : receiveRecordModelArrayList) {
                if (!datas.contains(m)) {
                    filterList.add(m);
                }
            }
            datas.addAll(0, filterList);
            // This is a full refresh because several groups may be inserted at once.
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts {"code": result} and adds what the server returns as a new first group. One record
     * without a box ID becomes a group on its own. One record with a box ID, or several records,
     * are wrapped by organizeData into a box group, and an empty list adds nothing.
     */
    private void scanCodeGetSamplingRecieveRecordModel(String result) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", result);
        String json = GsonHolder.toJson(hashMap);
        LogUtil.e(json);
        OkUtil.getInstance().postJson(Urls.ScanCodeGetSamplingRecieveRecordModel,
                json, this, new DialogCallback(this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e(s);
                        ResultEntity<List<SamplingRecieveRecordModel>> resultEntity =
                                GsonHolder.fromJsonResultEntityList(s, SamplingRecieveRecordModel.class);
                        if (resultEntity.isSuccess() && resultEntity.getData() != null) {
                            List<SamplingRecieveRecordModel> recordModels = resultEntity.getData();
                            if (recordModels.size() == 1) {
                                if (recordModels.get(0).getSampleBoxID() == null) {
                                    listAdapter.addGroupItem(0, recordModels.get(0));
                                } else {
                                    organizeData(recordModels);
                                }
                            } else if (recordModels.size() > 1) {
                                organizeData(recordModels);
                            }

                        } else {
                            // Failure or null data shows the server message instead.
                            ToastUtil.showShort(resultEntity.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showNetworkFailure();
                        if (response != null)
                            LogUtil.e(response.toString());
                    }
                });
    }

    /**
     * Builds a group header whose box ID, box number and serial number come from the first record,
     * with all records as its children; three scanned records give one group of three. The list
     * must not be empty, which the caller's size checks ensure.
     */
    private void organizeData(List<SamplingRecieveRecordModel> recordModels) {
        SamplingRecieveRecordModel m = new SamplingRecieveRecordModel();
        m.setSampleBoxID(recordModels.get(0).getSampleBoxID());
        m.setSampleBoxNo(recordModels.get(0).getSampleBoxNo());
        m.setSerialNumber(recordModels.get(0).getSerialNumber());
        m.setChildrenList(recordModels);
        listAdapter.addGroupItem(0, m);
    }

    /**
     * Edit mode: the caller gets the final list back through onActivityResult with this request
     * code.
     */
    public static void actionStart(Activity activity, String projectID, ArrayList<SamplingRecieveRecordModel> list, int requestCode) {
        Intent intent = new Intent(activity, SendSampleSelectActivity.class);
        intent.putParcelableArrayListExtra("list", list);
        intent.putExtra("isEdit", true);
        intent.putExtra("projectID", projectID);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * View-only mode: started without a result and without a project ID, so nothing comes back to
     * the caller.
     */
    public static void actionStart(Activity activity,  ArrayList<SamplingRecieveRecordModel> list) {
        Intent intent = new Intent(activity, SendSampleSelectActivity.class);
        intent.putParcelableArrayListExtra("list", list);
        intent.putExtra("isEdit", false);
        activity.startActivity(intent);
    }


}
