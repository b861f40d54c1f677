/*
 * Shows a project's holes as a paged, sortable and state-filtered list for lofting, loading pages
 * from the server and keeping rows in step with hole changes delivered over EventBus. Each reload
 * (first display, sort change, filter change, search) goes through refreshLayout.updateListener().
 * The refresh callback resets curPage and calls getHoleModelListByProjectID, while load-more calls
 * it to append the next page. allList is the one list handed to the adapter: every network result
 * and every event edits it and then notifies the adapter. Row actions open the record screen or
 * the navigation dialog, or claim a hole, and a successful claim is saved locally and posted back
 * to this fragment as an event.
 */
package com.renmevo.yunkan.ui.lofting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.callback.OnListItemClickListener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.event.HoleInfoEvent;
import com.renmevo.yunkan.fragment.BaselazyFragment;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.popup.LoftingSelectedPop;
import com.renmevo.yunkan.ui.hole.HoleNavigationFragment;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.lofting.adapter.LoftingAllListAdapter;
import com.renmevo.yunkan.ui.lofting.model.HoleLoftingState;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.DropPopupView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoftingAllListFragment extends BaselazyFragment implements LoftingSelectedPop.OnSelectMapListener  {
    @BindView(R.id.lv)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    MaterialRefreshLayout refreshLayout;

    @BindView(R.id.loading)
    RelativeLayout loadingView ;


    @BindView(R.id.screen_text)
    TextView screenText;
    @BindView(R.id.screen_btn)
    RelativeLayout screenBtn;

    @BindView(R.id.sort_sp)
    DropPopupView sortSp;
    /**
     * Rows shown by the adapter. The list is created in initData, so it is null until
     * onActivityCreated, which is why the event handlers check for null.
     */
    private ArrayList<HoleInfo> allList;
    private LoftingAllListAdapter allListAdapter;
    private Project project;
    /**
     * Hole number filter sent as holeNo; it stays empty until setShowsearchLL supplies a query.
     */
    private String searchString = "";
    /**
     * Sort options. Index 0 is the default, and its tag "1" is the one that sends a null sort to
     * the server.
     */
    private List<Parameter> sortTypeList;
    HoleInfoDao holeInfoDao;


    /**
     * Puts the project in the arguments Bundle for onCreate to read back; requests call
     * project.getProjectID(), so the fragment needs to be built this way.
     */
    public static LoftingAllListFragment newInstance(Project project) {
        LoftingAllListFragment fragment = new LoftingAllListFragment();
        Bundle args = new Bundle();
        args.putSerializable("project",project);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            project  =  (Project) getArguments().getSerializable("project");
        }
        holeInfoDao = new HoleInfoDao(getContext());
        // Registered here and unregistered in onDestroy, so events keep arriving across view
        // recreation, including while no view is bound.
        EventBus.getDefault().register(this);
    }

    Unbinder unbinder;

    @Override
    public View onCreateView
            (@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
             @Nullable Bundle savedInstanceState) {
        View v =   inflater.inflate(R.layout.fragment_lofting_all_list, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getSortTypeList must run first because it fills sortTypeList, which the next lines and
        // the item listener index into.
        sortSp.setParameterList(getSortTypeList());
        sortSp.setText(sortTypeList.get(0).getName());
        // The tag, not the text, decides the sort parameter that getHoleModelListByProjectID
        // sends.
        sortSp.setTag(sortTypeList.get(0).getSort());
        sortSp.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Parameter select   = sortTypeList.get(position);
                sortSp.setText(select.getName());
                sortSp.setTag(select.getSort());
                // Reloads the list so the new sort tag takes effect.
                refreshLayout.updateListener();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        initData();
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout refreshLayout) {
                // Pull-to-refresh restarts paging, and the success handler then replaces allList
                // instead of appending to it.
                curPage = 1;
                getHoleModelListByProjectID(false);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout refreshLayout) {
                super.onRefreshLoadMore(refreshLayout);
                // Load-more stays off while this page is in flight, so a second load-more cannot
                // ask for the same page; the response turns it back on only for a full page.
                LoftingAllListFragment.this.refreshLayout.setLoadMore(false);
                getHoleModelListByProjectID(true);
            }
        });
    }



    private List<Parameter> getSortTypeList() {
        sortTypeList = new ArrayList<>();
        sortTypeList.add(new Parameter("最近修改时间(默认)","1"));
        sortTypeList.add(new Parameter("孔号排序","2"));
        return  sortTypeList;
    }

    private void initData() {
        allList = new ArrayList<>();
        allListAdapter = new LoftingAllListAdapter(getContext(),recyclerView,allList);
        allListAdapter.setOnItemListener(onListItemClickListener);
        recyclerView.setAdapter(allListAdapter);
    }


    /**
     * Next page to request. It starts at 1, is reset to 1 on refresh and goes up by one after each
     * successful page, so after the first refresh the next load-more asks for page 2.
     */
    private int curPage = 1;
    /**
     * A page shorter than this tells the code that the server has no more rows.
     */
    private final int pageSize = 30;

    private void getHoleModelListByProjectID(final boolean isLoadMore) {
        Map<String,Object> mapParam = new HashMap<>();
        mapParam.put("projectID", project.getProjectID());
        mapParam.put("userID",null);
        mapParam.put("pageIndex",curPage);
        mapParam.put("pageSize",pageSize);
        mapParam.put("holeNo",searchString);
        // The filter values are HoleLoftingState constant names, and each is sent as its index; a
        // name that is not a constant makes valueOf throw.
        if (!selectedList.isEmpty()) {
            List<Integer> states = new ArrayList<>();
            for (String s : selectedList) {
                states.add(HoleLoftingState.valueOf(s).getIndex());
            }
            mapParam.put("holeStateStr", states);
        }
        // Example: the default option with tag "1" sends sort null, and the hole-number option
        // with tag "2" sends sort "1".
        mapParam.put("sort",sortSp.getTag().toString().equals("1")? null:"1");
        String paramsData = GsonHolder.toJson(mapParam);
        LogUtil.e(paramsData);
        OkUtil.getInstance().postJson(Urls.GetAllPageHoleListByProjectID, paramsData, getContext(),
                new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e(s);
                        ResultEntity<List<HoleInfo>> result= GsonHolder.fromJsonResultEntityList(s,HoleInfo.class) ;
                        if(result.isSuccess()){
                            List<HoleInfo> newList = result.getData();
                            // Rows that come from the server are marked as uploaded.
                            for (HoleInfo holeInfo : newList){
                                holeInfo.setUplaod(true);
                            }
                            // Advanced before the branch, so both refresh and load-more leave
                            // curPage pointing at the following page.
                            curPage ++;
                            if (isLoadMore) {
                                // Appended rows start at the old size: with 30 rows shown and 30
                                // received, items 30 to 59 are reported as inserted.
                                int newIndex = allList.size();
                                allList.addAll(newList);
                                allListAdapter.notifyItemRangeInserted(newIndex, newList.size());
                            }else {
                                allList.clear();
                                allList.addAll(newList);
                                // A refresh resets the adapter's expanded rows and opens the first
                                // one.
                                allListAdapter.setExpandState();
                                allListAdapter.openPosition = 0;
                                allListAdapter.notifyDataSetChanged();
                            }
                            // onDestroyView may already have unbound the views when the response
                            // arrives, hence the null check.
                            if (refreshLayout != null)
                            if (newList.size() >= pageSize) {
                                refreshLayout.setLoadMore(true);
                            } else {
                                refreshLayout.setLoadMore(false);
                                if (newList.size() != 0 && isLoadMore)
                                    ToastUtil.showShort("数据加载完成啦");
                            }
                        }else
                            ToastUtil.showShort(result.getMsg());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showNetworkFailure();
                        if (response != null) LogUtil.e(response.toString());
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        // Runs after both success and error, so the animation matching isLoadMore
                        // is ended either way.
                        super.onAfter(s, e);
                        if (refreshLayout != null)
                            if (isLoadMore) refreshLayout.finishRefreshLoadMore();
                            else refreshLayout.finishRefresh();
                        // Hides the loading overlay after the first response; later calls find it
                        // already gone.
                        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE)
                            loadingView.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Receives a single updated hole, including the one this fragment posts after a successful
     * claim. The matching row, found through indexOf and therefore HoleInfo.equals, is replaced
     * and expanded; a hole not in the list is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHoleEvent(HoleInfo holeInfo) {
        if (allList == null) return;
        int position = allList.indexOf(holeInfo);
        if(position >= 0) {
            allList.set(position,holeInfo);
            allListAdapter.setExpandState();
            allListAdapter.openPosition = position;
            allListAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteHoleInfoEvent(HoleInfoEvent event) {
        if (allList == null) return;
        int position = allList.indexOf(event.holeInfo);
        if(event.type == 0) {
            if (position >= 0) {
                allList.remove(position);
                allListAdapter.setExpandState();
                allListAdapter.openPosition = 0;
                allListAdapter.notifyDataSetChanged();
            }
        }else {
            if(position >= 0) {
                allList.set(position,event.holeInfo);
                allListAdapter.setExpandState();
                allListAdapter.openPosition = position;
                allListAdapter.notifyDataSetChanged();
            }else {
                allList.add(0,event.holeInfo);
                allListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHoleListEvent(final List<HoleInfo> holeInfoList ) {
        if(allList != null) {
            for(HoleInfo holeInfo1 : holeInfoList){
                int position = allList.indexOf(holeInfo1);
                if(position >= 0) {
                    allList.set(position,holeInfo1);
                }
            }
            allListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the hole-number filter and reloads; the query is kept for later page loads.
     */
    public void setShowsearchLL(String query) {
        searchString = query;
        refreshLayout.updateListener();
    }

    /*****
     * 页面第一次显示的时候加载数据
     */
    @Override
    protected void loadData() {
        // Uses the same reload call as sort, filter and search changes.
        refreshLayout.updateListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; requests still running then see null views, which their
        // callbacks check.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged by the context or by this fragment before EventBus is released.
        OkUtil.getInstance().cancelTag(getContext());
        OkUtil.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Row actions from the adapter; each one uses the position as an index into allList.
     */
    OnListItemClickListener onListItemClickListener = new OnListItemClickListener() {

        @Override
        public void onItemList(int position) {
            super.onItemList(position);
            HoleInfo holeInfo  = allList.get(position);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("hole", holeInfo);
            // These extras open the record screen for this hole with isEdit false.
            bundle.putInt("iActivityType", 1);
            bundle.putInt("from", 1);
            bundle.putBoolean("isEdit", false);
            intent.putExtras(bundle);
            intent.setClass(getActivity(), HoleCoordinateRecordActivity.class);
            startActivity(intent);
        }

        @Override
        public void onItemEdit(View view,  int position) {
        }

        @Override
        public void onItemDelete(int position) {
        }

        @Override
        public void onItemCount(final int position) {
            // Claiming a hole's lofting task needs confirmation first. The hole is read when the
            // dialog opens, so a later list change does not alter it.
            final HoleInfo holeInfo = allList.get(position);
            DialogUtil.showSubmit(getContext(), "是否领取该勘探点的放样任务？",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HoleAssignRecorder(holeInfo);
                        }
                    });
        }

        @Override
        public void onItemUpload(int position) {
        }

        // Opens navigation to the hole, subject to the checks in goMapNavigation.
        @Override
        public void onItemInfo(int position) {
            HoleInfo holeInfo =  allList.get(position);
            goMapNavigation(holeInfo);
        }
    };

    /**
     * Claims the hole's lofting task for the current user on the server. On success the returned
     * hole gets local state "1", the current user as recorder, the current time as last record
     * date and the uploaded flag. It is then saved through holeInfoDao and posted on EventBus,
     * where onHoleEvent replaces its row. A failed result shows the server message instead.
     */
    private void HoleAssignRecorder(final HoleInfo holeInfo) {
        Map<String,Object> mapParam = new HashMap<>();
        mapParam.put("settingOutRecorderID", YunKan.getUserId());
        mapParam.put("holeID",holeInfo.getHoleID());
        String paramsData = GsonHolder.toJson(mapParam);
        LogUtil.e(paramsData);
        OkUtil.getInstance().postJson(Urls.UpdateHoleSettingOutRecorderID, paramsData, getContext(),
                new DialogCallback(getActivity()) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e(s);
                        ResultEntity<HoleInfo> result= GsonHolder.fromJsonResultEntity(s,HoleInfo.class) ;
                        if(result.isSuccess() && result.getData()!= null){
                            HoleInfo hole = result.getData();
                            hole.setUplaod(true);
                            hole.setLocalState("1");
                            hole.setSettingOutRecorderName(YunKan.getUserName());
                            hole.setSettingOutRecorderID(YunKan.getUserId());
                            hole.setLastRecordDate(DateUtil.getCurrentTime());
                            holeInfoDao.addOrUpdate(hole);
                            EventBus.getDefault().post(hole);
                            ToastUtil.showShort("领取成功");
                        }else
                            ToastUtil.showShort(result.getMsg());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showNetworkFailure();
                    }
                });
    }

    /**
     * Restores the filter label colour when the filter popup closes; onViewClicked sets the
     * highlight.
     */
    PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            screenText.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.black));
        }
    };



    LoftingSelectedPop loftingSelectedPop;
    /**
     * HoleLoftingState constant names picked in the filter popup; when the list is empty, no state
     * filter is sent.
     */
    List<String> selectedList = new ArrayList<>();
    @OnClick(R.id.screen_btn)
    public void onViewClicked() {
        // A new popup is built on each click and preloaded with the current selection.
        loftingSelectedPop = new LoftingSelectedPop(getContext());
        loftingSelectedPop.setListener(this);
        loftingSelectedPop.setOnDismissListener(onDismissListener);
        loftingSelectedPop.setBox(selectedList);
        loftingSelectedPop.show(screenBtn);
        screenText.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.colorPrimary));
    }

    @Override
    public void onSelectMapCompleted(List<String> selectList) {
        // The popup's list replaces the selection, and the list reloads with the new state filter.
        selectedList = selectList;
        refreshLayout.updateListener();
    }

    private void goMapNavigation( HoleInfo holeInfo) {
        // Navigation waits until a location has been stored under "location"; until then a toast
        // asks the user to wait.
        if(TextUtils.isEmpty((String) SPUtil.get(getContext(),"location",""))){
            ToastUtil.showShort("正在获取位置，请稍后...");
            return;
        }
        String X = null;
        String Y = null;
        // The first coordinate pair is used when both of its values are set; otherwise longitude
        // and latitude are taken as text.
        if (!TextUtils.isEmpty(holeInfo.getRBaiduX()) && !TextUtils.isEmpty(holeInfo.getRBaiduY())) {
            X = holeInfo.getRBaiduX();
            Y = holeInfo.getRBaiduY();
        } else if (!TextUtils.isEmpty(holeInfo.getLongitude().toString()) &&
                !TextUtils.isEmpty(holeInfo.getLatitude().toString())) {
            X = holeInfo.getLongitude().toString();
            Y = holeInfo.getLatitude().toString();
        }
        // An empty value, or one that parses to zero, means there is no usable coordinate. For
        // example, X "0.0" shows the no-coordinate toast.
        if (TextUtils.isEmpty(X) || TextUtils.isEmpty(Y) || Double.parseDouble(X) == 0 || Double.parseDouble(Y) == 0) {
            ToastUtil.showShort("无 放样/复测/设计 坐标");
        } else {
            HoleNavigationFragment fragment =  new HoleNavigationFragment();
            fragment.showDialog((AppCompatActivity) getActivity(), holeInfo);
        }
    }

}
