/*
 * Shows one project's health clock-in summary for one day. A refresh posts the project id and the
 * date view's text to the server. The reply replaces the shared list, which is then sorted by
 * index letter, counted, and redrawn through the adapter and the group decoration. The refresh
 * runs on start, on a pull, and whenever the date text changes. Tapping a clocked-in row opens its
 * record in the clock-in screen with isEdit false, and leaving the screen cancels pending requests
 * tagged with the activity.
 */
package com.renmevo.yunkan.ui.health;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.health.adapter.HealthSummaryListAdapter;
import com.renmevo.yunkan.ui.health.model.HealthClockInModel;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.HealthItemDecoration;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.DateTextView;
import com.renmevo.yunkan.view.RefreshLayout;
import com.renmevo.yunkan.view.WaveSideBar;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 每日健康汇总：the project's recorders with their clock-in state on the chosen day (today at
 * start), grouped by the first letter of their name with a side bar to jump to a letter. A row
 * that has clocked in opens the record read-only.
 */
public class HealthSummaryListActivity extends BackActivity implements OnItemClickLitener {

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private WaveSideBar sideBar;
    private DateTextView dateTv;
    private TextView countTv;

    private Project project;
    /**
     * The adapter and the item decoration share this one list. It is only ever cleared and
     * refilled, never replaced, so both keep seeing the current data.
     */
    private final List<HealthClockInModel> list = new ArrayList<>();
    private HealthSummaryListAdapter listAdapter;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_summary_list);
        setBarTitle(R.string.health_summary);
        // The caller must pass a Project under the key "project". Its name becomes the subtitle
        // and its id goes into each request.
        project = (Project) getIntent().getExtras().getSerializable("project");
        setSubBarTitle(project.getNameing());

        recyclerView = findViewById(R.id.lv);
        refreshLayout = findViewById(R.id.refresh_layout);
        sideBar = findViewById(R.id.sideBar);
        dateTv = findViewById(R.id.date_tv);
        countTv = findViewById(R.id.count_tv);

        initView();
    }

    private void initView() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        listAdapter = new HealthSummaryListAdapter(this, list);
        listAdapter.setOnItemClickLitener(this);
        recyclerView.setAdapter(listAdapter);
        // The decoration reads the same list the adapter shows, so group headers follow refreshes.
        recyclerView.addItemDecoration(new HealthItemDecoration(this, list));

        sideBar.setOnTouchLetterChangeListener(new WaveSideBar.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // -1 means the adapter found no row for that letter, and the list is left where it
                // is.
                int position = listAdapter.getPositionForSection(letter.charAt(0));
                if (position != -1) {
                    // Offset 0 puts that row at the very top of the list rather than merely
                    // scrolling it into view.
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });

        // The text is set before the watcher is added, so this first date does not trigger a load.
        // The first load comes from the direct onRefresh call at the end of this method.
        dateTv.setText(DateUtil.getCurrentBarDate());
        // Picking another day in the date view reloads the summary for that day.
        dateTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the spinner for a refresh that the user did not start by pulling.
                refreshLayout.setRefreshing(true);
                onRefreshListener.onRefresh();
            }
        });

        refreshLayout.setOnRefreshListener(onRefreshListener);
        onRefreshListener.onRefresh();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getProjectHealthClockInDtoByRecordTime();
        }
    };

    private void getProjectHealthClockInDtoByRecordTime() {
        Map<String, String> map = new HashMap<>();
        map.put("projectID", project.getProjectID());
        map.put("recordTime", dateTv.getText().toString());
        String json = GsonHolder.toJson(map);
        LogUtil.e(json);
        // Passing the activity as the tag lets onDestroy cancel this request.
        OkUtil.getInstance().postJson(Urls.GetProjectHealthClockInDtoByRecordTime, json, this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e(s);
                ResultEntity<List<HealthClockInModel>> result = GsonHolder.fromJsonResultEntityList(s, HealthClockInModel.class);
                // On a failed result the list keeps its previous rows, and only the server's
                // message is shown.
                if (result.isSuccess()) {
                    onRefreshList(result.getData());
                } else {
                    ToastUtil.showShort(result.getMsg());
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
                // onAfter runs after success and after error, so the spinner stops in both cases.
                refreshLayout.setRefreshingEnd();
            }
        });
    }

    /**
     * Sorts by index letter with "#" last, as the side bar and the group headers expect, and shows
     * how many of the recorders have clocked in.
     */
    private void onRefreshList(List<HealthClockInModel> data) {
        list.clear();
        // A null data list leaves the summary empty, with a count of zero of zero.
        if (data != null) {
            list.addAll(data);
        }
        // Collections.sort is stable, so rows with the same letter keep the server's order. For
        // example, letters B, #, A, B come out as A, B, B, #, with the two B rows in the order
        // received.
        Collections.sort(list, new Comparator<HealthClockInModel>() {
            @Override
            public int compare(HealthClockInModel o1, HealthClockInModel o2) {
                // Equal letters are checked first, so two "#" rows compare as 0 instead of each
                // being ranked after the other.
                if (o1.getLetters().equals(o2.getLetters())) {
                    return 0;
                } else if (o1.getLetters().equals("#")) {
                    return 1;
                } else if (o2.getLetters().equals("#")) {
                    return -1;
                }
                return o1.getLetters().compareTo(o2.getLetters());
            }
        });
        int clockedIn = 0;
        for (HealthClockInModel model : list) {
            // Any non-zero health status counts as clocked in. With 30 rows of which 12 are
            // non-zero, the count text is built from 12 and 30.
            if (model.getHealthStatus() != 0) {
                clockedIn++;
            }
        }
        countTv.setText(getString(R.string.health_summary_count, clockedIn, list.size()));
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        HealthClockInModel model = list.get(position);
        // Recorders who have not clocked in have no record to show.
        if (model.getHealthStatus() == 0) {
            ToastUtil.showShort(R.string.health_not_clocked_in);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("projectID", project.getProjectID());
        bundle.putSerializable("model", model);
        bundle.putBoolean("isEdit", false);
        ViewUtility.NavigateActivity(this, HealthClockInNewActivity.class, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending under this activity's tag, which every summary load
        // uses.
        OkUtil.getInstance().cancelTag(this);
    }
}
