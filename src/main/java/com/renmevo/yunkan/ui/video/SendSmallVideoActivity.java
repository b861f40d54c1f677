package com.renmevo.yunkan.ui.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.event.RecordVideoEvent;
import com.renmevo.yunkan.event.VideoEvent;
import com.renmevo.yunkan.model.VideoInfo;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.FileUtil;
import com.renmevo.yunkan.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Opened by the small-video recorder when a clip is done (extras VIDEO_URI, VIDEO_SCREENSHOT and
 * OUTPUT_DIRECTORY). "Use" hands the clip to the editor that started the recorder, as a
 * RecordVideoEvent (msg 0) and a VideoEvent (type 0), since editors listen for one or the other;
 * discarding (button or back) deletes the clip's folder.
 */
public class SendSmallVideoActivity extends BackActivity {
    private String videoUri;
    private String videoScreenshot;
    private String outputDirectory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_small_video);
        setBarTitle("视频");
        videoUri = getIntent().getStringExtra(MediaRecorderActivity.VIDEO_URI);
        videoScreenshot = getIntent().getStringExtra(MediaRecorderActivity.VIDEO_SCREENSHOT);
        outputDirectory = getIntent().getStringExtra(MediaRecorderActivity.OUTPUT_DIRECTORY);
        if (TextUtils.isEmpty(videoUri)) {
            ToastUtil.showShort("视频录制失败");
            finish();
            return;
        }

        ImageView screenshotIv = findViewById(R.id.video_screenshot_iv);
        if (!TextUtils.isEmpty(videoScreenshot)) {
            Glide.with(this).load(videoScreenshot).into(screenshotIv);
        }
        findViewById(R.id.video_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        findViewById(R.id.video_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                discard();
            }
        });
    }

    private void send() {
        VideoInfo videoInfo = new VideoInfo(videoUri, videoScreenshot, outputDirectory);
        RecordVideoEvent recordVideoEvent = new RecordVideoEvent();
        recordVideoEvent.msg = 0;
        recordVideoEvent.videoInfo = videoInfo;
        EventBus.getDefault().post(recordVideoEvent);

        VideoEvent videoEvent = new VideoEvent();
        videoEvent.type = 0;
        videoEvent.videoInfo = videoInfo;
        EventBus.getDefault().post(videoEvent);
        finish();
    }

    private void discard() {
        FileUtil.deleteAllFiles(outputDirectory);
        finish();
    }

    @Override
    public void onBackPressed() {
        discard();
    }
}
