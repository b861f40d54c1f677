/*
 * Shows the sample boxes of one project and lets the user create a new empty box record. The
 * project comes from the "project" extra. The list is loaded on creation and on each
 * pull-to-refresh. A newly created box is inserted at the top without a reload. Tapping a row
 * opens the box for adding samples, and tapping its code opens label printing for that box.
 * Pending requests tagged with this activity are cancelled when it is destroyed.
 */
package com.renmevo.yunkan.ui.test;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.test.adapter.SampleBoxListAdapter;
import com.renmevo.yunkan.ui.test.model.SampleBoxRecord;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.RefreshLayout;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 描述：样本盒列表
 */
public class SampleBoxListActivity extends BackActivity implements OnItemClickLitener,
        SampleBoxListAdapter.OnItemCodeClickLitener {
    @BindView(R.id.lv)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    SampleBoxListAdapter listAdapter;

    Project project;
    List<SampleBoxRecord> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_box_list);
        ButterKnife.bind(this);
        setBarTitle(R.string.sample_box_list);

        // Requires the extras bundle with a "project" entry; without it this line fails before the
        // list is set up.
        project = (Project) getIntent().getExtras().getSerializable("project");

        initView();
    }

    private void initView() {
        listAdapter = new SampleBoxListAdapter(this, datas);
        listAdapter.setListener(this);
        listAdapter.setCodeClickLitener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        refreshLayout.setOnRefreshListener(onRefreshListener);
        // Triggers the first load directly, without a swipe.
        onRefreshListener.onRefresh();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getSampleBoxRecordDtoListByProjectID();
        }
    };

    @OnClick(R.id.add_btn)
    public void onClick() {
        addSampleBoxRecordDto();
    }

    /**
     * Creates a box record for this project, stamped with the current user ID and the current
     * time. Only the server's returned record is shown, at row 0.
     */
    private void addSampleBoxRecordDto() {
        SampleBoxRecord record = new SampleBoxRecord();
        record.setProjectID(project.getProjectID());
        record.setRecorderID(YunKan.getUserId());
        record.setRecordTime(DateUtil.getCurrentTime());
        String json = GsonHolder.toJson(record);
        OkUtil.getInstance().postJson(Urls.AddSampleBoxRecordDto, json, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e(s);
                ResultEntity<SampleBoxRecord> result = GsonHolder.fromJsonResultEntity(s, SampleBoxRecord.class);
                if (result.isSuccess() && result.getData() != null) {
                    SampleBoxRecord record = result.getData();
                    listAdapter.addItem(0, record);
                    // Scrolls to the top so the newly inserted box is visible.
                    recyclerView.scrollToPosition(0);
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

    private void getSampleBoxRecordDtoListByProjectID() {
        Map<String, Object> map = new HashMap<>();
        map.put("projectID", project.getProjectID());
        String json = GsonHolder.toJson(map);
        OkUtil.getInstance().postJson(Urls.GetSampleBoxRecordDtoListByProjectID, json, this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e(s);
                ResultEntity<List<SampleBoxRecord>> result = GsonHolder.fromJsonResultEntityList(s, SampleBoxRecord.class);
                if (result.isSuccess()) {
                    // Replaces the list reference with the server result; the click handlers read
                    // rows from datas, so it must stay in step with what the adapter shows.
                    datas = result.getData();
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
                // onAfter runs after success or error, so the spinner stops either way. The null
                // check covers views cleared by unbinding.
                super.onAfter(s, e);
                if (refreshLayout != null) {
                    refreshLayout.setRefreshingEnd();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests here are started with this activity as the tag, so cancelling by this tag stops
        // replies that would otherwise arrive after the screen is gone.
        OkUtil.getInstance().cancelTag(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Called for a tap on a row, with the view and its position.
        SampleBoxAddActivity.actionStart(this, project.getNameing(), datas.get(position));//跳转编辑页面
    }

    @Override
    public void onItemClick(int position) {
        // This overload, with only a position, comes from the adapter's code-click listener and is
        // separate from the row-tap method above.
        BarCodePrintLabelActivity.actionStart(this, project.getNameing(),datas.get(position));//跳转条码打印页面
    }
}
