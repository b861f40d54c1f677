/*
 * Lets the user pick drill holes of a project from a searchable list, and shows the current picks
 * as removable chips above the list. The starting selection is read from DataHolder under
 * "selectList". Holes come from the local database (not yet uploaded) plus a server request, and
 * the merged list reaches HoleListContrasAdapter through the search filter. The adapter reports
 * picks and unpicks through ItemCallback, which adds or removes chips, and tapping a chip tells
 * the adapter too. On leaving, the adapter's selection is written back to "selectList", and the
 * result code tells the caller whether the user confirmed (101) or asked for the map view
 * (RESULT_OK with flag "menu_project").
 */
package com.renmevo.yunkan.ui.project.count;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.renmevo.yunkan.util.DataHolder;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.RefreshLayout;
import com.google.android.flexbox.FlexboxLayout;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 列表展示界面
 */
public class ProjectCountHoleListActivity extends BackActivity implements HoleListContrasAdapter.ItemCallback {

    @BindView(R.id.select_ll)
    FlexboxLayout selectLl;
    @BindView(R.id.search_edt)
    EditText searchEdt;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    HoleListContrasAdapter contrasAdapter;

    /**
     * Full merged hole list from the last successful load. Search filtering builds new lists from
     * it and passes them to the adapter, so this list keeps every hole even while a filter is
     * active.
     */
    List<HoleInfo> list = new ArrayList<>();
    /**
     * Replaced in onCreate by the list stored in DataHolder, and that object is the one handed to
     * the adapter in initView.
     */
    List<HoleInfo> selectList = new ArrayList<>();

    private Project project;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_count_hole_list);
        ButterKnife.bind(this);
        // Requires a Serializable "project" extra; its ID goes into the request URL and the
        // project is used for the local query.
        project = (Project) getIntent().getExtras().getSerializable("project");
        setBarTitle("选择钻孔");
        // Must be set before initView, which passes it to the adapter and builds one chip per
        // entry.
        selectList = (List<HoleInfo>) DataHolder.getInstance().getData("selectList");
        initView();
    }

    private void initView() {
        contrasAdapter = new HoleListContrasAdapter(this, list, selectList);
        contrasAdapter.setCallbacks(this);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(contrasAdapter);
        recycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        refreshLayout.setOnRefreshListener(onRefreshListener);
        // Starts the first load directly, without waiting for a swipe gesture.
        onRefreshListener.onRefresh();
        for (HoleInfo holeInfo : selectList) {
            selectLl.addView(createNewFlexItemTextView(holeInfo));
        }
    }

    /**
     * Keeps only holes whose number contains the typed text, as a case-sensitive substring match,
     * so empty text keeps every hole. Example: typing "2" over ZK1, ZK2 and ZK12 leaves ZK2 and
     * ZK12. Loads call this too, so a filter typed earlier stays applied to fresh data.
     */
    @OnTextChanged(value = R.id.search_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        List<HoleInfo> filterList = new ArrayList<>();
        for (HoleInfo holeInfo : list) {
            if (holeInfo.getHoleNo().contains(s)) {
                filterList.add(holeInfo);
            }
        }
        contrasAdapter.setItems(filterList);
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getHoleModelListByProjectID();
        }
    };

    /**
     * Fetches the project's holes for the current user. On success the list is rebuilt with local
     * not-uploaded holes first, then server holes flagged with setUplaod(true), and the current
     * search text is re-applied. On failure the old list stays and a network toast is shown. Both
     * paths stop the refresh spinner.
     */
    private void getHoleModelListByProjectID() {
        String url = String.format(Urls.GetAllHoleListByProjectID, project.getProjectID(), YunKan.getUserId());
        LogUtil.e("url------->" + url);
        OkUtil.getInstance().getJson(url, this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                refreshLayout.setRefreshingEnd();
                List<HoleInfo> networkList = GsonHolder.fromJsonArray(s, HoleInfo.class);
                for (HoleInfo info : networkList) {
                    info.setUplaod(true);
                }
                list.clear();
                list.addAll(queryHoleList());
                list.addAll(networkList);
                afterTextChanged(searchEdt.getText());
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                refreshLayout.setRefreshingEnd();
                ToastUtil.showNetworkFailure();
            }
        });
    }

    private List<HoleInfo> queryHoleList() {
        HoleInfoDao holeInfoDao = new HoleInfoDao(this);
        return holeInfoDao.getHoleListByProjectIDNotUpload(project);
    }

    /**
     * Builds a chip for a selected hole. The hole ID is stored as content description so
     * removeSelectLL can find the chip by ID later. Margins are 6 dp at the sides and 10 dp on
     * top.
     */
    private TextView createNewFlexItemTextView(HoleInfo holeInfo) {
        final TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText(holeInfo.getHoleNo());
        textView.setContentDescription(holeInfo.getHoleID());
        textView.setTextSize(12);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.selected_person_bg);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = Common.dpToPixel(this, 6);
        params.setMargins(margin, Common.dpToPixel(this, 10), margin, 0);
        textView.setLayoutParams(params);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the chip unselects the hole in the adapter through removeIn and removes
                // this chip.
                contrasAdapter.removeIn(holeInfo);
                selectLl.removeView(textView);
            }
        });
        return textView;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.map_ok, menu);
        // Hides the menu's second item; the map screen hides the first one instead.
        menu.getItem(1).setVisible(false);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending requests registered with this activity as tag, the same object passed to
        // getJson.
        OkUtil.getInstance().cancelTag(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_ok) {
            onClickOK();
            return true;
        } else if (id == R.id.map) {
            // Hands the selection back and asks the caller, through the "menu_project" flag, to
            // switch views.
            List<HoleInfo> list = contrasAdapter.getSelectedIndicesList();
            DataHolder.getInstance().setData("selectList", list);
            Intent intent = new Intent();
            intent.putExtra("flag", "menu_project");
            setResult(Activity.RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Confirms the choice: stores the adapter's selection under "selectList" and returns with
     * result code 101.
     */
    private void onClickOK() {
        List<HoleInfo> list = contrasAdapter.getSelectedIndicesList();
        DataHolder.getInstance().setData("selectList", list);
        Intent intent = new Intent();
        setResult(101, intent);
        finish();
    }

    /**
     * Adapter callback for a newly selected hole; it appends that hole's chip.
     */
    @Override
    public void onAddItemClicked(HoleInfo info) {
        selectLl.addView(createNewFlexItemTextView(info));
    }

    @Override
    public void onDeleteItemClicked(HoleInfo info) {
        removeSelectLL(info);
    }

    /**
     * Removes the first chip whose content description equals the hole's ID, and does nothing if
     * none matches. Breaking right after removeViewAt stops the loop from reading shifted indices.
     */
    private void removeSelectLL(HoleInfo info) {
        for (int i = 0; i < selectLl.getChildCount(); i++) {
            if (selectLl.getChildAt(i).getContentDescription().toString().equals(info.getHoleID())) {
                selectLl.removeViewAt(i);
                break;
            }
        }
    }
}
