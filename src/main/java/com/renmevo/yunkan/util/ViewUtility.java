/*
 * Builds explicit Intents for a target class and attaches the optional Bundle only when it is
 * non-null. It then starts an activity, starts an activity for a result from an Activity or a
 * Fragment, or starts a service. The shorter overloads pass a null Bundle to the full ones, so
 * extras are handled in one place.
 */
package com.renmevo.yunkan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 界面跳转封装
 */
public class ViewUtility {

    private ViewUtility() {
    }

    /**
     * 跳转到指定界面并结束当前界面
     */
    public static void NavigateActivate(Activity activity, Class<?> cls) {
        // Calling finish() after startActivity takes the current screen off the back stack, so
        // pressing Back on the new screen does not return to it.
        activity.startActivity(new Intent(activity, cls));
        activity.finish();
    }

    public static void NavigateActivity(Context context, Class<?> cls) {
        NavigateActivity(context, cls, null);
    }

    public static void NavigateActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void NavigateActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        NavigateActivityForResult(activity, cls, null, requestCode);
    }

    public static void NavigateActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void NavigateActivityForResult(Fragment fragment, Class<?> cls, int requestCode) {
        NavigateActivityForResult(fragment, cls, null, requestCode);
    }

    public static void NavigateActivityForResult(Fragment fragment, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting from the fragment delivers the result to the fragment's onActivityResult rather
        // than only to its activity's.
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动服务，并以 key/value 传入一个参数
     */
    public static void startService(Context context, Class<?> cls, String key, String value) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        context.startService(intent);
    }
}
