/*
 * Static helpers for Android bitmaps. They downsample and re-encode a photo file to a timestamped
 * JPEG under Const.PIC_PATH, encode bitmaps as PNG bytes, decode with a given sample size, and
 * stamp white text in a bitmap's lower-right corner. compressImageFromFile drives the main path.
 * It decodes through the private compressImage, lowers JPEG quality until the bytes fit, recycles
 * the bitmap and writes the bytes to a file named by createFile.
 */
package com.renmevo.yunkan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.renmevo.yunkan.common.Const;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageUtil {
	private ImageUtil() {}

	/**
	 * 图片压缩
	 *
	 * @param filePath 图片的地址
	 * @return 压缩后的图片
	 */
	private static Bitmap compressImage(String filePath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		// 只读取图片尺寸
		BitmapFactory.decodeFile(filePath, newOpts);

		float hh = 640f;
		float ww = 640f;
		// If the bounds decode fails, neither branch below runs and sampleSize stays 1, so the
		// full decode also returns null. The decoder rounds inSampleSize down to a power of two,
		// so a value of 3 decodes at half size.
		int sampleSize = 1;

		int outWidth = newOpts.outWidth;
		int outHeight = newOpts.outHeight;
		// 宽度缩放到ww时对应的高度
		float scaledHeight = outHeight * hh / outWidth;

		// Both branches reduce to outWidth / 640, truncated: 2000 wide gives 3, and 1080 wide
		// gives 1. Square images take the first branch.
		if (outWidth >= outHeight && outWidth > ww) {
			sampleSize = (int) (outWidth / ww);
		} else if (outWidth < outHeight && outHeight > scaledHeight) {
			sampleSize = (int) (outHeight / scaledHeight);
		}
		newOpts.inSampleSize = (sampleSize > 0) ? sampleSize : 1;

		newOpts.inJustDecodeBounds = false;//设置为false，重新加载图片
		return BitmapFactory.decodeFile(filePath, newOpts);
	}

	/**
	 * 释放图片资源
	 *
	 * @param bitmap Bitmap
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * getCompressPhotoPath 图片压缩
	 *
	 * @param photoPath 图片原来的地址
	 * @return 压缩后的图片地址
	 */
	public static File compressImageFromFile(String photoPath) {
		Bitmap photoBap = ImageUtil.compressImage(photoPath);
		if (photoBap == null) {
			LogUtil.e("bitmap 为空");
			return null;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		photoBap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;

		// Quality drops by 10 while the JPEG is over 500 KB in whole kilobytes, so up to 513,023
		// bytes is accepted. The loop stops at quality 10 whatever the size, after at most nine
		// re-encodes.
		while (((baos.toByteArray().length / 1024) > 500) && (options != 10)) {
			baos.reset();
			options -= 10;
			photoBap.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}

		// The bitmap is no longer needed once its encoded bytes are held in baos.
		ImageUtil.recycleBitmap(photoBap);

		//生成压缩图片的文件路径
		File file = createFile(new File(Const.PIC_PATH), "IMG_", ".jpg");

		// Write errors are logged and null is returned.
		try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
			bos.write(baos.toByteArray());
		} catch (FileNotFoundException e) {
			LogUtil.w(e);
			return null;
		} catch (IOException e) {
			LogUtil.w(e);
			return null;
		}

		return file;
	}

	/**
	 * 创建文件
	 *
	 * @param file   path
	 * @param prefix prefix
	 * @param suffix suffix
	 * @return path + "/" + "prefix" + yyyyMMdd_HHmmss + "suffix"
	 */
	public static File createFile(File file, String prefix, String suffix) {
		if (!file.exists() || !file.isDirectory()) {
			file.mkdirs();
		}
		// 以时间命名
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
		// Names have one-second resolution; a numeric suffix is added when the name is already
		// taken.
		String stamp = sdf.format(new Date());
		String filename = prefix + stamp + suffix;
		File result = new File(file, filename);
		// Example: a second call within the same second with prefix IMG_ and suffix .jpg yields
		// IMG_yyyyMMdd_HHmmss_1.jpg, then _2. Only the name is chosen here; the caller's output
		// stream creates the file.
		for (int n = 1; result.exists(); n++) {
			result = new File(file, prefix + stamp + "_" + n + suffix);
		}
		return result;
	}

	//bitmap转byte[]
	public static byte[] bitmapBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument does not change the bytes.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * bitmap转byte[]
	 *
	 * @param bitmap     需转换成Bytes[]的图片
	 * @param needRecycle 是否释放bitmap资源
	 * @return Bytes[]
	 */
	public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		// Recycling here does not touch the encoded bytes already in output; with needRecycle true
		// the caller must not use the bitmap afterwards.
		if (needRecycle) {
			bitmap.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			LogUtil.w(e);
		}

		return result;
	}

	/**
	 * strPath 按inSampleSize压缩图片创建bitmap
	 *
	 * @param strPath    图片路径
	 * @param sampleSize 压缩比例
	 * @return bitmap
	 */
	public static Bitmap compressImage(String strPath, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The caller's sample size is used as given; the decoder treats values of 1 or less as 1.
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(strPath, options);
	}

	/**
	 *
	 * @param gContext Context
	 * @param src  Bitmap
	 * @param markSrt String
	 * @return Bitmap
	 */
	public static Bitmap drawTextToRightBottom(Context gContext, Bitmap src, String markSrt) {
		int w = src.getWidth();
		int h = src.getHeight();
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(src, 0, 0, null);
		TextPaint textPaint = new TextPaint();
		Rect bounds = new Rect();
		int backW = Math.min(w, h);
		// Text size steps with the shorter side: above 1500 pixels it is 16dp, above 1000 13dp,
		// above 800 10dp, above 600 8dp, and otherwise 6dp. A 1080 by 1920 image gets 13dp, passed
		// through Common.dp2px.
		int textSize = Common.dp2px(gContext, backW > 1500 ? 16 : backW > 1000 ? 13 : backW > 800 ? 10 : backW > 600 ? 8 : 6);
		textPaint.setTextSize(textSize);
		textPaint.setShadowLayer(0.5f,1f,1f, Color.BLACK);
		textPaint.setAntiAlias(true);
		Typeface plain = Typeface.create("宋体", Typeface.BOLD);
		textPaint.setTypeface(plain);

		textPaint.getTextBounds(markSrt, 0, markSrt.length(), bounds);

		textPaint.setColor(Color.WHITE);
		// The layout is as wide as the image and uses ALIGN_OPPOSITE, so left-to-right text is
		// right-aligned inside it. The translate's x is therefore -20, which leaves a 20-pixel
		// right margin, and its y puts the layout's bottom 20 pixels above the image's bottom. The
		// source bitmap is copied, not changed.
		StaticLayout layout = new StaticLayout(markSrt, 0, markSrt.length(), textPaint,
				src.getWidth(), Layout.Alignment.ALIGN_OPPOSITE, 1.2f, 0.5f, true);
		canvas.translate(src.getWidth() - layout.getWidth() - 20, src.getHeight() - layout.getHeight() - 20);
		layout.draw(canvas);

		return result;
	}

}
