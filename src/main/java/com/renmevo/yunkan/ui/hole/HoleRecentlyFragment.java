/*
 * Shows the current user's recent holes and sends each row action to the right screen or upload
 * flow. Rows come from HoleInfoDao for the projects returned by queryProjectList. onRefreshList
 * reloads them on a swipe, on a HoleInfo event posted on EventBus, and when HoleInfoActivity
 * returns RESULT_OK. The item listener picks a screen from the hole state and its stored
 * coordinates, and its upload action checks login and then project membership before calling
 * startUploadService. startUploadService, uploadBroadcastReceiver and uploadHLRegulatory share
 * uploadCount, progress, stringBuilder, dialog and uploadProject, so these fields hold one upload
 * run at a time.
 */
package com.renmevo.yunkan.ui.hole;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.OnListItemClickListener;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.popup.HoleListMorePop;
import com.renmevo.yunkan.ui.UploadService;
import com.renmevo.yunkan.ui.hole.adapter.HoleListItemAdapter;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.hole.model.HoleState;
import com.renmevo.yunkan.ui.record.OpenHoleRecordActivity;
import com.renmevo.yunkan.ui.record.RecordListActivity;
import com.renmevo.yunkan.ui.staticexploration.StaticRecordListActivity;
import com.renmevo.yunkan.ui.user.LoginActivity;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.RefreshLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 最近钻孔
 */
public class HoleRecentlyFragment extends Fragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lv)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    TextView emptyView;
    Unbinder unbinder;
    HoleInfoDao holeInfoDao;
    ProjectDao projectDao;
    /**
     * onRefreshList replaces this list rather than refilling it. The item listener reads positions
     * from this field, so it must stay the same list the adapter was last given.
     */
    private ArrayList<HoleInfo> holeList; //数据源
    private HoleListItemAdapter holeItemAdapter;
    /**
     * Read once in onActivityCreated, so a later login or logout isn't seen here until the view is
     * created again.
     */
    private String userId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events can arrive while the view is
        // gone; onHoleEvent guards against that.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hole_recently, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toolbar.setTitle("最近钻孔");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        setHasOptionsMenu(true);
        userId = YunKan.getUserId();
        // The DAOs and adapter created below must exist before listener.onRefresh() at the end of
        // this method runs onRefreshList.
        projectDao = new ProjectDao(getContext());
        holeInfoDao = new HoleInfoDao(getContext());
        holeList = new ArrayList<>();
        holeItemAdapter = new HoleListItemAdapter(recyclerView, holeList);
        holeItemAdapter.setRecently(true);
        holeItemAdapter.setOnItemListener(itemClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(holeItemAdapter);
        refreshLayout.setOnRefreshListener(listener);
        // Calls the listener directly so the first load happens without a swipe gesture.
        listener.onRefresh();
    }

    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            onRefreshList();
        }
    };

    /**
     * Every caller here is on the main thread, and each call runs the database query again, swaps
     * in the new list and shows or hides the empty view.
     */
    public void onRefreshList() {
        // The query is limited to the projects from queryProjectList, the stored userId and the
        // time value from DateUtil.getTimeBefore(3).
        holeList = (ArrayList<HoleInfo>) holeInfoDao.getRecentlyHoleListByProjectID(queryProjectList(),
                userId, DateUtil.getTimeBefore(3));
        // Resets the adapter's expansion state and sets openPosition back to 0 before the new list
        // is handed over.
        holeItemAdapter.setExpandState();
        holeItemAdapter.openPosition = 0;
        holeItemAdapter.setList(holeList);
        holeItemAdapter.notifyDataSetChanged();
        refreshLayout.setRefreshingEnd();
        // An empty result shows emptyView in place of a blank list.
        emptyView.setVisibility(holeList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Logged-out users get projects from queryForByNoLogin, and logged-in users get every project
     * for userId.
     */
    private ArrayList<Project> queryProjectList() {
        if (!YunKan.isLogin()) {
            return (ArrayList<Project>) projectDao.queryForByNoLogin();
        }
        return (ArrayList<Project>) projectDao.getAllProject(userId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items already in the menu, so only R.menu.seat is shown.
        menu.clear();
        inflater.inflate(R.menu.seat, menu);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHoleEvent(HoleInfo holeInfo) {
        // getView() is null after onDestroyView, when unbind has already cleared the ButterKnife
        // fields, so a refresh at that point would touch null views.
        if (getView() == null) return;
        onRefreshList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels pending OkUtil requests tagged with this fragment or its context, so their
        // callbacks don't run against a destroyed fragment.
        OkUtil.getInstance().cancelTag(this);
        OkUtil.getInstance().cancelTag(getContext());
        // unregisterReceiver throws IllegalArgumentException when the receiver isn't registered,
        // which is the case if no upload ran or if one already finished or was cancelled; the
        // exception is only logged.
        try {
            getContext().unregisterReceiver(uploadBroadcastReceiver);
        } catch (Exception e) {
            LogUtil.w(e);
        }
    }

    OnListItemClickListener itemClickListener = new OnListItemClickListener() {
        @Override
        public void onItemEdit(View view, int position) {
            LogUtil.e("->>> hole ok");
            // Positions index holeList, the same list last given to the adapter.
            final HoleInfo holeInfo = holeList.get(position);
            final Project project = projectDao.get(holeInfo.getProjectID());
            HoleListMorePop pop = new HoleListMorePop(getContext(), holeInfo, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.hole_btn:
                            Bundle bundle = new Bundle();
                            bundle.putString("HoleID", holeInfo.getHoleID());
                            bundle.putSerializable("project", project);
                            // True for every state except 已废孔, so the edit flag is off only for
                            // that state.
                            boolean wasteHole = !holeInfo.getHoleState().equals(HoleState.已废孔.toString());
                            bundle.putBoolean("isEdit", wasteHole);
                            Intent intent = new Intent(getActivity(), HoleInfoActivity.class);
                            intent.putExtras(bundle);
                            // Request code 100 is matched in onActivityResult, which refreshes the
                            // list after an OK result.
                            startActivityForResult(intent, 100);
                            break;
                        case R.id.transfer_btn:
                            // The hole is read again from the database, so the checks below see
                            // its stored state and upload flag rather than the copy held in the
                            // row.
                            HoleInfoDao holeInfoDao = new HoleInfoDao(getContext());
                            HoleInfo info = holeInfoDao.get(holeInfo.getHoleID());
                            // Three checks run in order, and each shows a toast and returns: the
                            // 已废孔 state, a hole that isn't uploaded, then records still waiting
                            // for upload.
                            if (info.getHoleState().equals(HoleState.已废孔.toString())) {
                                ToastUtil.showShort("已废孔,无法转让!");
                                return;
                            }
                            if (!info.isUplaod()) {
                                ToastUtil.showShort("请先上传钻孔!");
                                return;
                            }
                            if (holeInfo.getNotUploadCount(getContext()) > 0) {
                                ToastUtil.showShort("请先上传钻孔记录!");
                                return;
                            }
                            break;
                    }
                }
            });
            // When the host is HoleListActivity, the popup also gets that activity's shadowView.
            // In every other case, including no activity, it is shown on the clicked view alone.
            if (getActivity() != null) {
                if (getActivity() instanceof HoleListActivity) {
                    pop.showPopupWindow(view, ((HoleListActivity) getActivity()).shadowView);
                } else {
                    pop.showPopupWindow(view);
                }
            } else {
                pop.showPopupWindow(view);
            }
        }

        @Override
        public void onItemList(int position) {
            super.onItemList(position);
            // Three cases by state. 无法施工 asks whether to resume, and 已废孔 opens the record list
            // with false. Any other state opens either the record list or OpenHoleRecordActivity,
            // depending on whether the hole has coordinates.
            final HoleInfo holeInfo = holeList.get(position);
            final Project project = projectDao.get(holeInfo.getProjectID());
            //1.判断是否为无法施工
            if (holeInfo.getHoleState().equals(HoleState.无法施工.toString())) {
                String msg = "当前钻孔处于无法施工状态，是否恢复施工？";
                DialogUtil.showSubmit(getContext(), msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // On confirm, the state goes back to 未开孔 and is saved, and the row is
                        // redrawn before OpenHoleRecordActivity opens with from 0 and isEdit true.
                        holeInfo.setHoleState(HoleState.未开孔.toString());
                        HoleInfoDao holeInfoDao = new HoleInfoDao(getContext());
                        holeInfoDao.update(holeInfo);
                        holeItemAdapter.notifyDataSetChanged();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("hole", holeInfo);
                        bundle.putSerializable("project", project);
                        bundle.putInt("from", 0);
                        bundle.putBoolean("isEdit", true);
                        ViewUtility.NavigateActivity(getActivity(), OpenHoleRecordActivity.class, bundle);
                    }
                });
                //2.废孔
            } else if (holeInfo.getHoleState().equals(HoleState.已废孔.toString())) {
                // Static holes go to StaticRecordListActivity and all others to
                // RecordListActivity; both get false here, against true for located holes below.
                if(holeInfo.isStaticHole()){
                    StaticRecordListActivity.actionStart(getActivity(), project, holeInfo, false);
                }else {
                    RecordListActivity.actionStart(getActivity(), project, holeInfo, false);
                }
                //3.开孔.
            } else {
                // Coordinates are copied from the stored hole when one exists, so coordinates
                // saved after this list was loaded are the ones used.
                HoleInfo info = holeInfoDao.get(holeInfo.getHoleID());
                if (info != null) {
                    holeInfo.setBaiduX(info.getBaiduX());
                    holeInfo.setBaiduY(info.getBaiduY());
                }
                String baiduX = holeInfo.getBaiduX();
                String baiduY = holeInfo.getBaiduY();
                // The empty checks come first, so Double.parseDouble never sees an empty string. A
                // value such as "0.0" parses to 0 and also counts as not located, as does either
                // coordinate being missing.
                if (TextUtils.isEmpty(baiduX) || TextUtils.isEmpty(baiduY) ||
                        Double.parseDouble(baiduX) == 0 || Double.parseDouble(baiduY) == 0) {
                    //3.1没有经纬度
                    String msg = "当前钻孔未进行定位，请先确定钻孔位置";
                    // After confirmation, OpenHoleRecordActivity opens with the same extras as in
                    // the resume case.
                    DialogUtil.showSubmit(getContext(), msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("hole", holeInfo);
                            bundle.putSerializable("project", project);
                            bundle.putInt("from", 0);
                            bundle.putBoolean("isEdit", true);
                            ViewUtility.NavigateActivity(getActivity(), OpenHoleRecordActivity.class, bundle);
                        }
                    });
                } else {
                    //3.2有经纬度
                    if(holeInfo.isStaticHole()){
                        StaticRecordListActivity.actionStart(getActivity(), project, holeInfo, true);
                    }else {
                        RecordListActivity.actionStart(getActivity(), project, holeInfo, true);
                    }
                }
            }
        }

        @Override
        public void onItemCount(int position) {
            super.onItemCount(position);
            HoleInfo hole = holeList.get(position);
            Project project = projectDao.get(hole.getProjectID());
            Bundle bundle = new Bundle();
            bundle.putSerializable("hole", hole);
            bundle.putSerializable("project", project);
            // Opens RecordCountActivity with the hole and its project as serializable extras.
            ViewUtility.NavigateActivity(getActivity(), RecordCountActivity.class, bundle);
        }

        @Override
        public void onItemInfo(int position) {
            super.onItemInfo(position);
            HoleInfo hole = holeList.get(position);
            RecordBarActivity.actionStart(getActivity(), hole);
        }

        @Override
        public void onItemDelete(int position) {
        }

        @Override
        public void onItemUpload(int position) {
            if (!YunKan.isLogin()) {
                // Logged-out users are sent to LoginActivity with request code 110, and nothing is
                // uploaded on this tap.
                ViewUtility.NavigateActivityForResult(HoleRecentlyFragment.this, LoginActivity.class, 110);
                return;
            }
            final HoleInfo holeInfo = holeList.get(position);
            Project project = projectDao.get(holeInfo.getProjectID());
            // Final copy captured by the success callback below.
            final Project projectTmp = project;
            // startUploadService runs only from the success callback, after CheckUserInProject
            // reports success for this project's ID.
            OkUtil.getInstance().CheckUserInProject(this, getActivity(), project.getProjectID(), new OkUtil.OnSuccessListener() {
                @Override
                public void onSuccess(String s) {
                    startUploadService(holeInfo, projectTmp);
                }
            });
        }
    };

    /**
     * Upload run state shared by startUploadService and uploadBroadcastReceiver: the expected
     * broadcast count, the project, the broadcasts received so far and the collected failure text.
     */
    int uploadCount;
    Project uploadProject;
    int progress = 0;
    StringBuilder stringBuilder = new StringBuilder();

    /**
     * 开启上传动画
     *
     * @param holeInfo
     * @param project
     */
    private void startUploadService(HoleInfo holeInfo, Project project) {
        uploadProject = project;
        // The expected count is the hole's records not yet uploaded, plus one when the project
        // itself isn't uploaded. For example, 3 pending records in a project that isn't uploaded
        // give 4, so the dialog maximum is 4 and the receiver finishes on the fourth broadcast.
        uploadCount = holeInfo.getNotUploadCount(getContext());
        if (!project.isUpload()) uploadCount++;
        // With nothing to send, isHeNan projects still get uploadHLRegulatory and all others just
        // get a toast; no dialog or receiver is set up.
        if (uploadCount == 0) {
            if (project.isHeNan()) {
                uploadHLRegulatory();
            } else {
                ToastUtil.showShort(R.string.no_upload_data);
            }
            return;
        }
        // The counter and failure text from any earlier run are cleared so the new dialog starts
        // at 0.
        progress = 0;
        stringBuilder.delete(0, stringBuilder.length());
        // With cancelable(false), the back key and outside touches don't close the dialog. Its
        // only button closes it and unregisters the receiver, after which later broadcasts for
        // this run are not counted.
        dialog = new MaterialDialog.Builder(getContext())
                .progress(false, uploadCount, true)
                .cancelable(false)
                .positiveText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        LogUtil.e("close dialog");
                        try {
                            getContext().unregisterReceiver(uploadBroadcastReceiver);
                        } catch (Exception e) {
                            LogUtil.w(e);
                        }
                    }
                })
                .show();
        UploadService uploadService = new UploadService(getContext());
        uploadService.uploadHoleInfoAndRecord(holeInfo, null);
        // Broadcasts with action upload.data drive the dialog, and each one counts as one step.
        getContext().registerReceiver(uploadBroadcastReceiver, new IntentFilter("upload.data"));
    }

    MaterialDialog dialog;
    BroadcastReceiver uploadBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("uploadreceiver--->>>广播接收");
            String send = intent.getStringExtra("send");
            String textShow = intent.getStringExtra("text");
            // A broadcast whose send extra is 上传失败 adds its text to the failure summary. Every
            // broadcast, failed or not, moves progress on by one.
            if (send.equals("上传失败")) {
                stringBuilder.append(textShow);
            }
            progress++;
            // Progress is counted even when the dialog isn't showing; only the display update is
            // skipped.
            if (dialog != null && dialog.isShowing()) {
                dialog.setProgress(progress);
                dialog.setContent(textShow);
            }
            // Completion needs exact equality with uploadCount. The receiver then unregisters
            // itself, closes the dialog, and either starts uploadHLRegulatory for isHeNan projects
            // or shows the failure summary.
            if (progress == uploadCount) {
                context.unregisterReceiver(this);
                LogUtil.e("unregisterReceiver--->>>注销广播");
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                if (uploadProject != null && uploadProject.isHeNan()) {
                    uploadHLRegulatory();
                } else {
                    DialogUtil.showMessage(getContext(), R.string.upload_completed, stringBuilder.toString());
                }
                // Cleared so the next run starts with an empty summary.
                stringBuilder.delete(0, stringBuilder.length());
            }
        }
    };

    private void uploadHLRegulatory() {
        // Relies on uploadProject, which startUploadService sets before either call path reaches
        // here.
        OkUtil.getInstance().hLRegulatoryProjectUpload(getActivity(), uploadProject.getProjectID());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        LogUtil.e("Fragment--->onActivityResult");
        // Only request 100 with RESULT_OK, from the HoleInfoActivity launched by the popup,
        // reloads the list.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            onRefreshList();
        }
    }
}
