/*
 * Lists a project's lofting holes from the local database ten at a time, with a state filter, a
 * HoleNo search and per-hole actions. A pull-down refresh posts the project and user IDs to the
 * server, passes any returned holes to holeInfoDao.addIfNotExistsList, then reloads page one from
 * the database through onRefreshList, even when the request fails. allList keeps the rows read so
 * far and list keeps the subset that passes the filter; the adapter holds list, so list is cleared
 * and refilled, never replaced. EventBus events, an activity result and the filter popup also call
 * onRefreshList, and uploads report progress through a broadcast receiver.
 */
package com.renmevo.yunkan.ui.lofting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.callback.OnListItemClickListener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.db.NewProjectProjectRelationDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.popup.LoftingListMorePop;
import com.renmevo.yunkan.popup.LoftingSelectedPop;
import com.renmevo.yunkan.ui.UploadService;
import com.renmevo.yunkan.ui.hole.HoleListActivity;
import com.renmevo.yunkan.ui.hole.HoleNavigationFragment;
import com.renmevo.yunkan.ui.hole.RecordCountActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.lofting.adapter.LoftingListAdapter;
import com.renmevo.yunkan.ui.lofting.model.HoleLoftingState;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.NoFastClickUtil;
import com.renmevo.yunkan.util.RequestParams;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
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

/**
 * Implements OnSelectMapListener so the filter popup opened from screen_btn can hand back the
 * chosen states through onSelectMapCompleted.
 */
public class LoftingListFragment extends Fragment implements LoftingSelectedPop.OnSelectMapListener {

    /**
     * 新建 fragment 实例
     */
    public static LoftingListFragment newInstance(Project project) {
        // The project is stored under the key "project", which onCreate reads back; every later
        // query uses project.getProjectID(), so the fragment needs this argument.
        LoftingListFragment fragment = new LoftingListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", project);
        fragment.setArguments(bundle);
        return fragment;

    }

    @BindView(R.id.lv)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    MaterialRefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    TextView emptyView;
    @BindView(R.id.screen_text)
    TextView screenText;
    /**
     * Filled from the arguments in onCreate and not reassigned anywhere else in this class.
     */
    private Project project;
    private String uesrID;
    HoleInfoDao holeInfoDao;
    NewProjectProjectRelationDao projectRelationDao;
    Unbinder unbinder;
    /**
     * Number of matching rows in the database, recounted by each onRefreshList and used to derive
     * totalPage.
     */
    long count;
    /**
     * One-based page number; page n is read from database offset (n - 1) * pageSize, so page 3
     * starts at row 20.
     */
    private int curPage = 1;
    private final int pageSize = 10;
    private int totalPage = 1;
    /**
     * HoleLoftingState names picked in the filter popup; an empty list keeps every state.
     */
    List<String> selectedList = new ArrayList<>();
    /**
     * Substring that HoleNo must contain; the empty default matches every hole, since any string
     * contains the empty string.
     */
    private String searchString = "";
    /**
     * Overwritten by each queryHoleList call and then reused by the row count in onRefreshList, so
     * the count must come after a query.
     */
    List<String> projectIDs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            project = (Project) getArguments().getSerializable("project");
        }
        uesrID = YunKan.getUserId();
        holeInfoDao = new HoleInfoDao(getContext());
        projectRelationDao = new NewProjectProjectRelationDao(getContext());
        //注册eventbus
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lofting_list, container, false);
        // The Unbinder kept here is released in onDestroyView, which nulls the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // initData must run before the refresh listener can fire, because onRefreshList fills list
        // and notifies loftingListAdapter, both created there.
        initData();
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                //下拉刷新
                curPage = 1;
                // Goes to the server first; the local list is rebuilt in that request's callback.
                getHoleModelListByProjectID();
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout refreshLayout) {
                super.onRefreshLoadMore(refreshLayout);
                LoftingListFragment.this.refreshLayout.setLoadMore(false);  //在加载到最后一条数据的时候不能再弹出上拉加载
                curPage++;                      //加载的页数加1
                // Load more stays off until onRefreshLoadMoreList turns it back on, so with 25
                // rows (totalPage 3) pulls load pages 2 and 3, and the next pull only shows the
                // toast and leaves load more off.
                if (curPage <= totalPage) {
                    onRefreshLoadMoreList();
                } else {
                    ToastUtil.showShort("加载完成啦");
                }
                LoftingListFragment.this.refreshLayout.finishRefreshLoadMore();
            }
        });
        //第一次进入刷新
        refreshLayout.updateListener();
    }

    public void getHoleModelListByProjectID(){
        // Sends only the project and user IDs; project must already be set from the arguments.
        String json = new RequestParams().put("projectID",project.getProjectID())
                .put("userID",uesrID).toJson();
        OkUtil.getInstance().postJson(Urls.GetUserHoleModelListByQuery, json, getContext(), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e(s);
                ResultEntity resultEntity = GsonHolder.fromJsonResultEntityList(s, HoleInfo.class);
                // The database is read again below even on a failed result, so the screen still
                // shows what was saved locally.
                if (resultEntity.isSuccess()) {
                    if (resultEntity.getData() != null) {
                        List<HoleInfo> holeInfoList = (List<HoleInfo>) resultEntity.getData();
                        // Sub-project IDs are looked up here and passed to the DAO together with
                        // the returned holes.
                        List<String> subProjectIDList = projectRelationDao.getSubProjectIDList(project.getProjectID());
                        holeInfoDao.addIfNotExistsList(subProjectIDList, project, holeInfoList, uesrID, getContext());
                    }
                }else{
                    ToastUtil.showShort(resultEntity.getMsg());
                }
                onRefreshList();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
                // A network failure also reloads from the local database, so the list still shows
                // rows saved earlier.
                onRefreshList();
            }
        });
    }

    /**
     * Called from outside with the search text; rebuilds page one from the database without a
     * server request.
     */
    public void setShowsearchLL(String key) {
        this.searchString = key;
        onRefreshList();
    }

    /**
     * Rows read from the database so far, before the state filter; setEmptyView and
     * screenHoleInfoList work on it.
     */
    private ArrayList<HoleInfo> allList;
    /**
     * Filtered rows the adapter displays; positions in the click listener index into this list.
     */
    private ArrayList<HoleInfo> list;

    private void initData() {
        allList = new ArrayList<>();
        list = new ArrayList<>();
        // The adapter keeps this list instance, which is why later code changes it in place.
        loftingListAdapter = new LoftingListAdapter(getActivity(), recyclerView, list);
        recyclerView.setAdapter(loftingListAdapter);
        //添加点击事件
        loftingListAdapter.setOnItemListener(itemClickListener);
    }

    //从本地数据库分页查询钻孔
    private List<HoleInfo> queryHoleList(int limitPosition) {
        // limitPosition is the row offset, 0 for page one and 10 for page two; this call also
        // refreshes projectIDs from the project relation DAO.
        NewProjectProjectRelationDao projectRelationDao = new NewProjectProjectRelationDao(getContext());
         projectIDs = projectRelationDao.getSubProjectIDList(project.getProjectID());
        List<HoleInfo> holeInfoList = holeInfoDao.getLoftingHoleListByProjectID(projectIDs, project, uesrID, limitPosition, pageSize,searchString);
        return holeInfoList;
    }

    //下拉刷新请求数据
    public void onRefreshList() {
        LogUtil.e("->>> hole Refresh");
        // curPage resets with every reload, so the next load more starts again at page 2.
        curPage = 1;
        // Stops the pull-down indicator; reloads from a search, the filter or an event also pass
        // through here.
        refreshLayout.finishRefresh();
        List<HoleInfo> holeInfoList = queryHoleList(0);
        // allList is replaced by page one only, so rows from earlier load-more pages are dropped
        // until they are loaded again.
        allList = (ArrayList<HoleInfo>) holeInfoList;
        list.clear();
        list.addAll(screenHoleInfoList());
        //因为数据会重新回来，所以需要去设置
        loftingListAdapter.setExpandState();
        loftingListAdapter.openPosition = 0;//自动过滤，想要选择哪个展开哪个，就是position
        loftingListAdapter.notifyDataSetChanged();

        // Counted with the projectIDs just set by queryHoleList and the current search text; the
        // state filter is not part of the count.
        count = holeInfoDao.getLoftingHoleListSize(projectIDs, project, uesrID,searchString);
        // Page count rounds up: 25 rows gives 3, and an exact multiple such as 20 gives 2.
        totalPage = (int) ((count + pageSize - 1) / pageSize);
        if (count > pageSize) {   //请求的条数大于定义的条数时才能上拉加载
            refreshLayout.setLoadMore(true);
        }
        //空View
        setEmptyView();
    }

    private LoftingListAdapter loftingListAdapter;
    //上拉加载数据
    public void onRefreshLoadMoreList() {
        // Reads at offset (curPage - 1) * pageSize, so curPage 2 reads rows 10 to 19.
        List<HoleInfo> holeInfoList = queryHoleList((curPage - 1) * pageSize);
        int indexPos = list.size();
        // Every new row enters allList, then retainAll cuts the page down to the rows that
        // screenHoleInfoList, now run over the extended allList, keeps.
        allList.addAll(holeInfoList);
        holeInfoList.retainAll(screenHoleInfoList());
        //在原有的数据上添加新请求到的数据
        this.list.addAll(indexPos, holeInfoList);
        //通知adapter加入了数据
        loftingListAdapter.notifyItemRangeInserted(indexPos, holeInfoList.size());
        // Turned back on after each page; onRefreshLoadMore decides whether a further page exists.
        refreshLayout.setLoadMore(true);
    }

    /**
     * Positions passed to every callback index into list, the filtered rows, not allList.
     */
    OnListItemClickListener itemClickListener = new OnListItemClickListener() {
        @Override
        public void onItemEdit(View view, final int position) {
            LogUtil.e("->>> hole ok");
            HoleInfo holeInfo = list.get(position);
            // Popup clicks are routed by view ID: transfer_btn asks to confirm a transfer,
            // unable_btn opens the cannot-measure record screen.
            LoftingListMorePop listMorePop = new LoftingListMorePop(getContext(), holeInfo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.transfer_btn:          //转让
                            showTransferDialog(list.get(position));
                            break;
                        case R.id.unable_btn:           //无法测量
                            startUnableConstructRecordActivity(holeInfo);
                            break;
                    }
                }
            });
            // When the host is LoftingListActivity the popup also receives that activity's
            // shadowView.
            if (getActivity() instanceof LoftingListActivity) {
                listMorePop.showPopupWindow(view, ((LoftingListActivity)getActivity()).shadowView);
            } else {
                listMorePop.showPopupWindow(view);
            }
        }

        @Override
        public void onItemDelete(int position) {

        }

        @Override
        public void onItemList(int position) {
            super.onItemList(position);
            HoleInfo holeInfo = list.get(position);
            //无法测量状态，无法记录放样数据
            if (HoleLoftingState.无法测量.getIndex() == holeInfo.getState()) {
                ToastUtil.showShort("当前钻孔是无法测量状态");
                return;
            }

            // Opens the coordinate record screen in edit mode with iActivityType 1 and from 0, the
            // same extras startUnableConstructRecordActivity sends.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("hole", holeInfo);
            bundle.putInt("iActivityType", 1);
            bundle.putInt("from", 0);
            bundle.putBoolean("isEdit", true);
            intent.putExtras(bundle);
            intent.setClass(getActivity(), HoleCoordinateRecordActivity.class);
            startActivity(intent);
        }

        @Override
        public void onItemCount(int position) {
            super.onItemCount(position);
            HoleInfo holeInfo = list.get(position);
            // Passes both the hole and the project to the record count screen.
            Bundle bundle = new Bundle();
            bundle.putSerializable("hole", holeInfo);
            bundle.putSerializable("project", project);
            ViewUtility.NavigateActivity(getActivity(), RecordCountActivity.class, bundle);
        }

        @Override
        public void onItemInfo(int position) {
            super.onItemInfo(position);
            HoleInfo holeInfo = list.get(position);
            goMapNavigation(holeInfo);
        }

        @Override
        public void onItemUpload(int position) {
            //防双击
            if (!NoFastClickUtil.isNotFastClick()) return;
            // A tap that NoFastClickUtil treats as too fast returns above without starting an
            // upload.
            startUploadService(position);
        }
    };

    /**
     * Runs on the main thread because onRefreshList touches views; transferHole posts the
     * transferred hole here, and an event with an empty HoleID is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHoleEvent(HoleInfo holeInfo) {
        if (TextUtils.isEmpty(holeInfo.getHoleID())) {
            return;
        }
        onRefreshList();
    }

    /**
     * Any List posted on the bus arrives here, since element types are erased and EventBus matches
     * only the List type; each one reloads page one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHoleListEvent(List<HoleInfo> holeInfoList) {
        onRefreshList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("Fragment--->onActivityResult");
        // Only request code 100 with RESULT_OK reloads; other results are ignored.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            onRefreshList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null until onCreateView binds them again.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除注册eventbus
        EventBus.getDefault().unregister(this);
        // Cancels pending requests tagged with the fragment or its context; the postJson calls
        // here pass getContext().
        OkUtil.getInstance().cancelTag(this);
        OkUtil.getInstance().cancelTag(getContext());
        // unregisterReceiver throws when the receiver is not registered, as when no upload ran or
        // one already finished, so the failure is caught.
        try {
            Objects.requireNonNull(getContext()).unregisterReceiver(uploadBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.screen_btn)
    public void onViewClicked(View view) {
        showSelectPopupWindow(view);
    }

    private void showSelectPopupWindow(View view) {
        // screenText is tinted colorPrimary while the popup is open and set back to black on
        // dismiss; the current selection is passed in through setBox.
        LoftingSelectedPop loftingSelectedPop = new LoftingSelectedPop(getContext());
        loftingSelectedPop.setListener(this);
        loftingSelectedPop.setOnDismissListener(() -> screenText.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.black)));
        loftingSelectedPop.setBox(selectedList);
        loftingSelectedPop.show(view);
        screenText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
    }

    @Override
    public void onSelectMapCompleted(List<String> selectedList) {
        // An empty selection is treated as every lofting state by screenHoleInfoList.
        this.selectedList = selectedList;
        // Reloads page one from the database; no server request is made.
        onRefreshList();
    }

    /**
     * Decided by allList, the rows before the state filter, so a filter that hides every loaded
     * row still shows the refresh layout with an empty list.
     */
    public void setEmptyView() {
        if (allList == null || allList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    //无法测量数据录入
    private void startUnableConstructRecordActivity(HoleInfo holeInfo) {
        // Opens NoMeasureRecordActivity with the same hole, from, iActivityType and isEdit extras
        // as the coordinate record screen.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("hole", holeInfo);
        bundle.putInt("from", 0);
        bundle.putInt("iActivityType", 1);
        bundle.putBoolean("isEdit", true);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), NoMeasureRecordActivity.class);
        startActivity(intent);
    }

    private void startMonitorEquipmentActivity(HoleInfo holeInfo) {
    }

    private void goMapNavigation(HoleInfo holeInfo) {

        String latitude, longitude;
        // Stops until a location string has been saved under "location" in SPUtil.
        if (TextUtils.isEmpty((String) SPUtil.get(getContext(), "location", ""))) {
            ToastUtil.showShort("正在获取位置，请稍后...");
            return;
        }
        // Prefers the RBaiduX and RBaiduY pair when both are non-empty, otherwise the longitude
        // and latitude as strings.
        if (!TextUtils.isEmpty(holeInfo.getRBaiduX()) && !TextUtils.isEmpty(holeInfo.getRBaiduY())) {
            longitude = holeInfo.getRBaiduX();
            latitude = holeInfo.getRBaiduY();
        }else if (!TextUtils.isEmpty(holeInfo.getLongitude().toString()) && !TextUtils.isEmpty(holeInfo.getLatitude().toString())) {
            longitude = holeInfo.getLongitude().toString();
            latitude = holeInfo.getLatitude().toString();
        } else {
            longitude = null;
            latitude = null;
        }
        // Missing values and a zero on either axis both count as no coordinates: RBaiduX "0" with
        // RBaiduY "30.5" parses to 0 and shows the toast.
        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude) || Double.parseDouble(longitude) == 0 || Double.parseDouble(latitude) == 0) {
            ToastUtil.showShort("无 放样/复测/设计坐标");
            return;
        }

        // Only reached with two non-zero coordinates; the dialog needs the host activity to be an
        // AppCompatActivity.
        HoleNavigationFragment holeNavigationFragment = new HoleNavigationFragment();
        holeNavigationFragment.showDialog((AppCompatActivity) Objects.requireNonNull(getActivity()), holeInfo);
    }

    /**
     * Broadcasts expected for the running upload, set from getNotUploadCount.
     */
    int uploadCount;
    /**
     * Broadcasts received so far; the upload ends when this equals uploadCount.
     */
    int progress = 0;
    /**
     * Collects the text of each failed item for the completion dialog.
     */
    StringBuilder stringBuilder = new StringBuilder();

    MaterialDialog dialog;

    private void startUploadService(int position) {
        // The dialog's maximum is the number of not-yet-uploaded items of this hole; zero ends
        // here with a toast.
        uploadCount = list.get(position).getNotUploadCount(getContext());
        if (uploadCount == 0) {
            ToastUtil.showShort("无上传数据");
            return;
        }
        // The progress counter and the failure text restart for each upload.
        progress = 0;
        stringBuilder.delete(0, stringBuilder.length());
        // Back and outside touches cannot close it; its only button dismisses it and unregisters
        // the receiver, so later broadcasts for this upload are no longer counted.
        dialog = new MaterialDialog.Builder(getContext())
                .progress(false, uploadCount, true)
                .cancelable(false)
                .positiveText("取消")
                .onPositive((dialog1, which) -> {
                    dialog1.dismiss();
                    LogUtil.e("close dialog");
                    try {
                        Objects.requireNonNull(getContext()).unregisterReceiver(uploadBroadcastReceiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .show();
        // Starts the upload for the tapped hole, then listens for "upload.data" broadcasts,
        // counting one step per broadcast.
        new UploadService(getContext()).uploadHoleInfoAndRecord(list.get(position), null);

        Objects.requireNonNull(getContext()).registerReceiver(uploadBroadcastReceiver, new IntentFilter("upload.data"));
    }

    /**
     * Each broadcast advances progress by one, and a "send" extra of "上传失败" also appends the
     * "text" extra to the failure text. Once progress reaches uploadCount the receiver unregisters
     * itself, closes the progress dialog and shows the collected failures, empty when none failed;
     * with uploadCount 3 the third broadcast brings the summary.
     */
    BroadcastReceiver uploadBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("uploadreceiver--->>>广播接收");
            // The "send" extra has to be present, since equals is called on it directly.
            String s_state = intent.getStringExtra("send");
            String s_msg = intent.getStringExtra("text");
            if (s_state.equals("上传失败")) {
                stringBuilder.append(s_msg);
            }
            ++progress;
            if (dialog != null && dialog.isShowing()) {
                dialog.setProgress(progress);
                dialog.setContent(s_msg);
            }
            // Checked for equality, so the summary appears once, on the uploadCount-th broadcast.
            if (progress == uploadCount) {
                context.unregisterReceiver(this);
                LogUtil.e("unregisterReceiver--->>>注销广播");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                //显示提示框
                DialogUtil.showMessage(getContext(), "上传完成", stringBuilder.toString());
                // Cleared after the dialog shows so the next upload starts with empty failure
                // text.
                stringBuilder.delete(0, stringBuilder.length());
            }
        }
    };

    private List<HoleInfo> screenHoleInfoList() {
        // The popup's labels are HoleLoftingState names, matched by index against the hole's
        // lofting state as the all-holes list sends them. An empty selection keeps every state.
        List<Integer> selectedStates = new ArrayList<>();
        for (String s : selectedList) {
            selectedStates.add(HoleLoftingState.valueOf(s).getIndex());
        }
        List<HoleInfo> temp = new ArrayList<>();
        // Filters allList, so after load more it covers every page read so far, not only the
        // newest.
        for (HoleInfo holeInfo : allList) {
            // A hole is kept when its state is selected and its HoleNo contains the search text.
            if ((selectedStates.isEmpty() || selectedStates.contains(holeInfo.getState())) && holeInfo.getHoleNo().contains(searchString)) {
                temp.add(holeInfo);
            }
        }
        return temp;
    }

    private void showTransferDialog(HoleInfo holeInfo) {
        // The transfer request runs only from this dialog's click callback.
        DialogUtil.showSubmit(getContext(), "钻孔转让后将回到“全部”中，项目成员可以重新领取本钻孔继续放样", "注意：钻孔被转让后一旦被项目组其他成员领取,您则无法修改或新增放样记录。", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transferHole(holeInfo);
            }
        });
    }

    private void transferHole(HoleInfo holeInfo) {
        // Sends the hole ID and its current state.
        Map<String, Object> map = new HashMap<>();
        map.put("holeID", holeInfo.getHoleID());
        map.put("holeState", holeInfo.getState());
        String json = GsonHolder.toJson(map);
        LogUtil.e(json);
        OkUtil.getInstance().postJson(Urls.TransferHole, json, getContext(), new DialogCallback(getActivity()) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                ResultEntity resultEntity = GsonHolder.fromJsonResultEntity(s, Object.class);
                // On success the recorder fields are cleared on this object, the hole is deleted
                // from the local database and then posted on EventBus, which reaches onHoleEvent
                // and reloads the list without it.
                if (resultEntity.isSuccess()) {
                    holeInfo.setSettingOutRecorderID("");
                    holeInfo.setSettingOutRecorderName("");
                    holeInfoDao.delete(holeInfo);
                    EventBus.getDefault().post(holeInfo);
                    ToastUtil.showShort("转让成功");
                } else {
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
}
