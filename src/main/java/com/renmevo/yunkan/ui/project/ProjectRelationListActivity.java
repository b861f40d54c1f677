/*
 * Shows the relation requests between projects that the current user must audit, and lets them
 * accept or reject each one. After the views are bound, initView wires the adapter to the shared
 * list and runs a first load at once; each pull-to-refresh posts the user's id and type and
 * replaces the list contents with the server's array. An item click posts an audit decision for
 * that relation. On success the returned project updates the local project store, and the row is
 * removed. The list is the one instance the adapter and both network callbacks share, so it is
 * only changed in place before notifying the adapter.
 */
package com.renmevo.yunkan.ui.project;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.RelationListAdapter;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ProjectProjectRelationModel;
import com.renmevo.yunkan.model.ResultModel;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.RefreshLayout;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The adapter calls back into onItemClick with the clicked relation and a boolean that becomes the
 * audit status.
 */
public class ProjectRelationListActivity extends BackActivity implements RelationListAdapter.OnItemClickLitener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lv)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    TextView emptyView;


    /**
     * The adapter keeps this same instance, so loads clear and refill it in place; assigning a new
     * list here would leave the adapter showing the old one.
     */
    List<ProjectProjectRelationModel> list = new ArrayList<>();
    RelationListAdapter relationListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_relation_list);
        // Binding has to come before initView, which uses recyclerView and refreshLayout.
        ButterKnife.bind(this);
        setBarTitle(R.string.apply_list);
        initView();
    }

    private void initView() {
        relationListAdapter = new RelationListAdapter(list);
        relationListAdapter.setOnItemClickLitener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(relationListAdapter);
        refreshLayout.setOnRefreshListener(listener);
        // Runs the first load directly instead of waiting for the user to pull.
        listener.onRefresh();
    }

    /**
     * As a field initializer this runs when the activity is constructed, so it is already set when
     * initView registers it.
     */
    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            GetNeedAuditProjectProjectRelationModelList();
        }
    };


    private void GetNeedAuditProjectProjectRelationModelList() {
        UserModel userModel = new UserModel();
        userModel.setUserID((String) SPUtil.get(this, "userId", ""));
        // The user type is kept as a string and parsed to an int, with "0" passed as the default.
        userModel.setType(Integer.parseInt((String) SPUtil.get(this, "userType", "0")));
        String json = GsonHolder.toJson(userModel);
        OkUtil.getInstance().postJson(Urls.GetNeedAuditProjectProjectRelationModelList, json, this, new StringCallback() {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                // The indicator is stopped before parsing, so it ends even when parsing throws
                // below.
                refreshLayout.setRefreshingEnd();
                LogUtil.e(json);
                try {
                    // If parsing fails, the exception is logged and the list and the empty view
                    // keep their previous state.
                    List<ProjectProjectRelationModel> infos = GsonHolder.fromJsonArrayResult(json, ProjectProjectRelationModel.class);
                    // The empty view shows only for zero items; the clear below still removes any
                    // stale rows.
                    if (infos.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    LogUtil.e("---------------------->" + infos.size());
                    list.clear();
                    list.addAll(infos);
                    // The whole content was replaced, so the entire adapter is refreshed.
                    relationListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.w(e);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On a network error the indicator still ends and the current rows stay.
                refreshLayout.setRefreshingEnd();
                ToastUtil.showNetworkFailure();
            }
        });
    }

    @Override
    public void onItemClick(View view, ProjectProjectRelationModel model, boolean flag) {
        AuditProjectProjectRelation(model, flag);
    }

    private void AuditProjectProjectRelation(ProjectProjectRelationModel model, boolean flag) {
        // The row index is found by equality and captured, so the success callback removes that
        // same row.
        final int position = list.indexOf(model);
        ProjectProjectRelationModel projectModel = new ProjectProjectRelationModel();
        projectModel.setRelationProjectID(list.get(position).getRelationProjectID());
        projectModel.setRelationID(list.get(position).getRelationID());
        // The boolean is sent as the text "true" or "false".
        projectModel.setAuditStatus(String.valueOf(flag));
        String json = GsonHolder.toJson(projectModel);
        OkUtil.getInstance().postJson(Urls.AuditProjectProjectRelation, json, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                LogUtil.e("--------------->" + json);
                ResultModel<Project> model = GsonHolder.fromJsonResultModel(json, Project.class);
                // When the state flag is set, updateIfExists refreshes the returned project
                // locally without adding a project that is not stored yet.
                if (model.isState()) {
                    Project project = model.getModel();
                    ProjectDao projectDao = new ProjectDao(ProjectRelationListActivity.this);
                    projectDao.updateIfExists(project);
                    list.remove(position);
                    // Only the removed row is notified rather than the full data set.
                    relationListAdapter.notifyItemRemoved(position);
                    ToastUtil.showShort(R.string.audit_success);
                } else {
                    // A rejected audit shows the server's message and keeps the row.
                    ToastUtil.showShort(model.getResult());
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
