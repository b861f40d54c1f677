/*
 * Static helpers that load images into ImageViews through Glide, build a reflected copy of a
 * drawable, write a bitmap to a PNG file, encode an image file as Base64 JPEG text and clear
 * Glide's caches. Every Glide loader and saveBitmap's toasts use the static context stored by
 * setContext, so setContext must run before any of them. The loaders differ only in their Glide
 * request options: placeholder, scaling, caching and whether each call gets a new signature.
 */
package com.zalranor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.signature.StringSignature;
import com.example.comlib.R;
import com.zalranor.utils.view.GlideCircleTransform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 加载图片工具类
 */

public class UtilsImage {

    /**
     * Stays null until setContext is called, then is read by every loader and by the toasts in
     * saveBitmap.
     */
    private static Context selfContext;

    public  static  void setContext(Context context){
        selfContext = context;
    }
    /**
     * The current time becomes the request signature, so the cache key changes on every call and
     * an earlier cached copy of the same URL is not reused; fitCenter scales the whole image to
     * fit inside the view.
     */
    public static void glideImg(String url, ImageView imageView) {
        Glide.with(selfContext).load(url)
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .fitCenter()
                .signature(new StringSignature("" + System.currentTimeMillis()))
                .into(imageView);
    }

    /**
     * Turns off both disk and memory caching, so every call fetches and decodes the source again;
     * the Object parameter accepts any model Glide can load.
     */
    public static void glideNotCacheImg(Object url, ImageView imageView) {
        Glide.with(selfContext).load(url)
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageView);
    }

    /**
     * Glide 图片长时间不变 加载本地图片
     *
     * @param url
     * @param imageView
     */
    public static void glideImg(File url, ImageView imageView) {
        // Unlike the String overload no signature is set, so default caching applies and repeat
        // loads of the same file can come from cache.
        Glide.with(selfContext).load(url)
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .fitCenter()
                .into(imageView);
    }

    public static void glideFitCenterImg(int url, ImageView imageView) {
        // Boxing with Integer.valueOf makes Glide treat the number as a drawable resource id.
        Glide.with(selfContext).load(Integer.valueOf(url))
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .fitCenter()
                .into(imageView);
    }

    /**
     * cut图片
     * @param url
     * @param imageView
     */
    public static void glideCenterCropImg(Object url, ImageView imageView) {
        // centerCrop fills the view and trims the overflow; the time-based signature again
        // prevents cache reuse between calls.
        Glide.with(selfContext).load(url)
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .centerCrop()
                .signature(new StringSignature("" + System.currentTimeMillis()))
                .into(imageView);
    }


    /**
     * cut图片
     * @param url
     * @param imageView
     */
    public static void glideCenterImgLoder(String url, ImageView imageView) {
        // Same cropping but without a signature, and with default_error as both placeholder and
        // error image.
        Glide.with(selfContext).load(url)
                .placeholder(R.drawable.default_error)
                .error(R.drawable.default_error)
                .centerCrop()
                .into(imageView);
    }


    /**
     * 圆形图片
     * @param context
     * @param url
     * @param imageView
     */
    public static void glideHeart(Context context, String url, ImageView imageView, int dro) {

        // The caller's drawable id is both placeholder and error image, both caches are off so
        // each call reloads, and the passed context goes only to GlideCircleTransform while
        // Glide.with uses the static one.
        Glide.with(selfContext).load(url)
                .placeholder(dro)
                .error(dro)
                .centerCrop()
                .skipMemoryCache(true)//不使用内存缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .fitCenter()
                .transform(new BitmapTransformation[]{new GlideCircleTransform(context)})
                .into(imageView);
    }


    /**
     * 像素300 大小的图片
     * @param url
     * @param imageView
     */
    public static void glideSmall(String url, ImageView imageView) {
        // override fixes the target size at 300 by 300 pixels, so the centre crop is produced at
        // that size whatever the view's size.
        Glide.with(selfContext).load(url)
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .centerCrop()
                .override(300,300)
                .into(imageView);
    }

    /**
     * 生成倒影
     *
     * @param id
     * @param context
     * @return
     */
    public static Bitmap getReverseBitmapById(int id, Context context) {
        //原始Bitmap
        Bitmap originalImage = BitmapFactory.decodeResource(context.getResources(), id);
        int width = originalImage.getWidth();
        int height = originalImage.getHeight();
        // Worked example for a 300 px tall image: rows from 150, 100 rows tall, are flipped; the
        // output is 300 + 100 + 60 = 460 tall; the flipped strip is drawn from y = 350 to 450
        // after this 50 px gap, and the fade covers 350 to 460.
        int reflectionGap = 50;
        // 围绕 x 轴进行反转的矩阵
        Matrix matrix = new Matrix();
        matrix.setScale(1, -1);
        // 生成图片倒影
        Bitmap reflectionImage = Bitmap.createBitmap(originalImage,
                0, height / 2, width, height / 3, matrix, false);
        // 创建包含原图和倒影的图片
        Bitmap bitmapWithReflection = Bitmap.createBitmap(width,
                (height + height / 3 + 60), originalImage.getConfig());
        // 画布
        Canvas canvas = new Canvas(bitmapWithReflection);
        //画原始图片
        canvas.drawBitmap(originalImage, 0, 0, null);
        //画倒影
        canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null); // 设置位置
        //设置渐变透明色
        Paint mPaint = new Paint();
        // The gradient goes from opaque at the top of the reflection to fully transparent at the
        // bottom of the output; under DST_IN only its alpha matters, scaling the pixels already
        // drawn, so the reflection fades out downwards.
        LinearGradient mLinearGradient = new LinearGradient(
                0, height + reflectionGap, 0, bitmapWithReflection.getHeight(),
                0xff000000, 0x00000000, Shader.TileMode.CLAMP);
        mPaint.setShader(mLinearGradient);
        // 设置 Xfermode 的 DST_IN 可以在在有交集部分保留下方图像
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, height + reflectionGap,
                width, bitmapWithReflection.getHeight(), mPaint); //设置 渐变 位置
        return bitmapWithReflection;
    }

    //bitmap存到sd卡中
    public static boolean saveBitmap(Bitmap bmp, String path) {
        // The path is split into directory and file name at the last separator, e.g.
        // /sdcard/jtzh/a.png gives /sdcard/jtzh/ and a.png; a path with no separator leaves both
        // empty.
        File file;
        String file_path = "";
        String fileName = "";
        String[] split = path.split(File.separator);
        if (split != null && split.length > 1) {
            fileName = split[split.length - 1];
            // lastIndexOf takes the name's final occurrence, so everything before it becomes the
            // directory.
            file_path = path.substring(0, path.lastIndexOf(fileName));
        }
        file = new File(file_path);
        // If the directories cannot be created, opening the stream below throws
        // FileNotFoundException and the method returns false.
        if (!file.exists()) {
            file.mkdirs();

        }
        file = new File(file_path, fileName);

        try {

            FileOutputStream out = new FileOutputStream(file);

            // The stream is flushed and closed before the success toast, so true is returned only
            // after all of these steps finished without an exception.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);

            out.flush();
            out.close();

            Toast.makeText(selfContext, "图像保存成功", Toast.LENGTH_SHORT).show();
            return true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(selfContext, "图像保存失败", Toast.LENGTH_SHORT).show();
            return false;

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(selfContext, "图像保存失败", Toast.LENGTH_SHORT).show();
            return false;

        }

    }

    /**
     * Decodes the file and re-encodes it as JPEG at quality 100 before Base64, so the text holds
     * JPEG data even for a PNG source; Base64.DEFAULT also inserts line breaks into the output.
     */
    public static String BitmapByBase64(String PhotoPath) {
        String imgBase64Str;
        Bitmap smallBitmap = BitmapFactory.decodeFile(PhotoPath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        smallBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        imgBase64Str = Base64.encodeToString(bytes, Base64.DEFAULT);
        return imgBase64Str;
    }

    /**
     * 清除所有图片缓存
     *
     * @param context
     */
    public static void clearImageAllCache(final Context context) {
        try {
            //清理所有Glide緩存，磁盘缓存不能在主线程清理
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
                // The new thread is started without waiting, so the disk cache may still be
                // clearing when this method returns.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();
            } else {
                // Off the main thread only the disk cache is cleared, because Glide requires
                // clearMemory to run on the main thread.
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
