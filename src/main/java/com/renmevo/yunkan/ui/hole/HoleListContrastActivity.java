package com.renmevo.yunkan.ui.hole;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.hole.adapter.HoleListContrasAdapter;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.RefreshLayout;
import com.google.android.flexbox.FlexboxLayout;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Lets the user pick holes of one project to compare. Picked holes appear as tappable chips in
 * selectLl, and at least two are needed to continue.
 */
public class HoleListContrastActivity extends BackActivity implements HoleListContrasAdapter.ItemCallback {

    @BindView(R.id.select_ll)
    FlexboxLayout selectLl;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    HoleListContrasAdapter contrasAdapter;
    List<HoleInfo> list = new ArrayList<>();

    private Project project;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hole_list_contrast);
        ButterKnife.bind(this);
        // The intent must carry extras with a Serializable "project". With no extras, getExtras()
        // returns null and this line throws.
        Bundle bundle = this.getIntent().getExtras();
        project = (Project) bundle.getSerializable("project");
        setBarTitle(R.string.select_hole);
        initView();
    }

    private void initView() {
        contrasAdapter = new HoleListContrasAdapter(this, list);
        contrasAdapter.setCallbacks(this);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(contrasAdapter);
        recycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        refreshLayout.setOnRefreshListener(onRefreshListener);
        // The first load runs through the same path as pull-to-refresh.
        onRefreshListener.onRefresh();
    }

    @OnTextChanged(value = R.id.search_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable text){
        List<HoleInfo> newList = new ArrayList<>();
        for (HoleInfo hole : list) {
            if (hole.getHoleNo().contains(text)) newList.add(hole);
        }
        contrasAdapter.setItems(newList);
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getHoleModelListByProjectID();
        }
    };

    /**
     * A project that is not uploaded shows only local holes that are not uploaded. An uploaded
     * project shows those local holes first, then the server's holes.
     */
    private void getHoleModelListByProjectID() {
        if (!project.isUpload()){
            list.clear();
            list.addAll(queryHoleList());
            contrasAdapter.setItems(list);
            refreshLayout.setRefreshingEnd();
        }else{
            String url = String.format(Urls.GetAllHoleListByProjectID, project.getProjectID(),
                    YunKan.getUserId());
            LogUtil.e("url------->" + url);
            OkUtil.getInstance().getJson(url, this, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    List<HoleInfo> data = GsonHolder.fromJsonArray(s, HoleInfo.class);
                    for (HoleInfo datum : data) {
                        // Server rows are flagged as uploaded so they can be told apart from the
                        // local rows added before them.
                        datum.setUplaod(true);
                    }
                    // The list is rebuilt only on success, so a failed request leaves the previous
                    // rows in place.
                    list.clear();
                    list.addAll(queryHoleList());
                    list.addAll(data);
                    contrasAdapter.setItems(list);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    ToastUtil.showNetworkFailure();
                }

                @Override
                public void onAfter(String s, Exception e) {
                    super.onAfter(s, e);
                    // onAfter runs after both success and error, so the refresh indicator always
                    // stops.
                    refreshLayout.setRefreshingEnd();
                }
            });
        }
    }

    private List<HoleInfo> queryHoleList() {
        return new HoleInfoDao(this).getHoleListByProjectIDNotUpload(project);
    }

    private TextView createNewFlexItemTextView(HoleInfo holeInfo) {
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText(holeInfo.getHoleNo());
        // The hole id is kept in the content description; removeSelectLL matches chips by it.
        textView.setContentDescription(holeInfo.getHoleID());
        textView.setTextSize(12);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.selected_person_bg);

        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        // Converts dp to pixels for the device density, e.g. 6 dp at density 2.0 gives 12 px.
        int margin = Common.dpToPixel(this, 6);
        int topMargin = Common.dpToPixel(this, 10);
        lp.setMargins(margin, topMargin, margin, 0);
        textView.setLayoutParams(lp);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a chip deselects the hole in the adapter and removes the chip itself.
                contrasAdapter.removeIn(holeInfo);
                selectLl.removeView(textView);
            }
        });
        return textView;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.map_ok, menu);
        // Hides the second item of map_ok by position, so this depends on the item order in that
        // menu resource.
        MenuItem item = menu.getItem(1);
        item.setVisible(false);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity, so their callbacks do not touch views after
        // destroy.
        OkUtil.getInstance().cancelTag(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_ok) {
            onClickOK();
            return true;
        }   // 去地图
        else if (id == R.id.map) {
            ViewUtility.NavigateActivity(HoleListContrastActivity.this,
                    HoleMapSelectListActivity.class, this.getIntent().getExtras());
            // The map screen replaces this one and receives the same extras, including "project".
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void onClickOK() {
        List<HoleInfo> indicesList = contrasAdapter.getSelectedIndicesList();
        // Comparison needs at least two holes; with fewer, a toast is shown and nothing else
        // happens.
        if (indicesList.size() < 2) {
            ToastUtil.showShort(R.string.select_at_least_two_holes);
            return;
        }
        // The selected holes go to the next screen as one JSON string under "holeList".
        String select = GsonHolder.toJson(indicesList);
        Bundle bundle = new Bundle();
        bundle.putString("holeList", select);
        ViewUtility.NavigateActivity(this, HoleContrastActivity.class, bundle);
    }

    @Override
    public void onAddItemClicked(HoleInfo model) {
        selectLl.addView(createNewFlexItemTextView(model));
    }

    @Override
    public void onDeleteItemClicked(HoleInfo model) {
        removeSelectLL(model);
    }

    private void removeSelectLL(HoleInfo info) {
        // Only the first chip with a matching id is removed. The method returns right after
        // removing, so the index shift never affects the loop.
        for (int i = 0; i < selectLl.getChildCount(); i++) {
            View view = selectLl.getChildAt(i);
            String holeID = view.getContentDescription().toString();
            if (holeID.equals(info.getHoleID())){
                selectLl.removeViewAt(i);
                return;
            }
        }
    }
}
