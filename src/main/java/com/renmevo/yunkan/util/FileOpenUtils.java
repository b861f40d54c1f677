package com.renmevo.yunkan.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * 用手机上的应用打开文件（按扩展名选择类型）
 */
public class FileOpenUtils {

    /**
     * getUriForFile requires this to match the authority of a declared FileProvider.
     */
    private static final String AUTHORITY = "com.renmevo.yunkan.fileprovider";

    private FileOpenUtils() {
    }

    public static void openFile(Activity activity, File file) {
        if (file == null || !file.exists()) {
            ToastUtil.showShort("文件不存在");
            return;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // lastIndexOf takes the final extension, so "a.tar.GZ" gives "gz". A name with no dot
        // gives "".
        String ext = dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime == null) {
            mime = "*/*";
        }
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(activity, AUTHORITY, file);
        } catch (IllegalArgumentException e) {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mime);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShort("没有可以打开该文件的应用");
        }
    }
}
