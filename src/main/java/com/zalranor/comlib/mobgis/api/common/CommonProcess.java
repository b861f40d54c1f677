package com.zalranor.comlib.mobgis.api.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 位图与 Base64 文本（PNG）互转，点符号以此形式存入图层配置
 */
public class CommonProcess {
    public static String BitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) return "";
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Returns null for empty text, text that is not Base64, or bytes that are not an image.
     */
    public static Bitmap Base64ToBitmap(String base64) {
        if (base64 == null || base64.length() == 0) return null;
        try {
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
