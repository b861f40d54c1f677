/*
 * Runs a full-screen camera screen where the user takes a photo, cycles the flash mode and picks a
 * quality index on a BottomView, either by tapping it or by swiping. Watermark fields come from
 * the intent extras and fill text rows. If any row is non-empty, that layout is drawn into a
 * bitmap, scaled to a third of the screen width and shown in an ImageView once the window has
 * focus. A shutter tap calls takePicture and blocks further taps. The capture callback writes the
 * JPEG bytes on a background thread, then on the UI thread re-enables the shutter, adds the file
 * path, quality index and orientation to the extras, opens CameraPreviewActivity and finishes.
 */
package com.lzy.imagepicker.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.cameraview.CameraView;
import com.lzy.imagepicker.R;
import com.lzy.imagepicker.util.Utils;
import com.lzy.imagepicker.view.BottomView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 使用CameraView拍照的Activity，预览界面是全屏的。
 */
public class CameraViewActivity extends AppCompatActivity implements CameraView.OnSlideListener,
        BottomView.OnClickMoveListener, View.OnClickListener {

    /**
     * Log tag used when the captured image cannot be written.
     */
    private static final String TAG = "CameraViewActivity";

    // 与 FLASH_ICONS 一一对应
    private static final int[] FLASH_OPTIONS = {
            CameraView.FLASH_AUTO,
            CameraView.FLASH_OFF,
            CameraView.FLASH_TORCH,
    };

    /**
     * Kept in the same order as FLASH_OPTIONS, because mCurrentFlash indexes both arrays and the
     * button icon must match the flash mode that was applied.
     */
    private static final int[] FLASH_ICONS = {
            R.drawable.ic_flash_auto,
            R.drawable.ic_flash_off,
            R.drawable.ic_flash_on,
    };

    private SensorManager sm = null; // 重力传感器对象

    private int angle = 0; // 角度
    private int rotation = 0;// 方向

    CameraView mCameraView;
    BottomView mBottomView;
    RelativeLayout lineLayout;
    ImageButton switchCameraBtn;
    ImageButton flashBtn;
    ImageButton switchScreenBtn;
    LinearLayout linearCore;
    TextView tipsTv;
    /**
     * Created on first use by getBackgroundHandler and quit in onDestroy; it runs the file writes
     * off the UI thread.
     */
    private Handler mBackgroundHandler;
    /**
     * Bound to the thread that builds the activity, the main thread. It holds only the delayed
     * camera stop posted by onPause, so onResume can cancel it.
     */
    private final Handler mStopHandler = new Handler();

    /**
     * Index into FLASH_OPTIONS and FLASH_ICONS, kept between 0 and length - 1 by the modulo step
     * in onClick.
     */
    private int mCurrentFlash;
    private int coreWidth;
    private int coreHeight;
    private final int margin = 30;
    /**
     * Toggled by the switch-screen button and passed to the preview screen as "isPortrait".
     */
    private boolean isPortrait = true;
    /**
     * Set to true in onCreate as soon as any watermark field is non-empty; when false,
     * moveCoreText draws nothing.
     */
    private boolean isWaterMark = false;
    /**
     * Written on the background thread after a successful write, then read by the UI-thread
     * runnable that starts the preview.
     */
    String filePath;

    /**
     * Creates the HandlerThread only once; later calls reuse the same looper until onDestroy
     * clears the field.
     */
    private Handler getBackgroundHandler() {
        if (mBackgroundHandler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            mBackgroundHandler = new Handler(thread.getLooper());
        }
        return mBackgroundHandler;
    }

    /**
     * Needs widthPixels from onCreate and a measured linearCore. Example: screen width 1080 and
     * layout width 540 give scaleX = 1080 / 3 / 540 ≈ 0.667, so the image shown is about 360 px
     * wide, with its height scaled by the same factor.
     */
    private void moveCoreText() {
        if (!isWaterMark) {
            return;
        }
        // 把水印布局转成Bitmap，缩放到屏幕宽度的三分之一后显示
        Bitmap bitmap = convertViewToBitmap(linearCore);
        if (bitmap == null) {
            return;
        }
        int width = bitmap.getWidth(); // 源图宽度
        float scaleX = widthPixels / 3.0f / width;
        Bitmap sizeBitmap = convertMatrixBitmap(bitmap, scaleX);
        ImageView imageView = findViewById(R.id.photoView);
        imageView.setImageBitmap(sizeBitmap);
    }

    /**
     * Bitmap转换 主要是为了Bitmap缩放
     *
     * @param bitmap 源图
     * @param split  缩放比例
     * @return 缩放后的Bitmap
     */
    public Bitmap convertMatrixBitmap(Bitmap bitmap, float split) {
        // Scales both axes by the same factor, so the aspect ratio is kept; the true filter flag
        // smooths the resampled pixels.
        Bitmap result = null;
        Matrix matrix = new Matrix();
        matrix.postScale(split, split);
        //生成新的位图
        result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        recycleBitmap(bitmap);
        return result;
    }

    //是View转换Bitmap的核心方法
    public Bitmap convertViewToBitmap(View view) {
        // Uses measured sizes, so the view must already have been through layout. Before that both
        // are 0, a toast is shown and null is returned, which moveCoreText treats as nothing to
        // show.
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        //如果宽高为0，绘制不出来，直接返回空的Bitmap
        Bitmap bitmap = null;
        if (w > 0 && h > 0) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            if (bitmap != null) {
                Canvas canvas = new Canvas(bitmap);
                // Draws the whole view tree, with its current texts and visibility, onto the new
                // ARGB_8888 bitmap.
                view.draw(canvas);
            } else {
                Toast.makeText(this, "bitmap is null", Toast.LENGTH_SHORT).show();
            }
        } else {//尺寸为0，绘制不出来，直接返回空的Bitmap
            Toast.makeText(this, "view's width or height are <= 0", Toast.LENGTH_SHORT).show();
        }
        return bitmap;
    }

    /**
     * Called by BottomView after its selection moves, so the camera quality follows the new index.
     */
    @Override
    public void move() {
        setQuality();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // takeEnabled stays false from here until onPictureTaken's work re-enables it, so repeated
        // taps cannot start a second capture.
        if (id == R.id.take_picture) {
            if (mCameraView != null && takeEnabled && mCameraView.isCameraOpened()) {
                mCameraView.takePicture();
                takeEnabled = false;
            }
        }

        if (id == R.id.back_btn) {
            this.finish();
        }

        if (id == R.id.switch_camera_btn) {
            if (mCameraView != null) {
                int facing = mCameraView.getFacing();
                // Any facing other than front becomes front, and front becomes back.
                mCameraView.setFacing(facing != CameraView.FACING_FRONT ? CameraView.FACING_FRONT : CameraView.FACING_BACK);
            }
        }
        if (id == R.id.switch_screen_btn) {
            // Re-renders the watermark so the shown image matches the new flag.
            isPortrait = !isPortrait;
            if (mCameraView != null) {
                moveCoreText();
            }
        }
        if (id == R.id.flash_btn) {
            if (mCameraView != null) {
                // Wraps around: with three options, index 2 becomes (2 + 1) % 3 = 0, back to auto.
                mCurrentFlash = (mCurrentFlash + 1) % FLASH_OPTIONS.length;
                flashBtn.setImageResource(FLASH_ICONS[mCurrentFlash]);
                mCameraView.setFlash(FLASH_OPTIONS[mCurrentFlash]);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_photo);
        mCameraView = (CameraView) findViewById(R.id.camera);
        mBottomView = (BottomView) findViewById(R.id.bottomView);
        lineLayout = findViewById(R.id.line_layout);
        switchCameraBtn = findViewById(R.id.switch_camera_btn);
        flashBtn = findViewById(R.id.flash_btn);
        switchScreenBtn = findViewById(R.id.switch_screen_btn);
        linearCore = findViewById(R.id.linear_core);
        tipsTv = findViewById(R.id.tips_tv);
        LinearLayout bottomLayout = findViewById(R.id.linear_core_bottom);
        // Alpha 100 out of 255 makes the bottom bar background partly transparent.
        bottomLayout.getBackground().setAlpha(100);
        findViewById(R.id.take_picture).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.switch_camera_btn).setOnClickListener(this);
        findViewById(R.id.switch_screen_btn).setOnClickListener(this);
        findViewById(R.id.flash_btn).setOnClickListener(this);

        Utils.setFullScreen(this, true);
        // Read later by moveCoreText; it must be set before the window first gains focus.
        widthPixels = Utils.getScreenWidth(this);
        // The launching intent must carry an extras Bundle, because every field below is read from
        // it without a null check.
        Bundle param = getIntent().getExtras();

        TextView projectText = findViewById(R.id.project_text);
        TextView pointText = findViewById(R.id.point_text);
        TextView locationText = findViewById(R.id.location_text);
        TextView timeText = findViewById(R.id.time_text);
        TextView weatherText = findViewById(R.id.weather_text);
        TextView personText = findViewById(R.id.person_text);

        String projectName = param.getString("projectName");
        String pointName = param.getString("pointName");
        String location = param.getString("Location");
        String date = param.getString("Date");
        String time = param.getString("Time");
        String weather = param.getString("Weather");
        String person = param.getString("Person");

        //判断选项内容，为空的隐藏，非空则进行标记，有一个不空则显示
        if (TextUtils.isEmpty(projectName)) {
            projectText.setVisibility(View.GONE);
        } else {
            isWaterMark = true;
            projectText.setText(projectName);
        }
        if (TextUtils.isEmpty(pointName)) {
            pointText.setVisibility(View.GONE);
        } else {
            isWaterMark = true;
            pointText.setText(pointName);
        }
        if (TextUtils.isEmpty(location)) {
            locationText.setVisibility(View.GONE);
        } else {
            isWaterMark = true;
            locationText.setText(location);
        }
        // The date and time share one row. Only one present shows that value alone; both present
        // show date, two spaces, then time.
        if (TextUtils.isEmpty(date) && TextUtils.isEmpty(time)) {
            timeText.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(date)){
                isWaterMark = true;
                timeText.setText(time);
            }else if(TextUtils.isEmpty(time)){
                isWaterMark = true;
                timeText.setText(date);
            }else{
                isWaterMark = true;
                timeText.setText(date + "  " + time);
            }
        }
        if (TextUtils.isEmpty(weather)) {
            weatherText.setVisibility(View.GONE);
        } else {
            isWaterMark = true;
            weatherText.setText(weather);
        }
        if (TextUtils.isEmpty(person)) {
            personText.setVisibility(View.GONE);
        } else {
            isWaterMark = true;
            personText.setText(person);
        }

        // The "index" extra sets the starting BottomView selection; the current selection is sent
        // back under the same key when a photo is taken.
        int inputType = getIntent().getExtras().getInt("index");
        mBottomView.init(inputType);
        mBottomView.setOnClickMoveListener(this);
        if (mCameraView != null) {
            mCameraView.addCallback(mCallback);
            mCameraView.setOnSlideListener(this);
        }

        // Both buttons are hidden at start, although their click handlers stay registered.
        switchCameraBtn.setVisibility(View.GONE);
        switchScreenBtn.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBackgroundHandler != null) {
            // quitSafely lets messages that are already due run, then stops the thread, so a write
            // that has already been posted still completes.
            mBackgroundHandler.getLooper().quitSafely();
            mBackgroundHandler = null;
        }
    }

    @Override
    protected void onPause() {
        // The stop is delayed by 200 ms so that a quick resume, which clears this handler, keeps
        // the camera running instead of stopping and restarting it.
        mStopHandler.postDelayed(new Runnable() {
            public void run() {
                mCameraView.stop();
            }
        }, 200);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null token removes every pending message and callback on mStopHandler, that is, any
        // delayed stop not yet run.
        mStopHandler.removeCallbacksAndMessages(null);
        mCameraView.start();

    }

    private CameraView.Callback mCallback = new CameraView.Callback() {

        @Override
        public void onCameraClosed(CameraView cameraView) {
            super.onCameraClosed(cameraView);
        }

        @Override
        public void onCameraOpened(CameraView cameraView) {
            super.onCameraOpened(cameraView);
        }

        @Override
        public void onPictureTaken(CameraView camera, final byte[] data) {
            super.onPictureTaken(camera, data);
            getBackgroundHandler().post(new Runnable() {
                @Override
                public void run() {
                    File file = Utils.createFile("IMG_", ".jpg");
                    OutputStream os = null;
                    try {
                        os = new FileOutputStream(file);
                        os.write(data);
                        os.close();
                    } catch (IOException e) {
                        // On a write failure the shutter is re-enabled on the UI thread and the
                        // screen stays open, with no path recorded.
                        Log.w(TAG, "Cannot write to " + file, e);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                takeEnabled = true;
                            }
                        });
                        return;
                    } finally {
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                                // Ignore
                            }
                        }
                    }
                    // Reached only after a successful write, so the preview never gets a path to a
                    // partly written file.
                    filePath = file.getAbsolutePath();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            takeEnabled = true;
                            // Reuses the incoming extras, so the watermark fields travel on to the
                            // preview together with the new keys.
                            Bundle b = getIntent().getExtras();
                            b.putString("filePath", filePath);
                            b.putInt("index", mBottomView.getSelectedIndex());
                            b.putBoolean("isPortrait", isPortrait);
                            Intent intent = new Intent(CameraViewActivity.this, CameraPreviewActivity.class);
                            intent.putExtras(b);
                            // This screen then finishes, so it leaves the back stack once the
                            // preview is opened.
                            startActivityForResult(intent, 1001);
                            finish();
                        }
                    });
                }
            });
        }

    };

    /**
     * Shutter gate shared by onClick and the capture callback; it is only read or written on the
     * UI thread.
     */
    boolean takeEnabled = true;

    /**
     * x1 and y1 are set on ACTION_DOWN and x2 and y2 on ACTION_UP; only the x values decide a
     * swipe.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;

    /**
     * Needs more than 50 px of horizontal travel, and the index is kept between 0 and 2. Example:
     * oldX 300 and newX 200 give 100 > 50, so from index 1 the selection moves right to 2 and the
     * quality is reapplied.
     */
    @Override
    public void onSlide(float oldX, float newX) {
        if (oldX - newX > 50) {
            if (mBottomView.getSelectedIndex() < 2) {
                mBottomView.moveRight(1);
                setQuality();
            }
        } else if (newX - oldX > 50) {
            if (mBottomView.getSelectedIndex() > 0) {
                mBottomView.moveLeft(1);
                setQuality();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
            y1 = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x2 = event.getX();
            y2 = event.getY();
            if (x1 - x2 > 50) {
                if (mBottomView.getSelectedIndex() < 2) {
                    mBottomView.moveRight(1);
                    setQuality();
                }
            } else if (x2 - x1 > 50) {
                if (mBottomView.getSelectedIndex() > 0) {
                    mBottomView.moveLeft(1);
                    setQuality();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Reads the index now and applies it 200 ms later on the calling thread's looper. A later call
     * does not cancel an earlier one, so fast swipes apply each index in turn.
     */
    public void setQuality() {
        final int index = mBottomView.getSelectedIndex();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mCameraView.setQuality(index);
            }
        }, 200);
    }

    /**
     * Screen width in pixels, filled in onCreate and used to size the watermark image.
     */
    int widthPixels = 0;

    /**
     * Runs on every focus gain, with a 200 ms delay, so linearCore has been measured before it is
     * drawn into a bitmap.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            linearCore.postDelayed(new Runnable() {
                @Override
                public void run() {
                    moveCoreText();
                }
            }, 200);
        }
    }

    public void recycleBitmap(Bitmap bitmap) {
        if (null != bitmap && !bitmap.isRecycled()) {
            System.gc();
        }
    }
}
