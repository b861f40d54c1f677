package com.renmevo.yunkan.permission;

import android.app.Activity;

/**
 * Decides whether a screen may go on to ask for a runtime permission: only a screen that is still
 * alive can show the request and receive its result.
 */
public class PermissionChecker {

    private PermissionChecker() {
    }

    public static boolean check(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean checkPermission(Activity activity) {
        return check(activity);
    }
}
