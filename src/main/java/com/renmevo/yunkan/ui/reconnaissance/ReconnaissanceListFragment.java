/*
 * Lists one project's reconnaissance records and keeps them current from the server and from
 * events. newInstance packs a tag, an edit flag and the project into arguments, and onCreate reads
 * them back. onActivityCreated builds the adapter on the field list and starts a first load;
 * pull-to-refresh loads again. TAG_1 requests the current user's records in the project, and any
 * other tag requests all of the project's records. Records posted on the EventBus replace an equal
 * entry or are appended, and a tap opens ReconnaissanceNewActivity with the record and this page's
 * edit flag.
 */
package com.renmevo.yunkan.ui.reconnaissance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.reconnaissance.adapter.ReconnaissanceListAdapter;
import com.renmevo.yunkan.ui.reconnaissance.model.Reconnaissance;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.RefreshLayout;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReconnaissanceListFragment extends Fragment implements OnItemClickLitener {
    /**
     * TAG_1 selects the per-user request; TAG_2, or any other value, selects the per-project
     * request.
     */
    public static final int TAG_1 = 1;
    public static final int TAG_2 = 2;
    private static final String ARG_TAG = "tag";

    private int tag;
    private Project project;

    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    ReconnaissanceListAdapter listAdapter;
    /**
     * Starts empty so the adapter has a list before the first load; a successful load replaces
     * this reference.
     */
    List<Reconnaissance> list = new ArrayList<>();
    private boolean isEdit;

    public static ReconnaissanceListFragment newInstance(int tag, Project project, boolean isEdit) {
        ReconnaissanceListFragment fragment = new ReconnaissanceListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TAG, tag);
        args.putBoolean("isEdit", isEdit);
        args.putSerializable("project", project);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are expected from newInstance. Without them, tag stays 0, which picks the
        // per-project request, and project stays null, so the load fails when it reads the project
        // ID.
        if (getArguments() != null) {
            tag = getArguments().getInt(ARG_TAG);
            isEdit = getArguments().getBoolean("isEdit");
            project = (Project) getArguments().getSerializable("project");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reconnaissance_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Registering here is paired with unregistering in onDestroyView, so events arrive only
        // while the view exists.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listAdapter = new ReconnaissanceListAdapter(list);
        listAdapter.setOnItemClickLitener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(listAdapter);

        refreshLayout.setOnRefreshListener(onRefreshListener);
        // Starts the first load directly, without waiting for a user pull.
        onRefreshListener.onRefresh();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getReconnaissanceInfoList();
        }
    };

    public void getReconnaissanceInfoList() {
        String url = "";
        if (tag == TAG_1) {
            // The format arguments are given in this order: project ID, then user ID.
            url = String.format(Urls.GetReconnaissanceInfoListByUserID, project.getProjectID(), YunKan.getUserId());
        } else {
            url = String.format(Urls.GetReconnaissanceInfoListByProjectID, project.getProjectID());
        }
        LogUtil.e(url);
        OkUtil.getInstance().getJson(url, this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Parses the body as a ResultEntity whose data is a list of Reconnaissance; when
                // isSuccess is false, the shown list is left as it was.
                ResultEntity resultEntity = GsonHolder.fromJsonResultEntityList(s, Reconnaissance.class);
                if (resultEntity.isSuccess()) {
                    // The field is replaced before being given to the adapter, so onHoleEvent and
                    // onItemClick work on the newest data.
                    list = (List<Reconnaissance>) resultEntity.getData();
                    listAdapter.setList(list);
                }
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // Stops the refresh indicator in onAfter. refreshLayout is checked for null
                // because unbind clears it when the view is destroyed, and the response may arrive
                // after that.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshingEnd();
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
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets recyclerView and refreshLayout to null, which is why later callbacks check
        // refreshLayout first.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHoleEvent(Reconnaissance reconnaissance) {
        // indexOf uses Reconnaissance.equals to find a match. For example, with three rows and an
        // event equal to row 1, row 1 is replaced and only that row is redrawn. With no match, the
        // record becomes row 3 and every row is redrawn.
        int index = list.indexOf(reconnaissance);
        if (index >= 0) {
            list.set(index, reconnaissance);
            listAdapter.notifyItemChanged(index);
        } else {
            list.add(reconnaissance);
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", project);
        // position comes from the adapter, and list.get assumes it indexes this same list.
        bundle.putSerializable("record", list.get(position));
        // Passes this page's own flag, so records opened from the "whole" page get isEdit false.
        bundle.putBoolean("isEdit", isEdit);
        ViewUtility.NavigateActivity(getActivity(), ReconnaissanceNewActivity.class, bundle);

    }
}
