/*
 * Every call opens the same private preferences file by name, so anything that uses FILE_NAME sees
 * the values written here. Writes use apply(), which updates the in-memory copy at once and writes
 * to disk in the background.
 */
package com.renmevo.yunkan.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取封装。get returns the stored value in the type of the default value
 * (String, Integer, Boolean, Float or Long); put stores by the runtime type of the value, and any
 * other object is stored as its toString().
 */
public class SPUtil {

    /**
     * 保存的文件名
     */
    public static final String FILE_NAME = "share_data";

    protected SPUtil() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The type checks run in order and the first match wins. A null value removes the key, and any
     * other type, e.g. a Double of 2.5, is stored as the string "2.5".
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object == null) {
            editor.remove(key);
        } else {
            editor.putString(key, object.toString());
        }
        editor.apply();
    }

    /**
     * The default decides which typed getter runs, so it must match the stored type: reading an
     * int key with a String default makes SharedPreferences throw ClassCastException. With a null
     * default or one of another type, the raw stored value is returned, or the default when the
     * key is absent.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        Object value = sp.getAll().get(key);
        return value != null ? value : defaultObject;
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
