/*
 * Lets the user fill one sample box with sampling records, either by scanning a test number or by
 * picking unboxed samples on another screen. The box record comes from the launching intent. On
 * creation and on each pull-to-refresh, the box's current contents are fetched and any samples
 * added in this session (selectedList) are placed ahead of them. Scanned items are posted to the
 * server one at a time and also added to selectedList. Picked items stay only in selectedList
 * until the OK menu action posts the whole list with the box ID; on success the screen closes. The
 * OK action is visible only while selectedList is non-empty, so each change to that list is
 * followed by supportInvalidateOptionsMenu.
 */
package com.renmevo.yunkan.ui.test;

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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.CheckPermListener;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.test.adapter.SampleListAdapter;
import com.renmevo.yunkan.ui.test.model.SampleBoxRecord;
import com.renmevo.yunkan.ui.test.model.SampleBoxSamplingRelationModel;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.RefreshLayout;
import com.lzy.okgo.callback.StringCallback;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class SampleBoxAddActivity extends BackActivity implements OnItemClickLitener {
    /**
     * Box capacity. Both entry points check it against datas.size(): scanning is refused at 6 or
     * more rows, and the picker is told how many slots remain. For example, 4 rows shown gives the
     * picker 6 - 4 = 2 slots.
     */
    private static final int BOX_MAX_NUM = 6;

    @BindView(R.id.lv)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.selected_ll)
    LinearLayout selectedLl;
    /**
     * Rows shown in the list. Each successful refresh replaces this reference with the server
     * list, so any other holder of the old list will not see later changes.
     */
    List<SampleBoxSamplingRelationModel> datas = new ArrayList<>();
    /**
     * Samples added during this visit and not yet confirmed with the OK action. They are
     * re-prepended after each refresh, and an item found here is deleted locally rather than on
     * the server.
     */
    ArrayList<SampleBoxSamplingRelationModel> selectedList = new ArrayList<>();
    SampleListAdapter listAdapter;
    String projectName;
    SampleBoxRecord boxRecord;

    /**
     * This code and REQUEST_SELECTED_SAMPLE let onActivityResult tell a scanner result from a
     * picker result.
     */
    private static final int REQUEST_CODE_SCON = 123;
    private static final int REQUEST_SELECTED_SAMPLE = 122;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_box_add);
        ButterKnife.bind(this);
        projectName = getIntent().getStringExtra("projectName");
        // The record extra is required: it is used on the next lines for the subtitle and in every
        // request, so a launch without it fails here.
        boxRecord = (SampleBoxRecord) getIntent().getSerializableExtra("record");
        setBarTitle(R.string.sample_manage);
        setSubBarTitle(getString(R.string.sample_box)+ boxRecord.getSerialNumber());

        initView();
    }

    private void initView() {
        listAdapter = new SampleListAdapter(this, datas);
        listAdapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listAdapter);
        refreshLayout.setOnRefreshListener(onRefreshListener);
        // Invoking the listener directly performs the first load without waiting for a swipe.
        onRefreshListener.onRefresh();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getSampleBoxSamplingRelationDtoList();
        }
    };

    /**
     * Loads the samples already linked to this box, keyed by project ID and box ID, and rebuilds
     * the list. A failed result only shows the server message and leaves the list as it was.
     */
    private void getSampleBoxSamplingRelationDtoList() {
        Map<String, Object> map = new HashMap<>();
        map.put("projectID", boxRecord.getProjectID());
        map.put("sampleBoxID", boxRecord.getSampleBoxID());
        String json = GsonHolder.toJson(map);
        OkUtil.getInstance().postJson(Urls.GetSampleBoxSamplingRelationDtoList, json, this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e(s);
                ResultEntity<List<SampleBoxSamplingRelationModel>> result = GsonHolder.fromJsonResultEntityList(s, SampleBoxSamplingRelationModel.class);
                if (result.isSuccess()) {
                    // The session's picks are put back at the top because the server list does not
                    // yet hold them. For example, 2 server rows plus 3 session picks give 5 rows,
                    // with the picks first.
                    datas = result.getData();
                    if (!selectedList.isEmpty()) {
                        datas.addAll(0, selectedList);
                    }
                    listAdapter.setDatas(datas);
                } else {
                    ToastUtil.showShort(result.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                if (refreshLayout != null) {
                    refreshLayout.setRefreshingEnd();
                }
            }
        });
    }

    @OnClick({R.id.selected_ll, R.id.scan_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.selected_ll:
                // Passes the current selections and the number of free slots, so the picker can
                // respect the box capacity.
                UnboxedSampleListActivity.actionStart(this, boxRecord.getProjectID(), selectedList,
                        BOX_MAX_NUM - datas.size(), REQUEST_SELECTED_SAMPLE);
                break;
            case R.id.scan_ll:
                if (datas.size() >= BOX_MAX_NUM) {
                    ToastUtil.showShort(R.string.sample_box_6_samples);
                    return;
                }
                // The scanner opens only from the permission callback, after the camera permission
                // check passes.
                checkPermission(new CheckPermListener() {
                    @Override
                    public void superPermission() {
                        ViewUtility.NavigateActivityForResult(SampleBoxAddActivity.this,
                                CaptureActivity.class, REQUEST_CODE_SCON);
                    }
                }, R.string.camera, Manifest.permission.CAMERA);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner returns the scanned text under the "result" extra; it is used as the test
        // number.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SCON) {
            if (data.getExtras() != null) {
                String result = data.getExtras().getString("result");
                addSampleBoxSamplingRelationDto(result);
            }
        }
        // Picked samples go to the top of the visible rows and to the end of selectedList. They
        // are not sent to the server until the OK action.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECTED_SAMPLE) {
            ArrayList<SampleBoxSamplingRelationModel> list = data.getParcelableArrayListExtra("selectedList");
            datas.addAll(0, list);
            listAdapter.notifyDataSetChanged();
            supportInvalidateOptionsMenu();
            selectedList.addAll(list);
        }
    }

    /**
     * Creates one link between this box and the scanned test number on the server. On success, the
     * server's returned model, not the local one, is inserted at row 0 and recorded in
     * selectedList. A failure or a null data value only shows the message.
     */
    private void addSampleBoxSamplingRelationDto(String mTestNo) {
        SampleBoxSamplingRelationModel model = new SampleBoxSamplingRelationModel();
        model.setProjectID(boxRecord.getProjectID());
        model.setSampleBoxID(boxRecord.getSampleBoxID());
        model.setTestNo(mTestNo);
        String json = GsonHolder.toJson(model);
        LogUtil.e(json);
        OkUtil.getInstance().postJson(Urls.AddSampleBoxSamplingRelationDto, json, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e(s);
                ResultEntity<SampleBoxSamplingRelationModel> result = GsonHolder.fromJsonResultEntity(s, SampleBoxSamplingRelationModel.class);
                if (result.isSuccess()&&result.getData()!=null) {
                    listAdapter.addItem(0, result.getData());
                    selectedList.add(result.getData());
                    supportInvalidateOptionsMenu();
                } else {
                    ToastUtil.showShort(result.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }

    /**
     * Confirms the session's additions. With nothing selected, it just closes. Otherwise it posts
     * every entry of selectedList as "dtos" together with the box ID, and it closes only when the
     * server reports success.
     */
    private void addSampleBoxSamplingRelationDtos() {
        if (selectedList.isEmpty()) {
            finish();
        } else {
            Map<String, Object> request = new HashMap<>();
            request.put("dtos", selectedList);
            request.put("sampleBoxID", boxRecord.getSampleBoxID());
            String json = GsonHolder.toJson(request);
            LogUtil.e(json);
            OkUtil.getInstance().postJson(Urls.AddSampleBoxSamplingRelationDtos, json,
                    this, new DialogCallback(this) {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            LogUtil.e(s);
                            ResultEntity<List<SampleBoxSamplingRelationModel>> result = GsonHolder.fromJsonResultEntityList(s, SampleBoxSamplingRelationModel.class);
                            if (result.isSuccess()) {
                                finish();
                                ToastUtil.showShort(R.string.packing_success);
                            } else {
                                ToastUtil.showShort(result.getMsg());
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            ToastUtil.showNetworkFailure();
                        }
                    });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ok, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The OK action appears only when there is something to submit; menu refreshes elsewhere
        // re-run this check.
        menu.findItem(R.id.action_ok).setVisible(selectedList.size() > 0);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Back from the toolbar closes the screen without submitting selectedList, so
            // unconfirmed picks are dropped.
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_ok:
                addSampleBoxSamplingRelationDtos();
                break;
        }
        // Every menu item is reported as handled, including ids not listed above.
        return true;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Deletion needs the user's confirmation; the position is captured when the row is tapped.
        DialogUtil.showSubmit(this, R.string.confirm_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSampleBoxSamplingRelationDto(position);
            }
        });
    }

    /**
     * Items still in selectedList (found through the model's equals) are only removed locally,
     * from both lists, and the menu is refreshed. Any other item is deleted on the server by its
     * samplingRecordID. The row is removed only if the server returns success with data true.
     */
    private void deleteSampleBoxSamplingRelationDto(final int position) {
        int index = selectedList.indexOf(datas.get(position));
        if (index >= 0) {
            datas.remove(position);
            listAdapter.notifyItemRemoved(position);
            ToastUtil.showShort(R.string.delete_success);
            selectedList.remove(index);
            supportInvalidateOptionsMenu();
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("projectID", boxRecord.getProjectID());
            map.put("sampleBoxID", boxRecord.getSampleBoxID());
            map.put("samplingRecordID", datas.get(position).getSamplingRecordID());
            String json = GsonHolder.toJson(map);
            LogUtil.e(json);
            OkUtil.getInstance().postJson(Urls.DeleteSampleBoxSamplingRelationDto, json, this, new DialogCallback(this) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    LogUtil.e(s);
                    ResultEntity<Boolean> result = GsonHolder.fromJsonResultEntity(s, Boolean.class);
                    if (result.isSuccess() && result.getData()) {
                        datas.remove(position);
                        listAdapter.notifyItemRemoved(position);
                        ToastUtil.showShort(R.string.delete_success);
                    } else {
                        ToastUtil.showShort(result.getMsg());
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    ToastUtil.showNetworkFailure();
                }
            });
        }
    }

    /**
     * The extra keys "record" and "projectName" must match what onCreate reads.
     */
    public static void actionStart(Activity activity, String projectName, SampleBoxRecord boxRecord) {
        Intent intent = new Intent(activity, SampleBoxAddActivity.class);
        intent.putExtra("record", boxRecord);
        intent.putExtra("projectName", projectName);
        activity.startActivity(intent);
    }
}
