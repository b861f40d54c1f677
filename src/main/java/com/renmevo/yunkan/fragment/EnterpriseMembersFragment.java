/*
 * Lists the enterprise's users sorted with PinyinComparator under group-title decorations, lets
 * the user add or remove members, and keeps selection in step with other member lists.
 * onCreateView builds the adapter, sorts and decorates the still-empty list and starts the first
 * fetch directly; the GET response replaces allList and reruns that sort-and-decorate step.
 * Searching filters allList, sorts the matches and rebuilds the decoration over them, and the side
 * bar scrolls to the first entry of a touched letter. Add and remove clicks update a
 * ProjectAddMembersActivity host and post a ProjectMembersEvent with msg 1, and events with any
 * other msg replace this adapter's selection.
 */
package com.renmevo.yunkan.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.EnterpriseMembersListAdapter;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.event.ProjectMembersEvent;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.project.ProjectAddMembersActivity;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.PinyinComparator;
import com.renmevo.yunkan.util.PinyinUtils;
import com.renmevo.yunkan.util.TitleItemDecoration;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.view.RefreshLayout;
import com.renmevo.yunkan.view.WaveSideBar;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EnterpriseMembersFragment extends Fragment implements EnterpriseMembersListAdapter.ItemCallback {
    /**
     * Preselected user IDs from the arguments, passed as-is to the adapter.
     */
    private String userIDList;
    Unbinder unbinder;

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    EnterpriseMembersListAdapter listAdapter;
    /**
     * Recreated by every sort-and-decorate pass; the side bar listener uses the current one and
     * does not scroll while it is null.
     */
    LinearLayoutManager layoutManager;

    /**
     * Full fetched list; sorted in place, and replaced by reference on each successful fetch.
     */
    private List<UserModel> allList = new ArrayList<>();
    @BindView(R.id.sideBar)
    WaveSideBar mSideBar;
    private PinyinComparator mComparator;
    /**
     * The one TitleItemDecoration currently attached, kept so each rebuild can remove it first;
     * addItemDecoration alone would stack decorations.
     */
    private TitleItemDecoration mDecoration;

    public EnterpriseMembersFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param project 当前项目
     * @param userIDList 已选人员ID
     * @return A new instance of fragment EnterpriseMembersFragment.
     */
    public static EnterpriseMembersFragment newInstance(Project project, String userIDList) {
        EnterpriseMembersFragment fragment = new EnterpriseMembersFragment();
        Bundle args = new Bundle();
        args.putSerializable("project", project);
        args.putString("userIDList", userIDList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userIDList = getArguments().getString("userIDList");
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_enterprise_members, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The comparator has to exist before the first sort in notifyDataSetChangedAdapter.
        mComparator = new PinyinComparator();
        listAdapter = new EnterpriseMembersListAdapter(getContext(), allList, userIDList);
        listAdapter.setCallbacks(this);
        recycler.setAdapter(listAdapter);

        // Runs on the empty list so the layout manager and decoration are in place before any data
        // arrives.
        notifyDataSetChangedAdapter();
        refreshLayout.setOnRefreshListener(onRefreshListener);
        onRefreshListener.onRefresh();

        mSideBar.setOnTouchLetterChangeListener(new WaveSideBar.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // Maps the touched letter's first char to the first adapter position in that
                // section; -1 is ignored, so a letter with no entries leaves the list where it is.
                int position = listAdapter.getPositionForSection(letter.charAt(0));
                if (position != -1 && layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
        return view;
    }

    @OnTextChanged(value = R.id.search_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable editable) {
        filterData(editable.toString());
    }

    /**
     * Sorts allList in place, installs a fresh layout manager, hands the list to the adapter, then
     * swaps the title decoration for one built over the same sorted list so headers line up with
     * rows.
     */
    private void notifyDataSetChangedAdapter() {
        // 根据a-z进行排序源数据
        Collections.sort(allList, mComparator);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);

        listAdapter.setItems(allList);

        if (mDecoration != null) {
            //移除旧的分组标题装饰
            recycler.removeItemDecoration(mDecoration);
        }

        mDecoration = new TitleItemDecoration(getContext(), allList);
        recycler.addItemDecoration(mDecoration);
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            GetUserModelListByEnterpriseID();
        }
    };

    private void GetUserModelListByEnterpriseID() {
        // The side bar is hidden during the request and shown again only on a response, so it
        // stays hidden after a network error.
        mSideBar.setVisibility(View.GONE);
        // The enterprise ID from UserUtil is formatted into the URL template.
        String url = String.format(Urls.GetUserModelListByEnterpriseID, UserUtil.getEnterpriseID(getContext()));
        OkUtil.getInstance().getJson(url, getContext(), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("userList------------------>" + s);
                // A response after the view is destroyed is dropped before touching bound fields,
                // which unbind has set to null.
                if (getView() == null) {
                    return;
                }
                mSideBar.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshingEnd();
                ResultEntity resultEntity = GsonHolder.fromJsonResultEntityList(s, UserModel.class);
                if (resultEntity.isSuccess()) {
                    // Raw cast of the parsed items; the reference replaces allList, which
                    // notifyDataSetChangedAdapter then sorts in place.
                    allList = (List) resultEntity.getData();
                    notifyDataSetChangedAdapter();
                } else {
                    ToastUtil.showShort(resultEntity.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
                // Same view check as on success; only the toast is shown once the view is gone.
                if (getView() != null) {
                    refreshLayout.setRefreshingEnd();
                }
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
        OkUtil.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAddItemClicked(UserModel model) {
        FragmentActivity activity = getActivity();
        if (null != activity && activity instanceof ProjectAddMembersActivity) {
            ProjectAddMembersActivity registerActivity = (ProjectAddMembersActivity) activity;
            // The type passed is the string "null", not a null reference.
            registerActivity.addFlexboxLayout(model.getUserID(), model.getRName(), "null");
        }
        notifyOtherMember();
    }

    @Override
    public void onDeleteItemClicked(UserModel model) {
        FragmentActivity activity = getActivity();
        if (null != activity && activity instanceof ProjectAddMembersActivity) {
            ProjectAddMembersActivity registerActivity = (ProjectAddMembersActivity) activity;
            registerActivity.removeFlexboxLayout(model.getUserID());
        }
        notifyOtherMember();
    }

    private void notifyOtherMember() {
        ProjectMembersEvent event = new ProjectMembersEvent();
        // msg 1 marks events from this list; onMembersMsgEvent skips that value.
        event.msg = 1;
        event.selectedList = listAdapter.getSelectedIndicesList();
        EventBus.getDefault().post(event);
    }

    /**
     * Drops one user from the selection without posting an event; a no-op until onCreateView has
     * built the adapter.
     */
    public void removeFragmentMember(String userID) {
        if (null != listAdapter) {
            listAdapter.removeIn(userID);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMembersMsgEvent(ProjectMembersEvent messageEvent) {
        //只处理非自己发出的事件
        if (messageEvent.msg != 1) {
            if (null != listAdapter) {
                listAdapter.setSelectedIndicesList(messageEvent.selectedList);
            }
        }
    }

    private void filterData(String filterStr) {
        List<UserModel> filterDateList = new ArrayList<UserModel>();

        if (TextUtils.isEmpty(filterStr)) {
            // Empty text uses allList itself, so the sort below reorders allList in place and the
            // full list is shown again.
            filterDateList = allList;
        } else {
            filterDateList.clear();
            for (UserModel model : allList) {
                String name = model.getRName();
                // Same match rule as the descriptive list: the name contains the text, or the
                // first-letter spelling starts with it as typed, lowercased or uppercased; e.g.
                // spelling "LS" matches "ls" and "LS" but not "lS".
                if (name.contains(filterStr) ||
                        PinyinUtils.getFirstSpell(name).startsWith(filterStr) ||
                        PinyinUtils.getFirstSpell(name).toLowerCase().startsWith(filterStr) ||
                        PinyinUtils.getFirstSpell(name).toUpperCase().startsWith(filterStr)) {
                    filterDateList.add(model);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, mComparator);
        if (null != listAdapter) {
            listAdapter.setItems(filterDateList);
        }
        // The decoration is rebuilt over the filtered list so group titles match the rows actually
        // shown.
        if (mDecoration != null) {
            recycler.removeItemDecoration(mDecoration);
        }
        mDecoration = new TitleItemDecoration(getContext(), filterDateList);
        recycler.addItemDecoration(mDecoration);
    }
}
