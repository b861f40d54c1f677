/*
 * Shows a table of per-layer dynamic exploration group counts for one project, fetched from the
 * server and optionally limited to holes the user picks. onCreate reads the project and
 * exploration type from the intent. initView then wires the adapter and calls the refresh listener
 * once, so the first load takes the same path as pull-to-refresh. Each refresh posts the project
 * ID, the type and the hole IDs from selectList, and initData rebuilds dataList as a header row
 * plus one row per returned layer. The hole selection goes back and forth through DataHolder under
 * SELECT_LIST, and a row click hands the matching ProjectStandardCount to the detail screen under
 * STANDARD_LIST.
 */
package com.renmevo.yunkan.ui.project.count;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.ProjectSamplingCountAdapter;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.project.count.model.ProjectStandardCount;
import com.renmevo.yunkan.util.DataHolder;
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

/**
 * 描述： 动探统计
 */
public class ProjectDynamicCountActivity extends BackActivity implements OnItemClickLitener {

    /**
     * Key under which selectList is shared with the hole list screen through DataHolder; onDestroy
     * removes it.
     */
    public static final String SELECT_LIST = "selectList";
    /**
     * Key under which onItemClick stores the clicked layer for the detail screen to read.
     */
    public static final String STANDARD_LIST = "standardList";
    public static final String[] TYPES = {"轻型", "重型", "超重型"};

    @BindView(R.id.holeNo_tv)
    TextView holeNoTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    private Project project;
    private String dynamicExplorationType;
    /**
     * Adapter rows, each a map with keys text1 to text3 for the three columns. After initData,
     * index 0 is the header row, so row n corresponds to standardCountList element n-1.
     */
    List<Map<String, String>> dataList = new ArrayList<>();
    ProjectSamplingCountAdapter samplingCountAdapter;
    /**
     * Layers from the last successful load; initData replaces the reference with the server list
     * rather than copying into it.
     */
    List<ProjectStandardCount> standardCountList = new ArrayList<>();
    /**
     * Holes chosen on the hole list screen; empty means no filter. onActivityResult swaps a null
     * result for a new empty list, so refreshes can call size() on it.
     */
    public List<HoleInfo> selectList = new ArrayList<>();

    /**
     * Shared by pull-to-refresh, the first load in initView and the reload after a hole selection,
     * so all three send the current selectList.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getDynamicExplorationStatisticsByProjectID(selectList);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_dynamic_count);
        ButterKnife.bind(this);
        Bundle extra = getIntent().getExtras();
        project = (Project) extra.getSerializable("project");
        dynamicExplorationType = extra.getString("dynamicExplorationType");
        setBarTitle("动探统计  " + dynamicExplorationType);
        initView();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        samplingCountAdapter = new ProjectSamplingCountAdapter(ProjectDynamicCountActivity.this, dataList);
        samplingCountAdapter.setOnItemClickLitener(this);
        recyclerView.setAdapter(samplingCountAdapter);
        refreshLayout.setOnRefreshListener(onRefreshListener);
        // Calling the listener directly makes the first request without waiting for a user swipe.
        onRefreshListener.onRefresh();
    }

    private void getDynamicExplorationStatisticsByProjectID(List<HoleInfo> holeInfoList) {
        Map<String, Object> param = new HashMap<>();
        param.put("projectID", project.getProjectID());
        param.put("dynamicExplorationType", dynamicExplorationType);
        // With no holes selected, the empty HoleInfo list itself is sent as holeIDList. Otherwise
        // only the IDs are collected, so two selected holes become a two-element string list.
        if (holeInfoList.size() == 0) {
            param.put("holeIDList", holeInfoList);
        } else {
            List<String> list = new ArrayList<>();
            for (HoleInfo holeInfo : holeInfoList) {
                list.add(holeInfo.getHoleID());
            }
            param.put("holeIDList", list);
        }
        String json = GsonHolder.toJson(param);
        LogUtil.e(json);
        // The request is tagged with this activity so onDestroy can cancel it through cancelTag.
        OkUtil.getInstance().postJson(Urls.GetDynamicExplorationStatisticsByProjectID, json, this, new StringCallback() {
            @Override
            public void onSuccess(String t, Call call, Response response) {
                LogUtil.e(t);
                ResultEntity<List<ProjectStandardCount>> result = GsonHolder.fromJsonResultEntityList(t, ProjectStandardCount.class);
                // When the result is not a success, the rows already on screen stay and only the
                // server message is shown.
                if (result.isSuccess()) {
                    initData(result.getData());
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
            public void onAfter(String t, Exception e) {
                super.onAfter(t, e);
                // onAfter runs after both success and error, so the refresh spinner is stopped
                // either way.
                refreshLayout.setRefreshingEnd();
            }
        });
    }

    /**
     * Rebuilds all rows from scratch: clears dataList, adds the fixed header labels, then adds one
     * row per layer with its layer number, field name and group count.
     */
    private void initData(List<ProjectStandardCount> datas) {
        dataList.clear();
        standardCountList = datas;
        Map<String, String> map0 = new HashMap<>();
        map0.put("text1", "层号");
        map0.put("text2", "野外定名");
        map0.put("text3", "动探组数(组)");
        dataList.add(map0);
        for (ProjectStandardCount standardCount : standardCountList) {
            Map<String, String> map = new HashMap<>();
            map.put("text1", standardCount.getLayerNo());
            map.put("text2", standardCount.getFieldName());
            // A null model list counts as 0 groups; a layer with three models shows "3".
            int count = standardCount.getLayeredDynamicExplorationModelList() == null ? 0
                    : standardCount.getLayeredDynamicExplorationModelList().size();
            map.put("text3", String.valueOf(count));
            dataList.add(map);
        }
        samplingCountAdapter.setList(dataList);
    }

    @OnClick({R.id.holeNo_tv})
    public void onViewClicked() {
        // Publishes the current selection before opening the hole list so it can show what is
        // already picked. The new selection comes back through the same key in onActivityResult.
        DataHolder.getInstance().setData(SELECT_LIST, selectList);
        startProjectCountHoleListActivity(ProjectCountHoleListActivity.class);
    }

    private void startProjectCountHoleListActivity(Class<?> cls) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", project);
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        // Request code 100 is the one onActivityResult matches for both result paths.
        startActivityForResult(intent, 100);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 101 means a selection came back: selectList is re-read, and the label shows
        // the first hole number and the count, for example "ZK1等3个钻孔" for three holes starting at
        // ZK1. The spinner is then shown and the data reloaded.
        if (requestCode == 100 && resultCode == 101) {
            selectList = (List<HoleInfo>) DataHolder.getInstance().getData(SELECT_LIST);
            if (selectList == null || selectList.isEmpty()) {
                selectList = new ArrayList<>();
                holeNoTv.setText("全部钻孔");
            } else {
                holeNoTv.setText(String.format("%s等%d个钻孔", selectList.get(0).getHoleNo(), selectList.size()));
            }
            refreshLayout.setRefreshingStart();
            onRefreshListener.onRefresh();
        }
        // RESULT_OK carries a flag that reopens a hole list screen: the map-based one when the
        // flag is "menu_project", otherwise the plain list.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            String flag = data.getStringExtra("flag");
            if (flag.equals("menu_project")) {
                startProjectCountHoleListActivity(ProjectCountMapHoleListActivity.class);
            } else {
                startProjectCountHoleListActivity(ProjectCountHoleListActivity.class);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position 0 is the header row and is ignored; position p selects standardCountList
        // element p-1.
        if ((position - 1) >= 0) {
            DataHolder.getInstance().setData(STANDARD_LIST, standardCountList.get(position - 1));
            Bundle bundle = new Bundle();
            bundle.putString("type", "动探");
            ViewUtility.NavigateActivity(this, ProjectStandardDetailActivity.class, bundle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending statistics request and drops the shared selection so it does not
        // outlive this screen.
        OkUtil.getInstance().cancelTag(this);
        DataHolder.getInstance().removeData(SELECT_LIST);
    }

}
