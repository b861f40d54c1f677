/*
 * Shows sampling totals per layer for one project, optionally limited to holes picked on another
 * screen. onCreate reads the Project from the intent extras. initView then wires the list and
 * starts the first refresh. The refresh posts the project id and the selected hole ids, and
 * initData turns the reply into table rows. Row 0 is a header, so each later row maps to
 * samplingCountList at its index minus one, which onItemClick relies on when it hands a record to
 * the detail screen through DataHolder. Hole selection travels through DataHolder under
 * SELECT_LIST and comes back through onActivityResult with request code 100.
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
import com.renmevo.yunkan.model.ProjectSamplingCount;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.model.SoilTestConfigureCategory;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.util.DataHolder;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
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
 * 项目取样统计
 */
public class ProjectSamplingCountActivity extends BackActivity implements OnItemClickLitener {

    @BindView(R.id.holeNo_tv)
    TextView holeNoTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    /**
     * The adapter is built over dataList; initData refills that same list and passes it back
     * through setList.
     */
    ProjectSamplingCountAdapter samplingCountAdapter;
    /**
     * Table rows as maps keyed text1, text2 and text3; once initData has run, index 0 is the
     * header row.
     */
    List<Map<String, String>> dataList = new ArrayList<>();
    /**
     * Server records for the current rows, parallel to dataList from its index 1, so a clicked row
     * can be mapped back to its record.
     */
    List<ProjectSamplingCount> samplingCountList = new ArrayList<>();
    /**
     * Null until the first successful response; it is then loaded once and reused by every later
     * refresh and by getSplitSamplingValue.
     */
    List<SoilTestConfigureCategory> categoryList;

    /**
     * Holes chosen on the hole list screen; an empty list makes the label read 全部钻孔.
     */
    public List<HoleInfo> selectList = new ArrayList<>();
    private Project project;

    /**
     * SAMPLING_LIST is also read and cleared by ProjectSamplingDetailActivity, so both screens
     * must use these same DataHolder keys.
     */
    public static final String SELECT_LIST = "selectList";
    public static final String SAMPLING_LIST = "samplingList";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_sampling_count);
        ButterKnife.bind(this);
        setBarTitle("取样统计");
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so the caller must put a
        // Serializable Project under "project".
        this.project = (Project)bundle.getSerializable("project");
        initView();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        samplingCountAdapter = new ProjectSamplingCountAdapter(this, dataList);
        samplingCountAdapter.setOnItemClickLitener(this);
        recyclerView.setAdapter(samplingCountAdapter);
        refreshLayout.setOnRefreshListener(onRefreshListener);
        // Calling the listener directly loads the first data without a swipe; onAfter stops the
        // indicator afterwards.
        onRefreshListener.onRefresh();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            GetFetchSamplingRecordStatisticsByProjectID(selectList);
        }
    };

    /**
     * 获取取样统计
     */
    private void GetFetchSamplingRecordStatisticsByProjectID(List<HoleInfo> excludeHoleList) {
        Map<String, Object> map = new HashMap<>();
        map.put("projectID", project.getProjectID());
        // An empty selection is sent as that empty list; otherwise each HoleInfo is reduced to its
        // id, so two selected holes give a two-string holeIDList.
        if (excludeHoleList.isEmpty()) {
            map.put("holeIDList", excludeHoleList);
        } else {
            List<String> holeIdList = new ArrayList<>();
            for (HoleInfo holeInfo : excludeHoleList) {
                holeIdList.add(holeInfo.getHoleID());
            }
            map.put("holeIDList", holeIdList);
        }

        String json = GsonHolder.toJson(map);
        // Passing this as the tag lets onDestroy cancel the request with cancelTag(this).
        OkUtil.getInstance().postJson(Urls.GetFetchSamplingRecordStatisticsByProjectID, json, this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                ResultEntity<List<ProjectSamplingCount>> result = GsonHolder.fromJsonResultEntityList(s, ProjectSamplingCount.class);
                // On a failed result the table keeps its previous rows and only the server message
                // is shown.
                if(result.isSuccess()){
                    initData(result.getData());
                }else{
                    ToastUtil.showShort(result.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }

            // onAfter runs after both success and error, so the refresh indicator stops on either
            // path.
            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                refreshLayout.setRefreshingEnd();
            }
        });
    }

    /**
     * 初始化表格数据：标题+取样总数+各取样种类数量统计
     */
    private void initData(List<ProjectSamplingCount> data) {
        // Categories come from the soil_test_category preference, defaulting to an empty JSON
        // array; a parse error also gives an empty list, so the header reads 取样总数() and each cell
        // shows only its total followed by ().
        if(categoryList == null){  //通过本地数据获取配置类型
            String json = (String)SPUtil.get(this, "soil_test_category", "[]");
            LogUtil.e(json);
            try{
                categoryList = GsonHolder.fromJsonArray(json, SoilTestConfigureCategory.class);
            }catch (Exception e){
                LogUtil.w(e);
                categoryList = new ArrayList<>();
            }
        }
        // Cleared in place rather than replaced, because the adapter holds this list.
        dataList.clear();
        // Replaced before the rows are rebuilt, so onItemClick indexes match the rows added below.
        samplingCountList = data;
        
        // With categories 原, 扰 and 水 the header cell reads 取样总数(原/扰/水), matching the order of the
        // counts in each row.
        StringBuilder categorySb = new StringBuilder();
        for (int i = 0; i < categoryList.size(); i++) {
            String shortName = categoryList.get(i).getShortName();
            if(i != 0){
                categorySb.append("/");
            }
            categorySb.append(shortName);
        }
        Map<String, String> map = new HashMap<>();
        map.put("text1", "层号");
        map.put("text2", "野外定名");
        map.put("text3", String.format("取样总数(%s)", categorySb));
        dataList.add(map);

        for (ProjectSamplingCount temp : data) {
            Map<String, String> map1 = new HashMap<>();
            map1.put("text1", temp.getLayerNo());
            map1.put("text2", temp.getFieldName());
            map1.put("text3", getSplitSamplingValue(temp));
            dataList.add(map1);
        }
        samplingCountAdapter.setList(dataList);
    }

    /**
     * 获取取样数量(数量/数量/数量/数量)
     */
    private String getSplitSamplingValue(ProjectSamplingCount temp) {
        // Each configured category is matched by its short name to one count getter. An
        // unrecognised name adds an empty segment, so the slashes still line up with the header.
        // With categories 原/扰/水, counts 3, 1 and 0 and a total of 4, the cell reads 4(3/1/0).
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < categoryList.size(); i++) {
            String shortName = categoryList.get(i).getShortName();
            String value = "";
            if(shortName.equals("原")){ 
                value += temp.getOriginalSoilSampleNum();
            }else if(shortName.equals("扰")){
                value += temp.getDisturbanceSoilSampleNum();
            }else if(shortName.equals("软")){
                value += temp.getSoftSoilSampleNum();
            }else if(shortName.equals("腐")){
                value += temp.getCorrosionSoilSampleNum();
            }else if(shortName.equals("土")){
                value += temp.getSoilSampleNum();
            }else if(shortName.equals("砂")){
                value += temp.getSandSampleNum();
            }else if(shortName.equals("岩")){
                value += temp.getRockSampleNum();
            }else if(shortName.equals("水")){
                value += temp.getWaterSampleNum();
            }
            if(i != 0){
                sb.append("/");
            }
            sb.append(value);
        }
        return String.format("%s(%s)", temp.getFetchSampleNum(), sb);
    }

    @Override
    public void onItemClick(View view, int positon) {
        // Position 0 is the header row, so the record index is one less; a click on the header
        // does nothing.
        int fixPosition = positon - 1;
        if(fixPosition >= 0){
            // ProjectSamplingDetailActivity reads this record in onCreate and clears the key when
            // it is destroyed.
            DataHolder.getInstance().setData(SAMPLING_LIST, samplingCountList.get(fixPosition));
            ViewUtility.NavigateActivity(ProjectSamplingCountActivity.this, ProjectSamplingDetailActivity.class);
        }
    }


    @OnClick(R.id.holeNo_tv)
    public void onViewClicked() {
        // The current selection is shared so the hole list screen can show it; the new selection
        // returns in onActivityResult.
        DataHolder.getInstance().setData(SELECT_LIST, selectList);
        startProjectCountHoleListActivity(ProjectCountHoleListActivity.class);
    }

    private void startProjectCountHoleListActivity(Class<?> activityClass) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", this.project);
        Intent intent = new Intent(this, activityClass);
        intent.putExtras(bundle);
        // Request code 100 is the one onActivityResult checks for both result codes.
        startActivityForResult(intent, 100);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 101 means a new hole selection was stored under SELECT_LIST, and a null
        // entry counts as no selection. With three holes, the label shows the first hole's number
        // followed by 等3个钻孔.
        if(requestCode == 100 && resultCode == 101){
            selectList = (List<HoleInfo>)DataHolder.getInstance().getData(SELECT_LIST);
            if(selectList == null){
                selectList = new ArrayList<>();
            }
            if(selectList == null || selectList.size() == 0){
                holeNoTv.setText("全部钻孔");
            }else {
                holeNoTv.setText(selectList.get(0).getHoleNo() + "等" + selectList.size() + "个钻孔");
            }
            // The indicator is started by hand because onRefresh is called directly, not through a
            // swipe.
            refreshLayout.setRefreshingStart();
            onRefreshListener.onRefresh();
        }
        // RESULT_OK asks to reopen a hole list instead: flag menu_project opens the map variant
        // and any other flag opens the plain list, both again with request code 100.
        if(requestCode == 100 && resultCode == RESULT_OK){
            String tag = data.getStringExtra("flag");
            if(tag.equals("menu_project")){ //显示钻孔地图页面
                startProjectCountHoleListActivity(ProjectCountMapHoleListActivity.class);
            }else{
                startProjectCountHoleListActivity(ProjectCountHoleListActivity.class);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with this activity and removes the hole selection shared
        // under SELECT_LIST.
        OkUtil.getInstance().cancelTag(this);
        DataHolder.getInstance().removeData(SELECT_LIST);
    }
}
