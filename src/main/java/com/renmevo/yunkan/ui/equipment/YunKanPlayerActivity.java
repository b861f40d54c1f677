/*
 * Shows a live video stream from a URL passed in the launching intent, playing it with
 * IjkMediaPlayer onto a TextureView, and lets the user switch to a landscape fullscreen layout,
 * save a PNG of the current frame and record the stream to an MP4 file. The player is created only
 * when the TextureView's surface becomes available. It is released when that surface is destroyed
 * or the activity is destroyed, and releasePlayer nulls the field so a second release does
 * nothing. The isFullscreen flag is shared by the two fullscreen listeners and the back key. The
 * controller button's label serves as the recording state, read by both toggleRecording and
 * releasePlayer.
 */
package com.renmevo.yunkan.ui.equipment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.MyApp;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.lzy.imagepicker.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

public class YunKanPlayerActivity extends BackActivity implements TextureView.SurfaceTextureListener {

    /**
     * Filled from the "url" extra in onCreate and parsed in initMediaPlayer, so it must be set
     * before the surface callback can fire.
     */
    String url = "";
    ImageView fullscreenButton;
    ImageView screenshotButton;
    /**
     * True while the landscape layout with hidden bars is shown; read and flipped by the
     * screenshotButton listener, the fullscreenButton listener and onKeyDown.
     */
    private boolean isFullscreen = false;
    LinearLayout controlBar;
    RelativeLayout videoContainer;
    /**
     * Null before the first surface callback and again after releasePlayer.
     */
    IjkMediaPlayer mediaPlayer;
    private TextureView textureView;
    /**
     * Wraps the TextureView's SurfaceTexture; created in onSurfaceTextureAvailable just before
     * initMediaPlayer reads it, and released in onSurfaceTextureDestroyed.
     */
    private Surface surface;
    /**
     * Path of the MP4 started by toggleRecording, kept so the stop branch scans the file that was
     * actually written rather than a freshly timestamped name.
     */
    private File recordFile;


    /**
     * Captures the TextureView's current frame as a bitmap sized to the view and hands it to
     * saveBitmap.
     */
    private void takeScreenshot() {
        Bitmap bitmap = textureView.getBitmap();
        saveBitmap(bitmap);

    }

    private void hideActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    private void initViews() {
        // 初始化视图
        fullscreenButton = findViewById(R.id.fullscreen_button);
        screenshotButton = findViewById(R.id.screenshotButton);
        FrameLayout header = findViewById(R.id.header);
        controlBar = findViewById(R.id.control_bar);
        RelativeLayout player = findViewById(R.id.player);
        videoContainer = findViewById(R.id.video_container);
    }

    private void initMediaPlayer() {
        // A fresh player is built on every surface callback; onSurfaceTextureAvailable releases
        // any previous one first, so only one exists at a time.
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.reset();
        // 设置视频探测时间
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);
        // 设置视频探测视频大小
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 25600L);
        // Packet buffering is turned off and the player starts by itself once prepared, favouring
        // low start-up delay for a live stream.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0L);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1L);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "threads", 1L);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "sync-av-start", 0L);
        // Hardware MediaCodec decoding is enabled, and the decoder is left to apply rotation and
        // resolution changes itself.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1L);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1L);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1L);
        // Only the protocols in this list may be opened for the URL; an address using any other
        // scheme fails to open.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "ijkio,crypto," + "file,http,https,tcp,tls,udp");

        // The surface field must already be set, which onSurfaceTextureAvailable does just before
        // calling this method.
        mediaPlayer.setSurface(surface);

        Uri uri = Uri.parse(url);

        // If the data source cannot be set, the user is told and the player is not prepared.
        try {
            mediaPlayer.setDataSource(uri.toString());
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            ToastUtil.show("视频地址无效");
            return;
        }
        // prepareAsync returns at once and preparation continues in the background; with
        // start-on-prepared set above, the player begins playback when it is ready.
        mediaPlayer.prepareAsync();

        mediaPlayer.start();

        // The listeners below have empty bodies; the onInfo and onError ones return false,
        // reporting the event as not handled.
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
            }
        });

        mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return false;
            }
        });

        mediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {

            }
        });

        mediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {

            }
        });

        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                return false;
            }
        });

        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {

            }
        });

        mediaPlayer.setOnTimedTextListener(new IMediaPlayer.OnTimedTextListener() {
            @Override
            public void onTimedText(IMediaPlayer mp, IjkTimedText text) {

            }
        });

        mediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_device_activity_yunkan_player);
        ButterKnife.bind(this);
        // Requires the "project", "holeNo" and "url" extras; the toolbar title is built from the
        // hole number and the project's name.
        Bundle bundle = getIntent().getExtras();
        Project project = (Project) bundle.getSerializable("project");
        String holeNo = bundle.getString("holeNo");
        url = bundle.getString("url");
        setToolbarTitle("(钻孔：" + holeNo + ")" + project.getNameing());

        initViews();
        // 查找 TextureView
        textureView = findViewById(R.id.textureView);
        // Playback starts only from onSurfaceTextureAvailable, so the URL has to be read before
        // this listener is registered.
        textureView.setSurfaceTextureListener(this);
        // Toggles fullscreen. Entering hides the action bar and control bar, hides navigation,
        // forces landscape and stretches the container and TextureView to fill the parent. Leaving
        // undoes these and restores a portrait view 300 dp tall.
        screenshotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullscreen) {
                    showActionBar();
                    isFullscreen = false;
                    controlBar.setVisibility(View.VISIBLE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(YunKanPlayerActivity.this, 300));
                    videoContainer.setLayoutParams(layoutParams);
                    textureView.setLayoutParams(layoutParams);
                } else {
                    hideActionBar();
                    isFullscreen = true;
                    controlBar.setVisibility(View.GONE);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(0, 0, 0, 0);
                    videoContainer.setLayoutParams(layoutParams);
                    textureView.setLayoutParams(layoutParams);
                }
            }
        });

        // This button only leaves fullscreen and does nothing otherwise. It resizes both the
        // TextureView and videoContainer.
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullscreen) {
                    showActionBar();
                    isFullscreen = false;
                    controlBar.setVisibility(View.VISIBLE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(YunKanPlayerActivity.this, 300));
                    videoContainer.setLayoutParams(layoutParams);
                    textureView.setLayoutParams(layoutParams);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onSurfaceTextureDestroyed may already have released the player; the null check in
        // releasePlayer makes this second call harmless.
        releasePlayer();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            // When a recording is running, as shown by the label set when it started, it is
            // stopped and the label reset before the player is stopped and released.
            Button controller = findViewById(R.id.controller);
            if (controller.getText().toString().equals("停止")) {
                mediaPlayer.stopRecord();
                controller.setText("录像");
            }
            mediaPlayer.stop();
            mediaPlayer.release();
            // Clearing the field lets releasePlayer be called again from surface destruction, a
            // new surface or onDestroy without touching a released player.
            mediaPlayer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In fullscreen the back key restores the portrait layout and is consumed; otherwise the
        // default handling runs and the screen can close.
        if (keyCode == KeyEvent.KEYCODE_BACK && isFullscreen) {
            isFullscreen = false;
            showActionBar();
            controlBar.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(this, 300));
            videoContainer.setLayoutParams(layoutParams);
            textureView.setLayoutParams(layoutParams);
            return true; // 返回true表示已处理返回键
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (surfaceTexture != null) {
            // Any earlier player is released before the new Surface replaces the field.
            releasePlayer();
            surface = new Surface(surfaceTexture);
            initMediaPlayer();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // 当 SurfaceTexture 大小发生改变时调用
    }

    /**
     * Returning true means the framework releases the SurfaceTexture itself. The player and the
     * Surface are released here.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // 当 SurfaceTexture 被销毁时调用
        releasePlayer();
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // 当 SurfaceTexture 被更新时调用
    }

    private void showActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
    }

    /**
     * The back view saves a screenshot and the controller view toggles recording; both clicks
     * arrive through the generated binding class.
     */
    @OnClick({R.id.back, R.id.controller})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back:
                // From Android 11 on, both actions first require all-files access; without it the
                // settings screen opens and the tap does nothing else, so the user must tap again
                // after granting it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (!Environment.isExternalStorageManager()) {
                        intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                        startActivity(intent);
                        return;
                    }
                }
                takeScreenshot();
                break;
            case R.id.controller:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (!Environment.isExternalStorageManager()) {
                        intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                        startActivity(intent);
                        return;
                    }
                }
                toggleRecording();
                break;
        }
    }

    private void toggleRecording() {
        Button controller = findViewById(R.id.controller);
        // mkdirs also creates any missing parent directories.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/files/video/");
        if (!file.exists()) {
            file.mkdirs();
        }
        // Colons are replaced with spaces, so a time such as 12:30:05 yields the name "12 30
        // 05.mp4".
        String title = DateUtil.getCurrentTime().replaceAll(":", " ") + ".mp4";

        File artPath = new File(file, title);
        // The button label is the recording state. Starting records to the new path, remembers it
        // and returns without a media scan, because the file is still being written.
        if (controller.getText().toString().equals("录像")) {
            //开始录像
            mediaPlayer.startRecord(artPath.getAbsolutePath());
            recordFile = artPath;
            controller.setText("停止");
            ToastUtil.show("录像开始");
            return;
        } else if (controller.getText().toString().equals("停止")) {
            mediaPlayer.stopRecord();
            controller.setText("录像");
            // The freshly built path is set aside in favour of the one recorded to, so the scan
            // below targets the finished file.
            artPath = recordFile;
        }
        notifyMediaScan(artPath);
    }

    /*
     * 录像后推送刷新图库
     */
    private void notifyMediaScan(File file) {

        // The broadcast goes to the system, so the media scanner picks up the file.
        Uri localUri = Uri.fromFile(file);
        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        localIntent.setData(localUri);
        sendBroadcast(localIntent);
        ToastUtil.show("录像已保存至" + localUri + "路径下");
    }

    /**
     * Does nothing when external storage is not mounted. Any failure while writing is printed
     * and shown to the user.
     */
    private void saveBitmap(Bitmap bitmap) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            // Screenshots go to the files/ScreenShot folder under the package name in the external
            // storage root, created on first use.
            File file = new File(Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/files/ScreenShot" + "/");
            if (!file.exists()) {
                file.mkdirs();
            }
            // Named like recordings, so a time such as 12:30:05 gives "12 30 05.png".
            String title = DateUtil.getCurrentTime().replaceAll(":", " ") + ".png";
            try {
                File artPath = new File(file, title);
                try (FileOutputStream fos = new FileOutputStream(artPath)) {
                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                }
                /*
                 * 下面两个方法用于截图后推送刷新图
                 * */
                Uri localUri = Uri.fromFile(artPath);
                // From KitKat on, only the single file is scanned; on older versions a
                // media-mounted broadcast for the parent folder makes the system rescan that
                // folder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    localIntent.setData(localUri);
                    sendBroadcast(localIntent);
                } else {
                    String relationDir = artPath.getParent();
                    File file1 = new File(relationDir);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file1.getAbsoluteFile())));
                }
                ToastUtil.show("截图已保存至" + localUri + "路径下");
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show("截图保存失败");
            }
        }
    }
}
