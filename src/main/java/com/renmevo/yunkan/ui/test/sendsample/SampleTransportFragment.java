/*
 * Lists one project's sample records, fetched from the GetSamplingTransportingRecordDtoList
 * endpoint, and opens the edit screen for a tapped record. newInstance puts the project id in the
 * argument bundle, and onCreate reads it back. onCreateView binds the views and registers with
 * EventBus, onActivityCreated attaches the adapter and starts the first load, and onDestroyView
 * undoes both. A reload starts on first display, on pull to refresh, and on either a
 * SampleSendEvent or a SampleArrivedEvent. Each reload posts the project id as JSON and replaces
 * the adapter's data.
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
import com.renmevo.yunkan.event.SampleSendEvent;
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

public class SampleTransportFragment extends Fragment implements OnItemClickLitener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    /**
     * Stays null when no arguments were given to the fragment.
     */
    private String projectID;
    SampleTransportListAdapter listAdapter;
    Unbinder unbinder;
    /**
     * Swapped for the server's list on each successful load; onItemClick reads it by adapter
     * position, so it must match what the adapter shows.
     */
    List<SendSampleModel> list = new ArrayList<>();

    /**
     * Factory to use instead of the constructor, so the project id is kept in arguments across
     * fragment recreation.
     */
    public static SampleTransportFragment newInstance(String projectID) {
        SampleTransportFragment fragment = new SampleTransportFragment();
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
        View view = inflater.inflate(R.layout.fragment_sample_transport, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Without registration, neither event handler below is ever called; paired with the
        // unregister in onDestroyView.
        EventBus.getDefault().register(this);  //注册EventBus
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // The adapter starts on the empty list; real data arrives only when the first request
        // succeeds.
        listAdapter = new SampleTransportListAdapter(getContext(), list);
        listAdapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(listAdapter);

        refreshLayout.setOnRefreshListener(onRefreshListener);
        // Starts the first load at once by calling the listener directly, without a pull gesture.
        onRefreshListener.onRefresh();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getSamplingTransportingRecordDtoList();
        }
    };

    public void getSamplingTransportingRecordDtoList() {
        Map<String, Object> params = new HashMap<>();
        params.put("projectID", projectID);
        String json = GsonHolder.toJson(params);
        LogUtil.e(json);

        OkUtil.getInstance().postJson(Urls.GetSamplingTransportingRecordDtoList, json, getContext(), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // On a failed result the current list is left in place and only the server's
                // message is shown.
                ResultEntity resultEntity = GsonHolder.fromJsonResultEntityList(s, SendSampleModel.class);
                if (resultEntity.isSuccess()) {
                    list = (List<SendSampleModel>) resultEntity.getData();
                    listAdapter.setDatas(list);
                } else {
                    ToastUtil.showShort(resultEntity.getMsg());
                }
            }

            // Called after both success and error, so the spinner stops either way; refreshLayout
            // is null if the view was unbound before the reply came.
            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                if (refreshLayout != null) {
                    refreshLayout.setRefreshingEnd();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
                // The response is null when no reply was received at all, such as on a connection
                // failure.
                if (response != null) {
                    LogUtil.e(response.toString());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, so work that ends later must check them for null.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);//解绑EventBus
    }

    /**
     * Both events trigger the same reload on the main thread; the spinner is started by hand
     * because no pull gesture began this refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendSampleEvent(SampleSendEvent event) {
        refreshLayout.setRefreshingStart();
        onRefreshListener.onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSampleArrivedEvent(SampleArrivedEvent event) {
        refreshLayout.setRefreshingStart();
        onRefreshListener.onRefresh();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Passes true as the last argument, where SampleDeliveredFragment passes false for the
        // same edit screen.
        ArrivedSampleEditActivity.actionStart(getActivity(), list.get(position).getId(), true);
    }
}
