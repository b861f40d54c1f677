/*
 * Shows a project's holes as a paged, filterable, sortable list and routes row actions to
 * navigation, evaluation, editing, record screens and a claim request. Hole data lives in the
 * local database behind HoleInfoDao. refreshRecycleView pulls it into allList ten matching rows at
 * a time, and screenHoleInfoList filters and sorts allList into list, which the adapter displays.
 * A pull-to-refresh on an uploaded project first downloads the server list into the database,
 * while an unuploaded project reads its unsent holes directly. Search text, the state filter and
 * EventBus hole updates each reset or patch allList and then rebuild list, and the paging cursor
 * curIndex is set back to 0 wherever allList is cleared for a reload.
 */
package com.renmevo.yunkan.ui.hole;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.renmevo.yunkan.fragment.BaselazyFragment;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultModel;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.popup.HoleListAllMorePop;
import com.renmevo.yunkan.popup.HoleSelectedPop;
import com.renmevo.yunkan.ui.hole.adapter.HoleAllListItemAdapter;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.hole.model.HoleState;
import com.renmevo.yunkan.ui.record.RecordListActivity;
import com.renmevo.yunkan.ui.staticexploration.StaticRecordListActivity;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.DropPopupView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered as the state-filter popup's listener, so onSelectMapCompleted receives the chosen
 * state labels.
 */
public class HoleAllListFragment extends BaselazyFragment implements HoleSelectedPop.OnSelectMapListener {

    @BindView(R.id.sort_sp)
    DropPopupView sortSp;
    @BindView(R.id.screen_btn)
    RelativeLayout screenBtn;
    @BindView(R.id.screen_text)
    TextView screenText;
    @BindView(R.id.lv)
    RecyclerView recyclerView;

    @BindView(R.id.refresh_layout)
    MaterialRefreshLayout refreshLayout;

    /**
     * Sort choices built from the hole_sort array; each Parameter's sort value is its 1-based
     * position as text, so the first entry is "1" and "2" selects distance ordering.
     */
    private List<Parameter> sortTypeList;

    private Project project;
    /**
     * Rows the adapter displays; the adapter receives this same list object in initData, so
     * updates clear and refill it or patch single entries instead of reassigning it.
     */
    private ArrayList<HoleInfo> list;
    private HoleAllListItemAdapter holeItemAdapter;

    /**
     * Holes loaded so far through paging, or the whole unsent set for an unuploaded project; this
     * is the source that screenHoleInfoList filters and sorts.
     */
    private ArrayList<HoleInfo> allList;
    private List<HoleInfo> allDBList;
    HoleInfoDao holeInfoDao;
    /**
     * Case-insensitive substring filter on hole numbers; the empty string matches every hole.
     */
    private String searchString = "";

    /**
     * The project travels as a serializable argument so onCreate can read it back, including after
     * the fragment is recreated.
     */
    public static HoleAllListFragment newInstance(Project project) {
        HoleAllListFragment fragment = new HoleAllListFragment();
        Bundle args = new Bundle();
        args.putSerializable("project", project);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            project = (Project) getArguments().getSerializable("project");
        }
        holeInfoDao = new HoleInfoDao(getContext());
        // Paired with unregister in onDestroy; it lets onHoleEvent and onHoleListEvent receive
        // posts, including the one HoleAssignRecorder makes.
        EventBus.getDefault().register(this);
    }

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hole_all_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts on the first sort entry, tag "1", so the initial order is by latest record time
        // rather than distance.
        sortSp.setParameterList(getSortTypeList());
        sortSp.setText(sortTypeList.get(0).getName());
        sortSp.setTag(sortTypeList.get(0).getSort());

        sortSp.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Parameter parameter = sortTypeList.get(position);
                sortSp.setText(parameter.getName());
                sortSp.setTag(parameter.getSort());

                // Changing the sort only reorders the already loaded allList; nothing is refetched
                // and the paging cursor stays where it is.
                list.clear();
                list.addAll(screenHoleInfoList());
                holeItemAdapter.setExpandState();
                holeItemAdapter.openPosition = 0;
                holeItemAdapter.notifyDataSetChanged();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        initData();

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A full refresh restarts paging at the first database row before reloading.
                curPage = 0;
                curIndex = 0;
                allList.clear();
                refreshLayout.setLoadMore(true);
                getHoleModelListByProjectID();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Load-more appends the next slice; refreshRecycleView resumes at curIndex, where
                // the previous scan stopped.
                curPage++;
                refreshRecycleView();
                refreshLayout.finishRefreshLoadMore();
            }
        });
    }

    private void initData() {
        list = new ArrayList<>();
        allList = new ArrayList<>();
        allDBList = new ArrayList<>();
        // The adapter shares list with this fragment, so changing list and then calling
        // notifyDataSetChanged is how the screen updates.
        holeItemAdapter = new HoleAllListItemAdapter(getContext(), recyclerView, list, project);
        holeItemAdapter.setOnItemListener(onListItemClickListener);
        recyclerView.setAdapter(holeItemAdapter);
    }

    /**
     * Maps row callbacks to actions; each handler looks the hole up in list by the adapter
     * position it is given.
     */
    OnListItemClickListener onListItemClickListener = new OnListItemClickListener() {
        @Override
        public void onItemDelete(int position) {
            HoleInfo holeInfo = list.get(position);
            goMapNavigation(holeInfo);
        }

        @Override //更多操作
        public void onItemMore(View view, int position) {
            HoleInfo holeInfo = list.get(position);
            HoleListAllMorePop morePop = new HoleListAllMorePop(getContext(), holeInfo, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int viewId = v.getId();
                    switch (viewId) {
                        case R.id.navigation_btn://去导航
                            goMapNavigation(holeInfo);
                            break;
                        case R.id.evaluate_btn://孔评价
                            holeEvaluate(position);//孔评价
                            break;
                    }
                }
            });
            // Inside HoleListActivity the popup also receives that activity's shadowView.
            if (getActivity() instanceof HoleListActivity) {
                morePop.showPopupWindow(view, ((HoleListActivity) getActivity()).shadowView);
            } else {
                morePop.showPopupWindow(view);
            }
        }

        @Override
        public void onItemEdit(View view, int position) { //编辑
            HoleInfo holeInfo = list.get(position);
            HoleInfoActivity.actionStart(getActivity(), project, holeInfo.getHoleID(), false);
        }

        @Override //上传
        public void onItemUpload(int position) {
            holeEvaluate(position);
        }

        @Override //领取
        public void onItemCount(final int position) {
            // The hole is read when the dialog opens, so a later list change does not alter it.
            final HoleInfo holeInfo = list.get(position);
            DialogUtil.showSubmit(getContext(), R.string.receive_hole_task_or_not, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming sends the claim request for the hole captured when the dialog
                    // opened.
                    HoleAssignRecorder(holeInfo);
                }
            });
        }

        @Override
        public void onItemInfo(int position) {
            HoleInfo holeInfo = list.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("hole", holeInfo);
            ViewUtility.NavigateActivity(getActivity(), RecordBarActivity.class, bundle);
        }

        @Override
        public void onItemList(int position) {
            super.onItemList(position);

            HoleInfo holeInfo = list.get(position);
            // Static holes open the static record list; all other holes open the regular one.
            if (holeInfo.isStaticHole()) {
                StaticRecordListActivity.actionStart(getActivity(), project, holeInfo, false);
            } else {
                RecordListActivity.actionStart(getActivity(), project, holeInfo, false);
            }
        }
    };

    /**
     * 获取当前项目的综合钻孔进程
     */
    private void getHoleModelListByProjectID() {
        // An unuploaded project skips the server and paging: all of its unsent holes go into
        // allList at once.
        if (!project.isUpload()) {
            allList.clear();
            allList.addAll(queryHoleList());
            list.clear();
            list.addAll(screenHoleInfoList());
            holeItemAdapter.notifyDataSetChanged();
            if (refreshLayout != null)
                refreshLayout.finishRefresh();
            return;
        }
        String url = String.format(Urls.GetAllHoleListByProjectID, project.getProjectID(), YunKan.getUserId());
        LogUtil.e("url------->" + url);
        OkUtil.getInstance().getJson(url, getContext(), new DialogCallback(getActivity()) {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                // The downloaded holes are only written to the database; what is shown is read
                // back from the database in onAfter.
                List<HoleInfo> list = GsonHolder.fromJsonArray(json, HoleInfo.class);
                holeInfoDao.updateLocalHoleList(list, project.getProjectID());
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Shows the HTTP status code when a response exists, otherwise the exception
                // message.
                ToastUtil.showShort(response != null ? response.code() + "" : e.getMessage() + "");
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // The page is rebuilt from locally stored rows once the request ends, using the
                // paging state the caller reset.
                refreshRecycleView();
            }
        });
    }


    private void refreshRecycleView() {
        if (refreshLayout != null)
            refreshLayout.finishRefresh();
        allDBList.clear();
        // An empty selection means no state filter, so every HoleState text is accepted.
        List<String> stateList = new ArrayList<>();
        stateList.addAll(selectedList);
        if (stateList.isEmpty()) {
            for (HoleState state : HoleState.values()) {
                stateList.add(state.getText());
            }
        }
        List<HoleInfo> allDBList = holeInfoDao.getHoleListByProjectID(project.getProjectID());
        // curIndex counts every row scanned, matching or not, so the next call resumes just after
        // the last row examined. Example: with 30 rows of which 23 match, three calls add 10, 10
        // and 3 holes, and only the third scan reaches the end.
        for (int i = curIndex, count = 0; i < allDBList.size(); i++) {
            curIndex++;
            HoleInfo item = allDBList.get(i);
            // HoleState.valueOf throws IllegalArgumentException if a stored state is not one of
            // the enum's constant names.
            if (stateList.contains(HoleState.valueOf(item.getHoleState()).getText())){
               // Rows must also contain the search text case-insensitively and have an empty group
               // ID, the same tests that screenHoleInfoList applies.
               if(item.getHoleNo().toLowerCase().contains(searchString.toLowerCase())&& TextUtils.isEmpty(item.getGroupID()))
               {
                   if (item.getHoleNo().toLowerCase().contains(this.searchString.toLowerCase())) {
                       this.allList.add(item);
                       count++;
                       // Stops once pageSize matches are collected or the rows run out.
                       if (curIndex >= allDBList.size() || count >= pageSize) {
                           break;
                       }
                   }
               }
            }
        }
        // Reaching the end turns load-more off; only the refresh, search, filter-change and
        // empty-ID-event paths turn it back on.
        if (curIndex >= allDBList.size()) {
            if (refreshLayout != null)
                refreshLayout.setLoadMore(false);
        }
        // allList only grows here, and list is re-filtered and re-sorted from all of it, so each
        // new page can reshuffle rows already shown.
        list.clear();
        list.addAll(screenHoleInfoList());
        holeItemAdapter.setExpandState();
        holeItemAdapter.openPosition = 0;
        holeItemAdapter.notifyDataSetChanged();
    }

    private List<HoleInfo> queryHoleList() {
        return holeInfoDao.getHoleListByProjectIDNotUpload(project);
    }

    private List<Parameter> getSortTypeList() {
        sortTypeList = new ArrayList<>();
        String[] sorts = getResources().getStringArray(R.array.hole_sort);
        // Positions start at 1, so the tags are "1", "2" and so on, matching the "2" test in
        // screenHoleInfoList.
        for (int i = 0; i < sorts.length; i++) {
            sortTypeList.add(new Parameter(sorts[i], String.valueOf(i + 1)));
        }
        return sortTypeList;
    }

    /**
     * Delivered on the main thread because it touches the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHoleEvent(HoleInfo holeInfo) {
        // A null hole, or one without an ID, triggers a reload from the first row; before initData
        // has run allList is null and the event is ignored.
        if (holeInfo == null || TextUtils.isEmpty(holeInfo.getHoleID())){
            if (allList != null) {
                curPage = 0;
                curIndex = 0;
                allList.clear();
                if (refreshLayout != null)
                    refreshLayout.setLoadMore(true);
                refreshRecycleView();
            }
            return;
        }
        // The match is by HoleInfo.equals, and both allList and the displayed list are updated.
        int allIndex = allList.indexOf(holeInfo);
        if (allIndex >= 0) {
            allList.set(allIndex, holeInfo);
        }
        int index = list.indexOf(holeInfo);
        if (index >= 0) {
            list.set(index, holeInfo);
            holeItemAdapter.setExpandState();
            // Opens the updated row, unlike the other rebuilds that reset openPosition to 0; the
            // row keeps its place because list is patched, not re-sorted.
            holeItemAdapter.openPosition = index;
            holeItemAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHoleListEvent(List<HoleInfo> holeInfoList) {
        if (allList != null) {
            // Only holes already in allList are replaced and new ones are ignored; list is then
            // re-filtered and re-sorted.
            for (HoleInfo holeInfo : holeInfoList) {
                int index = allList.indexOf(holeInfo);
                if (index >= 0) {
                    allList.set(index, holeInfo);
                }
            }
            this.list.clear();
            this.list.addAll(screenHoleInfoList());
            holeItemAdapter.setExpandState();
            holeItemAdapter.openPosition = 0;
            holeItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Paging state: curIndex is the next database row to scan, and pageSize is the number of
     * matches added per scan.
     */
    private int curPage = 0;
    private final int pageSize = 10;
    private int curIndex = 0;

    /**
     * Stores the search text and restarts paging from the first row; if called before initData,
     * only the text is kept and it takes effect on the next load.
     */
    public void setShowsearchLL(String searchString) {
        this.searchString = searchString;

        curPage = 0;
        curIndex = 0;
        if (refreshLayout != null)
            refreshLayout.setLoadMore(true);
        if (allList != null) {
            allList.clear();
            refreshRecycleView();
        }
    }

    /**
     * State labels chosen in the filter popup; empty means show all states. onSelectMapCompleted
     * replaces this list rather than copying into it.
     */
    List<String> selectedList = new ArrayList<>();

    /**
     * Keeps holes whose state is selected, whose number contains the search text and whose group
     * ID is empty, records each one's distance, sorts them, then lifts an exact hole-number match
     * to the top.
     */
    private List<HoleInfo> screenHoleInfoList() {
        List<String> stateList = new ArrayList<>();
        stateList.addAll(selectedList);
        if (stateList.isEmpty()) {
            for (HoleState state : HoleState.values()) {
                stateList.add(state.getText());
            }
        }
        List<HoleInfo> sortList = new ArrayList<>();
        for (HoleInfo item : allList) {
            if (stateList.contains(HoleState.valueOf(item.getHoleState()).getText())
                    && item.getHoleNo().toLowerCase().contains(this.searchString.toLowerCase())&& TextUtils.isEmpty(item.getGroupID())) {
                // The distance is written onto the HoleInfo itself so the comparator can read it.
                item.setDistance(getDistance(item));
                sortList.add(item);
            }
        }
        Collections.sort(sortList, new Comparator<HoleInfo>() {
            @Override
            public int compare(HoleInfo holeCurrentProgress1, HoleInfo holeCurrentProgress2) {
                // Tag "2" means distance order; a null sortSp, which is the case after the view is
                // unbound, falls back to date order.
                if (sortSp != null && sortSp.getTag().toString().equals("2")) {//距离排序
                    // An unknown distance (-1) is replaced by 999999999 so such holes sort after
                    // all measured ones.
                    double distance1 = holeCurrentProgress1.getDistance() == -1 ? 999999999 : holeCurrentProgress1.getDistance();
                    double distance2 = holeCurrentProgress2.getDistance() == -1 ? 999999999 : holeCurrentProgress2.getDistance();
                    if (distance1 > distance2)
                        return 1;
                    if (distance1 < distance2)
                        return -1;
                    return 0;
                } else {
                    // Each hole's date is its last record date, else its record time, else a fixed
                    // early default, so undated holes come last.
                    String date1 = "2000-01-01 00:00:00", date2 = date1;
                    if (TextUtils.isEmpty(holeCurrentProgress1.getLastRecordDate())) {
                        if (!TextUtils.isEmpty(holeCurrentProgress1.getRecordTime()))
                            date1 = holeCurrentProgress1.getRecordTime();
                    } else {
                        date1 = holeCurrentProgress1.getLastRecordDate();
                    }

                    if (TextUtils.isEmpty(holeCurrentProgress2.getLastRecordDate())) {
                        if (!TextUtils.isEmpty(holeCurrentProgress2.getRecordTime()))
                            date2 = holeCurrentProgress2.getRecordTime();
                    } else {
                        date2 = holeCurrentProgress2.getLastRecordDate();
                    }
                    // The reversed string comparison puts the newest first; text order equals time
                    // order only while all dates share one fixed-width format.
                    return date2.compareTo(date1);
                }
            }
        });
        // Swaps rather than shifts, so the former first item takes the matched item's old slot;
        // only the first exact match moves.
        for (int i = 0; i < sortList.size(); i++) {//放在第一个
            HoleInfo item = sortList.get(i);
            if (!TextUtils.isEmpty(searchString) && item.getHoleNo().equalsIgnoreCase(searchString)) {
                Collections.swap(sortList, i, 0);
                break;
            }
        }
        return sortList;
    }

    /**
     * Returns -1 when the stored location or the hole's coordinates are missing, or when any
     * parsing fails, including a location string without a comma.
     */
    private double getDistance(HoleInfo holeInfo) {
        try {
            String location = (String) SPUtil.get(getContext(), "location", "");
            if (!TextUtils.isEmpty(location) && !TextUtils.isEmpty(holeInfo.getBaiduX()) && !TextUtils.isEmpty(holeInfo.getBaiduY())) {
                double x = Double.parseDouble(holeInfo.getBaiduX());
                double y = Double.parseDouble(holeInfo.getBaiduY());
                // The stored location is split on a comma; its second part is passed alongside the
                // hole's Y value and its first part alongside its X value.
                String[] loc = location.split(",");
                String distance = Common.getDistance2(Double.parseDouble(loc[1]),
                        Double.parseDouble(loc[0]),
                        y, x);
                return Double.parseDouble(distance);
            }
        } catch (Exception e) {
            LogUtil.w(e);
        }
        return -1;
    }

    @Override
    protected void loadData() {
        if (refreshLayout != null)
            refreshLayout.updateListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null, which is why other methods check
        // refreshLayout before using it.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with the context or with this fragment, then stops event
        // delivery.
        OkUtil.getInstance().cancelTag(getContext());
        OkUtil.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Claims the hole for the current user by posting RecorderID and HoleID as JSON. On an
     * accepted result that carries a model, it marks the returned hole uploaded with local state
     * "2" and the user's name, saves it, and posts it so onHoleEvent updates its row.
     */
    private void HoleAssignRecorder(HoleInfo holeInfo) {
        Map<String, String> map = new HashMap<>();
        map.put("RecorderID", YunKan.getUserId());
        map.put("HoleID", holeInfo.getHoleID());
        String json = GsonHolder.toJson(map);
        LogUtil.e(json);

        OkUtil.getInstance().postJson(Urls.HoleAssignRecorder, json, getContext(), new DialogCallback(getActivity()) {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                LogUtil.e(json);
                ResultModel<HoleInfo> result = GsonHolder.fromJsonResultModel(json, HoleInfo.class);
                if (result.isState() && result.getModel() != null) {
                    HoleInfo holeInfo = result.getModel();
                    holeInfo.setUplaod(true);
                    holeInfo.setLocalState("2");
                    holeInfo.setRecorderName(YunKan.getUserName());
                    holeInfoDao.addOrUpdate(holeInfo);
                    EventBus.getDefault().post(holeInfo);
                    ToastUtil.showShort(R.string.receive_success);
                } else {
                    ToastUtil.showShort(result.getResult());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }

    @OnClick(R.id.screen_btn)
    public void onViewClicked() {
        // A new popup is built on each click and preloaded with the current selection; the label
        // is highlighted while the popup is open and reset to black on dismiss.
        holeSelectedPop = new HoleSelectedPop(getContext());
        holeSelectedPop.setListener(this);
        holeSelectedPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                screenText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            }
        });
        holeSelectedPop.setBox(selectedList);
        holeSelectedPop.show(screenBtn);
        screenText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
    }

    @Override
    public void onSelectMapCompleted(List<String> ids) {
        // 分组状态展开为对应的具体状态
        if (ids.contains("未开孔")) ids.add("未分配");
        if (ids.contains("进行中")) ids.add("已开孔");
        if (ids.contains("已完成")) {
            ids.add("已终孔");
            ids.add("已封孔");
        }
        curPage = 0;
        curIndex = 0;
        if (refreshLayout != null)
            refreshLayout.setLoadMore(true);
        selectedList = ids;
        allList.clear();
        refreshRecycleView();
    }

    HoleSelectedPop holeSelectedPop;

    private void goMapNavigation(HoleInfo holeInfo) {
        // Without a stored location, the method only shows a wait message.
        String location = (String) SPUtil.get(getContext(), "location", "");
        if (TextUtils.isEmpty(location)) {
            ToastUtil.showShort("正在获取位置，请稍后...");
            return;
        }
        String x = null, y = null;
        // Prefers the RBaidu coordinates, then longitude and latitude; navigation opens only when
        // both chosen values are present and nonzero, otherwise a no-coordinates toast appears.
        if (!TextUtils.isEmpty(holeInfo.getRBaiduX()) && !TextUtils.isEmpty(holeInfo.getRBaiduY())) {
            x = holeInfo.getRBaiduX();
            y = holeInfo.getRBaiduY();
        } else if (!TextUtils.isEmpty(holeInfo.getLongitude().toString()) && !TextUtils.isEmpty(holeInfo.getLatitude().toString())) {
            x = holeInfo.getLongitude().toString();
            y = holeInfo.getLatitude().toString();
        }
        if (!TextUtils.isEmpty(x) && !TextUtils.isEmpty(y) &&
                Double.parseDouble(x) != 0 && Double.parseDouble(y) != 0) {
            HoleNavigationFragment holeNavigation = new HoleNavigationFragment();
            // The dialog is shown on the hosting activity, which is cast to AppCompatActivity;
            // requireNonNull throws if the fragment is detached.
            holeNavigation.showDialog((AppCompatActivity) Objects.requireNonNull(getActivity()), holeInfo);
        } else {
            ToastUtil.showShort("无坐标");
        }
    }

    private void holeEvaluate(int position) {
        HoleInfo holeInfo = list.get(position);
        // Evaluation opens only for holes in one of the two HoleState values compared here; any
        // other state shows a message instead.
        if (holeInfo.getHoleState().equals(HoleState.已终孔.toString())
                || holeInfo.getHoleState().equals(HoleState.已封孔.toString())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("hole", holeInfo);
            ViewUtility.NavigateActivity(getActivity(), HoleUserEvaluateActivity.class, bundle);
        } else {
            DialogUtil.showMessage(getContext(), R.string.final_state_hole_evaluated);
        }
    }
}
