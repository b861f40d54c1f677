package com.renmevo.yunkan.ui.project;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.adapter.ProjectListAdapter;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.callback.OnListItemClickListener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.NewProjectProjectRelationDao;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.db.UserProjectRelationDao;
import com.renmevo.yunkan.event.ProjectRefreshEvent;
import com.renmevo.yunkan.model.NewProjectProjectRelation;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ProjectRelations;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.model.UserProjectRelation;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.popup.ProjectSortPop;
import com.renmevo.yunkan.ui.UploadService;
import com.renmevo.yunkan.ui.hole.HoleListActivity;
import com.renmevo.yunkan.ui.project.morework.ProjectMoreWorkMainActivity;
import com.renmevo.yunkan.ui.project.morework.ProjectMoreWorkProgressActivity;
import com.renmevo.yunkan.ui.user.LoginActivity;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lzy.okgo.callback.StringCallback;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 项目列表（主页项目标签）。Projects are read from the local database; a pull refreshes them from the
 * server first (GetProjectsByUser) when a user is logged in. Search filters by name or number, the
 * sort menu orders by creation time, name or last change, and each row opens the project, its
 * editor, its hole list, an upload or the enterprise upgrade.
 */
public class ProjectListFragment extends Fragment {
    private static final int REQUEST_CODE_PROJECT = 100;
    /** 按创建时间 */
    public static final int SORT_CREATE_TIME = 1;
    /** 按项目名称 */
    public static final int SORT_NAME = 2;
    /** 按修改时间 */
    public static final int SORT_UPDATE_TIME = 3;

    RecyclerView recyclerView;
    MaterialRefreshLayout refreshLayout;
    FloatingActionButton fab;
    LinearLayout emptyView;
    Toolbar toolbar;
    EditText searchEdt;
    TextView promptTv;
    Button createBtn;

    Unbinder unbinder;
    private final List<Project> list = new ArrayList<>();
    private List<Project> allList = new ArrayList<>();
    private ProjectListAdapter projectListAdapter;
    private ProjectDao dao;
    private int sort = SORT_CREATE_TIME;

    private MaterialDialog uploadDialog;
    private int uploadCount;
    private int uploadProgress;
    private final StringBuilder uploadFailText = new StringBuilder();

    public ProjectListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = new ProjectDao(getContext());
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toolbar.setTitle(R.string.project_list);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        setHasOptionsMenu(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        projectListAdapter = new ProjectListAdapter(getContext(), recyclerView, list);
        projectListAdapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(projectListAdapter);
        fab.attachToRecyclerView(recyclerView);

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                getProjectListByUser();
            }
        });
        onRefreshList();
        onNetworkRefreshList();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.map, menu);
        menu.add(Menu.NONE, R.id.project_sort, Menu.NONE, "排序")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.map) {
            ViewUtility.NavigateActivity(getActivity(), ProjectListMapActivity.class);
            return true;
        }
        if (item.getItemId() == R.id.project_sort) {
            showSortPop();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showSortPop() {
        ProjectSortPop sortPop = new ProjectSortPop(getContext());
        sortPop.setSort(sort);
        sortPop.setLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                sort = position;
                onRefreshList();
            }
        });
        sortPop.show(toolbar);
    }

    void afterTextChanged(Editable editable) {
        showList();
    }

    /**
     * fab 与空列表的创建按钮：新建项目
     */
    void onViewClicked() {
        startActivityForResult(new Intent(getActivity(), ProjectNewActivity.class), REQUEST_CODE_PROJECT);
    }

    /**
     * 从服务器刷新（未登录时只读本地）
     */
    public void onNetworkRefreshList() {
        if (refreshLayout == null) return;
        if (YunKan.isLogin()) {
            refreshLayout.updateListener();
        }
    }

    /**
     * 查询用户项目，写入本地数据库后刷新列表
     */
    private void getProjectListByUser() {
        if (!YunKan.isLogin()) {
            onRefreshList();
            return;
        }
        final String userId = YunKan.getUserId();
        String url = String.format(Urls.GetProjectsByUser, userId, "");
        OkUtil.getInstance().getJson(url, this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                ProjectRelations projectRelations = GsonHolder.fromJson(s, ProjectRelations.class);
                if (projectRelations != null && getContext() != null) {
                    if (projectRelations.getProjects() != null) {
                        dao.addProjectList(projectRelations.getProjects(), userId, YunKan.getUserName());
                    }
                    if (projectRelations.getPPRelations() != null) {
                        NewProjectProjectRelationDao projectRelationDao = new NewProjectProjectRelationDao(getContext());
                        for (NewProjectProjectRelation relation : projectRelations.getPPRelations()) {
                            projectRelationDao.add(relation);
                        }
                    }
                    if (projectRelations.getUPRelations() != null) {
                        UserProjectRelationDao userProjectRelationDao = new UserProjectRelationDao(getContext());
                        for (UserProjectRelation relation : projectRelations.getUPRelations()) {
                            relation.setID(relation.getUserID() + relation.getProjectID());
                            userProjectRelationDao.add(relation);
                        }
                    }
                }
                onRefreshList();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
                onRefreshList();
            }
        });
    }

    /**
     * 从本地数据库刷新列表
     */
    public void onRefreshList() {
        if (refreshLayout == null) return;
        refreshLayout.finishRefresh();
        LogUtil.e("---> project Refresh");
        if (YunKan.isLogin()) {
            allList = dao.queryForCompletedtByUserID(YunKan.getUserId(), "1", false, UserUtil.getEnterpriseID(getContext()));
        } else {
            allList = dao.queryForByNoLogin();
        }
        sortProjectList(allList);
        showList();
    }

    private void showList() {
        if (projectListAdapter == null) return;
        String s = searchEdt.getText().toString().trim();
        list.clear();
        for (Project project : allList) {
            if (TextUtils.isEmpty(s) || contains(project.getNameing(), s) || contains(project.getName(), s)) {
                list.add(project);
            }
        }
        projectListAdapter.setExpandState();
        projectListAdapter.openPosition = 0;
        projectListAdapter.notifyDataSetChanged();
        setEmptyView(s);
    }

    private static boolean contains(String text, String s) {
        return text != null && text.contains(s);
    }

    private void sortProjectList(List<Project> projects) {
        if (sort == SORT_NAME) {
            Collections.sort(projects, new Comparator<Project>() {
                @Override
                public int compare(Project p1, Project p2) {
                    return text(p1.getNameing()).compareTo(text(p2.getNameing()));
                }
            });
        } else if (sort == SORT_UPDATE_TIME) {
            Collections.sort(projects, new Comparator<Project>() {
                @Override
                public int compare(Project p1, Project p2) {
                    return changeTime(p2).compareTo(changeTime(p1));
                }
            });
        } else {
            Collections.sort(projects, new Comparator<Project>() {
                @Override
                public int compare(Project p1, Project p2) {
                    return text(p2.getCreateTime()).compareTo(text(p1.getCreateTime()));
                }
            });
        }
    }

    /** 最近修改时间，没有修改过的用创建时间 */
    private static String changeTime(Project project) {
        return TextUtils.isEmpty(project.getUpdateTime()) ? text(project.getCreateTime()) : project.getUpdateTime();
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private void setEmptyView(String search) {
        if (list.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(search)) {
                promptTv.setText("还没有项目，快去创建一个吧");
                createBtn.setVisibility(View.VISIBLE);
            } else {
                promptTv.setText("没有找到相关项目");
                createBtn.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    OnListItemClickListener itemClickListener = new OnListItemClickListener() {
        /**
         * 打开项目
         */
        @Override
        public void onItemInfo(int position) {
            Project project = list.get(position);
            Class<?> cls;
            if ("2".equals(project.getProjectProperty())) {
                cls = ProjectMoreWorkMainActivity.class;
            } else if (YunKan.isDescriptorApp()) {
                cls = ProjectDescriptorMainActivity.class;
            } else {
                cls = ProjectMain2Activity.class;
            }
            startProjectActivity(cls, project);
        }

        /**
         * 详情/编辑
         */
        @Override
        public void onItemEdit(View view, int position) {
            startProjectActivity(ProjectEditActivity.class, list.get(position));
        }

        /**
         * 勘探列表（合集项目为项目进度）
         */
        @Override
        public void onItemList(int position) {
            Project project = list.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("project", project);
            if ("2".equals(project.getProjectProperty())) {
                ViewUtility.NavigateActivity(getActivity(), ProjectMoreWorkProgressActivity.class, bundle);
            } else {
                ViewUtility.NavigateActivity(getActivity(), HoleListActivity.class, bundle);
            }
        }

        @Override
        public void onItemUpload(int position) {
            uploadProject(list.get(position));
        }

        /**
         * 关联项目 / 二维码
         */
        @Override
        public void onItemCount(int position) {
            startProjectActivity(ProjectCooperationActivity.class, list.get(position));
        }

        /**
         * 升级为企业项目
         */
        @Override
        public void onItemDelete(int position) {
            upgradeProject(list.get(position));
        }
    };

    private void startProjectActivity(Class<?> cls, Project project) {
        Intent intent = new Intent(getActivity(), cls);
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", project);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_PROJECT);
    }

    private void upgradeProject(final Project project) {
        DialogUtil.showSubmit(getContext(), "确定将该项目升级为企业项目吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("projectID", project.getProjectID());
                map.put("enterpriseID", UserUtil.getEnterpriseID(getContext()));
                map.put("userID", YunKan.getUserId());
                OkUtil.getInstance().postJson(Urls.UpgradeProject, GsonHolder.toJson(map), ProjectListFragment.this,
                        new DialogCallback(getActivity()) {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                ResultEntity<Project> result = GsonHolder.fromJsonResultEntity(s, Project.class);
                                if (result.isSuccess()) {
                                    ToastUtil.showShort("升级成功");
                                    onNetworkRefreshList();
                                } else {
                                    ToastUtil.showShort(result.getMsg());
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                ToastUtil.showNetworkFailure();
                            }
                        });
            }
        });
    }

    /**
     * 上传项目及其未上传的钻孔、记录和文件，进度来自 UploadService 的 upload.data 广播
     */
    private void uploadProject(Project project) {
        if (!YunKan.isLogin()) {
            ViewUtility.NavigateActivity(getActivity(), LoginActivity.class);
            return;
        }
        uploadCount = project.getNotUploadCount(getContext());
        if (uploadCount == 0) {
            ToastUtil.showShort(R.string.no_upload_data);
            return;
        }
        uploadProgress = 0;
        uploadFailText.setLength(0);
        uploadDialog = new MaterialDialog.Builder(getContext()).progress(false, uploadCount, true)
                .cancelable(false).positiveText(R.string.cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        unregisterUploadReceiver();
                    }
                }).show();
        ContextCompat.registerReceiver(getActivity(), uploadReceiver, new IntentFilter("upload.data"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        receiverRegistered = true;
        new UploadService(getActivity()).uploadProject(project);
    }

    private boolean receiverRegistered;

    private void unregisterUploadReceiver() {
        if (receiverRegistered && getActivity() != null) {
            getActivity().unregisterReceiver(uploadReceiver);
        }
        receiverRegistered = false;
    }

    BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String send = intent.getStringExtra("send");
            String text = intent.getStringExtra("text");
            if (UploadService.END_UPLOAD_FAIL.equals(send)) uploadFailText.append(text).append("\n");
            uploadProgress++;
            if (uploadDialog != null && uploadDialog.isShowing()) {
                uploadDialog.setProgress(uploadProgress);
                uploadDialog.setContent(text);
            }
            if (uploadProgress >= uploadCount) {
                unregisterUploadReceiver();
                if (uploadDialog != null && uploadDialog.isShowing()) uploadDialog.dismiss();
                DialogUtil.showMessage(getContext(), R.string.upload_completed, uploadFailText.toString());
                onRefreshList();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("ProjectListFragment--->onActivityResult");
        if (requestCode == REQUEST_CODE_PROJECT && (resultCode == android.app.Activity.RESULT_OK || resultCode == -2)) {
            onRefreshList();
        }
    }

    /**
     * 已完成项目重新激活后发来的项目
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProjectEvent(Project project) {
        onRefreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProjectRefreshEvent(ProjectRefreshEvent event) {
        onNetworkRefreshList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterUploadReceiver();
        OkUtil.getInstance().cancelTag(this);
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
