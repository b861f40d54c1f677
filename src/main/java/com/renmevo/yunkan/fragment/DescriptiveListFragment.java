/*
 * Shows the people returned for one project and list type, filters them by name or first-letter
 * spelling, and keeps the selection in step with sibling member lists. loadData starts a refresh
 * that posts projectID and type and replaces allList with the result. Adding or removing a person
 * updates a ProjectAddMembersActivity host and posts a ProjectMembersEvent whose msg is the
 * numeric type, and the subscriber copies in the selection from any event not carrying its own
 * type. EventBus registration spans onCreate to onDestroy; view bindings live from onCreateView to
 * onDestroyView.
 */
package com.renmevo.yunkan.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.QualificationListAdapter;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.event.ProjectMembersEvent;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.Qualification;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.project.ProjectAddMembersActivity;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.PinyinUtils;
import com.renmevo.yunkan.util.ToastUtil;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DescriptiveListFragment extends BaselazyFragment implements QualificationListAdapter.ItemCallback {

    /**
     * Preselected user IDs, handed as-is to the adapter, which decides how the string is read.
     */
    private String userIDList;
    Unbinder unbinder;

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.search_edt)
    EditText searchEdt;
    QualificationListAdapter listAdapter;
    /**
     * Unfiltered result of the last successful fetch; searches read from it, and each fetch
     * replaces the reference rather than its contents.
     */
    private List<Qualification> allList = new ArrayList<>();

    Project project;
    /**
     * List type from the arguments: sent with the request, parsed to an int for outgoing events
     * and compared as text with incoming ones.
     */
    private String type;

    public DescriptiveListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param project 当前项目
     * @param userIDList 已选人员ID
     * @param listType 列表类型
     * @return A new instance of fragment DescriptiveListFragment.
     */
    public static DescriptiveListFragment newInstance(Project project,String userIDList,String listType) {
        // Values go through the arguments Bundle so they are restored if the system recreates the
        // fragment; onCreate reads them back under the same keys.
        DescriptiveListFragment fragment = new DescriptiveListFragment();
        Bundle args = new Bundle();
        args.putString("userIDList",userIDList);
        args.putString("type",listType);
        args.putSerializable("project",project);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            project = (Project) getArguments().getSerializable("project");
            userIDList = getArguments().getString("userIDList");
            type = getArguments().getString("type");
        }
        // Paired with the unregister in onDestroy, so events are still delivered between
        // onDestroyView and onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_descriptive_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listAdapter = new QualificationListAdapter(getContext(), allList, userIDList);
        listAdapter.setCallbacks(this);
        recycler.setAdapter(listAdapter);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        refreshLayout.setOnRefreshListener(onRefreshListener);
    }

    @OnTextChanged(value = R.id.search_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable editable) {
        String filterStr = editable.toString();

        List<Qualification> list = new ArrayList<>();
        // Empty text hands allList itself to the adapter, so clearing the search restores the full
        // list.
        if (TextUtils.isEmpty(editable)) {
            list = allList;
        } else {
            list.clear();
            for (Qualification model : allList) {
                String name = model.getRealName();
                if (name.contains(filterStr) ||
                        PinyinUtils.getFirstSpell(name).startsWith(filterStr) ||
                        PinyinUtils.getFirstSpell(name).toLowerCase().startsWith(filterStr) ||
                        PinyinUtils.getFirstSpell(name).toUpperCase().startsWith(filterStr)) {
                    list.add(model);
                }
            }
        }
        listAdapter.setItems(list);
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            GetPersonQualificationModelList();
        }
    };

    /**
     * Posts projectID and type as JSON; success replaces allList and the adapter items, while a
     * failed result toasts the server message and keeps the old list. The spinner stops on every
     * path, and new data shows unfiltered until the search text changes.
     */
    private void GetPersonQualificationModelList() {
        Map<String, Object> params = new HashMap<>();
        params.put("projectID", project.getProjectID());
        params.put("type", type);
        String json = GsonHolder.toJson(params);
        OkUtil.getInstance().postJson(Urls.GetPersonQualificationModelList, json, getContext(), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                setRefreshingEnd();
                ResultEntity resultEntity = GsonHolder.fromJsonResultEntityList(s, Qualification.class);
                if (resultEntity.isSuccess()) {
                    allList = (List) resultEntity.getData();
                    listAdapter.setItems(allList);
                } else {
                    ToastUtil.showShort(resultEntity.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
                setRefreshingEnd();
            }
        });
    }

    @Override
    protected void loadData() {
        setRefreshingStart();
    }

    public void setRefreshingStart() {
        // Posted to the view's queue so it runs on the main thread after current work; onRefresh
        // is called by hand because setRefreshing(true) alone does not notify the listener.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                onRefreshListener.onRefresh();
            }
        });
    }

    public void setRefreshingEnd() {
        // Read into a local and null-checked because a response can arrive after unbind has
        // cleared refreshLayout; the runnable then uses that same local.
        final SwipeRefreshLayout layout = refreshLayout;
        if (null == layout) {
            return;
        }
        layout.post(new Runnable() {
            @Override
            public void run() {
                layout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancelTag gets the same context object that the fetch passed to postJson.
        OkUtil.getInstance().cancelTag(getContext());
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAddItemClicked(Qualification model) {
        //点击加号，添加人员
        FragmentActivity activity = getActivity();
        // Only a ProjectAddMembersActivity host is updated; the event is posted whatever the host.
        if (null != activity && activity instanceof ProjectAddMembersActivity) {
            ProjectAddMembersActivity registerActivity = (ProjectAddMembersActivity) activity;
            registerActivity.addFlexboxLayout(model.getUserID(), model.getRealName(), type);
        }
        notifyOtherMember();
    }

    @Override
    public void ondeleteItemClicked(Qualification model) {
        FragmentActivity activity = getActivity();
        if (null != activity && activity instanceof ProjectAddMembersActivity) {
            ProjectAddMembersActivity registerActivity = (ProjectAddMembersActivity) activity;
            registerActivity.removeFlexboxLayout(model.getUserID());
        }
        notifyOtherMember();

    }

    /**
     * Drops one user from this list's selection without posting an event; before onActivityCreated
     * builds the adapter it does nothing.
     */
    public void removeFragmentMember(String userID){
        if (null != listAdapter) {
            listAdapter.removeIn(userID);
        }
    }

    private void notifyOtherMember() {
        ProjectMembersEvent event = new ProjectMembersEvent();
        // msg is the numeric type, e.g. type "2" gives msg 2, which receivers compare against
        // their own type.
        event.msg = Integer.parseInt(type);
        event.selectedList = listAdapter.getSelectedIndicesList();
        EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMembersMsgEvent(ProjectMembersEvent messageEvent) {
        //只处理非自己发出的事件
        if (!String.valueOf(messageEvent.msg).equals(type)) {
            if (null != listAdapter) {
                listAdapter.setSelectedIndicesList(messageEvent.selectedList);
            }
        }
    }
}
