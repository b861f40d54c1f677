/*
 * Lists the current user's completed projects and lets the user open one for editing. Each
 * refresh, started on create or by a pull, downloads the user's projects with their project and
 * user relations, saves them through the three DAOs, then rebuilds the list from the local
 * database; a failed request still rebuilds from what is stored. The adapter shows the list field,
 * which is refilled in place. Tapping a row opens ProjectEditActivity for result, and that result
 * either reloads the list or removes the row.
 */
package com.renmevo.yunkan.ui.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.adapter.ProjectCompletedAdapter;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.NewProjectProjectRelationDao;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.db.UserProjectRelationDao;
import com.renmevo.yunkan.model.NewProjectProjectRelation;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ProjectRelations;
import com.renmevo.yunkan.model.UserProjectRelation;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.view.RefreshLayout;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ProjectCompletedActivity extends BackActivity implements ProjectCompletedAdapter.OnItemClickLitener {
    @BindView(R.id.lv)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    TextView emptyView;
    public static String IS_PROJECT_COMPLETE = "project_complete";
    private ProjectCompletedAdapter projectCompletedAdapter;
    private ArrayList<Project> list = new ArrayList<>();
    NewProjectProjectRelationDao projectRelationDao;
    UserProjectRelationDao userProjectRelationDao;
    ProjectDao dao = null;
    private String userId;
    /**
     * Row index of the project last opened for editing, read back in onActivityResult; -1 until a
     * row is tapped.
     */
    int position=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_completed);
        ButterKnife.bind(this);
        setBarTitle("已完成项目");



        userId = YunKan.getUserId();
        dao = new ProjectDao(this);
        projectRelationDao =  new NewProjectProjectRelationDao(this);
        userProjectRelationDao = new UserProjectRelationDao(this);



        initView();

        refreshLayout.setOnRefreshListener(listener);
        // Called directly so data loads as soon as the screen opens, not only after a pull
        // gesture.
        listener.onRefresh();
    }

    private void initView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        projectCompletedAdapter= new ProjectCompletedAdapter(list);
        recyclerView.setAdapter(projectCompletedAdapter);
        projectCompletedAdapter.setOnItemClickLitener(this);
    }

    private ArrayList<Project> queryProjectList() {
        // Reads only locally stored rows, so the list shows whatever the last sync wrote to the
        // database.
        return (ArrayList<Project>) dao.queryForCompletedtByUserID(userId, "1", true, UserUtil.getEnterpriseID(this));
    }

    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getProjectModelListByUser();
        }
    };

    private void getProjectModelListByUser() {
        String url = String.format(Urls.GetProjectsByUser, userId, "");
        // Tagged with this activity so onDestroy can cancel the request.
        OkUtil.getInstance().getJson(url, this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                ProjectRelations projectRelations = GsonHolder.fromJson(s, ProjectRelations.class);
                List<Project> modelList = projectRelations.getProjects();
                List<NewProjectProjectRelation> pPRelations = projectRelations.getPPRelations();
                List<UserProjectRelation> uPRelations = projectRelations.getUPRelations();

                for (Project model : modelList) {
                    // Each downloaded project is marked as uploaded before it is stored.
                    model.setUpload(true);
                    dao.add(model);
                }
                for (NewProjectProjectRelation relation : pPRelations) {
                    projectRelationDao.add(relation);
                }
                for (UserProjectRelation relation : uPRelations) {
                    // The relation ID is the user ID and project ID joined, e.g. "u1" and "p9"
                    // give "u1p9", so the same pair always yields the same ID.
                    relation.setID(relation.getUserID() + relation.getProjectID());
                    userProjectRelationDao.add(relation);
                }
                // Runs only after all three lists are stored, so the local query sees the new
                // rows.
                onRefreshList();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
                // On failure the spinner is still stopped and the list rebuilt from local data.
                onRefreshList();
            }
        });
    }

    /**
     * 数据刷新完成和查询
     */
    public void onRefreshList() {
        refreshLayout.setRefreshingEnd();
        LogUtil.e("---> project Refresh");

        // This local list shadows the field; the field is cleared and refilled rather than
        // replaced, because it is the instance handed to the adapter.
        ArrayList<Project> list = queryProjectList();
        this.list.clear();
        this.list.addAll(list);
        projectCompletedAdapter.notifyDataSetChanged();
        setEmptyView();
    }

    public void setEmptyView(){
        if (list == null || list.size()==0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("ProjectListFragment--->onActivityResult");
        // Request 100 comes from onItemClick; RESULT_OK reloads the whole list from the database.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            onRefreshList();
        }
        // A result code of -2 removes only the row at the stored position, clears its project
        // state and posts the project on the EventBus; the bounds check skips this when no row was
        // tapped or the list has since shrunk.
        if (requestCode == 100 && resultCode == -2) {
            if (position >= 0 && position < list.size()) {
                Project project = list.get(position);
                project.setProjectState("");
                list.remove(position);
                projectCompletedAdapter.notifyItemRemoved(position);
                EventBus.getDefault().post(project);
                setEmptyView();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkUtil.getInstance().cancelTag(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Kept so a result of -2 knows which row to remove.
        this.position=position;
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", list.get(position));
        Intent intent = new Intent(this, ProjectEditActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }
}
