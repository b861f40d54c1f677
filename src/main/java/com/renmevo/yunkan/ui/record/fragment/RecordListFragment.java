/*
 * Shows the drill records of one hole as a list that can be filtered by record type and sorted,
 * and opens the editors that add, jump from or edit records. A refresh starts in the swipe
 * listener: when holeInfo.isUplaod() is true, the hole detail is first fetched from the server and
 * handed to RecordService, and in either case onRefreshList rebuilds the filter choices and
 * reloads the list through getRecordList with the filter and sort tags. The fragment stays
 * registered with EventBus from onCreate to onDestroy, so record jump and auto-upload events reach
 * it on the main thread. After a reload the host RecordListActivity is asked to refresh its title
 * and uploaded count.
 */
package com.renmevo.yunkan.ui.record.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.adapter.RecordListAdapter;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.ImageInfoDao;
import com.renmevo.yunkan.db.OpenHoleRecordDao;
import com.renmevo.yunkan.db.VideoInfoDao;
import com.renmevo.yunkan.event.AutoUploadEvent;
import com.renmevo.yunkan.event.RecordEvent;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.model.VideoInfo;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.network.RecordService;
import com.renmevo.yunkan.popup.RecordJumpMenuDialog;
import com.renmevo.yunkan.popup.RecordMenuDialog;
import com.renmevo.yunkan.ui.record.RecordListActivity;
import com.renmevo.yunkan.ui.record.model.GeoDescriptionRecordModel;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.user.LoginActivity;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.NoFastClickUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.DropPopupView;
import com.renmevo.yunkan.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnItemClickLitener so that taps on adapter rows arrive at onItemClick, which opens
 * the tapped record for editing.
 */
public class RecordListFragment extends RecordBaseListFragment implements OnItemClickLitener {

    @BindView(R.id.lv)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.bMenu_ll)
    RelativeLayout bMenuLl;
    @BindView(R.id.record_sp)
    DropPopupView recordSp;
    @BindView(R.id.sort_sp)
    DropPopupView sortSp;
    @BindView(R.id.tv_uploaded)
    TextView tvUploaded;
    @BindView(R.id.iv_rotate)
    ImageView mIvRotate;
    @BindView(R.id.upload_btn)
    Button uploadBtn;
    /**
     * Returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind, which sets every
     * bound view field back to null.
     */
    Unbinder unbinder;

    private RecordListAdapter adapter;

    /**
     * Shared with the adapter, which was built with this same list, so reloads clear and refill it
     * in place and only need notifyDataSetChanged.
     */
    private List<Record> list;

    /**
     * Position last picked in the record type filter, starting at 0; setRecordSpAdapter reuses it
     * to keep that choice after the filter list is rebuilt.
     */
    private int index;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration outlasts the view, so event handlers can run after onDestroyView has nulled
        // the bound views; setAutoUploadCount returns early when uploadBtn is null.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_record_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept for callbacks that run later; every use is null-checked.
        recordListActivity = (RecordListActivity) getActivity();
        recordSp.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Saved so that a later setRecordSpAdapter selects the same position again.
                index = position;
                Parameter parameter = screenTypeList.get(position);
                recordSp.setText(parameter.getName());
                // The tag holds the filter's sort value; onRefreshRecordList reads it with
                // toString as the filter argument to getRecordList.
                recordSp.setTag(parameter.getSort());
                onRefreshRecordList();
            }
        });
        // getSortTypeList fills sortTypeList, so it must run before the next two lines; the first
        // entry, with sort value "1", is the default.
        sortSp.setParameterList(getSortTypeList());
        sortSp.setText(sortTypeList.get(0).getName());
        sortSp.setTag(sortTypeList.get(0).getSort());
        sortSp.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Parameter parameter = sortTypeList.get(position);
                sortSp.setText(parameter.getName());
                sortSp.setTag(parameter.getSort());
                onRefreshRecordList();
            }
        });
        //是否显示底部操作菜单
        bMenuLl.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // The list and adapter must exist before listener.onRefresh below, because the refresh
        // fills the list.
        list = new ArrayList<>();
        adapter = new RecordListAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        refreshLayout.setOnRefreshListener(listener);
        // Calls the listener directly to load the first page without a swipe gesture.
        listener.onRefresh();
    }

    //选择排序方式
    private List<Parameter> sortTypeList;

    /**
     * Builds one Parameter per entry of record_list_sorts, using the 1-based position as its sort
     * value; three names give "1", "2" and "3". The field is replaced each time, and the sort
     * click handler reads it.
     */
    private List<Parameter> getSortTypeList() {
        sortTypeList = new ArrayList<>();
        String[] sorts = getResources().getStringArray(R.array.record_list_sorts);
        for (int i = 0; i < sorts.length; i++) {
            Parameter parameter = new Parameter(sorts[i], String.valueOf(i + 1));
            sortTypeList.add(parameter);
        }
        return sortTypeList;
    }

    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // When true, the server copy is fetched first and the list reloads in onAfter;
            // otherwise local data reloads right away.
            if (holeInfo.isUplaod()) {
                GetHoleRecordDrillModelByHoleID();
            } else {
                onRefreshList();
                if (recordListActivity != null) recordListActivity.onRefreshTitleFragment();
            }
        }
    };

    /**
     * 获取孔的记录
     */
    private void GetHoleRecordDrillModelByHoleID() {
        String userId = YunKan.getUserId();
        // The URL template takes the hole ID first and the user ID second.
        String url = String.format(Urls.GetHoleDetailByHoleID, holeInfo.getHoleID(), userId);
        // Tagged with this fragment, so the cancelTag(this) call in onDestroy can cancel the
        // request.
        OkUtil.getInstance().getJson(url, this, new DialogCallback(getActivity()) {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                try {
                    // Any exception thrown while handling the response is logged and shown as a
                    // data error; the list still reloads in onAfter.
                    new RecordService().collatingDatas(getContext(), result);
                } catch (Exception e) {
                    LogUtil.w(e);
                    ToastUtil.showShort(R.string.data_error);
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
                if (recordListActivity != null && refreshLayout != null){
                    onRefreshList();
                    recordListActivity.onRefreshTitleFragment();
                }
            }
        });
    }

    /**
     * The order matters: setRecordSpAdapter sets the filter tag that onRefreshRecordList reads.
     */
    public void onRefreshList() {
        setRecordSpAdapter();
        onRefreshRecordList();
    }

    /**
     * Stops the refresh indicator, then refills the shared list. Both spinner tags must be set, or
     * toString throws a NullPointerException.
     */
    public void onRefreshRecordList() {
        refreshLayout.setRefreshingEnd();
        list.clear();
        list.addAll(getRecordList(recordSp.getTag().toString(), sortSp.getTag().toString()));
        adapter.notifyDataSetChanged();
        if (recordListActivity != null) recordListActivity.refreshUploadedCount();
    }

    public void setRecordSpAdapter() {
        recordSp.setParameterList(getScreenTypeList());
        // Selects the entry at the last chosen index in the rebuilt screenTypeList.
        recordSp.setText(screenTypeList.get(index).getName());
        recordSp.setTag(screenTypeList.get(index).getSort());
    }

    @OnClick({R.id.add_btn, R.id.upload_btn})
    public void onViewClicked(View view) {
        // Both buttons need the hole's opening record to exist. Without it, edit mode offers to
        // create one and then finishes this activity, and read-only mode shows a message.
        OpenHoleRecordDao recordDao = new OpenHoleRecordDao(getContext());
        if (recordDao.getRecordByHoleId(holeInfo.getHoleID()) == null) {
            if (isEdit) {
                DialogUtil.showMessage(getContext(), "提示:", "还没有开孔，请先开孔", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        newRecordEditActivity("开孔记录");
                        getActivity().finish();
                    }
                });
            } else {
                DialogUtil.showMessage(getContext(), getString(R.string.not_filled));
            }
            return;
        }
        switch (view.getId()) {
            case R.id.add_btn://新增记录
                showMenuPop();
                break;
            case R.id.upload_btn://上传
                // Upload continues only when isNotFastClick returns true.
                if (!NoFastClickUtil.isNotFastClick()) {
                    return;
                }
                // When the user is not logged in, the login screen opens in place of the upload;
                // the upload itself runs in the activity's upload service.
                if (!YunKan.isLogin()) {
                    ViewUtility.NavigateActivity(getActivity(), LoginActivity.class);
                    return;
                }
                if (recordListActivity != null) recordListActivity.startUploadService();
                break;
        }
    }

    private void showMenuPop() {
        RecordMenuDialog recordMenuDialog = new RecordMenuDialog(getActivity());
        // Sets up the menu with recordMenu, the isWY flag and the template list before showing it.
        recordMenuDialog.setRecordMenu(recordMenu).setWYBZ(isWY).setMoBanList(template)
                .setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // Permission rule: any button is allowed when the hole has no engineer
                            // ID or the user is its recorder or engineer; otherwise only btn_yt
                            // and btn_mb pass. With recorder "R1", engineer "E1" and user "U2",
                            // tapping btn_sw shows the no-permission message.
                            if (!(TextUtils.isEmpty(holeInfo.getEngineerID()) || UserUtil.getUserID(getActivity()).equals(holeInfo.getRecorderID())
                                    || UserUtil.getUserID(getActivity()).equals(holeInfo.getEngineerID())) && v.getId()!= R.id.btn_yt && v.getId() != R.id.btn_mb) {
                            DialogUtil.showMessage(getContext(), "没有权限");
                            return;
                        }

                        switch (v.getId()) {
                            case R.id.btn_qy://取样
                                newRecordEditActivity("取样记录");
                                break;
                            case R.id.btn_sw://水位
                                newRecordEditActivity("水位记录");
                                break;
                            case R.id.btn_dt://动探
                                newRecordEditActivity("动探记录");
                                break;
                            case R.id.btn_bg://标贯
                                newRecordEditActivity("标贯记录");
                                break;
                            case R.id.btn_hc://回尺
                                newRecordEditActivity("回尺记录");
                                break;
                            case R.id.btn_bz://外业班组
                                newRecordEditActivity("外业班组");
                                break;
                            case R.id.btn_mb:
                                Button btn_mb = (Button) v;
                                // Passes the button's content description and its label text, with
                                // null as the third argument, so no depth is given.
                                newMoBanRecordEditActivity(btn_mb.getContentDescription().toString(), btn_mb.getText().toString(), null);
                                break;
                            case R.id.btn_yt://岩土
                                newRecordEditActivity("岩土记录");
                                break;
                            case R.id.btn_xc://现场
                                newRecordEditActivity("现场拍照");
                                break;
                            case R.id.btn_yx://岩芯
                                newRecordEditActivity("岩芯拍照");
                                break;
                        }
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("onActivityResult===RecordListFragment");
        // Runs for every returning child activity, before the request code is checked: all
        // not-uploaded, not-deleted images of holeID are unhidden and saved.
        ImageInfoDao imageInfoDao = new ImageInfoDao(getActivity());
        List<ImageInfo> imageInfoList = imageInfoDao.getNotUploadListByNotIsDelete(holeID);
        for (ImageInfo imageInfo : imageInfoList) {
            imageInfo.setIsHidden(false);
            imageInfoDao.update(imageInfo);
        }
        // Videos of the same hole get the same treatment as the images.
        VideoInfoDao videoInfoDao = new VideoInfoDao(getActivity());
        List<VideoInfo> imageInfoList1 = videoInfoDao.getNotUploadListByNotIsDelete(holeID);
        for (VideoInfo videoInfo : imageInfoList1) {
            videoInfo.setIsHidden(false);
            videoInfoDao.update(videoInfo);
        }
        switch (requestCode) {
            // Only request code 1001 reloads the list.
            case 1001:
                onRefreshList();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordJumpEvent(RecordEvent event) {
        // Offers the record types that can follow the selected record, and some of them start from
        // its depth. For 取样记录 the depth is passed only when the source is not 岩土记录 or 模版记录; for
        // 动探记录 and 标贯记录 it is passed only when the source is one of those two. A 岩土记录 at depth 3.5
        // jumping to 标贯记录 passes "3.5".
        final Record record = event.record;
        final String recordType = record.getRecordType();
        RecordJumpMenuDialog recordMenuDialog = new RecordJumpMenuDialog(getActivity());
        recordMenuDialog.setMoBanList(template).setBtnEnabled(record).setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_qy://取样
                        if (recordType.equals("岩土记录") || recordType.equals("模版记录")) {
                            newRecordEditActivity("取样记录");
                        } else {
                            newRecordEditActivity("取样记录", String.valueOf(record.getDepth()));
                        }
                        break;
                    case R.id.btn_dt://动探
                        if (recordType.equals("岩土记录") || recordType.equals("模版记录")) {
                            newRecordEditActivity("动探记录", String.valueOf(record.getDepth()));
                        } else {
                            newRecordEditActivity("动探记录");
                        }
                        break;
                    case R.id.btn_bg://标贯
                        if (recordType.equals("岩土记录") || recordType.equals("模版记录")) {
                            newRecordEditActivity("标贯记录", String.valueOf(record.getDepth()));
                        } else {
                            newRecordEditActivity("标贯记录");
                        }
                        break;
                    case R.id.btn_hc://回尺
                        // 回尺记录 always opens without a depth, whatever the source type.
                        newRecordEditActivity("回尺记录");
                        break;
                    case R.id.btn_yt://岩土
                        // 岩土 and template records take the depth only when the source is a 回尺记录.
                        if (recordType.equals("回尺记录")) {
                            newRecordEditActivity("岩土记录", String.valueOf(record.getDepth()));
                        } else {
                            newRecordEditActivity("岩土记录");
                        }
                        break;
                    case R.id.btn_mb:
                        Button btn_mb = (Button) v;
                        if (recordType.equals("回尺记录")) {
                            newMoBanRecordEditActivity(btn_mb.getContentDescription().toString(), btn_mb.getText().toString(), String.valueOf(record.getDepth()));
                        } else {
                            newMoBanRecordEditActivity(btn_mb.getContentDescription().toString(), btn_mb.getText().toString(), null);
                        }
                        break;
                }
            }
        }).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, so code reached from events or network
        // callbacks must check them.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests tagged with this fragment and with its context before unregistering
        // from EventBus.
        OkUtil.getInstance().cancelTag(this);
        OkUtil.getInstance().cancelTag(getContext());
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        LogUtil.e("->>> record info");
        Record record = list.get(position);
        // For template records the template ID comes from the current template when one is set,
        // otherwise from the record itself, and is written back to the record before it is opened.
        if (record.getRecordType().equalsIgnoreCase("模版记录")) {
            String tempId = template == null ? ((GeoDescriptionRecordModel) record).getTemplateID() : template.getTemplateID();
            ((GeoDescriptionRecordModel) record).setTemplateID(tempId);
            editMoBanRecordEditActivity(record);
        } else {
            editRecordEditActivity(record.getRecordType(), record);
        }
    }

    /**
     * The badge is hidden at zero. The null check covers calls that come after the view has been
     * destroyed.
     */
    public void setUploadedCount(int count) {
        if (tvUploaded != null) {
            tvUploaded.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
            tvUploaded.setText(String.valueOf(count));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoUploadEvent(AutoUploadEvent event) {
        setAutoUploadCount();
    }

    /**
     * A count of zero or less means no upload is running, so the button is enabled again, the
     * spinner stops and the list reloads if the filter tag is already set. A positive count
     * disables the button with an in-progress label and starts the rotation.
     */
    private void setAutoUploadCount() {
        if (uploadBtn == null) return;
        int autoUploadCount = YunKan.getAutoUploadCount();
        if (autoUploadCount <= 0) {
            uploadBtn.setText("上传记录");
            uploadBtn.setEnabled(true);
            clearAnimation();
            // The filter tag stays null until setRecordSpAdapter or a filter click sets it, and
            // onRefreshRecordList needs it.
            if (recordSp.getTag() != null) onRefreshRecordList();
            if (recordListActivity != null) recordListActivity.onRefreshTitleFragment();
        } else {
            uploadBtn.setText("上传中...");
            uploadBtn.setEnabled(false);
            loadAnimation();
        }
    }

    private void loadAnimation() {
        mIvRotate.setVisibility(View.VISIBLE);
        // A linear interpolator replaces the resource's interpolator, so the rotation runs at a
        // constant speed.
        Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.anim_circle_rotate);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotate.setInterpolator(interpolator);
        mIvRotate.startAnimation(rotate);
    }

    private void clearAnimation() {
        mIvRotate.clearAnimation();
        // INVISIBLE keeps the icon's layout space, so nearby views do not shift when the spinner
        // stops.
        mIvRotate.setVisibility(View.INVISIBLE);
    }
}
