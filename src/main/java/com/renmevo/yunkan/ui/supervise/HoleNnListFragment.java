/*
 * Shows the holes of one project in a RecyclerView, filtered by state, search text and group, and
 * sorted by distance or last record date. The server list from getHoleModelListByProjectID is kept
 * whole in allList; screenHoleInfoList derives the visible list from it each time the search text,
 * state selection, sort choice or event data changes, and the adapter is then notified. EventBus
 * events either update single holes or trigger a full reload. List item taps open record, photo,
 * record-list or edit screens for the tapped hole.
 */
package com.renmevo.yunkan.ui.supervise;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.adapter.HoleNnListAdapter;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.callback.OnListItemClickListener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.fragment.BaseFragment;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.popup.HoleSelectedPop;
import com.renmevo.yunkan.ui.hole.CorePhotoSplicingActivity;
import com.renmevo.yunkan.ui.hole.HoleInfoActivity;
import com.renmevo.yunkan.ui.hole.RecordBarActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.hole.model.HoleState;
import com.renmevo.yunkan.ui.record.RecordListActivity;
import com.renmevo.yunkan.ui.staticexploration.StaticRecordListActivity;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.DropPopupView;
import com.renmevo.yunkan.view.RefreshLayout;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HoleNnListFragment extends BaseFragment implements HoleSelectedPop.OnSelectMapListener {

    @BindView(R.id.lv)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.sort_sp)
    DropPopupView sortSp;
    /**
     * Backs the adapter; it is cleared and refilled in place, never replaced, so the adapter keeps
     * the same list object.
     */
    private ArrayList<HoleInfo> list;//显示的钻孔
    /**
     * Full server result; all filtering starts from here, so holes hidden by a filter come back
     * when the filter changes.
     */
    private ArrayList<HoleInfo> allList;//所有钻孔
    private Project project;
    private String searchString = "";
    private HoleNnListAdapter holeItemAdapter;
    private List<Parameter> sortTypeList;

    @BindView(R.id.screen_text)
    TextView screenText;
    @BindView(R.id.screen_btn)
    RelativeLayout screenBtn;
    Unbinder unbinder;
    HoleSelectedPop holeSelectedPop;
    /**
     * Holds state texts chosen in the filter popup; an empty list means no state filter.
     */
    List<String> selectedList = new ArrayList<>();
    /**
     * Created in onCreate; nothing shown in this class reads it.
     */
    HoleInfoDao holeInfoDao;

    public static HoleNnListFragment newInstance(Project project) {
        HoleNnListFragment holeListFragment = new HoleNnListFragment();
        Bundle args = new Bundle();
        args.putSerializable("project", project);
        // Stored as arguments so onCreate can read the project back out of them.
        holeListFragment.setArguments(args);
        return holeListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            project = (Project) getArguments().getSerializable("project");
        }
        holeInfoDao = new HoleInfoDao(getContext());
        // Registered here and unregistered in onDestroy, so events reach this fragment for its
        // whole lifetime, including while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_hole_nn_list, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Builds sortTypeList first; the lines below rely on it holding at least one entry.
        sortSp.setParameterList(getSortTypeList());
        sortSp.setText(sortTypeList.get(0).getName());
        // The tag carries the sort code that the comparator in screenHoleInfoList reads, so the
        // tag must be set before any filtering runs.
        sortSp.setTag(sortTypeList.get(0).getSort());
        sortSp.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Parameter parameter = sortTypeList.get(position);
                sortSp.setText(parameter.getName());
                sortSp.setTag(parameter.getSort());
                list.clear();
                list.addAll(screenHoleInfoList());
                holeItemAdapter.notifyDataSetChanged();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Must run before the first refresh, because the network callback writes into list and
        // allList and notifies holeItemAdapter.
        initData();
        refreshLayout.setOnRefreshListener(listener);
        // Calling the listener directly starts the first load without a pull gesture.
        listener.onRefresh();
    }

    private void initData() {
        list = new ArrayList<>();
        allList = new ArrayList<>();
        holeItemAdapter = new HoleNnListAdapter(recyclerView, list);
        holeItemAdapter.setListener(onListItemClickListener);
        recyclerView.setAdapter(holeItemAdapter);
    }

    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getHoleModelListByProjectID();
        }
    };

    /**
     * 获取用户的某个工程下勘察任务
     */
    private void getHoleModelListByProjectID() {
        // The URL is filled with the project ID and the current user ID.
        String url = String.format(Urls.GetAllHoleListByProjectID, project.getProjectID(), YunKan.getUserId());
        LogUtil.e("url------->" + url);
        OkUtil.getInstance().getJson(url, getContext(), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                List<HoleInfo> holeInfoList = (List<HoleInfo>) GsonHolder.fromJsonArray(s, HoleInfo.class);
                for (HoleInfo holeInfo : holeInfoList) {
                    // Every hole that comes from the server is flagged as uploaded.
                    holeInfo.setUplaod(true);
                }
                allList.clear();
                allList.addAll(holeInfoList);
                list.clear();
                list.addAll(screenHoleInfoList());
                // Resets the adapter's expand state and opens position 0 after each reload.
                holeItemAdapter.setExpandState();
                holeItemAdapter.setOpenPosition(0);
                holeItemAdapter.notifyDataSetChanged();//更新界面
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // refreshLayout is nulled by unbind in onDestroyView, and the request may finish
                // after that, so it is checked first.
                if (refreshLayout != null)
                    refreshLayout.setRefreshingEnd();
            }
        });
    }

    /**
     * 获取所有排序类型
     */
    private List<Parameter> getSortTypeList() {
        sortTypeList = new ArrayList<>();
        String[] sortArray = this.getResources().getStringArray(R.array.hole_sort);
        for (int i = 0; i < sortArray.length; i++) {
            // Sort codes are the 1-based array indexes as strings, so a three-entry array gives
            // "1", "2" and "3"; the comparator treats "2" as sort by distance.
            sortTypeList.add(new Parameter(sortArray[i], String.valueOf(i + 1)));
        }
        return sortTypeList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHoleEvent(HoleInfo holeInfo) {
        // An event hole with an empty ID triggers a full reload; allList is non-null only once
        // initData has run, so no reload is started before the view is set up.
        if (TextUtils.isEmpty(holeInfo.getHoleID())) {
            if(allList!=null){
                listener.onRefresh();
            }
        } else {
            // Matching uses HoleInfo.equals; only the visible list is updated here, not allList.
            int position = list.indexOf(holeInfo);
            if (position >= 0) {
                list.set(position, holeInfo);
                holeItemAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHoleListEvent(List<HoleInfo> holeInfoList) {
        // Matching holes are replaced in allList and the visible list is rebuilt, so the new data
        // also passes through the current filter and sort.
        if(allList!=null){
            for (HoleInfo holeInfo : holeInfoList) {
                int position = allList.indexOf(holeInfo);
                if (position >= 0) {
                    allList.set(position, holeInfo);
                }
            }
            list.clear();
            list.addAll(screenHoleInfoList());
            holeItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置查询字符串
     *
     * @param searchStr
     */
    public void setShowsearchLL(String searchStr) {
        searchString = searchStr;
        list.clear();
        list.addAll(screenHoleInfoList());
        holeItemAdapter.notifyDataSetChanged();
    }

    /**
     * 筛选钻孔
     */
    private List<HoleInfo> screenHoleInfoList() {
        // A copy is used so that filling in every state never changes selectedList itself.
        List<String> selList = new ArrayList<>(selectedList);
        if (selList.isEmpty()) {
            // An empty selection becomes all state texts, which lets every state through.
            for (HoleState state : HoleState.values()) {
                selList.add(state.getText());
            }
        }
        List<HoleInfo> holeNnTaskDTOList = new ArrayList<>();
        for (HoleInfo holeInfo : allList) {
            // The stored state name is mapped through HoleState.valueOf to the display text,
            // because the selection holds display texts.
            String status = HoleState.valueOf(holeInfo.getHoleState()).getText();
            // A hole is kept when its state is selected, its number contains the search text and
            // it has no group ID.
            if (selList.contains(status) && holeInfo.getHoleNo().contains(searchString) && TextUtils.isEmpty(holeInfo.getGroupID())) {
                // The distance is written onto the hole here so the comparator below can read it.
                holeInfo.setDistance(getDistance(holeInfo));
                holeNnTaskDTOList.add(holeInfo);
            }
        }
        Collections.sort(holeNnTaskDTOList, (holeInfo, other) -> {
            if (sortSp != null && sortSp.getTag().toString().equals("2")) {
                // Unknown distance (-1) is replaced by a very large value so those holes sort
                // last; for example distances 5.0, -1 and 3.0 give the order 3.0, 5.0, unknown.
                double distance = holeInfo.getDistance() == -1 ? 9.99999999E8 : holeInfo.getDistance();
                double otherDistance = other.getDistance() == -1 ? 9.99999999E8 : other.getDistance();
                if (distance > otherDistance) {
                    return 1;
                } else if (distance < otherDistance) {
                    return -1;
                } else {
                    return 0;
                }
            }
            // Any other sort code orders by the last record date string in ascending order; an
            // empty date is replaced by a fixed default string so compareTo always gets a value.
            String time = TextUtils.isEmpty(holeInfo.getLastRecordDate()) ? "2000-01-01 00:00:00" : holeInfo.getLastRecordDate();
            String otherTime = TextUtils.isEmpty(other.getLastRecordDate()) ? "2000-01-01 00:00:00" : other.getLastRecordDate();
            return time.compareTo(otherTime);
        });
        return holeNnTaskDTOList;
    }

    /**
     * 计算钻孔距离
     *
     * @param holeInfo
     * @return
     */
    private double getDistance(HoleInfo holeInfo) {
        // Stays -1 when there is no stored location, the hole lacks either coordinate, or any
        // parse step throws.
        double distance = -1;
        try {
            String location = (String) SPUtil.get(getContext(), "location", "");
            if (!TextUtils.isEmpty(location) && !TextUtils.isEmpty(holeInfo.getBaiduX()) && !TextUtils.isEmpty(holeInfo.getBaiduY())) {
                double holeLon = Double.parseDouble(holeInfo.getBaiduX());
                double holeLat = Double.parseDouble(holeInfo.getBaiduY());

                // The stored location is "longitude,latitude", as written by the activity's
                // myLocation.
                String[] locationArray = location.split(",");
                double myLon = Double.parseDouble(locationArray[0]);
                double myLat = Double.parseDouble(locationArray[1]);
                // Common.getDistance2 takes latitude before longitude for both points and returns
                // a string, which is parsed back to a double.
                distance = Double.parseDouble(Common.getDistance2(myLat, myLon, holeLat, holeLon));
            }
        } catch (Exception e) {
            LogUtil.w(e);
        }
        return distance;
    }

    /**
     * Every position here indexes the filtered list, not allList.
     */
    OnListItemClickListener onListItemClickListener = new OnListItemClickListener() {

        @Override
        public void onItemInfo(int position) {
            HoleInfo holeInfo = list.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("hole", holeInfo);
            ViewUtility.NavigateActivity(getActivity(), RecordBarActivity.class, bundle);
        }

        @Override
        public void onItemCount(int position) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("hole", list.get(position));
            ViewUtility.NavigateActivity(getActivity(), CorePhotoSplicingActivity.class, bundle);
        }

        @Override
        public void onItemList(int position) {
            super.onItemList(position);
            HoleInfo holeInfo = list.get(position);
            // Static holes open the static record list; all others open the normal record list.
            if (holeInfo.isStaticHole()) {
                StaticRecordListActivity.actionStart(getActivity(), project, holeInfo, false);
            } else {
                RecordListActivity.actionStart(getActivity(), project, holeInfo, false);
            }

        }

        @Override
        public void onItemEdit(View view, int position) {
            // Only the hole ID is passed, so the edit screen works from the ID rather than the
            // shown object.
            HoleInfoActivity.actionStart(getActivity(), project, list.get(position).getHoleID(), false);
        }

        @Override
        public void onItemUpload(int position) {
        }

        @Override
        public void onItemDelete(int position) {
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; the fragment itself lives on until onDestroy, which is why the
        // late callbacks check for null.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests may be tagged with either the context or the fragment, so both tags are
        // cancelled.
        OkUtil.getInstance().cancelTag(getContext());
        OkUtil.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.screen_btn)
    public void onViewClicked() {
        // A new popup is built on each click and pre-checked from the current selectedList.
        holeSelectedPop = new HoleSelectedPop(getContext());
        holeSelectedPop.setListener(this);
        holeSelectedPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The filter label is highlighted while the popup is open and turns back to black
                // when the popup is dismissed.
                screenText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            }
        });
        holeSelectedPop.setBox(selectedList);
        holeSelectedPop.show(screenBtn);
        screenText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
    }

    /**
     * 显示过滤完成选中的内容
     *
     * @param selectedList 过滤条件
     */
    @Override
    public void onSelectMapCompleted(List<String> selectedList) {
        // Keeps the popup's list as the new selection, then rebuilds and shows the filtered list.
        this.selectedList = selectedList;
        list.clear();
        list.addAll(screenHoleInfoList());
        holeItemAdapter.notifyDataSetChanged();
    }
}
