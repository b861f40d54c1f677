/*
 * Shows the technical disclosure records of one project as a pull-to-refresh list and opens a
 * detail screen when a row is tapped. onCreate reads the project from the intent and connects the
 * adapter to a list shared with this screen. It then sets a refresh listener whose onRefresh runs
 * GetSceneDisclosetechmodel. That method posts a JSON query and, when the result reports success,
 * replaces the shared list and notifies the adapter. onAfter stops the refresh indicator after
 * each request. Returning from a launched screen with request code 100 and RESULT_OK calls
 * updateListener on the refresh layout again.
 */
package com.renmevo.yunkan.ui.scenedisclose;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.scenedisclose.Adapter.SceneDiscloseTechAdapter;
import com.renmevo.yunkan.ui.scenedisclose.model.Disclosure;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lzy.imagepicker.view.GridSpacingItemDecoration;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class SceneDiscloseTechActivity extends BackActivity {


    @BindView(R.id.refresh_layout)
    MaterialRefreshLayout refreshLayout;
    @BindView(R.id.lv)
    RecyclerView recyclerView;

    /**
     * The same object the adapter holds, so data appears only by changing this list and then
     * notifying the adapter.
     */
    List<Disclosure> list;
    SceneDiscloseTechAdapter sceneDiscloseTechAdapter;

    Project project;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenedisclose_approval);
        ButterKnife.bind(this);
        setBarTitle("技术交底");

        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras with a "project" entry, because every query needs its
        // project id.
        project = (Project) bundle.getSerializable("project");
        list = new ArrayList<Disclosure>();
        sceneDiscloseTechAdapter = new SceneDiscloseTechAdapter(SceneDiscloseTechActivity.this, recyclerView, list);
        sceneDiscloseTechAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter reports its layout position, which indexes this same list.
                Disclosure info=list.get(position);
                Bundle bundle =getIntent().getExtras();
                // The detail screen gets the intent's extras, including the project, plus the
                // tapped record and the type marker "tech".
                bundle.putSerializable("info", info);
                bundle.putSerializable("type", "tech");
                ViewUtility.NavigateActivity(SceneDiscloseTechActivity.this, SceneDiscloseDetialActivity.class,bundle);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(sceneDiscloseTechAdapter);
        // This replaces the linear manager set above, so rows lay out as a one-column grid spaced
        // by the 10dp decoration below.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, Common.dp2px(this, 10.0F), false));

        // Load-more is off, and any load-more callback only closes its indicator.
        refreshLayout.setLoadMore(false);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                GetSceneDisclosetechmodel();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                refreshLayout.finishRefreshLoadMore();
            }
        });
        refreshLayout.updateListener();
    }

    /**
     * Always asks for page 1 with page size 100, for the current project and user, sent as a JSON
     * body.
     */
    public void GetSceneDisclosetechmodel(){
        Map<String,String> map = new HashMap<String,String>();
        map.put("pageSize", "100");
        map.put("pageIndex", "1");
        map.put("projectID", project.getProjectID());
        map.put("currentUserID", YunKan.getUserId());
        String json = GsonHolder.toJson(map);
        OkUtil.getInstance().postJson(Urls.GetTechDisclosureList, json, SceneDiscloseTechActivity.this,new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e(s);
                // The list is emptied and redrawn before parsing, so a result that does not report
                // success leaves the screen empty rather than showing older rows.
                list.clear();
                sceneDiscloseTechAdapter.notifyDataSetChanged();
                ResultEntity<List<Disclosure>> resultEntity = GsonHolder.fromJsonResultEntityList(s,Disclosure.class);
                // The list is refilled only when the result reports success.
                if (resultEntity.isSuccess()) {
                    //刷新数据
                    list.clear();
                    List<Disclosure> inner = resultEntity.getData();
                    list.addAll(inner);
                    sceneDiscloseTechAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A network failure leaves the list as it was and shows a toast.
                ToastUtil.showNetworkFailure();
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // The null check covers a response that arrives after the view fields were
                // cleared.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK leads here, for example after a launched screen
        // reports a change.
        if (resultCode == RESULT_OK && requestCode == 100) {

            refreshLayout.updateListener();
        }
    }
}
