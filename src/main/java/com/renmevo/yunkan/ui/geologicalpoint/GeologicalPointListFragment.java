/*
 * Shows one project's control points as a refreshable, searchable list, loading them from the
 * server into local DAOs and always drawing the list from the local database. getControlPointList
 * fetches by user (TAG_1) or by project, saves each record with its images and videos, then
 * onAfter calls refreshView, which re-queries the DAO with the same user filter and the current
 * search text. Row callbacks index the field list, which refreshView replaces and hands to the
 * adapter. Transfers, claims, deletes and detail edits change local rows and then refresh through
 * the host GeologicalPointListActivity, EventBus or onActivityResult.
 */
package com.renmevo.yunkan.ui.geologicalpoint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.callback.OnListItemClickListener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.ControlPointModelDao;
import com.renmevo.yunkan.db.ImageInfoDao;
import com.renmevo.yunkan.db.VideoInfoDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.hole.HoleNavigationFragment;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.reconnaissance.model.Reconnaissance;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.NoFastClickUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.RefreshLayout;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GeologicalPointListFragment extends Fragment {
    private static final String ARG_TAG = "tag";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    Unbinder unbinder;
    /**
     * Rows read by every item callback through list.get(position); refreshView replaces this
     * object and passes the new one to the adapter so positions keep matching what the adapter was
     * given.
     */
    List<ControlPointModel> list = new ArrayList<>();
    GeologicalPointAdapter listAdapter;
    /**
     * Pull-to-refresh and the first load after onActivityCreated both go through this listener, so
     * both take the same network-then-local path.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getControlPointList();
        }
    };
    ControlPointModelDao controlPointModelDao;
    ImageInfoDao imageInfoDao;
    VideoInfoDao videoInfoDao;
    /**
     * Either TAG_1 or TAG_2; it picks the server URL, the user filter for local queries, and the
     * transfer-or-claim behaviour.
     */
    private int tag;
    private boolean isEdit;
    /**
     * Row actions from GeologicalPointAdapter; each looks up its row by the position the adapter
     * reports.
     */
    OnListItemClickListener itemClickListener = new OnListItemClickListener() {
        @Override
        public void onItemUpload(int position) {
            if (!NoFastClickUtil.isNotFastClick()) return;
            ControlPointModel controlPointModel = list.get(position);
            // The host activity's upload service takes a list, so a single-row upload is wrapped
            // in a one-element list.
            List<ControlPointModel> controlPointModels = new ArrayList<>();
            controlPointModels.add(controlPointModel);
            ((GeologicalPointListActivity) getActivity()).startUploadService(controlPointModels);
        }

        @Override
        public void onItemList(int position) {
            super.onItemList(position);
            if (!NoFastClickUtil.isNotFastClick()) return;
            // Both stay 0 when the model has neither a latitude nor a Baidu X, which
            // goMapNavigation later rejects as having no coordinates.
            double baiduX = 0;
            double baiduY = 0;
            ControlPointModel model = list.get(position);
            // A nonzero latitude wins: latitude and longitude are treated as GPS and converted to
            // Baidu coordinates; otherwise stored Baidu values are used as they are, e.g. latitude
            // 0 with baiduX 116.4 sends 116.4 on.
            if (model.getLatitude() != 0) {
                LatLng sourceLatLng = new LatLng(model.getLatitude(), model.getLongitude());
                CoordinateConverter converter = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.GPS);
                converter.coord(sourceLatLng);
                LatLng desLatLng = converter.convert();
                baiduX = desLatLng.longitude;
                baiduY = desLatLng.latitude;
            } else if (model.getBaiduX() != 0) {
                baiduX = model.getBaiduX();
                baiduY = model.getBaiduY();
            }
            // HoleInfo stores coordinates as strings, so 0 becomes "0.0", which goMapNavigation
            // still parses as zero.
            HoleInfo holeInfo = new HoleInfo();
            holeInfo.setRBaiduX(baiduX + "");
            holeInfo.setRBaiduY(baiduY + "");

            goMapNavigation(holeInfo);
        }

        @Override
        public void onItemDelete(int position) {
            ControlPointModel model = list.get(position);
            // Deletion is allowed when the row has no Baidu X or no ID; e.g. ID 5 with baiduX
            // 120.1 only shows a toast, ID 5 with baiduX 0 asks and then deletes on the server, ID
            // 0 asks and deletes locally only.
            if (model.getBaiduX() == 0 || model.getID() == 0) {
                DialogUtil.showSubmit(getContext(), "确定删除？",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ID 0 means there is no server record to remove, so only local
                                // rows and media are dropped.
                                if (model.getID() == 0) {
                                    deleteItem(model);
                                }else {
                                    ControlPointDelete(model);
                                }
                            }
                        });
            } else {
                ToastUtil.showShort("已经上传过的控制点不能删除");
            }
        }

        @Override
        public void onItemCount(int position) {
            super.onItemCount(position);
            if (!NoFastClickUtil.isNotFastClick()) return;
            ControlPointModel model = list.get(position);
            String title = "";
            String content = "";
            // In the TAG_1 list the button transfers the point away; in any other list it claims
            // the point for the current user.
            if (tag == 1) {
                // Only rows whose local state is "2", the value set on every record loaded from
                // the server, may be transferred; other rows are stopped here with a toast.
                if (!model.getLocalState().equals("2")) {
                    ToastUtil.showShort("请先上传数据后再转让");
                    return;
                }
                title = "控制点转让后将回到“全部”中，项目成员可以重新领取本控制点";
                content = "注意：控制点被转让后一旦被项目组其他成员领取,您则无法修改。";
            } else {
                title = "";
                content = "控制点领取后将回到“我的”中，项目成员不可以领取本控制点";
            }
            DialogUtil.showSubmit(getContext(), title, content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ControlPointAssignRecorder(model);
                }
            });

        }

        @Override
        public void onItemInfo(int position) {
            super.onItemInfo(position);
            if (!NoFastClickUtil.isNotFastClick()) return;
            Bundle bundle = new Bundle();
            bundle.putSerializable("project", project);
            bundle.putSerializable("record", list.get(position));
            // Editing in the detail screen is enabled only for the TAG_1 list; request code 1000
            // is what onActivityResult checks to refresh.
            bundle.putBoolean("isEdit", tag == TAG_1 ? true : false);
            Intent intent = new Intent(getContext(), GeologicalPointNewActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1000);
        }

        @Override
        public void onItemEdit(View view, int position) {

        }
    };

    private Project project;
    private String searchString;

    public static final int TAG_1 = 1;  //我的
    public static final int TAG_2 = 2;  //全部

    /**
     * Arguments go into a Bundle so that onCreate can read tag, isEdit and project again when the
     * fragment is re-created.
     */
    public static GeologicalPointListFragment newInstance(int tag, Project project, boolean isEdit) {
        GeologicalPointListFragment fragment = new GeologicalPointListFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_TAG, tag);
        args.putBoolean("isEdit", isEdit);
        args.putSerializable("project", project);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments tag stays 0 and project stays null, so the URL building and queries
        // that call project.getProjectID() need newInstance to have been used.
        if (getArguments() != null) {
            tag = getArguments().getInt(ARG_TAG);
            isEdit = getArguments().getBoolean("isEdit");
            project = (Project) getArguments().getSerializable("project");
        }
        // The DAOs are built here, before onActivityCreated starts the first load that uses them.
        controlPointModelDao = new ControlPointModelDao(getActivity());
        imageInfoDao = new ImageInfoDao(getActivity());
        videoInfoDao = new VideoInfoDao(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_reconnaissance_list, container, false);
        unbinder = ButterKnife.bind(this, v);
        // Registration is paired with unregister in onDestroyView, so events arrive only while the
        // view exists.
        EventBus.getDefault().register(this);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter gets the same list object and tag as the fragment.
        listAdapter = new GeologicalPointAdapter(getActivity(), recyclerView, list, tag);
        listAdapter.setOnItemListener(itemClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(listAdapter);
        refreshLayout.setOnRefreshListener(onRefreshListener);
        // Setting a listener does not fire it, so the first load is started by calling it
        // directly.
        onRefreshListener.onRefresh();
    }

    /**
     * Saves the server result into the local database; the list shown on screen is always read
     * back from the DAO in onAfter, not taken from the response.
     */
    public void getControlPointList() {
        refreshLayout.setRefreshingStart();
        String url = "";
        // TAG_1 asks for the current user's points in the project; any other tag asks for all of
        // the project's points.
        if (tag == TAG_1) {
            url = String.format(Urls.GetControlPointModelByUserID, project.getProjectID(), YunKan.getUserId());
        } else {
            url = String.format(Urls.GetControlPointModelByProjectId, project.getProjectID());
        }
        LogUtil.e(url);
        OkUtil.getInstance().getJson(url, GeologicalPointListFragment.this, new StringCallback() {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                // A failed result is ignored here and onAfter still shows what is already stored
                // locally.
                ResultEntity<List<ControlPointModel>> resultEntity = GsonHolder.fromJsonResultEntityList(json, ControlPointModel.class);
                if (resultEntity.isSuccess()) {
                    List<ControlPointModel> loadList = resultEntity.getData();
                    for (ControlPointModel model : loadList) {
                        // Server records are marked "2" before saving, which keeps them out of
                        // getUploadList and lets TAG_1 transfer them.
                        model.setLocalState("2");
                        controlPointModelDao.addOrUpdate(model);
                        imageInfoDao.loadNetImages(model);
                        videoInfoDao.loadNetVideos(model);
                    }
                    // Called after the loop with the full server list and the same project and
                    // user filter that refreshView uses, so both look at the same set of local
                    // rows.
                    controlPointModelDao.deleteLocalData(loadList, project.getProjectID(), tag == TAG_1 ? YunKan.getUserId() : null);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }

            // onAfter runs after both success and error, so the spinner always stops and the list
            // is always re-read from the local database, even when offline. Once the view is
            // gone (unbind cleared refreshLayout) there is nothing to redraw.
            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                if (refreshLayout != null) {
                    refreshLayout.setRefreshingEnd();
                    refreshView();
                }
            }
        });
    }

    /**
     * 搜索控制点
     *
     * @param searchString
     */
    public void setShowsearchLL(String searchString) {
        // The text is kept so later refreshes, such as after a load or an edit, apply the same
        // filter.
        this.searchString = searchString;
        refreshView();
    }

    public void refreshView() {
        // A null user ID drops the user filter for the "all" list; searchString is null until
        // setShowsearchLL is first called.
        list = controlPointModelDao.getList(project.getProjectID(), tag == TAG_1 ? YunKan.getUserId() : null, searchString);
        // Scrolling to 0 after each reload puts the view back at the top, including after a
        // search.
        listAdapter.setList(list);
        recyclerView.scrollToPosition(0);
    }

    /**
     * Collects the rows currently shown whose local state is not "2", e.g. rows with state "1"
     * after a claim or never-synced rows.
     */
    public List<ControlPointModel> getUploadList() {
        List<ControlPointModel> models = new ArrayList<>();
        for (ControlPointModel controlPointModel : list) {
            if (!controlPointModel.getLocalState().equals("2"))
                models.add(controlPointModel);
        }
        return models;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets recyclerView and refreshLayout to null, which is why onAfter checks
        // refreshLayout before touching the view.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any ControlPointModel posted on EventBus, including the one posted after a transfer or
     * claim, asks the host activity to refresh on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onControlPointEvent(ControlPointModel model) {
        ((GeologicalPointListActivity) getActivity()).refreshView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only for the detail screen started with request code 1000 and only when it
        // returned RESULT_OK.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            refreshView();
        }
    }

    /**
     * 导航
     *
     * @param holeInfo
     */
    private void goMapNavigation(HoleInfo holeInfo) {
        // A saved location string must exist before navigating; if it is empty, location lookup is
        // started on the activity and the tap ends with a toast, so the user taps again later.
        String latlng =(String) SPUtil.get(getContext(),"location","");
        if (TextUtils.isEmpty(latlng)) {
            ((GeologicalPointListActivity)getActivity()).initLocation();
            ToastUtil.showShort("正在获取位置，请稍后...");
        } else {
            // Both coordinates must be non-empty and nonzero; the "0.0" strings built when no
            // coordinates were found fail this check.
            if (!TextUtils.isEmpty(holeInfo.getRBaiduX()) && !TextUtils.isEmpty(holeInfo.getRBaiduY()) && Double.parseDouble(holeInfo.getRBaiduX()) != 0 && Double.parseDouble(holeInfo.getRBaiduY()) != 0) {
                HoleNavigationFragment fragment = new HoleNavigationFragment();
                fragment.showDialog((AppCompatActivity) getActivity(), holeInfo);
            } else {
                ToastUtil.showShort("无坐标");
            }
        }
    }

    private void ControlPointAssignRecorder(ControlPointModel controlPointModel) {
        Map<String, Object> map = new HashMap<>();
        // A null userId releases the point when transferring from TAG_1; otherwise the current
        // user's ID claims it.
        map.put("userId", tag == TAG_1 ? null : YunKan.getUserId());
        map.put("controPointId", controlPointModel.getControlPointID());
        String json = GsonHolder.toJson(map);
        LogUtil.e(json);
        OkUtil.getInstance().postJson(Urls.TransferControlPoint, json, getContext(), new DialogCallback(getActivity()) {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                LogUtil.e(json);
                ResultEntity<ControlPointModel> resultEntity = GsonHolder.fromJsonResultEntity(json, ControlPointModel.class);
                if (resultEntity.isSuccess()) {
                    ControlPointModel model = resultEntity.getData();
                    // After a transfer the row goes back to "2"; after a claim it becomes "1", so
                    // it appears in getUploadList.
                    controlPointModel.setLocalState(TAG_1 == tag ? "2" : "1");
                    controlPointModel.setRecorderID(model.getRecorderID());
                    // Falls back to the logged-in user's name when the server returns no recorder
                    // name.
                    controlPointModel.setRecordUserName(TextUtils.isEmpty(model.getRecordUserName()) ? YunKan.getUserName() : model.getRecordUserName());
                    controlPointModelDao.addOrUpdate(controlPointModel);
                    ToastUtil.showShort(TAG_1 == tag ? "转让成功" : "领取成功");
                    // Posting the updated model reaches onControlPointEvent in every registered
                    // subscriber, which asks the activity to refresh.
                    EventBus.getDefault().post(controlPointModel);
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

    private void ControlPointDelete(final ControlPointModel controlPointModel) {
        Map<String, Object> map = new HashMap<>();
        // The key is spelled "controPointId" in both this request and the transfer request.
        map.put("controPointId", controlPointModel.getControlPointID());
        String json = GsonHolder.toJson(map);
        OkUtil.getInstance().postJson(Urls.DeleteControPointListById, json, getContext(), new DialogCallback(getActivity()) {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                LogUtil.e(json);
                ResultEntity<String> resultEntity = GsonHolder.fromJsonResultEntity(json, String.class);
                if (resultEntity.isSuccess()) {
                    // Local rows and media are removed only after the server reports success; on
                    // failure the server message is shown and nothing local changes.
                    deleteItem(controlPointModel);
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

    /**
     * Deletes the local row, then the image and video rows for each attached document, then asks
     * the host activity to refresh.
     */
    private void deleteItem(ControlPointModel model) {
        controlPointModelDao.delete(model);
        // Records with no document JSON skip the media cleanup.
        if (!TextUtils.isEmpty(model.getDocumentModelListJson())) {
            List<Reconnaissance.DocumentModelListBean> beans = GsonHolder.fromJsonArray(model.getDocumentModelListJson(), Reconnaissance.DocumentModelListBean.class);
            for (Reconnaissance.DocumentModelListBean bean : beans) {
                // Only "Image" and "Video" file types are cleaned up; other types are left as they
                // are.
                if (bean.getFileType().equals("Image")) {
                    imageInfoDao.deleteImageListByHoleID(bean.getDocumentID());
                } else if (bean.getFileType().equals("Video")) {
                    videoInfoDao.deleteVideoListByHoleID(bean.getDocumentID());
                }
            }
        }
        ((GeologicalPointListActivity) getActivity()).refreshView();
    }
}
