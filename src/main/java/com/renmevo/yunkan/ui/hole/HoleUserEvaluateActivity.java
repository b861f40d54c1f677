/*
 * Shows the evaluations recorded for one hole and lets the user submit them as a combined
 * evaluation. onCreate reads the hole from the "hole" extra and sets the titles, then initView
 * attaches the adapter and starts the first load. getRecorderEvaluateListByHoleID fetches the list
 * from the server by hole ID, on start and on every swipe, and replaces the list field. The
 * evaluate menu action asks for confirmation, then uploadUserComprehensiveEvaluate posts that
 * field as JSON and closes the screen on success.
 */
package com.renmevo.yunkan.ui.hole;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.model.UserEvaluate;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.hole.adapter.UserEvaluateListAdapter;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.RefreshLayout;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HoleUserEvaluateActivity extends BackActivity {


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    RefreshLayout refreshLayout;
    HoleInfo holeInfo;
    UserEvaluateListAdapter listAdapter;

    /**
     * Starts empty and is replaced by each successful load. uploadUserComprehensiveEvaluate
     * serializes whatever this field holds, so a submit before any load posts an empty list.
     */
    List<UserEvaluate> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hole_user_evaluate);
        ButterKnife.bind(this);
        // The launching intent must carry a serializable HoleInfo under "hole"; its number sets
        // the title and its ID builds the request URL.
        holeInfo = (HoleInfo) getIntent().getExtras().getSerializable("hole");
        setBarTitle(holeInfo.getHoleNo());
        setSubBarTitle(R.string.job_evaluation);
        initView();
    }

    private void initView() {
        listAdapter = new UserEvaluateListAdapter(list);
        recyclerView.setAdapter(listAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        refreshLayout.setOnRefreshListener(onRefreshListener);
        // Calls the listener directly so the first load happens without a swipe.
        onRefreshListener.onRefresh();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getRecorderEvaluateListByHoleID();
        }
    };

    private void getRecorderEvaluateListByHoleID() {
        // The hole ID is formatted into the Urls.GetRecorderEvaluateListByHoleID template.
        String url = String.format(Urls.GetRecorderEvaluateListByHoleID, holeInfo.getHoleID());
        LogUtil.e(url);
        OkUtil.getInstance().getJson(url, this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                ResultEntity<List<UserEvaluate>> userEvaluateResultEntity = GsonHolder.fromJsonResultEntityList(s, UserEvaluate.class);
                // On a failed result, the old list stays on screen and the server message is
                // shown.
                if (userEvaluateResultEntity.isSuccess()) {
                    list = userEvaluateResultEntity.getData();
                    listAdapter.setList(list);
                } else {
                    ToastUtil.showShort(userEvaluateResultEntity.getMsg());
                }
            }

            // Ends the refresh spinner once the request has finished, whether the success or the
            // error callback ran.
            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                refreshLayout.setRefreshingEnd();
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
        // Cancels requests tagged with this activity so their callbacks don't update the views of
        // a finished screen.
        OkUtil.getInstance().cancelTag(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.evaluate, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_evaluate) {
            // The upload starts only after the user confirms the dialog.
            DialogUtil.showSubmit(this, R.string.submit_current_borer_evaluation, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uploadUserComprehensiveEvaluate();
                }
            });
        }
        return super.onOptionsItemSelected(item);
    }

    private void uploadUserComprehensiveEvaluate() { //提交综合评价
        String json = GsonHolder.toJson(list);
        OkUtil.getInstance().postJson(Urls.UploadUserComprehensiveEvaluate, json, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e(s);
                ResultEntity<Boolean> result = GsonHolder.fromJsonResultEntity(s, Boolean.class);
                // The activity finishes only on success, and the server message is shown as a
                // toast in both cases.
                if (result.isSuccess()) {
                    finish();
                }
                ToastUtil.showShort(result.getMsg());
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }
}
