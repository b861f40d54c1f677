/*
 * Draws text lines plus the photo's EXIF capture time as a watermark onto a copy of an image file,
 * and writes the copy beside the original as a PNG. The class also saves and rotates bitmaps.
 * BitmapWatermark decodes the source and copies it to an RGB_565 bitmap. It then sizes the font
 * from the image width, stacks each line on a filled rectangle from the top-left corner, and hands
 * the result to SaveImgFile.
 */
package com.zalranor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CommonProcess {
    /**
     * 图片加水印
     *
     * @param pathName  图片路径
     * @param list      文字
     * @param textColor 字体颜色
     * @param drawColor 背景颜色
     */
    public static void BitmapWatermark(String pathName, ArrayList<String> list, int textColor, int drawColor, float sizeScale) {
        try {
            File file = new File(pathName);
            if (file.exists() == true) {
                // The capture time comes from the EXIF DateTime tag in "yyyy:MM:dd HH:mm:ss" form.
                // An unparseable value throws and is caught below, so no watermark file is
                // written.
                ExifInterface imgExif = new ExifInterface(pathName);
                String sDateTime = imgExif.getAttribute(ExifInterface.TAG_DATETIME);
                SimpleDateFormat fromUser = new SimpleDateFormat();
                fromUser.applyPattern("yyyy:MM:dd HH:mm:ss");
                Date dateTime = fromUser.parse(sDateTime);
                fromUser.applyPattern("yyyy-MM-dd HH:mm:ss");
                // The caller's list is changed: the reformatted time is appended as its last line.
                list.add(fromUser.format(dateTime));
                //取最后一条非空文字，用于计算字体大小
                String text = "";
                for (String s : list) {
                    if (s.length() > 0) {
                        text = s;
                    }
                }
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap src = BitmapFactory.decodeFile(pathName);
                int width = src.getWidth();
                int height = src.getHeight();
                Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(image);
                canvas.save();
                // Once the pixels are on the new canvas, the decoded source is recycled, leaving
                // only the copy in memory.
                canvas.drawBitmap(src, 0, 0, null);
                if (src.isRecycled() == false) {
                    src.recycle();
                    System.gc();
                }
                // This paint measures the last non-empty line before any size is set. Measured
                // width grows in step with text size, so the ratio makes that line's drawn width
                // follow the image width whatever its length. For example, width 1000, sizeScale
                // 0.1 and a measured 50 give fontSize 20 and padding 5.
                Paint paint = new Paint();
                //计算合适的文字大小
                float fontSize = sizeScale * width* 10 / paint.measureText(text);
                float leftPadding = fontSize * 0.25f; // x轴延展范围 矩形左上x
                float topPadding = fontSize * 0.25f; // y轴延展范围 矩形左上y
                paint.setAntiAlias(true);
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setTextSize(fontSize);
                paint.setColor(textColor);
                Paint mPaint = new Paint();
                mPaint.setColor(drawColor);
                // Each row's rectangle spans fontSize from y and the baseline sits at 0.9 of it.
                // The next row starts fontSize plus padding lower, so with fontSize 20 the rows
                // start at 5, 30 and 55.
                float y = topPadding;
                for (String s : list) {
                    float x = leftPadding;
                    float eachTextWidth = paint.measureText(s); //获取文字的长度
                    canvas.drawRect(x, y, x + eachTextWidth, y + fontSize, mPaint); //画矩形
                    canvas.drawText(s, x, y + fontSize * 0.9f, paint);
                    y += fontSize + topPadding; //每行文字的间距，包含了背景矩形的
                }
                // The part before the last dot gets the suffix, so "a/b.jpg" becomes "a/b_水印.png".
                // A path without a dot throws and is caught below.
                String sNewPathName = pathName.substring(0, pathName.lastIndexOf(".")) + "_水印.png";
                SaveImgFile(sNewPathName, image);
                canvas.restore();
                if (image.isRecycled() == false) {
                    image.recycle();
                    System.gc();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //存储图片
    public static boolean SaveImgFile(String sPathName, Bitmap image) {
        File myCaptureFile = new File(sPathName);
        // An existing file at the target is deleted first, so the new image replaces it.
        if (myCaptureFile.exists()) {
            myCaptureFile.delete();
        }
        try {
            FileOutputStream bos = new FileOutputStream(myCaptureFile);
            // The extension picks the format: ".png" gives PNG, and anything else gives JPEG at
            // quality 90.
            image.compress(sPathName.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, bos);
            bos.flush();
            bos.close();
            // Returns true once the stream is flushed and closed, and false when the file cannot
            // be opened or written.
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 旋转图片
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degress) {
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Matrix m = new Matrix();
            m.setRotate(degress);
            // For a rotation that changes nothing, createBitmap can return the input itself, and
            // this check keeps that bitmap from being recycled. In every other case the input is
            // recycled, so the caller must not use it again.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, false);
            if (rotated.equals(bitmap)) {
                return rotated;
            } else {
                bitmap.recycle();
                return rotated;
            }
        }
        // A null input gives null.
        return null;
    }


}
