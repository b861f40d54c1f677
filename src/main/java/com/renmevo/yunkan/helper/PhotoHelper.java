/*
 * Returns PermissionChecker.check(activity) unchanged, so callers ask one place whether to open
 * the camera.
 */
package com.renmevo.yunkan.helper;

import android.app.Activity;

import com.renmevo.yunkan.permission.PermissionChecker;

/**
 * 拍照前的检查
 */
public class PhotoHelper {

    private PhotoHelper() {
    }

    /**
     * @return 能否进入拍照（界面仍在）
     */
    public static boolean canTakePhoto(Activity activity) {
        return PermissionChecker.check(activity);
    }
}
