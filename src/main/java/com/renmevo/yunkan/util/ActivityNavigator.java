package com.renmevo.yunkan.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 界面跳转
 */
public class ActivityNavigator {

    private ActivityNavigator() {
    }

    private static Intent intent(Activity activity, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(activity, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    public static void startActivity(Activity activity, Class<?> cls, Bundle extras) {
        activity.startActivity(intent(activity, cls, extras));
    }

    public static void navigate(Activity activity, Class<?> cls, Bundle extras) {
        startActivity(activity, cls, extras);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, Bundle extras, int requestCode) {
        activity.startActivityForResult(intent(activity, cls, extras), requestCode);
    }

    public static void startForResult(Activity activity, Class<?> cls, Bundle extras, int requestCode) {
        startActivityForResult(activity, cls, extras, requestCode);
    }
}
