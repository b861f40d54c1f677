/*
 * Helpers for the picker: a new photo file in the public camera folder, a delete that accepts a
 * null path, dp-to-pixel conversion, the screen width, and switching the window's fullscreen flag.
 */
package com.lzy.imagepicker.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.WindowManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片选择器的工具方法：照片文件、屏幕尺寸和全屏。
 */
public class Utils {

    private Utils() {
    }

    /**
     * 在相册目录（DCIM/camera）下新建一个照片文件名，如 IMG_20240102_030405_678.jpg；文件本身由调用者写入。
     */
    public static File createFile(String prefix, String suffix) {
        // The folder is created if it does not exist yet.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Milliseconds are in the stamp, so two shots in the same second get different names.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
        return new File(dir, prefix + time + suffix);
    }

    /** 删除文件；路径为空或不是文件时不做任何事 */
    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel. 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 屏幕宽度（像素） */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 隐藏或显示状态栏 */
    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
