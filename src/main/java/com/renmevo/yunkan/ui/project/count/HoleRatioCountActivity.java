/*
 * Shows a table of drilling-hole counts per hole type for one project, with each type's share of
 * the total count as a reduced fraction. onCreate reads the Project from the intent extras, and
 * initView triggers the first load. Every refresh posts the project ID as JSON, and initData turns
 * a successful, non-empty reply into text1/text2/text3 row maps in dataList, the same list the
 * adapter was built on. The activity object is passed to each request and to cancelTag in
 * onDestroy.
 */
package com.renmevo.yunkan.ui.project.count;

import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.ProjectSamplingCountAdapter;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.project.count.model.HoleRation;
import com.renmevo.yunkan.util.FormulaUtil;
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
 * 钻孔比例统计
 */
public class HoleRatioCountActivity extends BackActivity {

    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    ProjectSamplingCountAdapter samplingCountAdapter;
    /**
     * Rows shown by the adapter, the same list object it got at construction and again after each
     * reload; after a load, row 0 is the column header.
     */
    List<Map<String, String>> dataList = new ArrayList<>();
    private Project project;
    /**
     * Hole count taken from the row typed 钻孔总数 and used as the denominator for every share; if a
     * reply has no such row, it keeps its earlier value, which starts at 0.
     */
    int totalHoleCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hole_ratio_count);
        ButterKnife.bind(this);
        setBarTitle("钻孔比例统计");
        Bundle extras = getIntent().getExtras();
        // Expects a Serializable Project under "project" in the extras; its ID is the only request
        // parameter.
        project = (Project) extras.getSerializable("project");
        initView();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        samplingCountAdapter = new ProjectSamplingCountAdapter(this, dataList);
        recyclerView.setAdapter(samplingCountAdapter);

        refreshLayout.setOnRefreshListener(onRefreshListener);
        // Called directly for the first load, because SwipeRefreshLayout only invokes the listener
        // on a user swipe.
        onRefreshListener.onRefresh();

    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getHoleRatioStatisticsModelByProjectID();
        }
    };

    private void getHoleRatioStatisticsModelByProjectID() {
        final Map<String, String> map = new HashMap<>();
        map.put("projectID", project.getProjectID());
        // The body is a JSON object with the single key projectID.
        String params = GsonHolder.toJson(map);
        LogUtil.e(params);
        OkUtil.getInstance().postJson(Urls.GetHoleRatioStatisticsModelByProjectID, params, this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e(s);
                ResultEntity resultEntity = GsonHolder.fromJsonResultEntityList(s, HoleRation.class);
                // A successful reply with an empty list falls into the toast branch, so the table
                // keeps its previous rows.
                if (resultEntity.isSuccess() && !((List) resultEntity.getData()).isEmpty()) {
                    initData((List<HoleRation>) resultEntity.getData());
                } else {
                    ToastUtil.showShort(resultEntity.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }

            // onAfter runs after either onSuccess or onError, so the refresh spinner stops in both
            // cases.
            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                refreshLayout.setRefreshingEnd();
            }
        });
    }

    /**
     * Rebuilds dataList from scratch: a header row first, then one row per reply item in reply
     * order, so the total row appears wherever the server places it.
     */
    private void initData(List<HoleRation> list) {
        dataList.clear();
        Map<String, String> map = new HashMap<>();
        map.put("text1", "钻孔类型");
        map.put("text2", "钻孔数");
        map.put("text3", "所占比例");
        dataList.add(map);

        // The total is found in a first pass so that the second pass can compute shares even when
        // the total row comes after the type rows.
        for (HoleRation holeRation : list) {
            if ("钻孔总数".equalsIgnoreCase(holeRation.getHoleRationType())) {
                totalHoleCount = holeRation.getHoleCount();
                break;
            }
        }

        for (HoleRation holeRation : list) {
            map = new HashMap<>();
            map.put("text1", holeRation.getHoleRationType());
            map.put("text2", "" + holeRation.getHoleCount());
            if ("钻孔总数".equalsIgnoreCase(holeRation.getHoleRationType())) {
                // The total row gets an empty share cell and no color key.
                map.put("text3", "");
            } else if ("取土孔".equalsIgnoreCase(holeRation.getHoleRationType())) {
                // 取土孔 is black (#FF000000) when it makes up at least a third of all holes and red
                // otherwise; for example, 3 of 12 is 0.25, which is red and shown as 1/4.
                map.put("color", (double) holeRation.getHoleCount() / totalHoleCount >= 1.0 / 3 ? "#FF000000" : "#FFFF0000");
                map.put("text3", getFenShu(holeRation.getHoleCount(), totalHoleCount));
            } else if ("取土+原位测试孔".equalsIgnoreCase(holeRation.getHoleRationType())) {
                // Same rule with a threshold of one half: 6 of 12 is 0.5, which is black and shown
                // as 1/2.
                map.put("color", (double) holeRation.getHoleCount() / totalHoleCount >= 0.5 ? "#FF000000" : "#FFFF0000");
                map.put("text3", getFenShu(holeRation.getHoleCount(), totalHoleCount));
            } else {
                // Other types get a fraction but no color key.
                map.put("text3", getFenShu(holeRation.getHoleCount(), totalHoleCount));
            }
            dataList.add(map);
        }
        samplingCountAdapter.setList(dataList);
    }

    /**
     * Divides both numbers by the divisor from FormulaUtil.findGCD; 6 and 12 with a divisor of 6
     * give "1/2".
     */
    private String getFenShu(int holeCount, int totalCount) {
        int gcd = FormulaUtil.findGCD(holeCount, totalCount);
        return holeCount / gcd + "/" + totalCount / gcd;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same activity object that postJson received, so pending calls made here can be
        // matched and stopped once the screen is gone.
        OkUtil.getInstance().cancelTag(this);
    }
}
