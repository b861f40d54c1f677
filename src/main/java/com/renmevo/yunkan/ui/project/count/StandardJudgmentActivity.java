/*
 * Lists strong-article judgment statistics for one project taken from the "project" intent extra.
 * Creating the screen, or pulling to refresh, posts the project ID as JSON. A successful,
 * non-empty list replaces the adapter's rows; otherwise the server message is toasted and the old
 * rows stay. onAfter ends the refresh indicator, and onDestroy cancels requests tagged with this
 * activity.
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
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.project.count.adapter.StandardJudgmentAdapter;
import com.renmevo.yunkan.ui.project.count.model.StandardJudgmentModel;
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

public class StandardJudgmentActivity extends BackActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    StandardJudgmentAdapter standardJudgmentAdapter;
    /**
     * Replaced as a whole by each successful response, and the new list is handed to the adapter.
     */
    List<StandardJudgmentModel> dataList = new ArrayList<>();
    private Project project;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standard_judgment);
        ButterKnife.bind(this);
        setBarTitle("规范强条判定");
        project = (Project) getIntent().getExtras().getSerializable("project");
        initView();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        standardJudgmentAdapter = new StandardJudgmentAdapter(this, dataList);
        recyclerView.setAdapter(standardJudgmentAdapter); //适配器

        refreshLayout.setOnRefreshListener(onRefreshListener);
        // The direct call performs the first load without a swipe.
        onRefreshListener.onRefresh();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getStandardStrongArticleJudgeStatisticsByProjectID();
        }
    };

    private void getStandardStrongArticleJudgeStatisticsByProjectID() {
        Map<String, Object> params = new HashMap<>();
        // The project ID is the only parameter; unlike the standard-count screen, no hole filter
        // is sent.
        params.put("projectID", project.getProjectID());
        String json = GsonHolder.toJson(params);
        LogUtil.e(json);
        OkUtil.getInstance().postJson(Urls.GetStandardStrongArticleJudgeStatisticsByProjectID, json, this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e(s);
                ResultEntity resultEntity = GsonHolder.fromJsonResultEntityList(s, StandardJudgmentModel.class);
                // An empty list is handled like a failure: the response message is toasted and the
                // existing rows are kept.
                if (resultEntity.isSuccess()&&!((List) resultEntity.getData()).isEmpty()) {
                    dataList = (List<StandardJudgmentModel>) resultEntity.getData();
                    standardJudgmentAdapter.setList(dataList);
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
                // onAfter runs after both success and error, so the refresh indicator always ends.
                super.onAfter(s, e);
                refreshLayout.setRefreshingEnd();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity when it is destroyed.
        OkUtil.getInstance().cancelTag(this);
    }
}
