/*
 * Turns up to two file paths into attachment URIs, then builds a single ACTION_SEND_MULTIPLE
 * intent with the recipient, the subject and the attachment list, and starts it through a chooser
 * from the held activity. The subject also serves as the body text and the chooser title. Empty
 * paths and paths that do not name an existing file are skipped, so the mail can go out with one
 * attachment or none.
 */
package com.renmevo.yunkan.ui.staticexploration.task;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 发送数据文件邮件。The mail is handed to the user's mail app (ACTION_SEND_MULTIPLE) with the
 * address, the subject and the existing files attached; the app sends it.
 */
public class SendMailTask {

    /**
     * getUriForFile looks up the FileProvider registered under this authority.
     */
    private static final String AUTHORITY = "com.renmevo.yunkan.fileprovider";

    private final Activity activity;

    public SendMailTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param subject  邮件主题（试验或标定类型）
     * @param address  收件地址
     * @param filePath 附件；空串或不存在的文件不附加
     */
    public void execute(String subject, String address, String filePath, String filePath2) {
        ArrayList<Uri> attachments = new ArrayList<>();
        addAttachment(attachments, filePath);
        addAttachment(attachments, filePath2);

        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, subject);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
        // Lets the app the user picks read the content URIs in EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(Intent.createChooser(intent, subject));
        } catch (ActivityNotFoundException e) {
            LogUtil.w(e);
            ToastUtil.showShort("没有可用的邮件应用");
        }
    }

    private void addAttachment(ArrayList<Uri> attachments, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        // isFile rejects both missing paths and folders.
        if (!file.isFile()) {
            return;
        }
        try {
            attachments.add(FileProvider.getUriForFile(activity, AUTHORITY, file));
        } catch (IllegalArgumentException e) {
            // The file lies outside the provider's paths.
            attachments.add(Uri.fromFile(file));
        }
    }
}
