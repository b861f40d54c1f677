/*
 * Reads and writes string, boolean and int settings in one private preferences file named after
 * the package. The file is looked up again on every call, and each getter returns the caller's
 * default when the key is absent.
 */
package com.zalranor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置项存取（应用默认的 SharedPreferences 文件）。The setters write synchronously and report
 * whether the write succeeded.
 */
public class PreferencesUtil {

    private PreferencesUtil() {
    }

    private static SharedPreferences sp(Context context) {
        // This name matches the file the platform uses for default shared preferences, so the
        // values are the same ones that default sees.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getStringValue(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static boolean setStringValue(Context context, String key, String value) {
        // commit blocks until the write is done and returns false if it failed, which is the
        // result these setters pass back.
        return sp(context).edit().putString(key, value).commit();
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static boolean setBooleanValue(Context context, String key, boolean value) {
        return sp(context).edit().putBoolean(key, value).commit();
    }

    /**
     * getInt throws ClassCastException if the key holds a value of another type.
     */
    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static boolean setInt(Context context, String key, int value) {
        return sp(context).edit().putInt(key, value).commit();
    }
}
