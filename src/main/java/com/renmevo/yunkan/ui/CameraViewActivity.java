/*
 * Runs a camera screen that overlays a project, hole and depth caption on the preview, draws one
 * guide frame per metre of the depth range for core photos, and saves each capture as a JPEG
 * before opening CameraPreviewActivity. moveCoreText measures and places the caption, storing
 * coreWidth and coreHeight; drawFrame then reads coreHeight, so the caption is always placed
 * first. takeEnabled gates capture from the shutter click until the background save ends on the UI
 * thread. Swipes and BottomView clicks pick one of three quality positions, and accelerometer
 * readings rotate the flash and camera-switch buttons.
 */
package com.renmevo.yunkan.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Service;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.permission.EasyPermissions;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.FileUtil;
import com.renmevo.yunkan.util.FormulaUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.BottomView;
import com.google.android.cameraview.CameraView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CameraViewActivity extends BaseActivity implements CameraView.OnSlideListener, BottomView.OnClickMoveListener {
    private static final String TAG = "CameraViewActivity";

    /**
     * FLASH_OPTIONS, FLASH_ICONS and FLASH_TITLES are parallel arrays indexed by mCurrentFlash, so
     * all three must keep the same length and order.
     */
    private static final int[] FLASH_OPTIONS = {
            3,
            0,
            2
    };

    private static final int[] FLASH_ICONS = {
            R.drawable.ic_flash_auto,
            R.drawable.ic_flash_off,
            R.drawable.ic_flash_on
    };

    private static final int[] FLASH_TITLES = {
            R.string.flash_auto,
            R.string.flash_off,
            R.string.flash_on
    };


    /**
     * Starts at index 0; the first flash click moves it to 1, and it wraps modulo 3.
     */
    private int mCurrentFlash;

    @BindView(R.id.camera)
    CameraView mCameraView;

    @BindView(R.id.bottomView)
    BottomView mBottomView;

    @BindView(R.id.flash_btn) ImageButton flashBtn;
    @BindView(R.id.switch_screen_btn) ImageButton switchScreenBtn;
    @BindView(R.id.switch_camera_btn) ImageButton switchCameraBtn;
    @BindView(R.id.core_text) TextView coreText;
    @BindView(R.id.line_layout) RelativeLayout lineLayout;
    @BindView(R.id.tips_tv) TextView tipsTv;

    /**
     * angle is the latest accelerometer angle; rotation is the angle the buttons were last
     * animated to, and rotationAnimation compares the two.
     */
    private SensorManager sm = null;
    private int angle = 0;
    private int rotation = 0;

    int widthPixels; //屏幕宽度
    /**
     * Pixel inset used on both sides of every frame view, so frames lose 60 pixels across their
     * span.
     */
    private final int margin = 0x001e; //边距: 30
    /**
     * Both are set by moveCoreText from the measured caption, subtracted or offset in drawFrame,
     * and passed on to the preview screen.
     */
    private int coreWidth; //岩心文本宽度
    private int coreHeight; //岩心文本高度

    private boolean isCorePhoto; //是否为岩心照片
    private boolean isCoreZXPhoto;
    private boolean isPortrait = false;

    /**
     * Created lazily by getBackgroundHandler and quit in onDestroy.
     */
    private Handler mBackgroundHandler;

    /**
     * Bound to the main looper; carries the delayed camera stop queued by onPause so onResume can
     * cancel it.
     */
    private final Handler mStopHandler = new Handler();

    String filePath;

    private String startDepth;
    private String endDepth;
    private Project project;
    private String holeNo;
    private String description;
    private String boxStr;

    /**
     * Turned off right after takePicture and back on, on the UI thread, whichever way the save
     * ends.
     */
    boolean takeEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_photo);
        ButterKnife.bind(this);
        setFullScreen(true);

        widthPixels = Common.getScreenWidth(this);

        // The extras must be present; project is dereferenced only when startDepth is non-empty.
        Bundle bundle = getIntent().getExtras();
        startDepth = bundle.getString("startDepth");
        endDepth = bundle.getString("endDepth");
        project = (Project) bundle.getSerializable("project");
        holeNo = bundle.getString("holeNo");
        description = bundle.getString("description");
        boxStr = bundle.getString("boxStr");
        isCorePhoto = bundle.getBoolean("isCorePhoto");
        isCoreZXPhoto = bundle.getBoolean("isCoreZXPhoto");
        isPortrait = bundle.getBoolean("isPortrait");
                
        // Initial quality position for the bottom selector, sent back with the photo as "index".
        int index =getIntent().getExtras().getInt("index") ;
        mBottomView.init(index);
        mBottomView.setOnClickMoveListener(this);

        if (mCameraView != null) {
            mCameraView.addCallback(mCallback);
            mCameraView.setOnSlideListener(this);
        }

        // Core photos hide the camera-switch button and show the orientation toggle; other photos
        // do the reverse.
        switchCameraBtn.setVisibility(isCorePhoto || isCoreZXPhoto ? View.GONE : View.VISIBLE);
        switchScreenBtn.setVisibility(!(isCorePhoto || isCoreZXPhoto) ? View.GONE : View.VISIBLE);

        // With no start depth the caption is left as it is; otherwise the project name, an
        // optional phase in full-width brackets, hole and depth range, and optional description
        // and box lines are joined with newlines.
        if (!TextUtils.isEmpty(startDepth)) {
            String line1 = project.getNameing() + (TextUtils.isEmpty(project.getExplorationPhase()) ? "" : "（" + project.getExplorationPhase() + "）");
            String line2 = "\n钻孔编号：" + holeNo + "     深度：" + startDepth + "m ~ " + endDepth + "m";
            String line3 = TextUtils.isEmpty(description) ? "" : "\n" + description;
            String line4 = TextUtils.isEmpty(boxStr) ? "" : "\n" + boxStr;
            coreText.setText(String.format("%s%s%s%s", line1, line2, line3, line4));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            LogUtil.e("onWindowFocusChanged width=" + mCameraView.getWidth() + " height=" + mCameraView.getHeight());
            // Places the caption before drawing frames, because drawFrame subtracts the coreHeight
            // that moveCoreText measures; this runs 200 ms after each focus gain.
            mCameraView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    moveCoreText();
                    if (isCorePhoto) {
                        drawFrame(mCameraView.getHeight());
                    }
                }
            }, 200);
        }
    }

    /**
     * Both depth strings must parse as numbers. In portrait, frames stack down the preview height
     * beside a screen-wide span; in landscape they run along the screen width. If the frames do
     * not fit, a toast is shown and the layout stays empty, since it was cleared first.
     */
    private void drawFrame(int tartgetHeight) {
        lineLayout.removeAllViews();
        int targetWidth;
        int tempWidth;
        if (isPortrait) {
            targetWidth = tartgetHeight;
            tempWidth = widthPixels;
        } else {
            targetWidth = widthPixels;
            tempWidth = tartgetHeight;
        }
        targetWidth -= coreHeight;

        // One frame per started metre: 10.0 to 12.5 m gives ceil(2.5) = 3.
        int step = (int) Math.ceil(FormulaUtil.sub(Double.parseDouble(endDepth),Double.parseDouble(startDepth)));
        // Each frame is 11% of the cross span less 60: for a span of 1080, (1020 * 11) / 100 = 112
        // in integer math.
        int itemWidth = (tempWidth - 60) * 11 / 100;

        int combinedWidth = step * itemWidth;
        if (targetWidth < combinedWidth) {
            ToastUtil.showShort("深度范围太大,取景框高度超过屏幕高度");
            return;
        } else {
            tipsTv.setText("");
        }

        View childView;
        // Frames fill from the far end toward the caption. With 1720 free pixels and 3 frames of
        // 112, frames start at 1384; with more than 3 frames the gap is halved, so 4 frames start
        // at (1720 - 448) / 2 = 636.
        int startLeft = targetWidth - combinedWidth;
        startLeft= step>3?startLeft/2:startLeft;
        for (int i = 0; i < step; i++) {
            //竖屏
            if (isPortrait) {
                childView = getVerticalLine(startLeft + i * itemWidth, itemWidth, i == step - 1);
                lineLayout.addView(childView);
            } else {
                //横屏
                childView = getHorizontalLine(startLeft + i * itemWidth, itemWidth, tempWidth, i == step - 1);
                lineLayout.addView(childView);
            }
        }
    }

    /**
     * 横向画线
     */
    private View getVerticalLine(int top, int height, boolean isLatest) {
        // Spans the layout width minus the margin on each side, placed top pixels down. Only the
        // last frame gets the camera_frame background.
        View view = new View(this);
        view.setBackgroundResource(isLatest ? R.drawable.camera_frame : R.drawable.camera_layer_frame);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.height = height;
        lp.setMargins(margin, top, margin, 0);
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * 竖向画线
     */
    private View getHorizontalLine(int left, int width, int widthPixels, boolean isLatest) {
        // The widthPixels parameter shadows the field and receives drawFrame's cross span, so the
        // frame is that span minus 60 tall. The left offset is shifted by coreHeight to clear the
        // rotated caption.
        View view = new View(this);
        view.setBackgroundResource(isLatest ? R.drawable.camera_frame : R.drawable.camera_layer_right_frame);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.height = widthPixels - margin * 2;
        lp.width = width;
        lp.setMargins(left + coreHeight, margin, 0, margin);
        view.setLayoutParams(lp);
        return view;
    }

    public static final int ORIENTATION_UNKNOWN = -1;

    @OnClick({R.id.take_picture, R.id.back_btn, R.id.flash_btn, R.id.switch_camera_btn, R.id.switch_screen_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.take_picture:
                // Blocks repeat captures until takeEnabled is set back on the UI thread, after the
                // picture is saved or when saving it fails.
                if (mCameraView != null && takeEnabled && mCameraView.isCameraOpened()) {
                    mCameraView.takePicture();
                    takeEnabled = false;
                }
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.flash_btn:
                if (mCameraView != null) {
                    // Cycles through the three entries: 0, 1, 2, then back to 0.
                    mCurrentFlash = (mCurrentFlash + 1) % FLASH_OPTIONS.length;
                    flashBtn.setImageResource(FLASH_ICONS[mCurrentFlash]);
                    mCameraView.setFlash(FLASH_OPTIONS[mCurrentFlash]);
                }
                break;
            case R.id.switch_camera_btn:
                if (mCameraView != null) {
                    int facing = mCameraView.getFacing();
                    // Any facing other than 1 switches to 1, and 1 switches to 0.
                    mCameraView.setFacing(facing != 1 ? 1 : 0);
                }
                break;
            case R.id.switch_screen_btn:
                // Toggles orientation, then re-places the caption before redrawing frames for the
                // same coreHeight reason as in onWindowFocusChanged.
                isPortrait = !isPortrait;
                if (mCameraView != null) {
                    moveCoreText();
                    if (isCorePhoto) {
                        drawFrame(mCameraView.getHeight());
                    }
                }
                break;
        }
    }

    /**
     * 移动岩心文本
     */
    private void moveCoreText() {
        // In portrait the caption sits unrotated in the bottom-right corner of the preview; in
        // landscape it is turned 90 degrees and kept at the left and bottom edges.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) coreText.getLayoutParams();
        if (isPortrait) {
            coreText.setMaxWidth(mCameraView.getWidth());
            coreText.setRotation(0);
            // MeasureSpec.getMode(0) returns 0, which as a measure spec means UNSPECIFIED, so the
            // text measures to its content and is bounded only by setMaxWidth.
            coreText.measure(View.MeasureSpec.getMode(0), View.MeasureSpec.getMode(0));
            coreWidth = coreText.getMeasuredWidth();
            coreHeight = coreText.getMeasuredHeight();
            lp.leftMargin = mCameraView.getWidth() - coreWidth;
            lp.topMargin = mCameraView.getHeight() - coreHeight;
            coreText.setLayoutParams(lp);
        } else {
            coreText.setMaxWidth(mCameraView.getHeight());
            coreText.setRotation(90);
            coreText.measure(View.MeasureSpec.getMode(0), View.MeasureSpec.getMode(0));
            coreWidth = coreText.getMeasuredWidth();
            coreHeight = coreText.getMeasuredHeight();
            // Rotation spins about the view centre without changing layout bounds, so margins are
            // offset by half of width minus height. With a 600 by 100 caption the offset is 250:
            // the box sits at left -250, and once rotated it covers x from 0 to 100 and ends
            // exactly at the preview bottom.
            lp.leftMargin = -Math.abs((coreWidth - coreHeight) / 2);
            lp.topMargin = mCameraView.getHeight() - Math.abs((coreWidth - coreHeight) / 2) - coreHeight;
            coreText.setLayoutParams(lp);
        }
        // Only core captions are revealed, and only from INVISIBLE.
        if (coreText.getVisibility() == View.INVISIBLE && (isCorePhoto || isCoreZXPhoto)) {
            coreText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancels any delayed stop still queued by onPause so that it cannot close the camera just
        // restarted here.
        mStopHandler.removeCallbacksAndMessages(null);
        mCameraView.start();
        registerSensorManager();
    }

    @Override
    protected void onPause() {
        // The stop runs 200 ms later on the main looper unless onResume cancels it first.
        mStopHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCameraView.stop();
            }
        }, 200);
        super.onPause();
        unregisterSensorManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBackgroundHandler != null) {
            // quitSafely lets messages that are already due, such as a queued save, run before the
            // looper ends.
            mBackgroundHandler.getLooper().quitSafely();
            mBackgroundHandler = null;
        }
    }

    private Handler getBackgroundHandler() {
        // One lazily started thread runs every save in turn.
        if (mBackgroundHandler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            mBackgroundHandler = new Handler(thread.getLooper());
        }
        return mBackgroundHandler;
    }

    private CameraView.Callback mCallback
            = new CameraView.Callback() {

        @Override
        public void onCameraOpened(CameraView cameraView) {
            super.onCameraOpened(cameraView);
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            super.onCameraClosed(cameraView);
        }

        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] data) {
            super.onPictureTaken(cameraView, data);
            // Writing is done on the background thread. Without storage permission nothing is
            // saved and capture is enabled again.
            getBackgroundHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (EasyPermissions.checkExternalStoragePermissions(CameraViewActivity.this)) {
                        savePhoto(data);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                takeEnabled = true;
                                ToastUtil.showShort("没有存储权限，无法保存图片");
                            }
                        });
                    }
                }
            });
        }
    };

    /**
     * Runs on the background thread and writes the bytes unchanged to a new IMG_*.jpg file. The
     * stream may be closed again in finally after a successful close.
     */
    private void savePhoto(byte[] data) {
        File file = FileUtil.createFile("IMG_", ".jpg");
        OutputStream os = null;
        boolean written = false;
        try {
            file.createNewFile();
            os = new FileOutputStream(file);
            os.write(data);
            os.close();
            written = true;
        } catch (IOException e) {
            Log.w(TAG, "Cannot write to " + file, e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    LogUtil.w(e);
                }
            }
        }
        // The path is taken even if writing failed; the write result and the existence check
        // below decide whether to continue.
        filePath = file.getAbsolutePath();

        // A failed write or a missing file re-enables capture and returns without leaving the
        // screen.
        if (!written || !FileUtil.fileIsExists(filePath)) {
            ToastUtil.showShort("保存图片异常");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    takeEnabled = true;
                }
            });
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                takeEnabled = true;
                // Reuses the incoming extras, so the depths, project and flags travel on to the
                // preview alongside the file path, quality index, rotation (0 in portrait, 270 in
                // landscape) and caption size.
                Bundle bundle = getIntent().getExtras();
                bundle.putString("filePath", filePath);
                bundle.putInt("index", mBottomView.getSelectedIndex());
                bundle.putFloat("rotate", isPortrait ? 0 : 270);
                bundle.putInt("coreWidth", coreWidth);
                bundle.putInt("coreHeight", coreHeight);
                bundle.putBoolean("isPortrait", isPortrait);
                ViewUtility.NavigateActivity(CameraViewActivity.this, CameraPreviewActivity.class, bundle);
                finish();
            }
        });
    }


    /**
     * Set on ACTION_DOWN and ACTION_UP; only the horizontal distance decides a swipe.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
            y1 = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x2 = event.getX();
            y2 = event.getY();
            // A swipe of more than 50 pixels moves the selection one step within positions 0 to 2:
            // pressing at 400 and lifting at 320 gives 80 and moves right.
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
     * The index is read now but applied to the camera 200 ms later through a Handler on the
     * calling thread's looper.
     */
    public void setQuality() {
        int index = mBottomView.getSelectedIndex();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mCameraView.setQuality(index);
            }
        }, 200);
    }

    void registerSensorManager() {
        // The manager is fetched once; the listener is registered on each resume and removed in
        // onPause.
        if (sm == null) {
            // 获取传感器管理器的实例
            sm = (SensorManager) getSystemService(Service.SENSOR_SERVICE);
        }
        // Get the default sensor of the specified type
        Sensor gsensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // 注册listener，第一个参数是Listener，第二个是感应器，第三个是延迟
        sm.registerListener(sensorEventListener, gsensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    void unregisterSensorManager() {
        if (sm == null) {// 获取传感器管理器的实例
            sm = (SensorManager) getSystemService(Service.SENSOR_SERVICE);
        }
        //取消注册的listener
        sm.unregisterListener(sensorEventListener);
    }

    /**
     * Indices into SensorEvent.values for the accelerometer axes.
     */
    private final static int _DATA_X = 0;
    private final static int _DATA_Y = 1;
    private final static int _DATA_Z = 2;

    private SensorEventListener sensorEventListener = new SensorEventListener() {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        public void onSensorChanged(SensorEvent event) {
            if (Sensor.TYPE_ACCELEROMETER != event.sensor.getType()) {
                return;
            }
            float[] values = event.values;
            // The button animation runs for every accelerometer reading, whatever the photo type.
            angle = FormulaUtil.getSensorAngle(values[_DATA_X], values[_DATA_Y]);
            rotationAnimation();
            if (!isCorePhoto) return;

            float x = -values[_DATA_X], y = -values[_DATA_Y], z = -values[_DATA_Z];
            float magnitude = x * x + y * y;

            // 检测角度
            if (magnitude * 4 >= z * z) {
                float oneEightyOverPi = 57.29577957855f;
                int angle = 90 - Math.round((float) Math.atan2(-y, x) * oneEightyOverPi);

                // Normalize to 0 - 359 range
                while (angle >= 360) {
                    angle -= 360;
                }
                while (angle < 0) {
                    angle += 360;
                }
            }

        }
    };

    /**
     * 旋转动画
     */
    private void rotationAnimation() {
        // rotation remembers the last animated angle, so repeated readings of the same angle start
        // no new animation.
        if (switchCameraBtn == null) return;
        if (rotation == angle)
            return;

        float fromDegrees = 0;
        float toDegrees = 0;

        // Maps the old and new angle to a start and end rotation: from 0 to 90 animates 0 to -90.
        // Pairs not listed end at 0, so 90 to 0 animates -90 to 0, and a rotation outside the four
        // cases animates 0 to 0.
        switch (rotation) {
            case 0:
                if (angle == 90)
                    toDegrees = -90;
                else if (angle == 270)
                    toDegrees = 90;
                break;
            case 90:
                fromDegrees = -90;
                if (angle == 180)
                    toDegrees = -180;
                break;
            case 180:
                fromDegrees = 180;
                if (angle == 90)
                    toDegrees = 270;
                else if (angle == 270)
                    toDegrees = 90;
                break;
            case 270:
                fromDegrees = 90;
                if (angle == 180)
                    toDegrees = 180;
                break;
            default:
                break;
        }

        ObjectAnimator animationScreen = ObjectAnimator.ofFloat(switchCameraBtn, "rotation", fromDegrees, toDegrees);
        ObjectAnimator animationFlash = ObjectAnimator.ofFloat(flashBtn, "rotation", fromDegrees, toDegrees);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animationScreen, animationFlash);//这种方式可以实现同时进行
        animatorSet.setDuration(500);
        animatorSet.start();
        // Recorded even when the animation ends at 0, so the next reading is compared with this
        // angle.
        rotation = angle;
    }

    private void rotateFrame() {
        // Redraws the frames 500 ms later from the preview's height at that time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                drawFrame(mCameraView.getHeight());
            }
        }, 500);
    }


    @Override
    public void onSlide(float oldX, float newX) {
        // Same 50-pixel rule as onTouchEvent, using the old and new x positions from CameraView's
        // slide callback.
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
    public void move() {
        setQuality();
    }
}
