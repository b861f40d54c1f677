/*
 * Shows per-layer standard penetration counts for one project taken from the launching intent's
 * "project" extra. Each refresh posts the project ID plus the chosen hole IDs, and the returned
 * layers become a header row plus one row per layer in the shared sampling-count adapter. Tapping
 * the hole label passes the current selection to a hole-list screen through DataHolder under
 * SELECT_LIST and starts that screen for a result. A result of 101 reads the selection back,
 * relabels the header and refreshes. Tapping a layer row stores that layer in DataHolder under
 * STANDARD_LIST and opens the detail screen, which reads it from there.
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

public class ProjectStandardCountActivity extends BackActivity implements OnItemClickLitener {

    @BindView(R.id.holeNo_tv)
    TextView holeNoTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    ProjectSamplingCountAdapter samplingCountAdapter;
    /**
     * Rows the adapter shows, each keyed text1 to text3; once initData has run, index 0 is the
     * column header, so row positions are one ahead of standardCountList.
     */
    List<Map<String, String>> dataList = new ArrayList<>();
    /**
     * Layers from the last successful response, in the same order as rows 1 to n of dataList;
     * onItemClick indexes into it.
     */
    List<ProjectStandardCount> standardCountList = new ArrayList<>();
    /**
     * Holes chosen on the hole-list screen; an empty list means no hole filter and is labelled
     * 全部钻孔.
     */
    public List<HoleInfo> selectList = new ArrayList<>();
    private Project project;
    /**
     * DataHolder keys: SELECT_LIST carries the hole selection to and from the hole-list screen,
     * and STANDARD_LIST carries one tapped layer to ProjectStandardDetailActivity.
     */
    public static final String SELECT_LIST = "selectList";
    public static final String STANDARD_LIST = "standardList";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_standard_count);
        ButterKnife.bind(this);
        setBarTitle("标贯统计");
        // The launching intent must carry a Serializable Project under "project"; every request
        // reads its ID.
        project = (Project) getIntent().getExtras().getSerializable("project");
        initView();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        samplingCountAdapter = new ProjectSamplingCountAdapter(this, dataList);
        samplingCountAdapter.setOnItemClickLitener(this);
        recyclerView.setAdapter(samplingCountAdapter); //适配器

        refreshLayout.setOnRefreshListener(onRefreshListener);
        // Calling the listener directly runs the first load without a pull gesture; onAfter then
        // ends the refresh indicator.
        onRefreshListener.onRefresh();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getStandardRecordStatisticsByProjectID(selectList);
        }
    };

    /**
     * Posts JSON of the form {"projectID": ..., "holeIDList": [...]}, where the list holds each
     * selected hole's ID; with no selection the empty list is sent as []. The request is tagged
     * with this activity so that onDestroy can cancel it.
     */
    private void getStandardRecordStatisticsByProjectID(List<HoleInfo> selectHoleList) {
        Map<String, Object> params = new HashMap<>();
        params.put("projectID", project.getProjectID());
        if (selectHoleList.size() == 0) {
            params.put("holeIDList", selectHoleList);
        } else {
            List<String> holeIDList = new ArrayList<>();
            for (HoleInfo holeInfo : selectHoleList) {
                holeIDList.add(holeInfo.getHoleID());
            }
            params.put("holeIDList", holeIDList);
        }
        String json = GsonHolder.toJson(params);
        LogUtil.e(json);
        OkUtil.getInstance().postJson(Urls.GetStandardRecordStatisticsByProjectID, json, this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The body is parsed as a result entity whose data is a list of
                // ProjectStandardCount; when the result is not a success, only the server message
                // is toasted and the old rows stay.
                ResultEntity resultEntity = GsonHolder.fromJsonResultEntityList(s, ProjectStandardCount.class);
                if (resultEntity.isSuccess()) {
                    initData((List<ProjectStandardCount>) resultEntity.getData());
                } else {
                    ToastUtil.showShort(resultEntity.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }

            @Override
            public void onAfter(String s, Exception e) {
                // onAfter runs after both success and error, so the refresh indicator is cleared
                // on either path.
                super.onAfter(s, e);
                refreshLayout.setRefreshingEnd();
            }
        });
    }


    /**
     * Rebuilds dataList from scratch: first a header row of column titles, then one row per layer
     * with its layer number, field name and standard-record count, where a null record list counts
     * as 0. For example, two layers with 3 records and a null list give the header, then a row
     * ending "3", then a row ending "0".
     */
    private void initData(List<ProjectStandardCount> list) {
        dataList.clear();
        standardCountList = list;

        Map<String, String> map = new HashMap<>();
        map.put("text1", "层号");
        map.put("text2", "野外定名");
        map.put("text3", "标贯组数(组)");
        dataList.add(map);

        for (ProjectStandardCount bean : list) {
            Map<String, String> map1 = new HashMap<>();
            map1.put("text1", bean.getLayerNo());
            map1.put("text2", bean.getFieldName());
            int size = bean.getLayeredStandardRecordModelList() == null ? 0 : bean.getLayeredStandardRecordModelList().size();
            map1.put("text3", String.valueOf(size));
            dataList.add(map1);
        }
        samplingCountAdapter.setList(dataList);
    }

    /**
     * The current selection goes into DataHolder before the hole list starts, so that screen can
     * read it.
     */
    @OnClick(R.id.holeNo_tv)
    public void onViewClicked() {
        DataHolder.getInstance().setData(SELECT_LIST, selectList);
        startProjectCountHoleListActivity(ProjectCountHoleListActivity.class);
    }

    /**
     * Request code 100 is what onActivityResult checks, both for the 101 selection result and for
     * the RESULT_OK reopen case.
     */
    private void startProjectCountHoleListActivity(Class<?> clazz) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", project);
        Intent intent = new Intent(this, clazz);
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 101 means the hole list wrote a selection back under SELECT_LIST; a null or empty
        // selection resets to an empty list, so later requests send no hole filter.
        if (requestCode == 100 && resultCode == 101) {
            selectList = (List<HoleInfo>) DataHolder.getInstance().getData(SELECT_LIST);
            if (selectList == null || selectList.isEmpty()) {
                selectList = new ArrayList<>();
                holeNoTv.setText("全部钻孔");
            } else {
                // The label shows the first hole number and the total, e.g. holes A1, A2 and A3
                // give "A1等3个钻孔".
                holeNoTv.setText(String.format("%s等%d个钻孔", selectList.get(0).getHoleNo(), selectList.size()));
            }
            // The spinner is started by hand because this refresh is triggered in code, not by a
            // swipe.
            refreshLayout.setRefreshingStart();
            onRefreshListener.onRefresh();
        }
        // Here the returned "flag" extra picks which hole list to reopen. data must carry that
        // extra.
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
        // Position 0 is the header row, so the tap position is shifted down by one to index
        // standardCountList; a header tap becomes -1 and is ignored.
        position--;
        if (position >= 0) {
            ProjectStandardCount standardCount = standardCountList.get(position);
            DataHolder.getInstance().setData(STANDARD_LIST, standardCount);
            Bundle bundle = new Bundle();
            // The detail screen picks the standard-record list when type is 标贯 and builds its
            // titles from this string.
            bundle.putString("type", "标贯");
            ViewUtility.NavigateActivity(this, ProjectStandardDetailActivity.class, bundle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity and removes the shared hole selection from
        // DataHolder.
        OkUtil.getInstance().cancelTag(this);
        DataHolder.getInstance().removeData(SELECT_LIST);
    }
}
