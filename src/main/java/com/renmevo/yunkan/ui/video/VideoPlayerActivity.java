package com.renmevo.yunkan.ui.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.VideoInfo;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.ToastUtil;

import java.io.File;

/**
 * Plays the video of the "videoInfo" extra: the local file when it is still on the device,
 * otherwise its address on the server.
 */
public class VideoPlayerActivity extends BackActivity {

    private VideoView videoView;
    /**
     * Playback position kept across pause/resume.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        setBarTitle(R.string.video_play);
        videoView = findViewById(R.id.video_view);

        VideoInfo videoInfo = (VideoInfo) getIntent().getSerializableExtra("videoInfo");
        String source = getSource(videoInfo);
        if (TextUtils.isEmpty(source)) {
            ToastUtil.showShort(R.string.video_not_found);
            finish();
            return;
        }

        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtil.showShort(R.string.video_play_failed);
                return true;
            }
        });
        if (source.startsWith("http://") || source.startsWith("https://")) {
            videoView.setVideoURI(Uri.parse(source));
        } else {
            videoView.setVideoPath(source);
        }
        videoView.start();
    }

    /**
     * The local copy wins while it exists; a video already removed from the device falls back to
     * its server address.
     */
    private static String getSource(VideoInfo videoInfo) {
        if (videoInfo == null) {
            return null;
        }
        String local = videoInfo.getVideoLocalPath();
        if (!TextUtils.isEmpty(local) && new File(local).isFile()) {
            return local;
        }
        return videoInfo.getVideoPath();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            position = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null && position > 0) {
            videoView.seekTo(position);
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
