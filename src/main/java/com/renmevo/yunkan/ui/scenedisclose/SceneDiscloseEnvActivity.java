/*
 * Lists the safety-environment disclosures of one project and opens SceneDiscloseDetialActivity
 * for the tapped entry. The pull-to-refresh listener drives loading: a refresh calls
 * GetSceneDiscloseEnvmodel, which posts the project and user IDs and refills the shared list in
 * place before notifying the adapter. Loading more is disabled. A result with RESULT_OK for
 * request code 100 triggers another refresh.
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
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.scenedisclose.Adapter.SceneDiscloseEnvAdapter;
import com.renmevo.yunkan.ui.scenedisclose.model.Disclosure;
import com.renmevo.yunkan.ui.scenedisclose.model.DisclosureDetial;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lzy.imagepicker.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class SceneDiscloseEnvActivity extends BackActivity {

    @BindView(R.id.lv)
    RecyclerView recyclerView;

    @BindView(R.id.refresh_layout)
    MaterialRefreshLayout refreshLayout;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled, never replaced.
     */
    List<Disclosure> list;
    List<DisclosureDetial> list2;
    SceneDiscloseEnvAdapter sceneDiscloseEnvAdapter;
    Project project;

    /**
     * Taken from the launching extras and passed on unchanged to the detail screen.
     */
    DisclosureDetial.ReceiverSignature receiverSignature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenedisclose_approval);
        ButterKnife.bind(this);
        setBarTitle("安全环境交底");
        Bundle bundle = getIntent().getExtras();
        // The project extra must be present: its ID is sent with every list request.
        project = (Project) bundle.getSerializable("project");
        receiverSignature = (DisclosureDetial.ReceiverSignature) bundle.getSerializable("signature");
        list = new ArrayList<>();
        sceneDiscloseEnvAdapter = new SceneDiscloseEnvAdapter(SceneDiscloseEnvActivity.this, recyclerView, list);
        sceneDiscloseEnvAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped disclosure, the type "env", the signature and the project are added
                // to the bundle from this activity's own extras. Any other launch extras travel to
                // the detail screen as well.
                Disclosure info = list.get(position);
                Bundle bundle = getIntent().getExtras();
                bundle.putSerializable("info", info);
                // "env" makes the detail screen use the safety-environment title and endpoints.
                bundle.putSerializable("type", "env");
                bundle.putSerializable("signature", receiverSignature);
                bundle.putSerializable("project", project);
                ViewUtility.NavigateActivity(SceneDiscloseEnvActivity.this, SceneDiscloseDetialActivity.class, bundle);
            }
        });

        // This manager is replaced a few lines below by a one-column GridLayoutManager, and that
        // grid is the one in effect.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(sceneDiscloseEnvAdapter);

        // 添加分隔线
        recyclerView.setLayoutManager(new GridLayoutManager(SceneDiscloseEnvActivity.this, 1));
        // One column with 10dp spacing, converted to pixels, between items.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, Common.dp2px(SceneDiscloseEnvActivity.this, 10), false));
        // 设置
        refreshLayout.setLoadMore(false);
        // Only a pull refresh loads data. The load-more callback just ends its spinner, as
        // load-more is switched off above.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                GetSceneDiscloseEnvmodel();

            }


            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // 关闭刷新
                refreshLayout.finishRefreshLoadMore();
            }


        });
        // Calling updateListener starts the first refresh, which loads the list on open.
        // onActivityResult reuses it to reload.
        refreshLayout.updateListener();
    }

    public void GetSceneDiscloseEnvmodel() {

        // 1.提交参数
        Map<String, String> params = new HashMap<>();
        // Only the first page of at most 100 disclosures is requested, so entries beyond that are
        // never shown.
        params.put("pageSize", "100");
        params.put("pageIndex", "1");
        params.put("projectID", project.getProjectID());
        params.put("currentUserID", YunKan.getUserId());
        String jsonParam = GsonHolder.toJson(params);

        // 2.地址
        String url = Urls.GetSafetyEnvDisclosureList;//安全环境交底

        // 3.请求数据
        OkUtil.getInstance().postJson(url, jsonParam, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String response, Call call, Response response1) {
                LogUtil.e(response);

                //a.根据结果码
                ResultEntity result = GsonHolder.fromJsonResultEntityList(response, Disclosure.class);
                // When the server reports failure, the current list stays unchanged and no message
                // is shown.
                if (result.isSuccess()) {
                    // a.list转换
                    list.clear();
                    List<Disclosure> orders = (List<Disclosure>) result.getData();
                    list.addAll(orders);
                    // b.刷新界面
                    sceneDiscloseEnvAdapter.notifyDataSetChanged();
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

                // onAfter runs after both success and error, so the refresh spinner stops in
                // either case. The null check covers a layout that is no longer bound.
                if (refreshLayout != null) refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the list when a screen started with request code 100 returns RESULT_OK.
        if (resultCode == RESULT_OK
                && requestCode == 100) {

               refreshLayout.updateListener();
        }
    }
}
