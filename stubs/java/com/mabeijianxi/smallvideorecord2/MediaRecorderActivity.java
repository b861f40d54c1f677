// Stand-in for SmallVideoRecord2 MediaRecorderActivity (not available): the video recorder screen is a camera device.
// Its "recording" is the clip set with setRecordedVideo (by a test or setting): it is copied into a new folder under
// JianXiCamera's cache path, a thumbnail is taken when the platform can decode the clip, and the screen named by the
// caller is started with VIDEO_URI, VIDEO_SCREENSHOT and OUTPUT_DIRECTORY. Without a clip it closes with nothing recorded.
package com.mabeijianxi.smallvideorecord2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.Log;

import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaRecorderActivity extends Activity {
    public static final String OVER_ACTIVITY_NAME = "over_activity_name";
    public static final String MEDIA_RECORDER_CONFIG_KEY = "media_recorder_config_key";
    public static final String VIDEO_URI = "video_uri";
    public static final String VIDEO_SCREENSHOT = "video_screenshot";
    public static final String OUTPUT_DIRECTORY = "output_directory";

    private static volatile String recordedVideo;

    public static void goSmallVideoRecorder(Activity activity, String overActivityName, MediaRecorderConfig config) {
        Intent intent = new Intent(activity, MediaRecorderActivity.class)
                .putExtra(OVER_ACTIVITY_NAME, overActivityName)
                .putExtra(MEDIA_RECORDER_CONFIG_KEY, config);
        activity.startActivity(intent);
    }

    /** The clip the camera records from now on (a file path), or null for none. */
    public static void setRecordedVideo(String path) {
        recordedVideo = path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String source = recordedVideo;
        if (source == null || !new File(source).isFile()) {
            finish();
            return;
        }
        String cache = JianXiCamera.getVideoCachePath();
        String stamp = String.valueOf(System.currentTimeMillis());
        File dir = new File(cache != null ? new File(cache) : getCacheDir(), stamp);
        File video = new File(dir, stamp + ".mp4");
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            copy(new File(source), video);
        } catch (IOException e) {
            Log.w("MediaRecorderActivity", "recording not saved", e);
            finish();
            return;
        }
        MediaRecorderConfig config = (MediaRecorderConfig) getIntent().getSerializableExtra(MEDIA_RECORDER_CONFIG_KEY);
        File screenshot = thumbnail(video, new File(dir, stamp + ".jpg"),
                config == null ? 1 : config.getCaptureThumbnailsTime());
        String over = getIntent().getStringExtra(OVER_ACTIVITY_NAME);
        if (over != null) {
            Intent intent = new Intent().setClassName(this, over)
                    .putExtra(OUTPUT_DIRECTORY, dir.getAbsolutePath())
                    .putExtra(VIDEO_URI, video.getAbsolutePath());
            if (screenshot != null) intent.putExtra(VIDEO_SCREENSHOT, screenshot.getAbsolutePath());
            startActivity(intent);
        }
        finish();
    }

    private static File thumbnail(File video, File target, int second) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.getAbsolutePath());
            Bitmap frame = retriever.getFrameAtTime(second * 1000000L);
            if (frame == null) return null;
            try (OutputStream out = new FileOutputStream(target)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return target;
        } catch (RuntimeException | IOException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
    }
}
