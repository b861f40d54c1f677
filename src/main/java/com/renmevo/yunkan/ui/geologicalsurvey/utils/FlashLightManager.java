/*
 * Finds a camera with a flash once and then switches its torch through the camera service,
 * remembering the last state it set. init must run before turnOn or turnOff. Until init has found
 * a camera, or when no camera reports a flash, both calls do nothing. Access errors are logged,
 * not thrown.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.utils;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.renmevo.yunkan.util.LogUtil;

/**
 * 手电筒：switches the torch of the first camera that has a flash unit.
 */
public class FlashLightManager {

    private final Context context;
    private CameraManager cameraManager;
    private String cameraId;
    /**
     * Last torch state set through this class. It starts false and changes only when setTorchMode
     * returns without an error.
     */
    private boolean isTurnOn;

    public FlashLightManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 查找带闪光灯的摄像头
     */
    public void init() {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (cameraManager == null) {
            return;
        }
        try {
            for (String id : cameraManager.getCameraIdList()) {
                Boolean hasFlash = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                // The characteristic can be null, so comparing against Boolean.TRUE treats a
                // missing value as no flash. The loop stops at the first camera that matches.
                if (Boolean.TRUE.equals(hasFlash)) {
                    cameraId = id;
                    return;
                }
            }
        } catch (CameraAccessException | RuntimeException e) {
            LogUtil.w(e);
        }
    }

    public boolean isTurnOnFlash() {
        return isTurnOn;
    }

    public void turnOn() {
        setTorch(true);
    }

    public void turnOff() {
        setTorch(false);
    }

    /**
     * The state changes only when the torch could be switched.
     */
    private void setTorch(boolean on) {
        if (cameraManager == null || cameraId == null) {
            return;
        }
        try {
            cameraManager.setTorchMode(cameraId, on);
            isTurnOn = on;
        } catch (CameraAccessException | RuntimeException e) {
            LogUtil.w(e);
        }
    }
}
