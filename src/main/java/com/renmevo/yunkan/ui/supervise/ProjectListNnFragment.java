/*
 * Shows the current user's projects in a RecyclerView, loads them from the server at startup and
 * on each pull-down, sorts them by getNameing and narrows them by the search box. allList keeps
 * the full sorted reply, while list is the filtered copy the adapter draws. list is the very
 * instance handed to the adapter, so it is cleared and refilled in place, never reassigned.
 * initData must run before the first load or any search so that both lists and the adapter exist.
 * Tapping a row opens one of two activities depending on the project's property value, and the
 * toolbar's map item opens a map activity.
 */
package com.renmevo.yunkan.ui.supervise;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.adapter.ProjectListNnAdapter;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.RefreshLayout;
import com.lzy.okgo.callback.StringCallback;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 项目列表
 */

public class ProjectListNnFragment extends Fragment implements OnItemClickLitener {

    Unbinder unbinder;
    @BindView(R.id.lv)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.search_edt)
    EditText searchEdt;

    /**
     * Read once in onCreate and formatted into the project-list URL on every load.
     */
    private String userId;
    /**
     * Same instance as the adapter's data; assigning a new list here would leave the adapter
     * drawing the old one.
     */
    private List<Project> list;
    private List<Project> allList;
    private ProjectListNnAdapter projectListAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = YunKan.getUserId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_project, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        toolbar.setTitle(R.string.project_list);
        // The cast assumes the host is an AppCompatActivity; any other host throws
        // ClassCastException here.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        // Without this call, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //hide fab
        fab.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        initData();
        refreshLayout.setOnRefreshListener(listener);
        // Calls the listener directly to start the first load, after initData has created the
        // lists the reply is copied into.
        listener.onRefresh();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        LogUtil.e("project---->onCreateOptionsMenu");
        // Removes items already in the menu so only the entries from R.menu.map remain.
        menu.clear();

        inflater.inflate(R.menu.map, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.map) {
            ViewUtility.NavigateActivity(getActivity(), ProjectNnMapActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @OnTextChanged(value = R.id.search_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable editable) {
        // Refilters from allList on every edit, using the same path as onRefreshList.
        list.clear();
        list.addAll(screenProjectList(editable.toString()));
        projectListAdapter.notifyDataSetChanged();
    }


    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {

            getProjectModelListByUser();
        }
    };


    private void initData() {
        allList = new ArrayList<>();
        list = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        projectListAdapter = new ProjectListNnAdapter(getContext(), list);
        recyclerView.setAdapter(projectListAdapter);
        projectListAdapter.setOnItemClickLitener(this);
    }


    /**
     * 查询用户项目
     */
    private void getProjectModelListByUser() {

        // Urls.GetNnProjectsByUser is a format pattern whose placeholder userId fills.
        String url = String.format(Urls.GetNnProjectsByUser, userId);

        // The fragment is the request tag, the same object onDestroyView passes to cancelTag.
        OkUtil.getInstance().getJson(url, this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                LogUtil.e(s);
                ResultEntity<List<Project>> resultEntity = GsonHolder.fromJsonResultEntityList(s, Project.class);

                if (resultEntity.isSuccess()) {
                    allList = resultEntity.getData();
                    // String.compareTo orders by character code, so the sort is case-sensitive; a
                    // project whose getNameing is null would throw here.
                    Collections.sort(allList, new Comparator<Project>() {
                        @Override
                        public int compare(Project p1, Project p2) {
                            return p1.getNameing().compareTo(p2.getNameing());
                        }

                    });
                    // Reapplies whatever is in the search box, so a refresh keeps the current
                    // filter.
                    onRefreshList();
                } else {
                    // On a failed result allList keeps its previous contents.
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
                // onAfter follows both success and error, so the spinner stops whichever way the
                // request ended.
                refreshLayout.setRefreshingEnd();
            }
        });
    }


    /**
     * 刷新列表
     */
    public void onRefreshList() {

        list.clear();
        list.addAll(screenProjectList(searchEdt.getText().toString()));
        projectListAdapter.notifyDataSetChanged();
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbind nulls the view fields; the fragment, which served as the request tag in
        // getProjectModelListByUser, then goes to cancelTag.
        unbinder.unbind();
        OkUtil.getInstance().cancelTag(this);
    }

    /**
     * 筛选项目列表
     *
     * @param s 条件
     * @return 项目列表
     */
    private List<Project> screenProjectList(String s) {

        List<Project> list = new ArrayList<>();
        // Case-sensitive substring match on either name. For projects named "North Road" and
        // "Bridge", the text "Road" keeps only the first, while an empty string keeps both in
        // sorted order, since contains("") is true.
        for (Project project : allList) {

            if (project.getName().contains(s) || project.getNameing().contains(s)) {
                list.add(project);
            }
        }
        return list;
    }


    @Override
    public void onItemClick(View view, int position) {

        // position counts rows of the filtered list the adapter displays, not of allList.
        Project project = list.get(position);
        Bundle msg = new Bundle();
        msg.putSerializable("project", project);

        // Property value 2 opens ProjectSetInfoActivity and every other value opens
        // ProjectNnMainActivity; both receive the project under the key "project".
        if (project.getProjectPropertyValue() == 2) {
            ViewUtility.NavigateActivity(getActivity(), ProjectSetInfoActivity.class, msg);
        } else {
            ViewUtility.NavigateActivity(getActivity(), ProjectNnMainActivity.class, msg);
        }
    }


}
