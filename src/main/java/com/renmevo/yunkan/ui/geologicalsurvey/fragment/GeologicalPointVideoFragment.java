/*
 * Shows the videos attached to one record in a four-column grid and keeps that list in step with
 * recording and deletion. onCreate reads RecordID, ProjectID and isEdit from the arguments,
 * registers with EventBus and creates the DAO. onActivityCreated loads the record's videos into
 * videoList and builds the adapter over it. RecordVideoEvent messages append or remove entries,
 * while the delete dialog marks a video hidden in the DAO and drops it from the list. When isEdit
 * is true the adapter shows a camera entry, and onImageItemClick shifts positions by one to
 * account for it.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.VideoRecyclerAdapter;
import com.renmevo.yunkan.callback.CheckPermListener;
import com.renmevo.yunkan.callback.OnImageItemClickListener;
import com.renmevo.yunkan.db.VideoInfoDao;
import com.renmevo.yunkan.event.RecordVideoEvent;
import com.renmevo.yunkan.model.VideoInfo;
import com.renmevo.yunkan.ui.video.SendSmallVideoActivity;
import com.renmevo.yunkan.ui.video.VideoPlayerActivity;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.lzy.imagepicker.view.GridSpacingItemDecoration;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GeologicalPointVideoFragment extends BackFragment implements OnImageItemClickListener {


    private boolean isEdit;
    private ArrayList<VideoInfo> videoList = new ArrayList<>();
    VideoRecyclerAdapter mRecyclerAdapter;
    private String sRecordID;
    private String sProjectID;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    VideoInfoDao videoInfoDao;

    public static GeologicalPointVideoFragment newInstance() {
        GeologicalPointVideoFragment fragment = new GeologicalPointVideoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public GeologicalPointVideoFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced without a null check, so the fragment needs an arguments
        // Bundle, as newInstance supplies; a missing key leaves that ID null.
        if (getArguments().containsKey("RecordID")) {
            sRecordID = getArguments().getString("RecordID");
        }
        if (getArguments().containsKey("ProjectID")) {
            sProjectID = getArguments().getString("ProjectID");
        }

        isEdit = getArguments().getBoolean("isEdit",false);

        // Registered here and unregistered in onDestroy, so events reach the fragment from
        // creation to destruction, not only while its view exists.
        EventBus.getDefault().register(this);
        videoInfoDao = new VideoInfoDao(getActivity());
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_video;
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<VideoInfo> VideoList = videoInfoDao.getNotUploadListByNotIsDelete(sRecordID);
        // The database rows are copied in only when no adapter exists yet. On a later view
        // re-creation the existing videoList, with any in-memory additions or removals, is kept
        // and wrapped in a new adapter.
        if (mRecyclerAdapter == null)
            videoList.addAll(VideoList);
        mRecyclerAdapter = new VideoRecyclerAdapter(getActivity(), videoList);
        mRecyclerAdapter.setOnImageItemClickListener(this);
        // The adapter follows isEdit, which must match the offset onImageItemClick applies.
        mRecyclerAdapter.setShowCamera(isEdit);
        mRecyclerView.setLayoutManager( new GridLayoutManager(getContext(), 4));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, Common.dp2px(getContext(),10), false));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // The same query runs a second time, and each returned row has its hidden flag cleared and
        // is written back through the DAO.
        List<VideoInfo> videoInfoList = videoInfoDao.getNotUploadListByNotIsDelete(sRecordID);

        for (VideoInfo video : videoInfoList) {
            video.setIsHidden(false);
            videoInfoDao.update(video);
        }
    }

    /**
     * The camera entry follows this, and so does isEdit, which onImageItemClick uses for the
     * position offset.
     */
    public void setEnabled(boolean bIsEdit) {
        isEdit = bIsEdit;
        if (mRecyclerAdapter != null)
            mRecyclerAdapter.setShowCamera(bIsEdit);
    }

    /**
     * Reads from the adapter, so this needs onActivityCreated to have run first.
     */
    public ArrayList<VideoInfo> getVideoList() {
        return mRecyclerAdapter.getVideos();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * msg 0 appends a new VideoInfo for this record built from the event's paths, and msg 1
     * removes the entry with the event video's ID. Any other value changes nothing. Runs on the
     * main thread, so the adapter can be refreshed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEvent(RecordVideoEvent event) {
        if (event.msg == 0) {
            // The record ID fills both of the first two constructor arguments, and the fourth is
            // left null.
            VideoInfo videoInfo = new VideoInfo(sRecordID, sRecordID, sProjectID, null);
            videoInfo.setImagePath(event.videoInfo.getImagePath());
            videoInfo.setVideoPath(event.videoInfo.getVideoPath());
            videoInfo.setVideoFolder(event.videoInfo.getVideoFolder());

            videoList.add(videoInfo);
            mRecyclerAdapter.refreshData(videoList);
        } else if (event.msg == 1) {
            VideoInfo videoInfo = event.videoInfo;
            // The loop stops at the first match, so if two entries share an ID only the earlier
            // one is removed.
            for (int i = 0; i < videoList.size(); i++) {
                if (videoInfo.getID().equals(videoList.get(i).getID())) {
                    videoList.remove(i);
                    break;
                }
            }
            mRecyclerAdapter.refreshData(videoList);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 开始录制小视频
     */
    private void startRecording() {
        // Camera availability is checked before any permission request; if it fails, a toast is
        // shown and recording does not start.
        if(!Common.isCameraUseable()){
            ToastUtil.showShort("缺少相机权限，请到系统设置里面打开应用的相机权限后再使用相机功能");
            return;
        }

        // The config is built and the recorder opened only inside the granted callback; CAMERA and
        // RECORD_AUDIO are requested together.
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                // 小视频视频配置
                MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
                        .fullScreen(false)
                         //设置是否全屏录制
                        .smallVideoWidth(360)
                               //设置视频尺寸
                        .smallVideoHeight(480)
                        .recordTimeMax(30*60*1000)//最大录制时间
                        .recordTimeMin(15* 100)//最短录制时间
                        .maxFrameRate(20)    //最大帧频
                        .videoBitrate(600000)                           // 视频质量
                        .captureThumbnailsTime(1)                       // 第1秒截取缩略图
                        .build();
                // The limits set above evaluate to 30*60*1000 = 1,800,000 for the maximum and
                // 15*100 = 1,500 for the minimum. The recorder is also given the class name of
                // SendSmallVideoActivity.
                MediaRecorderActivity.goSmallVideoRecorder(
                        getActivity(),
                        SendSmallVideoActivity.class.getName(),
                        config);
            }

        }, R.string.camera , Manifest.permission.CAMERA , Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public void onImageItemClick(View view, int position) {
        // With the camera entry shown (isEdit), adapter position 0 is the camera, so position 3
        // maps to videoList index 2; otherwise the position is used as is.
        int index = 0;
        if (isEdit) {
            index = position - 1;
        } else {
            index = position;
        }

        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("videoInfo", videoList.get(index));
        startActivity(intent);
    }

    @Override
    public void onDeleteItemClick(View view, final int position) {
        // Nothing is changed until the user confirms in the dialog.
        DialogUtil.showSubmit(getContext(), "要删除这段视频吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always subtracts one, treating position 0 as the camera entry; for example,
                // position 1 targets videoList index 0. An index at or past the list size returns
                // without changes.
                final int index = position - 1;
                if (index >= videoList.size()) {
                    return;
                }

                VideoInfoDao videoInfoDao = new VideoInfoDao(getContext());
                VideoInfo videoInfo = videoList.get(index);
                // The row is marked hidden and saved rather than deleted. It is then dropped from
                // the in-memory list, and the adapter is refreshed.
                videoInfo.setIsHidden(true);
                videoInfoDao.addOrUpdate(videoInfo);
                videoList.remove(index);
                mRecyclerAdapter.refreshData(videoList);
            }
        });


    }

    @Override
    public void onCameraClick() {
        // The adapter's camera entry starts the recording flow.
        startRecording();
    }
}
