// Stand-in for Baidu Face SDK FaceTracker (not available): keeps the face-check thresholds the app sets.
package com.baidu.idl.facesdk;

import android.content.Context;

public class FaceTracker {
    private float blurThreshold;
    private float illumThreshold;
    private int cropFaceSize;
    private int[] eulerAngleThreshold = new int[3];
    private int minFaceSize;
    private float notFaceThreshold;
    private float occlusionThreshold;
    private boolean checkQuality;
    private boolean verifyLive;

    /**
     * The context is ignored and no detection runs; the setters only store values, which this stub
     * never reads, unlike the SDK's tracker, which uses them to check faces.
     */
    public FaceTracker(Context context) {
    }

    public void set_blur_thr(float threshold) {
        blurThreshold = threshold;
    }

    public void set_illum_thr(float threshold) {
        illumThreshold = threshold;
    }

    public void set_cropFaceSize(int size) {
        cropFaceSize = size;
    }

    public void set_eulur_angle_thr(int yaw, int pitch, int roll) {
        eulerAngleThreshold = new int[]{yaw, pitch, roll};
    }

    public void set_min_face_size(int size) {
        minFaceSize = size;
    }

    public void set_notFace_thr(float threshold) {
        notFaceThreshold = threshold;
    }

    public void set_occlu_thr(float threshold) {
        occlusionThreshold = threshold;
    }

    public void set_isCheckQuality(boolean check) {
        checkQuality = check;
    }

    public void set_isVerifyLive(boolean verify) {
        verifyLive = verify;
    }
}
