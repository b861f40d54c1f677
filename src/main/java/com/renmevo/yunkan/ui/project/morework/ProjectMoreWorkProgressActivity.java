/*
 * Shows a project's hole-progress statistics and a searchable, collapsible tree of its sections
 * and work points. Each refresh starts two requests. One stores the project's sub-projects,
 * specifications and relation rows in local DAOs. The other stores the statistics JSON in
 * SharedPreferences under the project ID. When the statistics request ends, whether it succeeded
 * or not, the cached JSON is parsed, arranged into a tree by parent IDs and drawn as nested
 * inflated rows with progress bars; tapping a work point opens its project from the local
 * database, and tapping any other node toggles its children.
 */
package com.renmevo.yunkan.ui.project.morework;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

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
import com.renmevo.yunkan.ui.project.ProjectDescriptorMainActivity;
import com.renmevo.yunkan.ui.project.ProjectMain2Activity;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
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

/**
 * 项目情况--项目进度与工点列表
 */

public class ProjectMoreWorkProgressActivity extends BackActivity {

    @BindView(R.id.tv_completed)
    TextView tvCompleted;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_unopened)
    TextView tvUnopened;
    @BindView(R.id.tv_unable)
    TextView tvUnable;
    @BindView(R.id.mainProTv)
    TextView mainProTv;
    @BindView(R.id.lineBarView)
    LineBarView lineBarView;
    @BindView(R.id.contentLl)
    LinearLayout contentLl;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.search_edt)
    EditText searchEdt;

    /**
     * Comes from the "project" extra; its ID keys both requests and the statistics cache.
     */
    Project project;
    /**
     * The root node, the one with a null parent ID. getTreeList sets it as a side effect, and it
     * is drawn in the top bar and labels.
     */
    ProjectPointModel mainPointModel;
    /**
     * Level-0 nodes of the current tree, kept so search edits can rebuild the rows without a new
     * request.
     */
    List<ProjectPointModel> treeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_more_work_progress);
        ButterKnife.bind(this);
        setBarTitle("项目进度与工点列表");
        Bundle bundle = getIntent().getExtras();
        // Assumes the launching intent carries extras with a Project under "project"; if either is
        // absent, this or the next line throws.
        project = (Project) bundle.getSerializable("project");
        mainProTv.setText(project.getNameing());
        refreshLayout.setOnRefreshListener(onRefreshListener);
        // Loads as soon as the screen opens, through the same path as a pull-to-refresh.
        onRefreshListener.onRefresh();
    }

    /***
     * 获取当前父项目的所有子项
     *
     */
    private void GetSubProjectsByQuery() {
        // The activity is passed as the request tag, so onDestroy can cancel this request.
        String url = String.format(Urls.GetSubProjectsByQuery, YunKan.getUserId(), project.getProjectID());
        OkUtil.getInstance().getJson(url, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                LogUtil.e("project=========" + result);
                ProjectRelations entity = GsonHolder.fromJson(result, ProjectRelations.class);
                List<Project> projectList = entity.getProjects();//获取子项目
                List<NewProjectProjectRelation> ppRelationList = entity.getPPRelations();//父子项目关系表
                List<UserProjectRelation> upRelationList = entity.getUPRelations();//用户项目关系表
                // The response is only written to local storage and no view changes here; the tap
                // handler in addChildList later reads these projects back by ID.
                new ProjectDao(ProjectMoreWorkProgressActivity.this).addProjectList(projectList, YunKan.getUserId(),
                        UserUtil.getEnterpriseID(ProjectMoreWorkProgressActivity.this));//保存项目
                SpecificationDao specificationDao = new SpecificationDao(ProjectMoreWorkProgressActivity.this);
                for (Project project : projectList) {//保存项目的技术规范
                    if (project.getSpecificationModel() != null) {
                        specificationDao.add(project.getSpecificationModel());
                    }
                }
                NewProjectProjectRelationDao projectRelationDao = new NewProjectProjectRelationDao(ProjectMoreWorkProgressActivity.this);
                for (NewProjectProjectRelation bean : ppRelationList) {//保存父子项目关系表
                    projectRelationDao.add(bean);
                }
                UserProjectRelationDao userProjectRelationDao = new UserProjectRelationDao(ProjectMoreWorkProgressActivity.this);
                for (UserProjectRelation bean : upRelationList) {//保存用户项目关系表
                    // Builds the row ID by joining the user ID and project ID, so the same pair
                    // always gets the same ID.
                    bean.setID(bean.getUserID() + bean.getProjectID());
                    userProjectRelationDao.add(bean);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Shows the HTTP response text when there is one, otherwise the exception message.
                ToastUtil.showShort(null != response ? "response::" + response.toString() : "e::" + e.getMessage());
            }

            @Override
            public void onAfter(String t, Exception e) {
                super.onAfter(t, e);
            }
        });
    }

    /**
     * 项目完成情况及子项完成情况统计
     */
    public void getProjectCollectionStatisicByProjectID() {
        Map<String, String> publicPropsMap1 = new HashMap<>();
        publicPropsMap1.put("projectID", project.getProjectID());
        publicPropsMap1.put("userID", YunKan.getUserId());
        // The request body is a JSON object holding projectID and userID.
        String publicParams = GsonHolder.toJson(publicPropsMap1);
        OkUtil.getInstance().postJson(Urls.GetProjectCollectionStatisicByProjectID, publicParams,
                this, new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        LogUtil.e(result);
                        //缓存项目进度与工点数据
                        SPUtil.put(ProjectMoreWorkProgressActivity.this, project.getProjectID(), result);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showNetworkFailure();
                    }

                    @Override
                    public void onAfter(String t, Exception e) {
                        super.onAfter(t, e);
                        // Runs after success and after error, so a failed request still shows the
                        // last cached result for this project, or the no-cache toast.
                        loadProjectProgress();
                    }
                });
    }

    /***
     * 加载进度--从缓存获取
     */
    private void loadProjectProgress() {
        // Ends the spinner first, so it also stops when there is no cache or the result is a
        // failure.
        if (refreshLayout != null) refreshLayout.setRefreshingEnd();
        String cache = (String) SPUtil.get(this, project.getProjectID(), "");
        if (TextUtils.isEmpty(cache)) {
            ToastUtil.showShort("无缓存数据");
            return;
        }
        ResultEntity result = GsonHolder.fromJsonResultEntityList(cache, ProjectPointModel.class);
        if (result.isSuccess()) {
            // getTreeList is what sets mainPointModel, so the top-bar check must come after this
            // call.
            treeList = getTreeList((List<ProjectPointModel>) result.getData(), project.getProjectID());
            if (mainPointModel != null) addBarView(lineBarView, mainPointModel, true);
            addChildList(contentLl, treeList);
        } else ToastUtil.showShort(result.getMsg());
    }

    /**
     * 添加子节点
     */
    private void addChildList(final LinearLayout lyt, List<ProjectPointModel> list) {
        // Clears the old rows so that each rebuild, whether from a refresh or a search keystroke,
        // replaces the tree instead of appending to it.
        lyt.removeAllViews();
        if (list == null || list.isEmpty()) return;
        for (int i = 0; i < list.size(); i++) {
            final ProjectPointModel model = list.get(i);
            LinearLayout rootView =
                    (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_recyclerview_tree, null);
            final ImageView ivState = rootView.findViewById(R.id.ivState);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivState.getLayoutParams();
            // Indents the state icon by 30 pixels per level, so level 0 sits at 0 and level 2 at
            // 60.
            layoutParams.leftMargin = model.getLevel() * 30;
            ivState.setLayoutParams(layoutParams);
            boolean match = true;
            // Only work points are filtered by the search text, and they hide the expand icon.
            // Other nodes always pass and keep it. A work point whose type name lacks the search
            // text is skipped, and no row is added for it.
            if (model.isProjectPoint()) {
                ivState.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(searchEdt.getText().toString())) {
                    if (!model.getTypeName().contains(searchEdt.getText().toString()))
                        match = false;
                }
            } else {
                ivState.setVisibility(View.VISIBLE);
            }
            if (match) {
                TextView tvTitle = rootView.findViewById(R.id.tvTitle);
                tvTitle.setText(model.getTypeName());
                LineBarView barView = rootView.findViewById(R.id.barView);
                addBarView(barView, model, false);
                final LinearLayout childLl = rootView.findViewById(R.id.childLl);
                // This recurses down the whole subtree. Children start visible, and the node is
                // marked open to match.
                addChildList(childLl, model.getChildList());
                openLayout(model, childLl, ivState);
                RelativeLayout titleRl = rootView.findViewById(R.id.titleRl);
                titleRl.setTag(model);
                titleRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ProjectPointModel pointModel = (ProjectPointModel) view.getTag();
                        if (pointModel == null) return;
                        if (pointModel.isProjectPoint()) {
                            // The project is looked up in the local database that
                            // GetSubProjectsByQuery fills, and the descriptor-app flag picks which
                            // screen opens.
                            Project project = new ProjectDao(ProjectMoreWorkProgressActivity.this)
                                    .get(pointModel.getProjectID());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("project", project);
                            Class clazz = YunKan.isDescriptorApp() ?
                                    ProjectDescriptorMainActivity.class : ProjectMain2Activity.class;
                            Intent intent = new Intent(ProjectMoreWorkProgressActivity.this, clazz);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            // Toggles on the node's open flag, which openLayout and closeLayout
                            // keep in step with the child container's visibility.
                            if (model.isOpen()) closeLayout(pointModel, childLl, ivState);
                            else openLayout(pointModel, childLl, ivState);
                        }
                    }
                });
                lyt.addView(rootView);
            }
        }
    }

    @OnTextChanged(value = R.id.search_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        // Rebuilds the whole tree from treeList on every text change, so any collapsed nodes come
        // back open because addChildList reopens each drawn node.
        addChildList(contentLl, treeList);
    }

    private void openLayout(final ProjectPointModel model, final LinearLayout childLl, final ImageView ivState) {
        model.setOpen(true);
        childLl.setVisibility(View.VISIBLE);
        ivState.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_tree_open));
    }

    private void closeLayout(final ProjectPointModel model, final LinearLayout childLl, final ImageView ivState) {
        model.setOpen(false);
        childLl.setVisibility(View.GONE);
        ivState.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_tree_close));
    }

    /**
     * Fills a four-segment bar with the completed, constructing, unopened and unable shares of the
     * total hole count; showTop also writes the four labels for the root node.
     */
    private void addBarView(LineBarView barView, ProjectPointModel model, boolean showTop) {
        float totalCount = model.getHoleTotal();
        // A zero total would make every ratio non-finite, so the bar is hidden instead; INVISIBLE
        // keeps its space in the layout.
        if (totalCount == 0) {
            barView.setVisibility(View.INVISIBLE);
        } else {
            // Unopened holes are the surplus minus those under construction. For example, total
            // 10, completed 4, constructing 2, surplus 5 and unable 1 give unopened 3 and ratios
            // 0.4, 0.2, 0.3 and 0.1.
            int unopenedCount = model.getSurplusHoleNum() - (model.getConstructingHoleNum());
            // totalCount is a float, so these are not integer divisions.
            float completedRatio = model.getCompletedHoleNum() / totalCount;
            float progressRatio = model.getConstructingHoleNum() / totalCount;
            float unopenedRatio = unopenedCount / totalCount;
            float unableConstructRatio = model.getUnableConstructHoleNum() / totalCount;
            barView.setData(Arrays.asList(new Float[]{
                    completedRatio, progressRatio, unopenedRatio, unableConstructRatio}));
            barView.startAnima();
            if (showTop) {
                // With the example above, this label reads 已完成40.0%(4).
                tvCompleted.setText("已完成" + String.format("%.1f", (completedRatio * 100)) + "%"
                        + "(" + model.getCompletedHoleNum() + ")");
                tvProgress.setText("进行中" + String.format("%.1f", (progressRatio * 100)) + "%"
                        + "(" + model.getConstructingHoleNum() + ")");
                tvUnopened.setText("未开孔" + String.format("%.1f", (unopenedRatio * 100)) + "%"
                        + "(" + unopenedCount + ")");
                tvUnable.setText("无法施工" + String.format("%.1f", (unableConstructRatio * 100)) + "%"
                        + "(" + model.getUnableConstructHoleNum() + ")");
            }
        }
    }

    /**
     * @Title: getTreeList
     * @Description: 构造成树形图
     */
    private List<ProjectPointModel> getTreeList(List<ProjectPointModel> list, String projectID) {
        // This local list shadows the field; the caller assigns the result to the field.
        List<ProjectPointModel> treeList = new ArrayList<>();
        if (list == null) return treeList;
        for (ProjectPointModel model : list) {
            // A null parent marks the root; if several nodes have one, the last one seen wins.
            if (model.getParentPointTypeID() == null) {//一级工点节点（主项）
                mainPointModel = model;
            } else if (model.getParentPointTypeID().equals(projectID)) {//二级工点节点（分部）
                model.setLevel(0);
                treeList.add(model);
            }
        }
        for (ProjectPointModel treeModel : treeList) {
            // Children start at level 1, and each deeper call adds one.
            treeModel.setChildList(getSubList(treeModel.getPointTypeID(), list, 1));
        }
        return treeList;
    }

    /***
     * 递归遍历,构造树形数据
     */
    private List<ProjectPointModel> getSubList(String id, List<ProjectPointModel> list, int level) {
        List<ProjectPointModel> subList = new ArrayList<>();
        for (ProjectPointModel model : list) {
            // Calling equals on id needs no null check on the parent ID, and the root, whose
            // parent is null, never becomes a child.
            if (id.equals(model.getParentPointTypeID())) {
                model.setLevel(level);
                subList.add(model);
            }
        }
        for (ProjectPointModel treeModel1 : subList) {
            // Each call scans the whole flat list, so building the tree costs one full scan per
            // node.
            treeModel1.setChildList(getSubList(treeModel1.getPointTypeID(), list, level + 1));
        }
        if (subList.isEmpty()) return new ArrayList<>();
        return subList;
    }

    /**
     * Both requests start together in no set order; only the statistics request redraws the
     * screen.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            //获取项目下的子项目
            GetSubProjectsByQuery();
            //从服务器端获取项目进度与工点统计
            getProjectCollectionStatisicByProjectID();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消网络请求
        OkUtil.getInstance().cancelTag(this);
    }
}
