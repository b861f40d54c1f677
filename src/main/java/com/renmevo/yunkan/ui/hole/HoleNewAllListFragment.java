/*
 * Shows a project's holes as a paged, pull-to-refresh list and handles the actions offered on each
 * row. Every reload goes through getHoleModelListByProjectID. For a project that is not uploaded
 * it shows only matching local holes from HoleInfoDao. Otherwise it also posts a paged query built
 * from the search text, the selected states and the sort tag. The allList field backs the adapter
 * and is shared by the refresh callbacks and the EventBus handlers, which patch single rows as
 * holes change elsewhere. The project must arrive through newInstance, because onCreate reads it
 * and most methods use it.
 */
package com.renmevo.yunkan.ui.hole;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.renmevo.yunkan.event.HoleInfoEvent;
import com.renmevo.yunkan.fragment.BaselazyFragment;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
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
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全部孔
 */
public class HoleNewAllListFragment extends BaselazyFragment implements HoleSelectedPop.OnSelectMapListener {
    @BindView(R.id.lv)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    MaterialRefreshLayout refreshLayout;
    @BindView(R.id.screen_btn)
    RelativeLayout screenBtn;
    @BindView(R.id.screen_text)
    TextView screenText;
    @BindView(R.id.sort_sp)
    DropPopupView sortSp;
    @BindView(R.id.loading)
    RelativeLayout loadingView;
    /**
     * Set by onCreateView and released in onDestroyView, which also nulls the bound view fields.
     */
    Unbinder unbinder;
    HoleInfoDao holeInfoDao;

    private Project project;
    private HoleAllListItemAdapter holeItemAdapter;
    /**
     * The same list instance is handed to the adapter in initData, so every change here must be
     * followed by an adapter notify call. After a refresh it holds the matching local holes first,
     * then the server pages in order.
     */
    private ArrayList<HoleInfo> allList;
    /**
     * An empty string matches every hole number locally, because contains("") is true.
     */
    private String searchString = "";
    HoleSelectedPop holeSelectedPop;
    /**
     * State texts chosen in the filter popup. An empty list means no state filter in
     * queryHoleList, and it is sent as holeStatusStr unchanged.
     */
    List<String> selectedList = new ArrayList<>();
    /**
     * The page to request next. It is reset to 1 on refresh and advanced only after a successful
     * server reply.
     */
    private int curPage = 1;
    private final int pageSize = 30;//分页加载大小
    private List<Parameter> sortTypeList;

    public HoleNewAllListFragment() {
        // Required empty public constructor
    }

    /**
     * The project is passed as a Serializable argument so that it survives fragment recreation.
     * onCreate reads it back under the same "project" key.
     */
    public static HoleNewAllListFragment newInstance(Project project) {
        HoleNewAllListFragment fragment = new HoleNewAllListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", project);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            project = (Project) getArguments().getSerializable("project");
        }
        holeInfoDao = new HoleInfoDao(getContext());
        // Registered for the whole fragment lifetime and unregistered in onDestroy. Events can
        // therefore arrive while the views are unbound, which is why some handlers null-check
        // refreshLayout.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contextView = inflater.inflate(R.layout.fragment_hole_all_list, container, false);
        unbinder = ButterKnife.bind(this, contextView);
        return contextView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getSortTypeList must run first because it fills the sortTypeList field that the next two
        // lines read.
        sortSp.setParameterList(getSortTypeList());
        sortSp.setText(sortTypeList.get(0).getName());
        // The tag holds the sort code of the chosen entry, and getHoleModelListByProjectID reads it
        // on every request.
        sortSp.setTag(sortTypeList.get(0).getSort());
        sortSp.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Parameter parameter = sortTypeList.get(position);
                sortSp.setText(parameter.getName());
                sortSp.setTag(parameter.getSort());
                // Starts a reload with the new sort. Like the search and filter setters, this
                // class triggers each reload through updateListener.
                refreshLayout.updateListener();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter and allList must exist before the refresh listener is set, since both
        // refresh paths write into allList and notify the adapter.
        initData();

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

                curPage = 1; //刷新 1页
                getHoleModelListByProjectID(false);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Load-more stays disabled while the request runs. The success handler turns it
                // back on only if a full page came back.
                refreshLayout.setLoadMore(false); //停止上拉加载
                getHoleModelListByProjectID(true);
            }

        });
    }

    private List<Parameter> getSortTypeList() {
        // The tag values are the codes read back in getHoleModelListByProjectID: "1" is the
        // default order by last change and "2" is hole-number order.
        sortTypeList = new ArrayList<>();
        sortTypeList.add(new Parameter("最近修改时间(默认)", "1"));
        sortTypeList.add(new Parameter("孔号排序", "2"));
        return sortTypeList;
    }

    private void initData() {
        allList = new ArrayList<>();
        holeItemAdapter = new HoleAllListItemAdapter(getContext(), recyclerView, allList, project);
        holeItemAdapter.setOnItemListener(onListItemClickListener);
        recyclerView.setAdapter(holeItemAdapter);
    }

    /**
     * Each callback receives an adapter position and reads the hole from allList at that index.
     */
    OnListItemClickListener onListItemClickListener = new OnListItemClickListener() {
        @Override
        public void onItemDelete(int position) {
        }

        @Override
        public void onItemEdit(View v, int position) {
            //开启和编辑记录者任务 is_edit false
            HoleInfoActivity.actionStart(getActivity(), project, allList.get(position).getHoleID(), false);
        }

        @Override
        public void onItemUpload(int position) {
            // 用户评价 孔
            holeEvaluate(position);
        }

        /**
         * 接收 孔任务
         * @param position
         */
        @Override
        public void onItemCount(int position) {
            // The hole is read when the dialog opens, so a later list change does not alter it.
            final HoleInfo holeInfo = allList.get(position);
            DialogUtil.showSubmit(getContext(), R.string.receive_hole_task_or_not, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HoleAssignRecorder(holeInfo);
                }
            });
        }

        @Override
        public void onItemInfo(int position) {
            HoleInfo holeInfo = allList.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("hole", holeInfo);
            ViewUtility.NavigateActivity(getActivity(), RecordBarActivity.class, bundle);
        }

        @Override
        public void onItemList(int position) {
            super.onItemList(position);
            HoleInfo curHole = allList.get(position);
            if (curHole.isStaticHole()) { //时序孔
                StaticRecordListActivity.actionStart(getActivity(), project, curHole, false);
            } else { //非时序孔
                RecordListActivity.actionStart(getActivity(), project, curHole, false);
            }
        }

        @Override
        public void onItemMore(View view, int position) {

            // The position and hole are fixed when the popup opens, so its button actions refer to
            // that row.
            HoleInfo holeInfo = allList.get(position);
            //弹出更多窗口
            HoleListAllMorePop holeListMorePop = new HoleListAllMorePop(getContext(), holeInfo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.evaluate_btn:// 用户评价
                            holeEvaluate(position);
                            break;
                        case R.id.navigation_btn:// 导航
                            goMapNavigation(holeInfo);
                            break;
                        default:
                            break;
                    }
                }
            });
            // Inside HoleListActivity the popup is shown with that activity's shadowView. Anywhere
            // else it is shown without one.
            if (getActivity() instanceof HoleListActivity) {
                holeListMorePop.showPopupWindow(view, ((HoleListActivity) getActivity()).shadowView);
            }else{
                holeListMorePop.showPopupWindow(view);
            }
        }

    };

    /**
     * 用户评价 记录者和录入者
     * @param position
     */
    private void holeEvaluate(int position) {
        HoleInfo holeInfo = allList.get(position);
        // Only holes whose state is 已终孔 or 已封孔 can be evaluated. Any other state shows a message
        // and does not navigate.
        if (!(holeInfo.getHoleState().equals(HoleState.已终孔.toString())
                || holeInfo.getHoleState().equals(HoleState.已封孔.toString()))) {
            DialogUtil.showMessage(getContext(), R.string.final_state_hole_evaluated);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("hole", holeInfo);
        ViewUtility.NavigateActivity(getActivity(), HoleUserEvaluateActivity.class, bundle);
    }


    //获取所有的孔
    private void getHoleModelListByProjectID(boolean loadMore) {
        // A project that was never uploaded has no server data, so the list is rebuilt from the
        // local database alone. Paging and curPage are not used in this case, and the refresh
        // indicator is stopped right away.
        if (!project.isUpload()) {
            allList.clear();
            allList.addAll(queryHoleList());
            holeItemAdapter.notifyDataSetChanged();
            if (loadMore) {
                refreshLayout.finishRefreshLoadMore();
            } else {
                refreshLayout.finishRefresh();
            }
            loadingView.setVisibility(View.GONE);
            return;
        }
        Map<String, Object> tMap = new HashMap<>();
        tMap.put("projectID", project.getProjectID());
        // The key is sent with a null value.
        tMap.put("userID", null);
        tMap.put("pageIndex", curPage);
        tMap.put("pageSize", pageSize);
        tMap.put("holeNo", searchString);
        tMap.put("holeStatusStr", selectedList);
        // Only the tag value "1" maps to no sort field. For example, choosing 孔号排序 sets the tag to
        // "2", so "sort":"1" is sent. The default tag "1" sends "sort":null.
        String sortType = null;
        if (!sortSp.getTag().toString().equals("1")) {
            sortType = "1";
        }
        tMap.put("sort", sortType);

        String json = GsonHolder.toJson(tMap);
        LogUtil.e(json);
        OkUtil.getInstance().postJson(Urls.GetAllPageHoleListByProjectID, json, getContext()
                , new StringCallback() {
                    @Override
                    public void onSuccess(String s, okhttp3.Call call, Response response) {
                        LogUtil.e(s);
                        ResultEntity<List<HoleInfo>> resultEntity = GsonHolder.fromJsonResultEntityList(s, HoleInfo.class);
                        if (resultEntity.isSuccess()) {
                            List<HoleInfo> holes = resultEntity.getData();

                            // Server holes are flagged as uploaded before they join the list.
                            for (HoleInfo hole : holes) {
                                hole.setUplaod(true);
                            }

                            // With curPage 1, a successful refresh requests page 1 and leaves
                            // curPage at 2, so the next load-more asks for page 2.
                            curPage++; //请求成功，下一页的页码+1
                            if (loadMore) {
                                // Load-more appends only the new page and notifies just that
                                // inserted range. Local holes are not added again.
                                int curSize = allList.size();
                                allList.addAll(holes);
                                holeItemAdapter.notifyItemRangeInserted(curSize, holes.size());
                            } else {
                                // A refresh rebuilds the whole list, with local holes first and
                                // then page 1. It also resets the adapter's expand state so that
                                // row 0 is the open one.
                                allList.clear();
                                allList.addAll(queryHoleList());
                                allList.addAll(holes);
                                holeItemAdapter.setExpandState();
                                holeItemAdapter.openPosition = 0;
                                holeItemAdapter.notifyDataSetChanged();
                            }

                            // A full page of 30 or more keeps load-more on. A shorter page turns
                            // it off. For example, 12 rows on a load-more show the "done" toast,
                            // while 0 rows or any short refresh page show no toast.
                            if (holes.size() >= pageSize) {
                                refreshLayout.setLoadMore(true);
                            } else {
                                refreshLayout.setLoadMore(false);
                                if (!holes.isEmpty() && loadMore) {//加载，获取到数据 没有更多时 提示信息
                                    ToastUtil.showShort("数据加载完成啦");
                                }
                            }
                        } else {
                            ToastUtil.showShort(resultEntity.getMsg());
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // The toast shows the HTTP status code when a response exists, and
                        // otherwise the exception's message.
                        String s = response != null ? "" + response.code() : "" + e.getMessage();
                        ToastUtil.showShort(s);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // The request can finish after onDestroyView has nulled the bound views,
                        // so each view is checked before use.
                        if (refreshLayout != null) {
                            if (loadMore) {
                                refreshLayout.finishRefreshLoadMore();
                            } else {
                                refreshLayout.finishRefresh();
                            }
                        }

                        // The loading overlay is hidden once, after the first request that
                        // completes while it is visible.
                        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                            loadingView.setVisibility(View.GONE);
                        }
                    }

                });

    }

    private List<HoleInfo> queryHoleList() {
        List<HoleInfo> holes = new ArrayList<>();
        // Only holes that are not uploaded are read from the database, and only those pass into
        // the filters below.
        List<HoleInfo> holeListByProjectID = holeInfoDao.getHoleListByProjectIDNotUpload(project);
        List<String> states = new ArrayList<>(selectedList);
        // A copy is used so that filling in every state never changes selectedList. With no states
        // selected, every HoleState text is accepted.
        if (states.isEmpty()) {
            for (HoleState state : HoleState.values()) {
                states.add(state.getText());
            }
        }
        // The stored state is an enum constant name. It is converted with valueOf and getText so
        // it can be compared in the same text form used by the filter list.
        for (HoleInfo hole : holeListByProjectID) {
            //不在小组内,显示孔状态中文
            if (states.contains(HoleState.valueOf(hole.getHoleState()).getText())
                    && hole.getHoleNo().contains(searchString)) {
                // Holes with a non-empty group ID are skipped, so only holes outside a group are
                // listed.
                if (!TextUtils.isEmpty(hole.getGroupID())) {
                    //是小组 不显示
                } else {
                    holes.add(hole);
                }
            }
        }
        return holes;
    }

    /**
     * 更新当前指定孔对象
     *
     * @param holeInfo 当前更新过的孔
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHoleEvent(HoleInfo holeInfo) {
        // The row is found with indexOf, which uses HoleInfo.equals. A hole not in the list is
        // ignored.
        int index = allList.indexOf(holeInfo);
        if (index >= 0) {
            allList.set(index, holeInfo);
            holeItemAdapter.setExpandState();
            holeItemAdapter.openPosition = index;
            holeItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 方式二：增加，更新，处理错误
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteHoleInfoEvent(HoleInfoEvent event) {
        // An event without a hole keeps index at -1, so the type 0 and other-type branches do
        // nothing to the rows.
        int index = -1;
        if (event.holeInfo != null) {
            index = allList.indexOf(event.holeInfo);

        }
        // Type 0 removes the row. Type 1 replaces the row, or inserts the hole at the top if it is
        // not present. Any other type replaces the row, or reloads the list if it is missing.
        if (event.type == 0) {
            //进行删除或接收任务
            if (index >= 0) {
                allList.remove(index);
                holeItemAdapter.setExpandState();
                holeItemAdapter.openPosition = 0;
                holeItemAdapter.notifyDataSetChanged();
            }
        } else if (event.type == 1) {
            //保存到本地
            if (index >= 0) {
                allList.set(index, event.holeInfo);
                holeItemAdapter.setExpandState();
                holeItemAdapter.openPosition = index;
                holeItemAdapter.notifyDataSetChanged();
            } else {
                // A hole saved locally that is not in the list yet goes to position 0, matching
                // the local-first order of a refresh.
                allList.add(0, event.holeInfo);
                holeItemAdapter.notifyDataSetChanged();
            }
        } else {
            if (index >= 0) {
                allList.set(index, event.holeInfo);
                holeItemAdapter.notifyDataSetChanged();
            } else if (refreshLayout != null) {
                refreshLayout.updateListener();
            }
        }
    }

    /**
     * 无刷新时有数据到达 根据holeId更新当前孔界面
     *
     * @param holeInfoList
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHoleListEvent(List<HoleInfo> holeInfoList) {
        if (allList != null) {
            // Only existing rows are replaced, then the adapter is notified.
            for (HoleInfo holeInfo : holeInfoList) {
                int index = allList.indexOf(holeInfo);
                if (index >= 0) {
                    allList.set(index, holeInfo); // 通过holeId
                }
            }
            holeItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the hole-number search text and reloads, which resets the list to page 1.
     */
    public void setShowsearchLL(String searchString) {
        this.searchString = searchString;
        refreshLayout.updateListener();
    }

    private double getDistance(HoleInfo tempHole, String location) {
        // Returns -1 when the location or either hole coordinate is missing, or when any parse
        // step throws.
        double distance = -1;
        try {
            if (TextUtils.isEmpty(location)
                    || TextUtils.isEmpty(tempHole.getBaiduX())
                    || TextUtils.isEmpty(tempHole.getBaiduY())) {
                return -1;
            }

            double holex = Double.parseDouble(tempHole.getBaiduX());
            double holey = Double.parseDouble(tempHole.getBaiduY());

            // The location string is split on a comma, and its second part is used as X and its
            // first as Y. For example, "30.5,114.3" gives curX 114.3 and curY 30.5.
            String[] split = location.split(",");
            double curX = Double.parseDouble(split[1]);
            double curY = Double.parseDouble(split[0]);
            // Common.getDistance2 returns the distance as a string, and it is parsed back into a
            // double.
            distance = Double.parseDouble(Common.getDistance2(curX, curY, holey, holex));
        } catch (Exception e) {
            LogUtil.w(e);
        }
        return distance;
    }

    /**
     * 首次可见时，获取孔列表
     */
    @Override
    protected void loadData() {
        refreshLayout.updateListener();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears the bound view fields to null, which the asynchronous callbacks and event
        // handlers check for.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests are cancelled under both the context tag and this fragment as a tag, so no
        // reply reaches a destroyed fragment.
        OkUtil.getInstance().cancelTag(getContext());
        OkUtil.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收孔任务
     */
    private void HoleAssignRecorder(HoleInfo holeInfo) {
        Map<String, Object> tMap = new HashMap<>();
        // The current user is sent as the recorder for the hole.
        tMap.put("RecorderID", YunKan.getUserId());
        tMap.put("HoleID", holeInfo.getHoleID());
        String json = GsonHolder.toJson(tMap);
        LogUtil.e(json);
        OkUtil.getInstance().postJson(Urls.HoleAssignRecorder, json, getContext()
                , new DialogCallback(getActivity()) {
                    @Override
                    public void onSuccess(String s, okhttp3.Call call, Response response) {

                        LogUtil.e(s);
                        ResultModel<HoleInfo> resultModel = GsonHolder.fromJsonResultModel(s, HoleInfo.class);
                        // A successful state with no model is treated as a failure, and the result
                        // text is shown.
                        if (resultModel.isState() && resultModel.getModel() != null) {
                            HoleInfo model = resultModel.getModel();
                            model.setUplaod(true);
                            // The returned hole is marked uploaded, given local state "2" and the
                            // current user's name, then saved locally before it is broadcast.
                            model.setLocalState("2");
                            model.setRecorderName(YunKan.getUserName());

                            holeInfoDao.addOrUpdate(model);
                            // This fragment receives the event in onHoleEvent, which replaces the
                            // matching row in place.
                            EventBus.getDefault().post(model);
                            ToastUtil.showShort(R.string.receive_success);
                        } else {
                            ToastUtil.showShort(resultModel.getResult());
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showNetworkFailure();
                    }
                });
    }


    @OnClick(R.id.screen_btn)
    public void onViewClicked() {
        // A new popup is built on each click and pre-checked with the current selectedList.
        holeSelectedPop = new HoleSelectedPop(getContext());
        holeSelectedPop.setListener(this);
        holeSelectedPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The screen label is tinted with the primary color while the popup is open and
                // turns back to black when it closes.
                screenText.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.black));
            }
        });
        holeSelectedPop.setBox(selectedList);
        holeSelectedPop.show(screenBtn);
        screenText.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.colorPrimary));
    }

    //回调选择状态 查询刷新内容
    @Override
    public void onSelectMapCompleted(List<String> selectedList) {
        // The popup's list replaces the field reference, and the reload then applies it both to
        // the server query and to the local filter.
        this.selectedList = selectedList;
        refreshLayout.updateListener();
    }

    /**
     * 地图设置对话框
     */
    private void goMapNavigation(HoleInfo holeInfo) {
        // The saved device location must be present before navigation is offered. Without it, a
        // "still locating" toast is shown instead.
        String location = (String) SPUtil.get(getContext(), "location", "");
        if (TextUtils.isEmpty(location)) {
            ToastUtil.showShort("正在获取位置，请稍后...");
            return;
        }

        String tempX = null;
        String tempY = null;

        // The RBaidu coordinates are preferred. Longitude and latitude are used only when either
        // RBaidu value is empty.
        if (!TextUtils.isEmpty(holeInfo.getRBaiduX()) && !TextUtils.isEmpty(holeInfo.getRBaiduY())) {
            tempX = holeInfo.getRBaiduX();
            tempY = holeInfo.getRBaiduY();
        }else if(!TextUtils.isEmpty(holeInfo.getLongitude().toString()) && !TextUtils.isEmpty(holeInfo.getLatitude().toString())){
            tempX = holeInfo.getLongitude().toString();
            tempY = holeInfo.getLatitude().toString();
        }

        // Coordinates that parse to zero count as missing. For example, a longitude of "0" shows
        // "无坐标" instead of the map dialog.
        if (!TextUtils.isEmpty(tempX) && !TextUtils.isEmpty(tempY)
                && Double.parseDouble(tempX) != 0 && Double.parseDouble(tempY) != 0) {
            //dialog 显示地图等的选择项目
            new HoleNavigationFragment().showDialog((AppCompatActivity) Objects.requireNonNull(getActivity()),holeInfo);
        }else{
            ToastUtil.showShort("无坐标");
        }


    }

}
