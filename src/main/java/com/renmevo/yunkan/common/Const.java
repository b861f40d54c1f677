package com.renmevo.yunkan.common;

import android.content.Context;
import android.os.Environment;

import com.renmevo.yunkan.YunKan;

import java.io.File;

/**
 * 应用常量：文件目录等。
 * APP_PATH and the folders under it live on external storage. APP_PHONE_PATH lives in the app's
 * own data folder; MyApp.initDB wipes it before copying the bundled database into
 * DATABASE_PHONE_FOLDER.
 */
public class Const {

    private Const() {
    }

    /**
     * 外部存储根目录
     */
    public static final String APP_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "YunKan";
    /**
     * 安装包下载目录
     */
    public static final String APK_PATH = APP_PATH + File.separator + "apk";
    /**
     * 规范等PDF文件目录
     */
    public static final String PDF_PATH = APP_PATH + File.separator + "pdf";
    /**
     * 岩芯拼接照片目录
     */
    public static final String PHOTO_PATH = APP_PATH + File.separator + "photo";
    /**
     * 图片目录
     */
    public static final String PIC_PATH = APP_PATH + File.separator + "pic";
    /**
     * 视频目录
     */
    public static final String VIDEO_PATH = APP_PATH + File.separator + "video";

    /**
     * 手机内部存储的应用目录
     */
    public static final String APP_PHONE_PATH = phoneDataDir() + File.separator + "YunKan";
    /**
     * 数据库目录
     */
    public static final String DATABASE_PHONE_FOLDER = APP_PHONE_PATH + File.separator + "database";
    /**
     * 数据库文件
     */
    public static final String DATABASE_PHONE_PATH = DATABASE_PHONE_FOLDER + File.separator + "kcwy.db";

    private static String phoneDataDir() {
        Context context = YunKan.getContext();
        if (context != null && context.getApplicationInfo().dataDir != null) {
            return context.getApplicationInfo().dataDir;
        }
        // No application yet: the usual data folder.
        return Environment.getDataDirectory().getPath() + "/data/com.renmevo.yunkan";
    }
}
