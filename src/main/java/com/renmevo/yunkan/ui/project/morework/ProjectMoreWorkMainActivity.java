/*
 * Shows a project's home screen: header details from the Project passed in the launching intent, a
 * four-part bar of hole progress, and buttons that open related screens. Each refresh, including
 * the one initView starts, sends two independent requests tagged with this activity. One stores
 * the project's sub-projects, specifications and relation records through local DAOs. The other
 * caches the raw statistics JSON in SPUtil under the project ID. When that request ends, with or
 * without success, loadProjectProgress parses whatever is cached, keeps the entry with no parent
 * in mainPointModel and draws the bar and labels from it.
 */
package com.renmevo.yunkan.ui.project.morework;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.NewProjectProjectRelationDao;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.db.SpecificationDao;
import com.renmevo.yunkan.db.UserProjectRelationDao;
import com.renmevo.yunkan.model.NewProjectProjectRelation;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ProjectPointModel;
import com.renmevo.yunkan.model.ProjectRelations;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.model.UserProjectRelation;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.project.ProjectEditActivity;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.LineBarView;
import com.renmevo.yunkan.view.RefreshLayout;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ProjectMoreWorkMainActivity extends BackActivity {

    /**
     * Extras key under which the launching intent must carry a serializable Project; the edit
     * screen receives the project under the same key.
     */
    private static final String PROJECT = "project";
    private static final int REQUEST_CODE_EDIT = 100;
    /**
     * Read once in onCreate and used by every request, the cache key and the edit navigation, so
     * it must be set before initView runs.
     */
    Project project;
    @BindView(R.id.tv_pro)
    TextView tvPro;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.lineBarView)
    LineBarView lineBarView;
    @BindView(R.id.tv_completed)
    TextView tvCompleted;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_unopened)
    TextView tvUnopened;
    @BindView(R.id.tv_unable)
    TextView tvUnable;

    /**
     * Filled only by getTreeList and never cleared, so it keeps the entry found by the last
     * successful parse until a later one replaces it.
     */
    ProjectPointModel mainPointModel;
    List<ProjectPointModel> treeList = new ArrayList<>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_more_work_main);
        ButterKnife.bind(this);
        setBarTitle("项目首页");

        // Requires the intent to have extras holding a Project under PROJECT; without them the
        // cast or initView fails on a null.
        Bundle bundle = getIntent().getExtras();
        project = (Project) bundle.getSerializable(PROJECT);
        initView();
    }

    private void initView() {
        tvPro.setText(project.getNameing());
        tvNum.setText(project.getName());
        tvDate.setText(project.getCreateTime());
        // Passes a string resource ID chosen by the upload flag rather than literal text.
        tvState.setText(project.isUpload() ? R.string.uploaded : R.string.not_uploaded);

        refreshLayout.setOnRefreshListener(onRefreshListener);
        // Calling the listener directly starts the first load without a swipe gesture.
        onRefreshListener.onRefresh();
    }

    //监听
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            //通过项目查找子项目
            GetSubProjectsByQuery();
            //通过项目查找采集汇总信息
            getProjectCollectionStatisicByProjectID();
        }
    };


    /**
     * 项目统计汇总信息
     */
    public void getProjectCollectionStatisicByProjectID() {
        // The request body is a JSON object with two string fields: projectID and userID.
        Map<String, String> mapStrs = new HashMap<>();
        mapStrs.put("projectID", project.getProjectID());
        mapStrs.put("userID", YunKan.getUserId());
        String json = GsonHolder.toJson(mapStrs);
        LogUtil.e(json);
        OkUtil.getInstance().postJson(Urls.GetProjectCollectionStatisicByProjectID, json, this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e(s);
                // Caches the raw response under the project ID even when the server reports
                // failure, because loadProjectProgress reads the data back from this cache rather
                // than from the response.
                SPUtil.put(ProjectMoreWorkMainActivity.this, project.getProjectID(), s);

                GsonHolder.fromJsonResultEntityList(s, ProjectPointModel.class);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }

            @Override
            public void onAfter(String s, Exception e) {
                // Runs after both success and error, so a failed request still redraws from the
                // last cached statistics and still ends the refresh spinner.
                super.onAfter(s, e);
                //项目进度
                loadProjectProgress();
            }
        });
    }

    /**
     * 设置项目进度的数据
     */
    private void loadProjectProgress() {
        // Stops the spinner before any early return below, so a missing cache or a failed parse
        // cannot leave it spinning.
        if (refreshLayout != null) {
            refreshLayout.setRefreshingEnd();
        }
        // The default is an empty string, so a project that has never been cached falls into the
        // empty check and shows a toast instead of parsing.
        String json = (String) SPUtil.get(this, project.getProjectID(), "");
        if (TextUtils.isEmpty(json)) {
            ToastUtil.showShort("无缓存数据");
            return;
        }
        ResultEntity<List<ProjectPointModel>> resultEntityList = GsonHolder.fromJsonResultEntityList(json, ProjectPointModel.class);
        if (resultEntityList.isSuccess()) {
            // getTreeList sets mainPointModel as a side effect, and addBarView dereferences it.
            // Without an entry with no parent and no model from an earlier refresh, the bar is
            // not drawn.
            treeList = getTreeList(resultEntityList.getData(), project.getProjectID());
            //点位条
            if (mainPointModel != null) {
                addBarView(lineBarView, mainPointModel);
            }
        } else {
            ToastUtil.showShort(resultEntityList.getMsg());
        }
    }

    /**
     * 通过项目查找子项目   获取当前项目最新的所有子项目
     */
    private void GetSubProjectsByQuery() {
        // The URL template is filled in order with the user ID, then the project ID.
        String strURL = String.format(Urls.GetSubProjectsByQuery, YunKan.getUserId(), project.getProjectID());
        OkUtil.getInstance().getJson(strURL, this, new DialogCallback(this) {

            @Override
            public void onSuccess(String json, Call call, Response response) {
                LogUtil.e("project=========" + json);
                ProjectRelations projectRelations = GsonHolder.fromJson(json, ProjectRelations.class);
                List<Project> newProjects = projectRelations.getProjects();
                List<NewProjectProjectRelation> newProjectProjectRelationList = projectRelations.getPPRelations();
                List<UserProjectRelation> allAuthorizeProjectRelations = projectRelations.getUPRelations();
                projectRelations.getMyProjectIds();

                //数据库添加
                ProjectDao projectDao = new ProjectDao(ProjectMoreWorkMainActivity.this);
                // Stores the returned projects tagged with the current user and enterprise IDs.
                projectDao.addProjectList(newProjects, YunKan.getUserId(), UserUtil.getEnterpriseID(ProjectMoreWorkMainActivity.this));
                //SpecificationModel加到SpecificationDao中去
                SpecificationDao specificationDao = new SpecificationDao(ProjectMoreWorkMainActivity.this);
                // Only projects that carry a specification model add one to SpecificationDao; the
                // rest are skipped.
                for (Project project : newProjects) {
                    if (project.getSpecificationModel() != null) {
                        specificationDao.add(project.getSpecificationModel());
                    }
                }

                //pp数据库
                NewProjectProjectRelationDao newProjectProjectRelationDao = new NewProjectProjectRelationDao(ProjectMoreWorkMainActivity.this);
                for (NewProjectProjectRelation projectProjectRelation : newProjectProjectRelationList) {
                    newProjectProjectRelationDao.add(projectProjectRelation);
                }

                //up数据库
                UserProjectRelationDao userProjectRelationDao = new UserProjectRelationDao(ProjectMoreWorkMainActivity.this);
                for (UserProjectRelation userProjectRelation : allAuthorizeProjectRelations) {
                    // The record ID is the user ID and project ID joined as text, so user "u1" and
                    // project "p9" give "u1p9" and the same pair always maps to the same ID.
                    userProjectRelation.setID(userProjectRelation.getUserID() + userProjectRelation.getProjectID());
                    userProjectRelationDao.add(userProjectRelation);

                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Without a response it shows the exception message; otherwise it shows the
                // response's text form.
                ToastUtil.showShort(response == null ? "e::" + e.getMessage() : "response::" + response.toString());
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
            }


        });
    }

    /**
     * 树结构
     */
    private List<ProjectPointModel> getTreeList(List<ProjectPointModel> treeList, String mainProjectId) {
        // Stores the first entry whose parent point type ID is null in mainPointModel and stops
        // scanning there; a null input list leaves mainPointModel unchanged.
        List<ProjectPointModel> mList = new ArrayList<>();

        if (treeList == null) return mList;
        for (ProjectPointModel projectPointModel : treeList) {
            //没有父级的为主项目
            String parentPointTypeID = projectPointModel.getParentPointTypeID();
            if (parentPointTypeID == null) {
                mainPointModel = projectPointModel;
                break;
            }
        }
        return mList;
    }

    /**
     * 点位条
     */
    private void addBarView(LineBarView lineBarView, ProjectPointModel mainPointModel) {
        //总孔数
        float holeTotal = mainPointModel.getHoleTotal();
        // A zero total returns before any division and leaves the bar and labels as they were.
        if (holeTotal == 0) {
            return;
        }
        float completedHoleNum = mainPointModel.getCompletedHoleNum();
        //未开钻孔数
        int unopenedHoleNum = mainPointModel.getSurplusHoleNum() - mainPointModel.getConstructingHoleNum();
        float constructingHoleNum = mainPointModel.getConstructingHoleNum();
        float unableConstructingHoleNum = mainPointModel.getUnableConstructHoleNum();
        // Each share is a count divided by the total; with total 20, completed 5, under
        // construction 3, not started 12 and unable 0, the shares are 0.25, 0.15, 0.6 and 0.
        float proportion1 = completedHoleNum / holeTotal;
        float proportion2 = constructingHoleNum / holeTotal;
        float proportion3 = unopenedHoleNum / holeTotal;
        float proportion4 = unableConstructingHoleNum / holeTotal;


        lineBarView.setData(Arrays.asList(proportion1, proportion2, proportion3, proportion4));
        lineBarView.startAnima();
        // Shares are shown as percentages to one decimal place, followed by the count in
        // parentheses, so 0.25 of 5 holes reads 25.0%(5).
        tvCompleted.setText("已完成" + String.format("%.1f", proportion1 * 100) + "%(" + (int) completedHoleNum + ")");
        tvProgress.setText("进行中" + String.format("%.1f", proportion2 * 100) + "%(" + (int) constructingHoleNum + ")");
        tvUnopened.setText("未开孔" + String.format("%.1f", proportion3 * 100) + "%(" + unopenedHoleNum + ")");
        tvUnable.setText("无法施工" + String.format("%.1f", proportion4 * 100) + "%(" + (int) unableConstructingHoleNum + ")");
    }

    @OnClick({R.id.person_btn, R.id.distribution_btn, R.id.progress_ll, R.id.head_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.person_btn://人员信息
                // The first three targets receive this activity's own launch extras unchanged, so
                // they get the same Project under the same key.
                ViewUtility.NavigateActivity(this, ProjectMoreWorkPersonActivity.class, getIntent().getExtras());
                break;
            case R.id.distribution_btn://分布
                ViewUtility.NavigateActivity(this, ProjectCombinedMapActivity.class, getIntent().getExtras());
                break;
            case R.id.progress_ll://进度
                ViewUtility.NavigateActivity(this, ProjectMoreWorkProgressActivity.class, getIntent().getExtras());
                break;
            case R.id.head_ll://编辑项目
                // Builds a new bundle from the current project field and opens the edit screen for
                // a result under REQUEST_CODE_EDIT.
                Bundle bundle = new Bundle();
                bundle.putSerializable(PROJECT, project);
                ViewUtility.NavigateActivityForResult(this, ProjectEditActivity.class, bundle, REQUEST_CODE_EDIT);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both requests were sent with this activity as their tag, so this cancels any still in
        // flight once the screen is gone.
        OkUtil.getInstance().cancelTag(this);
    }


}
