// Stand-in for the Google CameraView sample library (not available): a camera device. start/stop open and close it,
// takePicture hands the callbacks the JPEG set with setNextPicture (by a test or setting) or, without one, a JPEG of a
// black frame the size of the view; a horizontal swipe over the view is reported to the slide listener.
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;
    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_TORCH = 2;
    public static final int FLASH_AUTO = 3;

    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    public interface OnSlideListener {
        void onSlide(float oldX, float newX);
    }

    private static volatile byte[] nextPicture;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Callback> callbacks = new ArrayList<>();
    private OnSlideListener onSlideListener;
    private boolean opened;
    private int facing = FACING_BACK;
    private int flash = FLASH_AUTO;
    private int quality;
    private float downX;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The JPEG the camera gives for the next pictures, or null for a black frame. */
    public static void setNextPicture(byte[] jpeg) {
        nextPicture = jpeg;
    }

    public void start() {
        if (opened) return;
        opened = true;
        for (Callback c : new ArrayList<>(callbacks)) c.onCameraOpened(this);
    }

    public void stop() {
        if (!opened) return;
        opened = false;
        for (Callback c : new ArrayList<>(callbacks)) c.onCameraClosed(this);
    }

    public boolean isCameraOpened() {
        return opened;
    }

    public void addCallback(Callback callback) {
        if (callback != null) callbacks.add(callback);
    }

    public void setOnSlideListener(OnSlideListener listener) {
        onSlideListener = listener;
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        // This stub only stores the value, while the library's CameraView switches to the camera
        // on that side and reopens it if it is already open.
        this.facing = facing;
    }

    public void setFlash(int flash) {
        // This stub stores the value and never reads it, while the library's CameraView sets the
        // open camera's flash mode.
        this.flash = flash;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void takePicture() {
        if (!opened) throw new IllegalStateException("Camera is not ready. Call start() before takePicture().");
        final byte[] data = nextPicture != null ? nextPicture.clone() : blackFrame();
        main.post(new Runnable() {
            @Override
            public void run() {
                for (Callback c : new ArrayList<>(callbacks)) c.onPictureTaken(CameraView.this, data);
            }
        });
    }

    private byte[] blackFrame() {
        Bitmap frame = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        frame.recycle();
        return out.toByteArray();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (onSlideListener != null) onSlideListener.onSlide(downX, event.getX());
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
