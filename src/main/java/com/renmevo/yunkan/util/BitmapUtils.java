/*
 * Turns views and asset images into bitmaps and rotates bitmaps; createFromView and loadFromAssets
 * call straight through to createBitmap and loadAsset.
 */
package com.renmevo.yunkan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * 位图工具
 */
public class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * 把一个（尚未显示的）视图测量、布局后绘制成位图，用作地图标记图标
     */
    public static Bitmap createBitmap(Context context, View view) {
        // UNSPECIFIED lets a view that is not attached size itself to its own content.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        // Kept at one pixel or more, since Bitmap.createBitmap rejects a zero width or height.
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap createFromView(Context context, View view) {
        return createBitmap(context, view);
    }

    /**
     * 读取 assets 中的图片，失败时为 null
     */
    public static Bitmap loadAsset(Context context, String path) {
        // try-with-resources closes the asset stream whether decoding succeeds or not;
        // decodeStream returns null for data it cannot decode.
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            LogUtil.w(e);
            return null;
        }
    }

    public static Bitmap loadFromAssets(Context context, String path) {
        return loadAsset(context, path);
    }

    /**
     * 按角度旋转图片；角度为0时返回原图，图片为 null 时返回 null
     */
    public static Bitmap rotateBitmap(float angle, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Covers 0, 360, -360 and so on, returning the same object rather than a copy.
        if (angle % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // The result grows to hold the rotated bounds, e.g. a 100x50 image turned 90 degrees
        // becomes 50x100, and filtering smooths the pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
