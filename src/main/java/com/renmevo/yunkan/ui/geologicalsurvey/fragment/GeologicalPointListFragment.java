/*
 * Lists the geological points of one project, reading them from the local database and filtering
 * them by search text and by the point types chosen in a popup. Pull-to-refresh posts the current
 * page to the server, stores each returned point with its images and videos in the database, and
 * then rebuilds the list from the database in onAfter. Each row carries a pending-upload count
 * computed in onRefreshList. Upload and delete are passed to the host GeologicalPointListActivity,
 * while edit opens GeologicalPointEditActivity under request code 1001; an OK result from it
 * reloads the list and may start an automatic upload.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.callback.OnListItemClickListener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.GeologicalPointModelDao;
import com.renmevo.yunkan.db.ImageInfoDao;
import com.renmevo.yunkan.db.VideoInfoDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.popup.GeologicalSelectedPop;
import com.renmevo.yunkan.ui.geologicalsurvey.adapter.GeologicalPointAdapter;
import com.renmevo.yunkan.ui.geologicalsurvey.model.GeologicalPointModel;
import com.renmevo.yunkan.ui.geologicalsurvey.ui.GeologicalPointEditActivity;
import com.renmevo.yunkan.ui.geologicalsurvey.ui.GeologicalPointListActivity;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.NetworkUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class GeologicalPointListFragment extends BackFragment implements GeologicalSelectedPop.OnSelectMapListener {

    @BindView(R.id.refresh_layout)
    MaterialRefreshLayout refreshLayout;

    @BindView(R.id.lv)
    RecyclerView recyclerView;

    private List<GeologicalPointModel> geologicalPointList;
    GeologicalPointAdapter listAdapter;
    /**
     * Holds the type names ticked in the filter popup. It is replaced wholesale by
     * onSelectMapCompleted and handed back to each new popup through setBox.
     */
    List<String> selectedList = new ArrayList<>();//条件
    /**
     * Stays 0 until the first pull-to-refresh sets it to 1; load-more then increments it and sends
     * it as pageIndex.
     */
    private int curPage = 0;
    private final int pageSize = 1000;
    VideoInfoDao videoInfoDao;
    ImageInfoDao imageInfoDao;
    GeologicalPointModelDao geologicalPointModelDao;
    /**
     * Upper bound for load-more. It is 1000 until the first successful response, and each
     * successful response replaces it with the count it returns.
     */
    private int totalPage = 1000;

    Project project;
    private String sSearch = "";

    @BindView(R.id.screen_text)
    TextView screenText;

    /**
     * 0 lists the user's own points through queryForMy and opens them with Edit true; any other
     * value lists all points through queryForAll with Edit false.
     */
    int iViewType = 0;


    /**
     * The project must not be null, because getGeologicalPointList, onRefreshList and
     * autoUploadGeologicalPoint all call it without a check.
     */
    public static GeologicalPointListFragment newInstance(int viewType, Project project) {
        GeologicalPointListFragment fragment = new GeologicalPointListFragment();
        Bundle args = new Bundle();
        args.putInt("viewtype", viewType);
        args.putSerializable("project", project);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            project = (Project) getArguments().getSerializable("project");
            iViewType = getArguments().getInt("viewtype");

        }
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_geologicalpointlist;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The bound views and mView are used right after this call, so it must already have
        // inflated and bound them.
        super.onCreateView(inflater, container, savedInstanceState);
        // A fresh list is made for each view. The adapter holds this same list, so onRefreshList
        // refills it in place rather than replacing it.
        geologicalPointList = new ArrayList<>();

        geologicalPointModelDao = new GeologicalPointModelDao(getContext());
        imageInfoDao = new ImageInfoDao(getContext());
        videoInfoDao = new VideoInfoDao(getContext());

        listAdapter = new GeologicalPointAdapter(getContext(), recyclerView, geologicalPointList, iViewType);
        listAdapter.setOnItemClickListener(onlistItemClickListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(listAdapter);


        //下拉刷新
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout refreshLayout) {
                // A pull always restarts at page 1.
                curPage = 1;
                getGeologicalPointList();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout refreshLayout) {
                super.onRefreshLoadMore(refreshLayout);
                curPage++;
                //加载更多
                GeologicalPointListFragment.this.refreshLayout.setLoadMore(false);
                // Example: with totalPage 3, pages 2 and 3 are requested and the fourth attempt
                // shows the no-more-data toast. curPage still moves past totalPage on each later
                // attempt.
                if (curPage <= totalPage) {
                    getGeologicalPointList();
                } else {
                    ToastUtil.showShort("没有数据了");
                }
                // Ends the load-more indicator without waiting for the request callbacks.
                GeologicalPointListFragment.this.refreshLayout.finishRefreshLoadMore();
            }
        });

        refreshLayout.updateListener();

        return mView;
    }

    @Override
    protected void setListener() {

    }

    OnListItemClickListener onlistItemClickListener = new OnListItemClickListener() {


        @Override
        public void onItemUpload(int position) {

            // Upload and delete both cast the host to GeologicalPointListActivity, so this
            // fragment must be hosted by that activity.
            LogUtil.e("---> project upload");
            GeologicalPointModel geologicalPointModel = geologicalPointList.get(position);

            // The count checked here is the one onRefreshList last computed, not a fresh query.
            if (geologicalPointModel.getiNotUploadCount() == 0) {
                ToastUtil.showShort("无数据上传");
                return;
            }

            //开启上传服务
            ((GeologicalPointListActivity) getActivity()).startUploadService(geologicalPointModel);
        }

        @Override
        public void onItemEdit(View view, int position) {
            LogUtil.e("---> project ok");
            GeologicalPointModel geologicalPointModel = geologicalPointList.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("project", project);
            bundle.putSerializable("GeologicalPointModel", geologicalPointModel);
            // Only the user's own list (view type 0) opens the point for editing.
            bundle.putBoolean("Edit", iViewType == 0);
            Intent intent = new Intent(getContext(), GeologicalPointEditActivity.class);
            intent.putExtras(bundle);
            // Request code 1001 is matched in onActivityResult, which reloads the list and may
            // auto-upload after RESULT_OK.
            startActivityForResult(intent, 1001);
        }

        @Override
        public void onItemDelete(final int position) {
            LogUtil.e("---> project upgrade");
            DialogUtil.showSubmit(getContext(), "退出删除？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The point is looked up by position when the user confirms, and the host's
                    // GeologicalPointDelete takes it from there.
                    GeologicalPointModel geologicalPointModel = geologicalPointList.get(position);
                    ((GeologicalPointListActivity) getActivity()).GeologicalPointDelete(geologicalPointModel);
                }
            });
        }

    };


    public List<GeologicalPointModel> getMyGeologicalPointList() {
        return geologicalPointList;
    }

    public void setShowsearchLL(String searchText) {

        // Only the local list is rebuilt with the new text; no server request is made.
        sSearch = searchText;
        onRefreshList();
    }

    @OnClick(R.id.screen_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.screen_btn:
                showSelectPopupWindow(view);
                break;
        }
    }


    /**
     * 显示筛选选择框
     *
     * @param view View
     */
    private void showSelectPopupWindow(View view) {
        GeologicalSelectedPop selectedPop = new GeologicalSelectedPop(getContext());
        selectedPop.setListener(this);
        // The filter label turns the primary color while the popup is open and back to black on
        // dismiss; both changes are skipped once the fragment has no activity.
        selectedPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (getActivity() != null)
                    screenText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            }
        });
        // Gives the popup the current selection; its result comes back through
        // onSelectMapCompleted.
        selectedPop.setBox(selectedList);
        selectedPop.show(view);
        if (getActivity() != null)
            screenText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
    }


    private void getGeologicalPointList() {
        Map<String, String> params = new HashMap<>();
        params.put("projectID", project.getProjectID());
        // The page size is sent as a fixed 1000 alongside the current page.
        params.put("pageIndex", curPage + "");
        params.put("pageSize", "1000");
        String json = GsonHolder.toJson(params);

        //查询地质点列表
        OkUtil.getInstance()
                .postJson(Urls.GetGeologicalPointModelListByProjectID, json, getContext(), new DialogCallback(getActivity()) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e(s);
                        ResultEntity entity = GsonHolder.fromJsonResultEntityList(s, GeologicalPointModel.class);
                        if (entity.isSuccess()) {
                            // Re-enables the load-more that onRefreshLoadMore switched off.
                            refreshLayout.setLoadMore(true);
                            // Whatever count the server returns becomes the load-more limit.
                            totalPage = entity.getCount();

                            List<GeologicalPointModel> geologicalPointModels = (List<GeologicalPointModel>) entity.getData();
                            // Points that are skipped still count as returned: deleteLocalData
                            // afterwards receives the whole server list, including the points kept
                            // locally.
                            for (GeologicalPointModel geologicalPointModel : geologicalPointModels) {
                                // The local copy is looked up by GeologicalPointID before each
                                // write.
                                GeologicalPointModel geologicalPointModelDb = geologicalPointModelDao.getQuery(geologicalPointModel.getGeologicalPointID());
                                //本地已存在且状态为1的地质点不覆盖
                                if (geologicalPointModelDb != null && geologicalPointModelDb.getLocalState().equals("1")) {
                                    continue;
                                }
                                // Marks the server copy with localState 2, which onRefreshList
                                // counts as nothing to upload for the point itself.
                                geologicalPointModel.setLocalState("2");
                                // Each child list is stored on the point as a JSON string, set
                                // only when that text is non-empty; the same pattern repeats for
                                // all six child lists.
                                String occurrenceRecordModelsJson = GsonHolder.toJson(geologicalPointModel.getOccurrenceRecordModels());
                                if (!TextUtils.isEmpty(occurrenceRecordModelsJson)) {
                                    geologicalPointModel.setOccurrenceRecordModelsJson(occurrenceRecordModelsJson);
                                }
                                String landSlideModelsJson = GsonHolder.toJson(geologicalPointModel.getLandSlideModels());
                                if (!TextUtils.isEmpty(landSlideModelsJson)) {
                                    geologicalPointModel.setLandSlideModelsJson(landSlideModelsJson);
                                }
                                String debrisFlowModelsJson = GsonHolder.toJson(geologicalPointModel.getDebrisFlowModels());
                                if (!TextUtils.isEmpty(debrisFlowModelsJson)) {
                                    geologicalPointModel.setDebrisFlowModelsJson(debrisFlowModelsJson);
                                }
                                String collapseModelsJson = GsonHolder.toJson(geologicalPointModel.getCollapseModels());
                                if (!TextUtils.isEmpty(collapseModelsJson)) {
                                    geologicalPointModel.setCollapseModelsJson(collapseModelsJson);
                                }
                                String hydrogeologyModelsJson = GsonHolder.toJson(geologicalPointModel.getHydrogeologyModels());
                                if (!TextUtils.isEmpty(hydrogeologyModelsJson)) {
                                    geologicalPointModel.setHydrogeologyModelsJson(hydrogeologyModelsJson);
                                }
                                String slopeModelsJson = GsonHolder.toJson(geologicalPointModel.getSlopeModels());
                                if (!TextUtils.isEmpty(slopeModelsJson)) {
                                    geologicalPointModel.setSlopeModelsJson(slopeModelsJson);
                                }
                                // The point is saved before its media, keyed by GeologicalPointID,
                                // which the image and video loads also use.
                                geologicalPointModelDao.createOrUpdate(geologicalPointModel);
                                //存放照片
                                imageInfoDao.loadNetImages(geologicalPointModel.getGeologicalPointID(), geologicalPointModel.getDocumentList());
                                //存放视频
                                videoInfoDao.loadNetVideos(geologicalPointModel.getGeologicalPointID(), geologicalPointModel.getDocumentList());
                            }
                            //清理本地数据
                            geologicalPointModelDao.deleteLocalData(geologicalPointModels, project.getProjectID());

                        } else {
                            // A failed result shows the server's message and leaves the database
                            // unchanged.
                            ToastUtil.showShort(entity.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Shows the HTTP response text when there is one, otherwise the exception
                        // message.
                        ToastUtil.showShort(response != null ? ("response::" + response.toString()) : ("e::" + e.getMessage()));
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // The list on screen is rebuilt from the database, never directly from the
                        // response.
                        onRefreshList();
                    }
                });
    }


    public void onRefreshList() {
        // Rebuilt in place from the database on every call, so points no longer stored locally
        // drop out too.
        geologicalPointList.clear();
        if (iViewType == 0) {
            geologicalPointList.addAll(geologicalPointModelDao.queryForMy(project.getProjectID(), null, sSearch));
        } else {
            geologicalPointList.addAll(geologicalPointModelDao.queryForAll(project.getProjectID(), sSearch));
        }
        // Only points of the types checked in the filter stay; nothing checked keeps all.
        if (selectedList != null && !selectedList.isEmpty()) {
            for (Iterator<GeologicalPointModel> it = geologicalPointList.iterator(); it.hasNext(); ) {
                if (!selectedList.contains(it.next().getGeologicalPointTypeName()))
                    it.remove();
            }
        }

        for (int i = 0; i < geologicalPointList.size(); i++) {
            GeologicalPointModel geologicalPointModel = geologicalPointList.get(i);
            int imgSize = imageInfoDao.getNotUploadListByHoleID(geologicalPointModel.getGeologicalPointID()).size();
            int vidSize = videoInfoDao.getNotUploadListByHoleID(geologicalPointModel.getGeologicalPointID()).size();
            // The pending count is 1 for the point unless its localState is 2, plus its
            // not-uploaded images and videos. For example, localState 1 with 2 images and 1 video
            // gives 4, while localState 2 with no media gives 0 and makes onItemUpload refuse.
            geologicalPointModel.setiNotUploadCount((geologicalPointModel.getLocalState().equals("2") ? 0 : 1) + imgSize + vidSize);
        }
        refreshLayout.finishRefresh();
        // Resets the adapter's expand state, sets openPosition to 0 and scrolls to it, so every
        // rebuild returns to the first row.
        listAdapter.setExpandState();
        listAdapter.openPosition = 0;
        listAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(listAdapter.openPosition);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result of the edit screen opened from onItemEdit.
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    onRefreshList();
                    autoUploadGeologicalPoint();
                }

                break;
            default:
                break;
        }
    }

    private void autoUploadGeologicalPoint() {
        //自动上传
        boolean isAutoUpload = (boolean) SPUtil.get(getActivity(), "auto_upload", false);

        boolean isAutoUploadGeologicalPoint = (boolean) SPUtil.get(getActivity(), "auto_upload_record", false);

        boolean isAutoUploadGeologicalPointWifi = (boolean) SPUtil.get(getActivity(), "auto_upload_record_wifi", false);
        // Uploads only when all of these hold: not isZhongHang, logged in, project.isUpload, both
        // auto-upload switches on, a network connection, and also Wi-Fi when the Wi-Fi-only switch
        // is set.
        if (!YunKan.isZhongHang() && YunKan.isLogin()) {
            if (project.isUpload() && isAutoUpload) {
                if (isAutoUploadGeologicalPoint) {
                    if (!NetworkUtil.isNetworkConnected()) {
                        return;
                    }
                    if (isAutoUploadGeologicalPointWifi) {
                        if (!NetworkUtil.isWifiConnected()) {
                            return;
                        }
                    }
                    ((GeologicalPointListActivity) getActivity()).setAllDataUpload();
                }

            }
        }
    }

    @Override
    public void onSelectMapCompleted(List<String> list) {
        // Takes the popup's list object itself; a null or empty list turns off the type filter in
        // onRefreshList.
        selectedList = list;
        onRefreshList();
    }
}
