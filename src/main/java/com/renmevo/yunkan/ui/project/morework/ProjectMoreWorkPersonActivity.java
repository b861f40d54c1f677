/*
 * Shows a project's work point types as a browsable folder tree, and leads either to a member list
 * or to the add-members screen. One request loads the whole flat list into allList. nextRoot and
 * nextDirectory then filter it by parent ID into currentList for the list adapter, while barList
 * holds the breadcrumb path for the horizontal navigator. currenDirectory is shared by browsing,
 * the back key and the add-members flow, which passes it on with the project. An item whose
 * project ID makes Common.isZero32 return true opens as a folder; any other item opens its member
 * screen.
 */
package com.renmevo.yunkan.ui.project.morework;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.adapter.NavigatorBarAdapter;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.Directory;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.project.ProjectAddMembersActivity;
import com.renmevo.yunkan.ui.project.ProjectMembersActivity;
import com.renmevo.yunkan.ui.project.morework.adapter.WorkPersonListAdapter;
import com.renmevo.yunkan.ui.project.morework.model.WorkPointTypeModel;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 工作点人员
 */
public class ProjectMoreWorkPersonActivity extends BackActivity implements OnItemClickLitener, NavigatorBarAdapter.OnNavItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.navigatorRv)
    RecyclerView navigatorRv;
    @BindView(R.id.emptyView)
    TextView emptyView;
    WorkPersonListAdapter listAdapter;
    NavigatorBarAdapter barAdapter;

    /**
     * Flat list of every point type from the server; each level on screen is rebuilt from it by
     * matching parent IDs.
     */
    List<WorkPointTypeModel> allList;
    /**
     * Children of the level on screen, replaced on each navigation and handed to listAdapter.
     */
    List<WorkPointTypeModel> currentList;
    /**
     * Breadcrumb path whose last entry is the directory on screen; it is empty at the root level.
     */
    List<WorkPointTypeModel> barList;
    Project project;
    /**
     * IDs returned by the collection query, later joined into one string for the add-members
     * screen.
     */
    List<String> userIDList = new ArrayList<>();

    /**
     * Directory being shown; at the root level it is null or the parentless item that findChild()
     * found.
     */
    WorkPointTypeModel currenDirectory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_more_work_person);
        ButterKnife.bind(this);
        setBarTitle("项目人员");
        // The starting intent must carry a "project" extra; every request and ID comparison below
        // reads it.
        project = (Project) getIntent().getExtras().getSerializable("project");
        // Adapters must exist before loading, because the success callback calls nextRoot, which
        // feeds them.
        initView();
        getWorkPointTypeDtoListByProjectID();
    }

    private void initView() {
        allList = new ArrayList<>();
        currentList = new ArrayList<>();
        listAdapter = new WorkPersonListAdapter(currentList);
        listAdapter.setOnItemClickLitener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listAdapter);

        barList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        navigatorRv.setLayoutManager(layoutManager);
        navigatorRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        barAdapter = new NavigatorBarAdapter(barList);
        barAdapter.setNavItemClickListener(this);
        navigatorRv.setAdapter(barAdapter);
    }

    /**
     * 获取项目工作点类型列表
     */
    private void getWorkPointTypeDtoListByProjectID() {
        Map<String, String> params = new HashMap<>();
        params.put("projectID", project.getProjectID());
        params.put("userID", YunKan.getUserId());
        String paramsJson = GsonHolder.toJson(params);

        // Passing the activity as the tag lets onDestroy cancel this request.
        OkUtil.getInstance().postJson(
                Urls.GetWorkPointTypeDtoListByProjectID,
                paramsJson, this, new DialogCallback(this) {
                    @Override
                    public void onSuccess(String json, Call call, Response response) {
                        LogUtil.e(json);
                        ResultEntity<List<WorkPointTypeModel>> entity = GsonHolder.fromJsonResultEntityList(json, WorkPointTypeModel.class);
                        if (entity.isSuccess()) {
                            // The whole list is replaced, then the root level is built from it.
                            allList = entity.getData();
                            nextRoot();
                        } else {
                            ToastUtil.showShort(entity.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showNetworkFailure();
                    }
                });
    }

    /**
     * 获取项目收藏人员
     */
    private void getProjectCollectionUserIdListByQuery() {
        Map<String, String> params = new HashMap<>();
        params.put("userID", YunKan.getUserId());
        // With no current directory, only the user ID is sent.
        if (currenDirectory != null) {
            // For a folder-like directory (zero project ID) the query is by point type; otherwise
            // it is by the directory's project ID.
            if (Common.isZero32(currenDirectory.getProjectID()))
                params.put("pointTypeID", currenDirectory.getPointTypeID());
            else
                params.put("projectID", currenDirectory.getProjectID());
        }

        String json = GsonHolder.toJson(params);
        LogUtil.e(json);

        OkUtil.getInstance().postJson(
                Urls.GetProjectCollectionUserIdListByQuery,
                json, this, new DialogCallback(this) {
                    @Override
                    public void onSuccess(String json, Call call, Response response) {
                        LogUtil.e(json);
                        ResultEntity<List<String>> entity = GsonHolder.fromJsonResultEntityList(json, String.class);
                        if (entity.isSuccess()) {
                            userIDList = entity.getData();
                            // The add-members screen opens only after the IDs arrive, so it
                            // receives the current list.
                            startMaiListActivity();
                        } else {
                            ToastUtil.showShort(entity.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showNetworkFailure();
                    }
                });
    }

    private void setEmptyView() {
        // Shown when the level on screen has no children.
        emptyView.setVisibility(currentList == null || currentList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 查找项目第一级目录
     */
    private List<WorkPointTypeModel> findChild() {
        List<WorkPointTypeModel> list = new ArrayList<WorkPointTypeModel>();
        for (Iterator<WorkPointTypeModel> it = allList.iterator(); it.hasNext(); ) {
            WorkPointTypeModel info = it.next();

            // The parentless item is recorded as the current directory and is not listed itself.
            if (info.getParentPointTypeID() == null) {
                currenDirectory = info;
            } else if (info.getParentPointTypeID().equalsIgnoreCase(project.getProjectID())) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * 查找目录的下一级
     */
    private List<WorkPointTypeModel> findChild(WorkPointTypeModel currentDirectory) {
        List<WorkPointTypeModel> list = new ArrayList<>();
        for (Iterator<WorkPointTypeModel> it = allList.iterator(); it.hasNext(); ) {
            WorkPointTypeModel info = it.next();
            // Parentless items are skipped so that equals is never called on a null parent ID.
            if (info.getParentPointTypeID() == null)
                continue;
            if (info.getParentPointTypeID().equals(currentDirectory.getPointTypeID())) {
                list.add(info);
            }
        }
        return list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending requests tagged with this activity, so their callbacks do not touch
        // views that are gone.
        OkUtil.getInstance().cancelTag(this);
    }


    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the adapter's own list, which nextRoot and nextDirectory keep in
        // step with currentList.
        WorkPointTypeModel workPointTypeModel = listAdapter.getList().get(position);
        if (Common.isZero32(workPointTypeModel.getProjectID())) {
            // The folder is pushed first and then opened at the last index, so the breadcrumb is
            // not truncated.
            barList.add(workPointTypeModel);
            nextDirectory(workPointTypeModel, barList.size() - 1);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("project", project);
            bundle.putSerializable("pointTypeModel", workPointTypeModel);
            // The member screen receives both the project and the chosen point type.
            bundle.putString("projectType", "1");
            ViewUtility.NavigateActivity(this, ProjectMembersActivity.class, bundle);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the user who uploaded the project gets the add-members menu.
        if (YunKan.getUserId().equalsIgnoreCase(project.getUploadUserID()))
            getMenuInflater().inflate(R.menu.add_members, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add) {
            getProjectCollectionUserIdListByQuery();
        }
        return super.onOptionsItemSelected(item);
    }

    private void startMaiListActivity() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", project);
        bundle.putSerializable("pointTypeModel", currenDirectory);
        StringBuilder idListStr = new StringBuilder();
        for (String id : userIDList) {
            // Every ID gets a trailing comma, e.g. ["a","b"] becomes "a,b,".
            idListStr.append(id).append(",");
        }
        bundle.putString("userIDList", idListStr.toString());

        ViewUtility.NavigateActivity(this, ProjectAddMembersActivity.class, bundle);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            lastPage();
            // The back key is consumed here, so the default back handling never runs; lastPage
            // alone decides between closing and moving up.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void lastPage() {
        // Closes when no directory is set or the current one carries this project's ID; otherwise
        // it moves up one level.
        if (currenDirectory == null || currenDirectory.getProjectID().equalsIgnoreCase(project.getProjectID()))
            finish();
        else if (barList.size() <= 1) {
            nextRoot();
        } else {
            // For a bar [A,B,C], index becomes 1, so B is opened and the bar is cut to [A,B].
            int index = barList.size() - 1;// 最后一个是当前目录
            index--;// 上一级坐标
            nextDirectory(barList.get(index), index);
        }
    }

    /**
     * 点击根目录
     */
    @OnClick(R.id.root_tv)
    public void onViewClicked() {
        nextRoot();
    }

    private void nextRoot() {
        // Cleared before findChild so that it stays null when no parentless item exists.
        currenDirectory = null;
        barList.clear();
        barAdapter.setData(barList);
        currentList = findChild();
        listAdapter.setList(currentList);
        setEmptyView();
    }

    /**
     * 转到指定目录，导航条截取到该目录为止
     */
    private void nextDirectory(WorkPointTypeModel directory, int index) {
        currenDirectory = directory;
        // Keeps entries 0..index, e.g. [A,B,C] with index 0 gives [A]; copying detaches barList
        // from the old list instead of keeping a view over it.
        barList = new ArrayList<>(barList.subList(0, index + 1));
        barAdapter.setData(barList);
        // Scrolls the navigator toward its end so the newest crumb comes into view.
        navigatorRv.smoothScrollToPosition(barAdapter.getItemCount());
        currentList = findChild(currenDirectory);
        listAdapter.setList(currentList);
        setEmptyView();
    }

    @Override
    public void onNavItemClick(int position, Directory directory) {
        // The cast holds because barList contains only WorkPointTypeModel items, and the position
        // truncates the bar there.
        nextDirectory((WorkPointTypeModel) directory, position);
    }
}
