/*
 * File helpers for the app's picture folder and for general paths: naming new files by time,
 * deleting single files or whole trees, moving and copying with parent folders created on demand,
 * measuring a file or folder in a chosen unit, reading raw text resources, and reading EXIF
 * rotation. The methods take path strings and mostly return false, 0 or "" on null paths or I/O
 * errors instead of throwing, and IOExceptions are logged through LogUtil. renameFile falls back
 * to copyFile, while getFileOrFilesSize and deleteAllFiles walk folders recursively through
 * getSize and deleteAll.
 */
package com.renmevo.yunkan.util;

import android.content.Context;
import android.media.ExifInterface;

import com.renmevo.yunkan.common.Const;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件操作
 */
public class FileUtil {

    /**
     * Unit codes for getFileOrFilesSize; any other value is treated as bytes.
     */
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    protected FileUtil() {
    }

    public static boolean fileIsExists(String path) {
        // A null or empty path gives false without touching the file system; an existing folder
        // also gives true.
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    /**
     * 在图片目录下按时间新建文件名：prefix + yyyyMMdd_HHmmss_SSS + suffix。The folder is created
     * when missing; the file itself is not.
     */
    public static File createFile(String prefix, String suffix) {
        File dir = new File(Const.PIC_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name has millisecond precision, so two calls in the same second get different names,
        // but two calls in the same millisecond with the same prefix and suffix get the same one.
        String name = prefix + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date()) + suffix;
        return new File(dir, name);
    }

    /**
     * 删除单个文件；文件不存在时不做任何事
     */
    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        // isFile skips folders, so a folder path is left in place; deleteAllFiles removes folders.
        if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * 删除文件或整个目录（含目录本身）
     */
    public static void deleteAllFiles(String path) {
        if (path == null) {
            return;
        }
        deleteAll(new File(path));
    }

    private static void deleteAll(File file) {
        if (!file.exists()) {
            return;
        }
        // Children are removed first because File.delete fails on a non-empty folder. listFiles
        // returns null on an I/O error, and then the folder's own delete can fail.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteAll(child);
                }
            }
        }
        file.delete();
    }

    /**
     * 重命名（移动）文件
     *
     * @return 成功与否；源文件不存在时为 false
     */
    public static boolean renameFile(String oldPath, String newPath) {
        if (oldPath == null || newPath == null) {
            return false;
        }
        // When the two paths are the same nothing moves, and the result only reports whether the
        // file exists.
        if (oldPath.equals(newPath)) {
            return new File(oldPath).exists();
        }
        File oldFile = new File(oldPath);
        if (!oldFile.exists()) {
            return false;
        }
        File newFile = new File(newPath);
        // Missing parent folders of the target are created, so both renameTo and the copy fallback
        // have a place to write.
        if (newFile.getParentFile() != null && !newFile.getParentFile().exists()) {
            newFile.getParentFile().mkdirs();
        }
        if (oldFile.renameTo(newFile)) {
            return true;
        }
        // renameTo fails across file systems: copy, then remove the source.
        if (copyFile(oldPath, newPath)) {
            // The source is deleted only after copyFile reports a full copy.
            oldFile.delete();
            return true;
        }
        return false;
    }

    /**
     * 复制文件，目标已存在时覆盖
     */
    public static boolean copyFile(String oldPath, String newPath) {
        if (oldPath == null || newPath == null) {
            return false;
        }
        File source = new File(oldPath);
        // isFile rejects both folders and missing sources, so folders cannot be copied here.
        if (!source.isFile()) {
            return false;
        }
        File target = new File(newPath);
        if (target.getParentFile() != null && !target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
        }
        // FileOutputStream truncates an existing target, which is how it gets overwritten.
        // Try-with-resources closes both streams even when a read or write fails, and a failed
        // copy can leave a partial target.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            LogUtil.w(e);
            return false;
        }
    }

    /**
     * 文件或目录的大小
     *
     * @param sizeType 1 B，2 KB，3 MB，4 GB
     * @return 按单位换算后的大小，保留两位小数；取不到时为0
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        if (filePath == null) {
            return 0;
        }
        // getSize gives 0 for a missing path, so the result is 0.0.
        long size = getSize(new File(filePath));
        double divisor;
        switch (sizeType) {
            case SIZETYPE_KB:
                divisor = 1024d;
                break;
            case SIZETYPE_MB:
                divisor = 1024d * 1024;
                break;
            case SIZETYPE_GB:
                divisor = 1024d * 1024 * 1024;
                break;
            default:
                divisor = 1d;
                break;
        }
        // Example: 1,572,864 bytes with SIZETYPE_MB gives 1.5. 1,000 bytes with SIZETYPE_KB gives
        // 0.9765625, which rounds half-up to 0.98.
        return new BigDecimal(size / divisor).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private static long getSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Nested folders are summed recursively; folder entries themselves add no bytes.
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * 读取 res/raw 下的文本文件（UTF-8）
     */
    public static String openRawResource(Context context, int rawId) {
        // An unknown id raises Resources.NotFoundException, a RuntimeException, which passes
        // through the IOException catch.
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // The bytes are decoded once at the end, so a multi-byte UTF-8 character split across
            // two 8 KB reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtil.w(e);
            return "";
        }
    }

    public static String readRaw(Context context, int rawId) {
        return openRawResource(context, rawId);
    }

    /**
     * 读取图片的旋转角度（0、90、180、270）
     */
    public static int readPictureDegree(String path) {
        try {
            // A file that cannot be read as EXIF throws IOException, and the result is 0.
            ExifInterface exif = new ExifInterface(path);
            // A missing orientation tag counts as normal. Flipped and transposed orientations also
            // fall to the default, giving 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            LogUtil.w(e);
            return 0;
        }
    }

    public static int getBitmapDegree(String path) {
        return readPictureDegree(path);
    }
}
