/*
 * Lets the user pick an enterprise's equipment models and submit them as entry records for a
 * project. The model list is fetched on create and on pull-to-refresh into datas. screenInfoList
 * then filters it by search text and by the state and owner choices from a filter popup, and hands
 * the result to the adapter. Picks made in the adapter come back through ItemCallback and show as
 * removable chips in a flexbox, each tagged with its equipment ID so chips and list selections
 * stay matched. The confirm menu item posts one record per picked model, and onDestroy cancels
 * requests tagged with this activity.
 */
package com.renmevo.yunkan.ui.equipment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.popup.ApproachSelectedPop;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.equipment.adapter.ApproachListAdapter;
import com.renmevo.yunkan.ui.equipment.model.EquipmentInfo;
import com.renmevo.yunkan.ui.equipment.model.EquipmentRecordState;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.DateTextView;
import com.renmevo.yunkan.view.RefreshLayout;
import com.google.android.flexbox.FlexboxLayout;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implementing the adapter's ItemCallback lets a pick or an unpick in the list add or remove the
 * matching chip.
 */
public class ApproachListActivity extends BackActivity implements ApproachListAdapter.ItemCallback{

    @BindView(R.id.flexbox)
    FlexboxLayout flexbox;
    @BindView(R.id.search_edt)
    EditText searchEdt;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    RefreshLayout refreshLayout;
    @BindView(R.id.date_tv)
    DateTextView dateTv;

    /**
     * Both IDs come from the launching intent's extras. enterpriseID picks the model list to
     * fetch, and projectId is written into each submitted record.
     */
    String enterpriseID;
    String projectId;

    ApproachListAdapter listAdapter;
    ApproachSelectedPop selectedPop;

    /**
     * Replaced as a whole on each successful fetch. Filtering and submission both read from it,
     * never from the adapter's filtered list.
     */
    List<EquipmentInfo> datas = new ArrayList<>();

    //筛选列表 包含所属权|所属权列表 设备状态|设备状态列表
    Map<String, List<String>> selectedList = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approach_list);
        ButterKnife.bind(this);

        setBarTitle("设备进场");

        Bundle bundle = getIntent().getExtras();
        enterpriseID = bundle.getString("enterpriseID");
        projectId = bundle.getString("projectId");

        initView();
    }

    private void initView(){
        listAdapter = new ApproachListAdapter(datas);
        listAdapter.setItemCallback(this);//事件回调
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listAdapter);
        refreshLayout.setOnRefreshListener(onRefreshListener);
        // The listener field is set before onCreate runs, so calling it directly starts the first
        // load without a pull gesture.
        onRefreshListener.onRefresh();
        //文本输入监听
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit re-runs the filter locally against datas, with no new request.
                screenInfoList();
            }
        });
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getGetEquipmentModelList();
        }
    };

    private void getGetEquipmentModelList(){
        // The URL template is filled with the enterprise ID, so the list is scoped to that
        // enterprise.
        String url = String.format(Urls.GetEquipmentModelList, enterpriseID);
        OkUtil.getInstance().getJson(url, this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e(s);

                ResultEntity resultEntity = GsonHolder.fromJsonResultEntityList(s, EquipmentInfo.class);
                if (resultEntity.isSuccess()){
                    // The response is parsed as a list of EquipmentInfo, so the raw cast yields
                    // that list. It is filtered at once so the current search text and filter
                    // choices apply to the new data.
                    datas = (List) resultEntity.getData();
                    screenInfoList();
                }else {
                    ToastUtil.showShort(resultEntity.getMsg());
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
                // onAfter runs after success and after error, so the refresh indicator stops in
                // both cases.
                refreshLayout.setRefreshingEnd();
            }
        });
    }

    //动态添加FlexboxView
    private TextView createNewFlexItemTextView(EquipmentInfo info) {
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setText(info.getEquipmentName());
        tv.setTextSize(12);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundResource(R.drawable.label_bg);
        tv.setSelected(true);
        // The equipment ID is stored in the content description. The chip's click handler and
        // removeFlexboxLayout both use it as the lookup key.
        tv.setContentDescription(info.getEquipmentID());
        // Padding is 12dp horizontal and 4dp vertical. The margins below are 6dp on the sides,
        // 16dp on top and 0 at the bottom, all converted to pixels for the device.
        int verPadding = Common.dpToPixel(this, 4);
        int horPadding = Common.dpToPixel(this, 12);
        ViewCompat.setPaddingRelative(tv,
                horPadding,
                verPadding,
                horPadding,
                verPadding);

        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = Common.dpToPixel(this, 6);
        params.setMargins(margin,
                Common.dpToPixel(this, 16),
                margin, 0);
        tv.setLayoutParams(params);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a chip removes it and tells the adapter to unselect the same ID, the
                // reverse of the adapter-driven onDeleteItemClicked path.
                flexbox.removeView(tv);
                String equipmentId = view.getContentDescription().toString();
                listAdapter.removeIn(equipmentId);
            }
        });
        return tv;
    }

    public void addFlexboxLayout(EquipmentInfo info){
        flexbox.addView(createNewFlexItemTextView(info));
    }
    public void removeFlexboxLayout(String equipmentId){
        // Linear scan that stops at the first chip whose ID matches, so at most one chip is
        // removed per call.
        for (int i=0; i<flexbox.getChildCount(); i++){
            TextView textView = (TextView) flexbox.getChildAt(i);
            String id = textView.getContentDescription().toString();
            if (id.equals(equipmentId)){
                flexbox.removeViewAt(i);
                break;
            }
        }
    }

    //////////////////事件回调
    //adapter回调 添加到进场列表
    @Override
    public void onAddItemClicked(EquipmentInfo info) {
        addFlexboxLayout(info);
    }

    //adapter回调 从进场列表移除
    @Override
    public void onDeleteItemClicked(EquipmentInfo info) {
        removeFlexboxLayout(info.getEquipmentID());
    }
    ///////////////////End事件

    private void screenInfoList(){
        // Copies are made so that the defaults added below never go into selectedList itself.
        List<String> stateList = new ArrayList<>();
        List<String> ownerList = new ArrayList<>();
        if (selectedList.get("state_list") != null){
            stateList.addAll(selectedList.get("state_list"));
        }
        // A missing or empty state choice falls back to the two default state names.
        if (stateList.isEmpty()){
            stateList.add("作业");
            stateList.add("闲置");
        }
        if (selectedList.get("owner_list") != null){
            ownerList.addAll(selectedList.get("owner_list"));
        }
        // A missing or empty owner choice falls back to owner codes 1 and 2.
        if (ownerList.isEmpty()){
            ownerList.add("1");
            ownerList.add("2");
        }

        // An empty keyword matches every item, because contains with an empty string is always
        // true.
        String keyword = searchEdt.getText().toString();

        List<EquipmentInfo> list = new ArrayList<>();
        for (EquipmentInfo info : datas) {
            if (info.getEquipmentCode().contains(keyword)
                    || info.getEquipmentName().contains(keyword)) {
                if (stateList.contains(info.getStateName())
                        && ownerList.contains(String.valueOf(info.getOwner()))) {
                    list.add(info);
                }
            }
        }
        listAdapter.setList(list);
    }


    ///////筛选菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.approach_screen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_screen) {
            //筛选
            selectedPop = new ApproachSelectedPop(this);
            selectedPop.setListener(new ApproachSelectedPop.OnSelectMapListener() {
                //筛选完成
                @Override
                public void onSelectMapCompleted(HashMap<String, List<String>> selectedList) {
                    // The popup's map replaces the whole filter state, and the list is refiltered
                    // at once.
                    ApproachListActivity.this.selectedList = selectedList;
                    screenInfoList();
                }
            });
            selectedPop.setBox(selectedList);
            selectedPop.show(toolbar);
        }
        if (id == R.id.action_ok) {
            //确定
            addProjectEquipmentRecords();
        }
        // Every item, including the two handled above, is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void addProjectEquipmentRecords(){
        // Nothing is sent when the adapter reports no selected IDs.
        if (listAdapter.getSelectedList().size()==0){
            ToastUtil.showShort("请选择设备");
            return;
        }
        List<String> selectedList = listAdapter.getSelectedList();
        List<EquipmentInfo> list = new ArrayList<>();
        for(EquipmentInfo info : datas){
            // Records are built only for models in datas whose ID the adapter reports as selected.
            // A selected ID missing from datas, for example after a refresh, produces no record.
            if (selectedList.contains(info.getEquipmentID())){
                EquipmentInfo e = new EquipmentInfo();
                e.setEquipmentID(info.getEquipmentID());//模型ID
                e.setProjectID(projectId);//项目ID
                // The planned exit date is sent only when the date field has text. Otherwise it
                // stays unset on the record.
                if (!TextUtils.isEmpty(dateTv.getText().toString())){
                    e.setPlanOutSceneDate(dateTv.getText().toString());//预计退场时间
                }
                e.setInsceneUserID(YunKan.getUserId());//进场人员
                // Each record carries the entry state's index and the current user as the person
                // who brought it in.
                e.setState(EquipmentRecordState.进场.getIndex());//状态：进场
                list.add(e);
            }
        }

        // Every record is sent in one JSON array in a single request.
        String json = GsonHolder.toJson(list);
        LogUtil.e(json);
        OkUtil.getInstance().postJson(Urls.AddProjectEquipmentRecords, json, this, new DialogCallback(this){
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e(s);
                ResultEntity<Boolean> resultEntity = GsonHolder.fromJsonResultEntity(s, Boolean.class);
                if (resultEntity.isSuccess()){
                    ToastUtil.showShort("进场成功!");
                    // RESULT_OK lets the launching screen tell that records were added before this
                    // one closes.
                    setResult(RESULT_OK);
                    finish();
                }else {
                    ToastUtil.showShort(resultEntity.getMsg());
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
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the fetch and submit requests, which were tagged with this activity, so their
        // callbacks do not act on the destroyed screen.
        OkUtil.getInstance().cancelTag(this);
    }
}
