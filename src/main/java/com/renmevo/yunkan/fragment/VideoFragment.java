/*
 * Shows the videos linked to a record in a four-column grid and handles recording, playing and
 * hiding them. onCreate reads the record, the hole, and either an edit flag or one of two JSON
 * lists from the arguments, then registers on EventBus. onActivityCreated fills videoList from
 * VideoInfoDao and builds the adapter. It either gathers the videos of each merged entry or takes
 * the record's own videos. Later, RecordVideoEvent messages add or remove entries in videoList,
 * and the adapter is refreshed from it. setEnabled controls whether the adapter shows the
 * recording entry, which shifts the positions the click handlers receive.
 */
package com.renmevo.yunkan.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.adapter.VideoRecyclerAdapter;
import com.renmevo.yunkan.callback.CheckPermListener;
import com.renmevo.yunkan.callback.OnImageItemClickListener;
import com.renmevo.yunkan.db.VideoInfoDao;
import com.renmevo.yunkan.event.RecordVideoEvent;
import com.renmevo.yunkan.model.VideoInfo;
import com.renmevo.yunkan.permission.EasyPermissions;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.lofting.HoleCoordinateRecordActivity;
import com.renmevo.yunkan.ui.lofting.NoMeasureRecordActivity;
import com.renmevo.yunkan.ui.record.model.GeoDescriptionRecordModel;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.RockSoilRecord;
import com.renmevo.yunkan.ui.video.SendSmallVideoActivity;
import com.renmevo.yunkan.ui.video.VideoPlayerActivity;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.NetworkUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.lzy.imagepicker.view.GridSpacingItemDecoration;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoFragment extends BaseFragment implements OnImageItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    Unbinder unbinder;
    VideoRecyclerAdapter mRecyclerAdapter;

    private Record record;
    private HoleInfo holeInfo;

    /**
     * Working list for display. Loaded entries, new recordings and deletions are applied here and
     * then pushed to the adapter with refreshData.
     */
    private ArrayList<VideoInfo> videoList = new ArrayList<>();
    private boolean isEdit;
    /**
     * Holds the last value given to setEnabled; onImageItemClick uses it to map adapter positions
     * to videoList.
     */
    private boolean isEnabled;

    public static VideoFragment newInstance() {
        VideoFragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key checks are independent, so record and hole are read by whichever branch matches.
        // The JSON strings stored here choose the load path in onActivityCreated.
        if (getArguments() != null && getArguments().containsKey("record")) {
            record = (Record) getArguments().getSerializable("record");
            holeInfo = (HoleInfo) getArguments().getSerializable("hole");
            isEdit = getArguments().getBoolean("isEdit");
        }

        if (getArguments() != null && getArguments().containsKey("RockSoilSelectedMergeList")) {
            record = (Record) getArguments().getSerializable("record");
            holeInfo = (HoleInfo) getArguments().getSerializable("hole");
            sListMergeJson = getArguments().getString("RockSoilSelectedMergeList");
        }
        if (getArguments().containsKey("RockSoilMoBanSelectedMergeList")) {
            record = (Record) getArguments().getSerializable("record");
            holeInfo = (HoleInfo) getArguments().getSerializable("hole");
            sListMoBanMergeJson = getArguments().getString("RockSoilMoBanSelectedMergeList");
        }
        // Paired with the unregister in onDestroy, so registration lasts from onCreate to
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * sListMergeJson is checked first in onActivityCreated, so if both are set the template list
     * is ignored.
     */
    private String sListMergeJson = null;
    private String sListMoBanMergeJson = null;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        videoList.clear();
        VideoInfoDao dao = new VideoInfoDao(getActivity());
        if (sListMergeJson != null) {
            { //为联动传递过来的岩土名称加载对应视频

                // The videos of every merged entry are gathered into one list.
                List<RockSoilRecord> list = GsonHolder.fromJsonArray(sListMergeJson, RockSoilRecord.class);
                for (RockSoilRecord item : list) {
                    List<VideoInfo> listRockSoil = dao.getVideoListByRecordID(item.getID());
                    videoList.addAll(listRockSoil);
                }
                //更新ID和RecordID，只用来展示
                for (VideoInfo item : videoList) {
                    // A new GUID and this record's ID replace the loaded values. Nothing in this
                    // branch saves them back through the DAO.
                    item.setId(Common.getGUID());
                    item.setObjectID(record.getID());
                }
            }
        } else if (sListMoBanMergeJson != null) {
            { //模板随手记，联动需要选择的内容进行显示
                List<GeoDescriptionRecordModel> list = GsonHolder.fromJsonArray(sListMoBanMergeJson, GeoDescriptionRecordModel.class);
                for (GeoDescriptionRecordModel item : list) {
                    List<VideoInfo> listRockSoil = dao.getVideoListByRecordID(item.getID());
                    videoList.addAll(listRockSoil);
                }
                //更新ID和RecordID，只用来展示
                for (VideoInfo item : videoList) {
                    // Same re-identification as the merge branch, applied to the template entries'
                    // videos.
                    item.setId(Common.getGUID());
                    item.setObjectID(record.getID());
                }
            }
        } else {
            // Default path: the record's own videos. When offline, any path starting with "http"
            // is skipped, including one starting with "https", while local file paths are kept.
            List<VideoInfo> videoInfoList = dao.getVideoListByRecordID(record.getID());
            if (NetworkUtil.isNetworkConnected()) {
                //有网络获取全部
                videoList.addAll(videoInfoList);
            } else {
                //没有网络，获取本地
                for (VideoInfo videoInfo : videoInfoList) {
                    if (!videoInfo.getVideoPath().startsWith("http")) {
                        videoList.add(videoInfo);
                    }
                }
            }
        }

        // Each video this query returns for the hole gets IsHidden cleared and is saved. This also
        // clears a hide set earlier by onDeleteItemClick for any video in that result.
        List<VideoInfo> notUploadList = dao.getNotUploadListByNotIsDelete(holeInfo.getHoleID());
        for (VideoInfo item : notUploadList) {
            item.setIsHidden(false);
            dao.update(item);
        }

        mRecyclerAdapter = new VideoRecyclerAdapter(getActivity(), videoList);
        mRecyclerAdapter.setOnImageItemClickListener(this);

        //设置样式
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The column count passed here must match the GridLayoutManager's 4.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, Common.dp2px(getContext(), 10), false));
        // 设置适配器
        mRecyclerView.setAdapter(mRecyclerAdapter);
        //编辑控制
        if (getActivity().getClass().equals(HoleCoordinateRecordActivity.class) ||
                getActivity().getClass().equals(NoMeasureRecordActivity.class)) {
            // Only the two lofting record activities are switched by isEdit. Hosted elsewhere, the
            // adapter keeps its default until a caller invokes setEnabled.
            if (isEdit) {
                this.setEnabled(true);
            } else {
                this.setEnabled(false);
            }
        }
    }

    // 设置是否可编辑，控制是否显示录制入口
    public void setEnabled(boolean isEnable) {
        this.isEnabled = isEnable;
        // Before onActivityCreated the adapter is null, so only the flag is stored.
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.setShowCamera(isEnable);
        }
    }

    public ArrayList<VideoInfo> getVideoList() {
        // Returns the adapter's list rather than videoList, and needs onActivityCreated to have
        // built the adapter.
        return mRecyclerAdapter.getVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEvent(RecordVideoEvent event) {
        // msg 0 appends a new VideoInfo built for this record from the recorded image, video and
        // folder paths. msg 1 removes the matching entry found by indexOf, which uses equals; a
        // video not in the list is ignored. The grid is refreshed in both cases.
        if (event.msg == 0) {
            //通知又录好新的视频，可以在这里刷新
            VideoInfo video = new VideoInfo(this.record);
            video.setImagePath(event.videoInfo.getImagePath());
            video.setVideoPath(event.videoInfo.getVideoPath());
            video.setVideoFolder(event.videoInfo.getVideoFolder());

            videoList.add(video);
            mRecyclerAdapter.refreshData(videoList);
        } else if (event.msg == 1) {
            VideoInfo deleteVideo = event.videoInfo;
            int index = videoList.indexOf(deleteVideo);
            if (index >= 0) {
                videoList.remove(index);
            }
            mRecyclerAdapter.refreshData(videoList);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void startRecording() {
        // Camera availability is checked before any permission request. If the camera is not
        // usable, a toast is shown and nothing is launched.
        if (!Common.isCameraUseable()) {
            ToastUtil.showShort("缺少相机权限，请到系统设置里面打开应用的相机权限后再使用相机功能");
            return;
        }
        // Storage permission is checked first. CAMERA and RECORD_AUDIO are then requested, and the
        // recorder opens only after they are granted.
        if (EasyPermissions.checkExternalStoragePermissions(getActivity())) {
            checkPermission(new CheckPermListener() {
                @Override
                public void superPermission() {
                    //最大录制分钟数
                    int endTime = YunKan.isJiaoGuiYuan() ? 60 : 5;
                    // The maximum length is endTime minutes in milliseconds, e.g. 5 * 60 * 1000 =
                    // 300000 ms, or 3600000 ms when YunKan.isJiaoGuiYuan() is true. The minimum is
                    // 1500 ms and frames are 360x480.
                    MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
                            .fullScreen(false)
                            .smallVideoWidth(360)
                            .smallVideoHeight(480)
                            .recordTimeMax(endTime * 60 * 1000)// 最大录制时间
                            .recordTimeMin(1500)// 最小录制时间
                            .maxFrameRate(20)
                            .videoBitrate(600000)
                            .captureThumbnailsTime(1)
                            .build();
                    // The recorder is given SendSmallVideoActivity by class name, along with the
                    // config built above.
                    MediaRecorderActivity.goSmallVideoRecorder(VideoFragment.this.getActivity(), SendSmallVideoActivity.class.getName(), config);
                }
            }, R.string.camera, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * When the recording entry is shown, it is treated as coming before the videos, so position is
     * reduced by one: adapter position 3 opens videoList index 2. When disabled, the position is
     * used as is.
     */
    @Override
    public void onImageItemClick(View view, int position) {
        //视频的点击是查看播放
        if (isEnabled)
            position--;
        Intent intentVideo = new Intent(getActivity(), VideoPlayerActivity.class);
        // The player receives the current edit state along with the selected video.
        intentVideo.putExtra("isEdit", isEnabled);
        intentVideo.putExtra("videoInfo", videoList.get(position));
        startActivity(intentVideo);
    }

    @Override
    public void onDeleteItemClick(View view, final int position) {
        //点击删除视频
        DialogUtil.showSubmit(getContext(), "要删除这段视频吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is reduced by one, so position 1 hides videoList index 0. An index
                // at or past the list size returns without any change.
                int index = position - 1;
                if (index >= videoList.size()) {
                    return;
                }
                VideoInfoDao videoInfoDao = new VideoInfoDao(getContext());
                VideoInfo deleteVideo = videoList.get(index);
                // The stored row is only marked hidden and saved. The entry is then removed from
                // videoList and the grid refreshed.
                deleteVideo.setIsHidden(true);
                videoInfoDao.update(deleteVideo);
                videoList.remove(index);
                mRecyclerAdapter.refreshData(videoList);
            }
        });
    }

    @Override
    public void onCameraClick() {
        //需要获取权限
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                startRecording();
            }
        }, R.string.ask_again, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
