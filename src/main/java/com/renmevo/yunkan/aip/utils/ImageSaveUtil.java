/*
 * Writes bitmaps as JPEG at quality 90 into the app's files directory, and builds paths to files
 * there by name.
 */
package com.renmevo.yunkan.aip.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 人脸照片存取：采集的照片以 JPEG 存在应用私有目录，按文件名取回路径。
 */
public class ImageSaveUtil {

    private ImageSaveUtil() {
    }

    /** 保存为 JPEG；成功返回 true */
    public static boolean saveCameraBitmap(Context context, Bitmap bitmap, String fileName) {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName))) {
            // Returns compress's own result, so a failed encode also gives false; an IOException
            // from opening or writing is caught and gives false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** 已保存照片的路径（文件可能还不存在） */
    public static String loadCameraBitmapPath(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName).getAbsolutePath();
    }
}
