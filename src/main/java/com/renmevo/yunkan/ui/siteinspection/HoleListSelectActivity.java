/*
 * Shows a selectable list of holes for the Project passed in the intent and returns the chosen
 * HoleInfo to the caller. On start it uses holes already stored locally for that project. When
 * none are stored, it runs the same server fetch as pull-to-refresh. Each fetch replaces the
 * in-memory list and saves the records to the database in one transaction. Typing in the search
 * box filters that list by hole number. Tapping an item sends the hole back with RESULT_OK and
 * closes the screen.
 */
package com.renmevo.yunkan.ui.siteinspection;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.DatabaseHelper;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.siteinspection.adapter.HoleListSelectAdapter;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.RefreshLayout;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.lzy.okgo.callback.StringCallback;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 钻孔选择列表
 */
public class HoleListSelectActivity extends BackActivity  implements OnItemClickLitener {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    HoleListSelectAdapter selectAdapter;
    HoleInfoDao holeInfoDao;
    private Project project;
    /**
     * Master list of every loaded hole. Searching never changes it and only hands the adapter a
     * filtered copy.
     */
    List<HoleInfo> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hole_list_select);
        ButterKnife.bind(this);
        // Callers must put a Project under the "project" extra, since initView reads its project
        // ID straight away.
        project = (Project) getIntent().getExtras().getSerializable("project");
        setBarTitle(R.string.select_hole);
        initView();
    }
    /**
     * Shared by pull-to-refresh and by initView's empty-cache path, so both load data through
     * getHoleModelListByProjectID.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getHoleModelListByProjectID();
        }
    };
    private void initView(){
        selectAdapter=new HoleListSelectAdapter(this,list);
        selectAdapter.setOnItemClickLitener(this);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(selectAdapter);
        recycler.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        refreshLayout.setOnRefreshListener(onRefreshListener);
        holeInfoDao=new HoleInfoDao(this);
        // With a count of 3 the three stored holes show at once and no request is made. With a
        // count of 0 the list is fetched from the server instead.
        long count=holeInfoDao.queryCountByProjectID(project.getProjectID());
        if (count>0){
            list.addAll(queryHoleList());
            selectAdapter.setItems(list);
            // Ends the refresh indicator here because no request will reach onAfter to end it.
            refreshLayout.setRefreshingEnd();

        }else {
            onRefreshListener.onRefresh();
        }
    }

    @OnTextChanged(value = R.id.search_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        List<HoleInfo> sampleModels=new ArrayList<>();
        // Filters the full list rather than the adapter's current items, so deleting characters
        // widens the result again. For holes ZK1, ZK12 and TC3, typing ZK1 keeps ZK1 and ZK12. An
        // empty box matches all three because every string contains the empty string. Matching is
        // case-sensitive.
        for (HoleInfo model:list){
            String desc = model.getHoleNo();
            if (desc.contains(s)) {
                sampleModels.add(model);
            }
        }
        selectAdapter.setItems(sampleModels);

    }
    private void getHoleModelListByProjectID(){
        // Fills the URL template with the project ID and the current user ID.
        String url=String.format(Urls.GetAllHoleListByProjectID,project.getProjectID(),YunKan.getUserId());
        LogUtil.e("url------->"+url);
        // Passing the activity as tag lets onDestroy cancel this request.
        OkUtil.getInstance().getJson(url, this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                List<HoleInfo> list1 = GsonHolder.fromJsonArray(s, HoleInfo.class);
                // Clears and refills the same list object, so later searches filter the newly
                // fetched holes.
                list.clear();
                list.addAll(list1);
                selectAdapter.setItems(list);
                ConnectionSource connectionSource = DatabaseHelper.getInstance(HoleListSelectActivity.this).getConnectionSource();
                DatabaseConnection databaseConnection= null;
                try {
                    databaseConnection = connectionSource.getReadWriteConnection();
                    // Turning off auto-commit groups all inserts into one commit. An SQLException
                    // skips that commit and is only logged, while the screen still shows the
                    // server data.
                    databaseConnection.setAutoCommit(false);
                    for (HoleInfo data:list1) {
                        // Each server record is flagged through setUplaod(true) before it is
                        // saved.
                        data.setUplaod(true);
                        holeInfoDao.createIfNotExists(data);
                    }
                    databaseConnection.commit(null);
                } catch (SQLException e) {
                    LogUtil.e("HoleInfo update error："+e.getMessage());
                }finally {
                    // Releases the connection whether saving succeeded or failed.
                    if (databaseConnection!=null){
                        try {
                            connectionSource.releaseConnection(databaseConnection);
                        } catch (SQLException e) {
                            LogUtil.e(e.getMessage());
                        }
                    }
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On failure the current list stays as it was and only a network-failure toast
                // appears.
                ToastUtil.showNetworkFailure();
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // Runs after both success and error, so the refresh indicator always stops.
                refreshLayout.setRefreshingEnd();
            }
        });
    }
    private List<HoleInfo> queryHoleList(){
        return holeInfoDao.getHoleListByProjectID(project.getProjectID());
    }
    @Override
    public void onItemClick(View view, int position) {
        Intent intent=new Intent();
        // The position indexes the adapter's current, possibly filtered, items, so the hole
        // returned is the one the user tapped.
        intent.putExtra("holeInfo",(Serializable) selectAdapter.getItems().get(position));
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still pending under this tag so their callbacks do not touch views of a
        // destroyed activity.
        OkUtil.getInstance().cancelTag(this);
    }
}
