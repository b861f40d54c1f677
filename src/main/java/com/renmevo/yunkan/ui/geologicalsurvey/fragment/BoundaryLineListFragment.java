/*
 * Lists a project's boundary lines by fetching them from the server, merging them into local DAOs
 * and then rebuilding the visible list from the local database. Pull-to-refresh restarts at page 1
 * and load-more fetches the next page, and the list is rebuilt once each request completes. The
 * search text and view type, own or all records, only filter the local query. Item upload and
 * delete are handed to the hosting BoundaryLineListActivity, and a successful edit triggers a
 * refresh and possibly an automatic upload.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.callback.OnListItemClickListener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.BoundaryLineModelDao;
import com.renmevo.yunkan.db.ImageInfoDao;
import com.renmevo.yunkan.db.VideoInfoDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.geologicalsurvey.adapter.BoundaryLineAdapter;
import com.renmevo.yunkan.ui.geologicalsurvey.model.BoundaryLineModel;
import com.renmevo.yunkan.ui.geologicalsurvey.ui.BoundaryLineEditActivity;
import com.renmevo.yunkan.ui.geologicalsurvey.ui.BoundaryLineListActivity;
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
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 边界线查询列表
 */

public class BoundaryLineListFragment extends BackFragment {

    BoundaryLineAdapter listAdapter;
    Project project;
    BoundaryLineModelDao boundaryLineModelDao;
    private List<BoundaryLineModel> boundaryLineList;
    private int curPage = 0;
    /**
     * Page size sent on every request; curPage starts at 0 and is set to 1 by a refresh.
     */
    private final int pageSize = 1000;
    /**
     * Upper bound that load-more compares curPage against; it is replaced by the count from each
     * successful response.
     */
    private int totalPage = 1000;
    private String sSearch = "";
    int iViewType = 0; //0 自己作业; 1 全部作业

    ImageInfoDao imageInfoDao;
    VideoInfoDao videoInfoDao;

    @BindView(R.id.lv)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    MaterialRefreshLayout refreshLayout;

    public static BoundaryLineListFragment newInstance(int viewtype, Project project) {
        BoundaryLineListFragment fragment = new BoundaryLineListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("viewtype", viewtype);
        bundle.putSerializable("project", project);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            project = (Project) getArguments().getSerializable("project");
            iViewType = getArguments().getInt("viewtype");
        }

        imageInfoDao = new ImageInfoDao(getActivity());
        videoInfoDao = new VideoInfoDao(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Called first so mView is inflated and the @BindView fields are bound before they are
        // used below.
        super.onCreateView(inflater, container, savedInstanceState);

        mView.findViewById(R.id.screen_btn).setVisibility(View.GONE);
        boundaryLineList = new ArrayList();
        boundaryLineModelDao = new BoundaryLineModelDao(getContext());

        listAdapter = new BoundaryLineAdapter(getContext(), recyclerView, boundaryLineList, iViewType);
        listAdapter.setOnItemClickListener(onlistItemClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(listAdapter);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                curPage = 1;
                requestBoundaryLineList();
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                curPage = curPage + 1;
                // Load-more stays disabled from here until a successful response turns it back on.
                refreshLayout.setLoadMore(false);
                // Example: with totalPage 3, load-more from page 3 makes curPage 4 and only shows
                // the "no data" toast.
                if (curPage <= totalPage) {
                    requestBoundaryLineList();
                } else {
                    ToastUtil.showShort("没有数据了");
                }
                refreshLayout.finishRefreshLoadMore();

            }
        });
        refreshLayout.updateListener();
        return mView;
    }

    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            requestBoundaryLineList();
        }
    };

    public List<BoundaryLineModel> getBoundaryLineList() {
        return boundaryLineList;
    }


    /**
     * Stores the filter and rebuilds from the local database only; no network request is made.
     */
    public void setShowsearchLL(String sSearch) {
        this.sSearch = sSearch;
        this.onRefreshList();
    }

    private void requestBoundaryLineList() {
        Map<String, String> param = new HashMap<>();
        // Requires project, which is set only from the arguments passed through newInstance.
        param.put("projectID", project.getProjectID());
        param.put("pageIndex", "" + curPage);
        param.put("pageSize", "" + pageSize);

        String serializeJson = GsonHolder.toJson(param);

        OkUtil.getInstance().postJson(Urls.GetBoundaryLineModelProjectID, serializeJson, getContext(), new DialogCallback(getActivity()) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e(s);
                ResultEntity result = GsonHolder.fromJsonResultEntityList(s,BoundaryLineModel.class);

                if (result.isSuccess()) {
                    refreshLayout.setLoadMore(true);
                    totalPage = result.getCount();
                    List<BoundaryLineModel> boundaryLineModelList = (List<BoundaryLineModel>) result.getData();

                    for (BoundaryLineModel m : boundaryLineModelList) {

                        // Every server record is marked "2", the state treated below as already
                        // uploaded.
                        m.setLocalState("2");

                        BoundaryLineModel query = boundaryLineModelDao.getQuery(m.getBoundaryLineID());
                        // A local copy is overwritten only if none exists or it is also in state
                        // "2", so local records in any other state keep their local changes.
                        if (query == null || query.getLocalState().equals("2")) {
                            boundaryLineModelDao.createOrUpdate(m);
                            imageInfoDao.loadNetImages(m.getBoundaryLineID(), m.getDocumentList());
                            videoInfoDao.loadNetVideos(m.getBoundaryLineID(), m.getDocumentList());
                        }

                    }
                    // The DAO receives the whole received list and the project ID; what it removes
                    // is decided there.
                    boundaryLineModelDao.deleteLocalData(boundaryLineModelList, project.getProjectID());

                } else {
                    ToastUtil.showShort(result.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showShort(response != null ? "response::" + response.toString() : "e::" + e.getMessage());
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // Rebuilds the visible list from the database, so the screen shows whatever the
                // merge stored.
                onRefreshList();
            }
        });
    }

    public void onRefreshList() {
        boundaryLineList.clear();
        if (iViewType == 0) {
            // Own-records view; the null argument is passed through to the DAO unchanged.
            boundaryLineList.addAll(boundaryLineModelDao.queryForMy(project.getProjectID(), null, sSearch));
        } else {
            boundaryLineList.addAll(boundaryLineModelDao.queryForAll(project.getProjectID(), sSearch));
        }

        // 未上传数据的数量（记录、照片、视频）
        int iNotUploadCount = 0;
        for (int i = 0; i < boundaryLineList.size(); i++) {
            BoundaryLineModel m = boundaryLineList.get(i);
            // Reset for each record: a record not in state "2" counts 1, plus its unuploaded
            // images and videos, so state "1" with 2 images and no videos gives 3.
            iNotUploadCount = 0;
            if (!m.getLocalState().equals("2")) {
                iNotUploadCount++;
            }
            iNotUploadCount += imageInfoDao.getNotUploadListByHoleID(m.getBoundaryLineID())
                    .size();
            iNotUploadCount += videoInfoDao.getNotUploadListByHoleID(m.getBoundaryLineID())
                    .size();
            m.setiNotUploadCount(iNotUploadCount);
        }
        refreshLayout.finishRefresh();
        listAdapter.setExpandState();
        // Every rebuild resets the adapter's expansion state and open position to the first item.
        listAdapter.openPosition = 0;
        listAdapter.notifyDataSetChanged();
    }


    OnListItemClickListener onlistItemClickListener = new OnListItemClickListener() {

        @Override
        public void onItemUpload(int position) {
            LogUtil.e("---> project upload");
            BoundaryLineModel model = boundaryLineList.get(position);
            // A record with nothing pending is not sent to the upload service.
            if (model.getiNotUploadCount() == 0) {
                ToastUtil.showShort("无数据上传");
                return;
            }

            ((BoundaryLineListActivity) getActivity()).startUploadService(model);
        }

        @Override
        public void onItemEdit(View view, int position) {
            LogUtil.e("---> project ok");
            BoundaryLineModel model = boundaryLineList.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("project", project);
            bundle.putSerializable("BoundaryLineModel", model);
            // Editing is allowed only in the own-records view; the all-records view opens the
            // editor with Edit false.
            bundle.putBoolean("Edit", iViewType == 0);
            Intent intent = new Intent(getContext(), BoundaryLineEditActivity.class);
            intent.putExtras(bundle);
            // Request code 1001 is the one matched in onActivityResult to refresh after a
            // successful edit.
            startActivityForResult(intent, 1001);
        }

        @Override
        public void onItemDelete(final int position) {
            LogUtil.e("---> project upgrade");

            DialogUtil.showSubmit(getContext(), "退出删除？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model is looked up when the dialog is confirmed, using the position
                    // captured when delete was tapped.
                    BoundaryLineModel model = boundaryLineList.get(position);
                    ((BoundaryLineListActivity) getActivity()).BoundaryLineDelete(model);
                }
            });
        }

    };

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_geologicalpointlist;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful edit rebuilds the list first, so the upload check below runs after local
        // data is refreshed.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            onRefreshList();

            autoUploadBoundaryLine();
        }

    }

    private void autoUploadBoundaryLine() {

        boolean isAuto_upload = (boolean) SPUtil.get(getActivity(), "auto_upload", false);
        boolean isAuto_upload_record = (boolean) SPUtil.get(getActivity(), "auto_upload_record", false);
        boolean isAuto_upload_record_wifi = (boolean) SPUtil.get(getActivity(), "auto_upload_record_wifi", false);

        // Auto-upload is skipped entirely for the ZhongHang mode or when no user is logged in.
        if (YunKan.isZhongHang() || !YunKan.isLogin()) {
            return;
        }

        // All three must hold: the project allows upload and both the general and record
        // auto-upload settings are on.
        if (project.isUpload()
                && isAuto_upload
                && isAuto_upload_record) {

            if (NetworkUtil.isNetworkConnected()) {

                // When the Wi-Fi-only setting is on, a mobile-data connection is not enough and
                // nothing is uploaded.
                if (isAuto_upload_record_wifi) {
                    if (!NetworkUtil.isWifiConnected()) {
                        return;
                    }
                }

                // 数据上传
                ((BoundaryLineListActivity) getActivity()).setAllDataUpload();
            }
        }
    }


}
