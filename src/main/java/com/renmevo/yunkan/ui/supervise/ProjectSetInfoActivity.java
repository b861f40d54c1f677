/*
 * Shows a project's site-point statistics: a summary bar for the root point and a collapsible tree
 * of points below it, each row with its own bar. A refresh posts the project and user ids and
 * turns the flat result into a tree with getTreeList and getSubList. It then draws the summary bar
 * and rebuilds every row. Tapping a project-point row loads that project and opens
 * ProjectNnMainActivity; tapping any other row shows or hides its children. Pending requests are
 * cancelled in onDestroy.
 */
package com.renmevo.yunkan.ui.supervise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ProjectPointModel;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.LineBarView;
import com.renmevo.yunkan.view.RefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ProjectSetInfoActivity extends BackActivity {
    @BindView(R.id.tv_completed)
    TextView tvCompleted;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_unopened)
    TextView tvUnopened;
    @BindView(R.id.tv_unable)
    TextView tvUnable;
    @BindView(R.id.lineBarView)
    LineBarView lineBarView;

    @BindView(R.id.contentLl)
    LinearLayout contentLl;
    /**
     * The top-level points from the last successful refresh, each holding its subtree.
     */
    List<ProjectPointModel> treeList = new ArrayList<>();

    Project project;
    /**
     * The point with no parent, set as a side effect of getTreeList. It is never cleared, so a
     * response without such a point leaves the previous one in place.
     */
    ProjectPointModel mainPointModel;

    @BindView(R.id.mainProTv)
    TextView mainProTv;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_set_info);
        ButterKnife.bind(this);
        setBarTitle("项目工点");

        // The "project" extra is required. It supplies the title text and the id used by every
        // request.
        project = (Project) getIntent().getExtras().getSerializable("project");
        mainProTv.setText(project.getNameing());

        refreshLayout.setOnRefreshListener(onRefreshListener);
        onRefreshListener.onRefresh();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getProjectCollectionStatisicByProjectID();
        }
    };

    public void getProjectCollectionStatisicByProjectID() {
        Map<String, Object> map = new HashMap<>();
        map.put("projectID", project.getProjectID());
        map.put("userID", YunKan.getUserId());
        // The body is the JSON of these two ids. The request is tagged with this activity so
        // cancelTag in onDestroy drops it.
        String json = GsonHolder.toJson(map);

        ((PostRequest) OkGo.post(Urls.GetProjectCollectionStatisicByProjectID)
                .tag(this)
                .upJson(json))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ResultEntity<List<ProjectPointModel>> resultEntity = GsonHolder.fromJsonResultEntityList(s,
                                ProjectPointModel.class);
                        if (resultEntity.isSuccess()) {
                            // getTreeList sets mainPointModel, so it must run before the null
                            // check on the next line.
                            treeList = getTreeList(resultEntity.getData(), project.getProjectID());
                            if (mainPointModel != null) addBarView(lineBarView, mainPointModel);
                            addChildList(contentLl, treeList);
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
                        super.onAfter(s, e);
                        // Runs after success or error, so the spinner always stops.
                        refreshLayout.setRefreshingEnd();
                    }
                });
    }

    private void addChildList(LinearLayout contentLl, List<ProjectPointModel> list) {
        // Rows are cleared first so a refresh does not duplicate them. A null or empty list leaves
        // the container empty.
        contentLl.removeAllViews();
        if (list == null || list.isEmpty()) return;

        for (int i = 0; i < list.size(); i++) {
            ProjectPointModel model = list.get(i);
            LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_recyclerview_tree, null);
            ImageView ivState = (ImageView) itemLayout.findViewById(R.id.ivState);
            RelativeLayout.LayoutParams ivStateLp = (RelativeLayout.LayoutParams) ivState.getLayoutParams();
            // Indent grows by 30 per level. Layout margins are in pixels, so level 2 gives 60 px.
            ivStateLp.leftMargin = model.getLevel() * 30;
            ivState.setLayoutParams(ivStateLp);

            // INVISIBLE rather than GONE keeps the icon's space, so project-point titles line up
            // with the other rows.
            if (model.isProjectPoint()) {
                ivState.setVisibility(View.INVISIBLE);
            } else {
                ivState.setVisibility(View.VISIBLE);
            }

            TextView tvTitle = (TextView) itemLayout.findViewById(R.id.tvTitle);
            tvTitle.setText(model.getTypeName());

            // Row bars are not the summary bar, so addBarView leaves the summary labels alone for
            // them.
            addBarView((LineBarView) itemLayout.findViewById(R.id.barView), model);
            LinearLayout childLl = (LinearLayout) itemLayout.findViewById(R.id.childLl);
            // The whole subtree is inflated up front; opening and closing only change visibility.
            // Children start visible, and the node is marked open to match.
            addChildList(childLl, model.getChildList());
            openLayout(model, childLl, ivState);

            RelativeLayout titleRl = (RelativeLayout) itemLayout.findViewById(R.id.titleRl);
            titleRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click reads the model's open flag, which openLayout and closeLayout keep
                    // in step with the children's visibility and the icon.
                    if (model.isProjectPoint()) {
                        getProjectByID(model.getProjectID());
                    } else {
                        if (model.isOpen()) {
                            closeLayout(model, childLl, ivState);
                        } else {
                            openLayout(model, childLl, ivState);
                        }
                    }

                }
            });

            contentLl.addView(itemLayout);
        }
    }

    private void openLayout(ProjectPointModel model, LinearLayout childLl, ImageView ivState) {
        model.setOpen(true);
        childLl.setVisibility(View.VISIBLE);
        ivState.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_tree_open));
    }

    private void closeLayout(ProjectPointModel model, LinearLayout childLl, ImageView ivState) {
        model.setOpen(false);
        childLl.setVisibility(View.GONE);
        ivState.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_tree_close));
    }

    private void addBarView(LineBarView lineBarView, ProjectPointModel model) {

        // Dividing by a float total gives fractions. For example, 3 completed of 8 gives 0.375.
        float total = model.getHoleTotal();

        // A zero total hides the bar and skips the divisions. INVISIBLE keeps the bar's space, and
        // the summary labels keep whatever they showed before.
        if (total == 0) {
            lineBarView.setVisibility(View.INVISIBLE);
        } else {
            float completed = model.getCompletedHoleNum() / total;
            float noStarted = model.getSurplusHoleNum() / total;
            float started = model.getConstructingHoleNum() / total;
            float unedoable = model.getUnableConstructHoleNum() / total;

            //已完成 进行中 待开始 无法施工
            List<Float> data = Arrays.asList(completed, started, noStarted, unedoable);
            lineBarView.setData(data);
            lineBarView.startAnima();

            // %.1f uses the default locale, so the decimal separator follows the device setting.
            // The summary labels belong to the main bar only; row bars leave them alone.
            if (lineBarView == this.lineBarView) {
                // With 3 of 8 completed this reads 37.5 followed by the percent sign and "(3)".
                tvCompleted.setText("已完成" + String.format("%.1f", 100 * completed) + "%" + "(" + model.getCompletedHoleNum() + ")");
                tvProgress.setText("进行中" + String.format("%.1f", 100 * started) + "%" + "(" + model.getConstructingHoleNum() + ")");
                tvUnopened.setText("未开孔" + String.format("%.1f", 100 * noStarted) + "%" + "(" + model.getSurplusHoleNum() + ")");
                tvUnable.setText("无法施工" + String.format("%.1f", 100 * unedoable) + "%" + "(" + model.getUnableConstructHoleNum() + ")");
            }
        }

    }

    //得到树形结构
    private List<ProjectPointModel> getTreeList(List<ProjectPointModel> list, String projectID) {
        // Points whose parent is the project id become level-0 roots. The point with a null parent
        // becomes mainPointModel and stays out of the tree. All other points join only through
        // getSubList, so a point whose parent chain never reaches a root is not shown.
        List<ProjectPointModel> treeList = new ArrayList<>();
        if (list == null) {
            return treeList;
        }

        //获取根节点
        for (ProjectPointModel model : list) {
            if (model.getParentPointTypeID() == null) {
                mainPointModel = model;
            } else if (model.getParentPointTypeID().equals(projectID)) {
                model.setLevel(0);
                treeList.add(model);
            }
        }

        for (ProjectPointModel model : treeList) {
            List<ProjectPointModel> childList = getSubList(model.getPointTypeID(), list, 1);
            model.setChildList(childList);
        }
        return treeList;
    }

    //得到子节点
    private List<ProjectPointModel> getSubList(String id, List<ProjectPointModel> list, int level) {
        List<ProjectPointModel> childList = new ArrayList<>();

        for (ProjectPointModel model : list) {
            if (id.equals(model.getParentPointTypeID())) {
                model.setLevel(level);
                childList.add(model);
            }
        }

        for (ProjectPointModel model : childList) {
            List<ProjectPointModel> childList1 = getSubList(model.getPointTypeID(), list, level + 1);
            model.setChildList(childList1);
        }

        if (childList.isEmpty()) {
            childList = new ArrayList<>();
        }

        // The result is never null; it is empty for a leaf.
        return childList;
    }

    private void getProjectByID(String projectID) {
        String url = String.format(Urls.GetProjectByID, projectID);
        OkUtil.getInstance().getJson(url, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // A body of null or the literal text "null" means no project was found, and a
                // toast is shown instead.
                if (s != null && !s.equals("null")) {
                    Project project = GsonHolder.fromJson(s, Project.class);
                    project.setSpecificationModel(null);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("project", project);
                    // The fetched project replaces the one this screen holds only in the opened
                    // activity; this screen keeps its own.
                    ViewUtility.NavigateActivity(ProjectSetInfoActivity.this, ProjectNnMainActivity.class, bundle);

                } else {
                    ToastUtil.showShort("项目获取失败");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the statistics request tagged with this activity.
        OkGo.getInstance().cancelTag(this);
    }
}
