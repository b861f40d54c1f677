/*
 * Lists one project's sample records, fetched from the GetSamplingArrivedRecordDtoList endpoint,
 * and opens the edit screen for a tapped record. newInstance puts the project id in the argument
 * bundle, and onCreate reads it back. onCreateView binds the views and registers for events,
 * onActivityCreated attaches the adapter and starts the first load, and onDestroyView undoes the
 * binding and the registration. Every load posts the project id as JSON and hands the server's
 * list to the adapter. A load can start on first display, on pull to refresh, or on a
 * SampleArrivedEvent.
 */
package com.renmevo.yunkan.ui.test.sendsample;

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
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.event.SampleArrivedEvent;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.test.adapter.SampleTransportListAdapter;
import com.renmevo.yunkan.ui.test.model.SendSampleModel;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.RefreshLayout;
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

public class SampleDeliveredFragment extends Fragment implements OnItemClickLitener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    /**
     * Stays null when the fragment was created without arguments.
     */
    private String projectID;
    SampleTransportListAdapter listAdapter;
    Unbinder unbinder;
    /**
     * Replaced, not changed in place, by each successful load; onItemClick indexes into it, so it
     * must be the same list the adapter is showing.
     */
    List<SendSampleModel> list = new ArrayList<>();

    /**
     * Use this instead of the constructor so the project id survives fragment recreation through
     * the argument bundle.
     */
    public static SampleDeliveredFragment newInstance(String projectID) {
        SampleDeliveredFragment fragment = new SampleDeliveredFragment();
        Bundle args = new Bundle();
        args.putString("projectID", projectID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            projectID = getArguments().getString("projectID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sample_delivered, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Needed for onSampleArrivedEvent to be called; paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);  //注册EventBus
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // The adapter starts on the empty list and gets the real data only when the first request
        // succeeds.
        listAdapter = new SampleTransportListAdapter(getContext(), list);
        listAdapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(listAdapter);

        refreshLayout.setOnRefreshListener(onRefreshListener);
        // Calls the listener directly to load once when the screen appears, without waiting for a
        // pull gesture.
        onRefreshListener.onRefresh();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getSamplingArrivedRecordDtoList();
        }
    };

    public void getSamplingArrivedRecordDtoList() {
        Map<String, Object> params = new HashMap<>();
        params.put("projectID", projectID);
        String json = GsonHolder.toJson(params);
        LogUtil.e(json);

        OkUtil.getInstance().postJson(Urls.GetSamplingArrivedRecordDtoList, json, getContext(), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // On a failed result the old list and adapter data are kept and only the server's
                // message is shown.
                ResultEntity resultEntity = GsonHolder.fromJsonResultEntityList(s, SendSampleModel.class);
                if (resultEntity.isSuccess()) {
                    list = (List<SendSampleModel>) resultEntity.getData();
                    listAdapter.setDatas(list);
                } else {
                    ToastUtil.showShort(resultEntity.getMsg());
                }
            }

            // onAfter runs after both success and error, so the refresh indicator is stopped
            // whichever way the request ends.
            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // the view may already be unbound when the request finishes
                if (refreshLayout != null) {
                    refreshLayout.setRefreshingEnd();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
                // The response is null when the request failed before any reply arrived, such as
                // on a connection error.
                if (response != null) {
                    LogUtil.e(response.toString());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls recyclerView and refreshLayout, which is why onAfter checks
        // refreshLayout before using it.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);//解绑EventBus
    }

    /**
     * Runs on the main thread so the refresh layout can be changed directly; the spinner is
     * started by hand because this reload does not come from a pull gesture.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSampleArrivedEvent(SampleArrivedEvent event) {
        refreshLayout.setRefreshingStart();
        onRefreshListener.onRefresh();
    }


    @Override
    public void onItemClick(View view, int position) {
        // Passes false as the last argument; SampleTransportFragment opens the same screen with
        // true.
        ArrivedSampleEditActivity.actionStart(getActivity(), list.get(position).getId(), false);
    }
}
