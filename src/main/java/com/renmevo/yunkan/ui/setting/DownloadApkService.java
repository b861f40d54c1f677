/*
 * A started service that downloads an APK update with OkGo and launches its installation.
 * onStartCommand takes the URL and runs one download at a time, guarded by the downloading flag.
 * On success, install either opens the system installer or sends the user to the unknown-sources
 * settings. Requests are tagged with the service, so onDestroy cancels a download that is still
 * running.
 */
package com.renmevo.yunkan.ui.setting;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.renmevo.yunkan.common.Const;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Downloads the new APK named by the "url" extra into Const.APK_PATH/yk.apk and hands it to the
 * system installer through the app's FileProvider. Where installing unknown apps is not allowed yet,
 * the system page for that permission is opened instead. Stops itself when the download ends.
 */
public class DownloadApkService extends Service {
    public static final String APK_NAME = "yk.apk";
    /**
     * Must match the authority the app declares for its FileProvider, or getUriForFile throws.
     */
    private static final String AUTHORITY = "com.renmevo.yunkan.fileprovider";

    /**
     * Set when a download starts and cleared on success or error. A start that arrives while it is
     * set is ignored, and its URL is dropped.
     */
    private boolean downloading;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            // Without a URL the service stops at once. START_NOT_STICKY keeps the system from
            // restarting it with a null intent.
            stopSelf();
            return START_NOT_STICKY;
        }
        if (!downloading) {
            download(url);
        }
        return START_NOT_STICKY;
    }

    private void download(String url) {
        downloading = true;
        File dir = new File(Const.APK_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        ToastUtil.showShort("正在后台下载新版本");
        OkGo.get(url).tag(this).execute(new FileCallback(Const.APK_PATH, APK_NAME) {
            @Override
            public void onSuccess(File file, Call call, Response response) {
                downloading = false;
                if (file != null) {
                    install(file);
                }
                // The service stops after each outcome, including when install only opened the
                // settings page.
                stopSelf();
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                // progress is a fraction, so 0.42 is logged as 42%.
                LogUtil.e("DownloadApkService--->" + (int) (progress * 100) + "%");
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                downloading = false;
                ToastUtil.showNetworkFailure();
                stopSelf();
            }
        });
    }

    private void install(File apkFile) {
        // From Android 8.0, installing needs the app's unknown-sources permission. Without it, the
        // settings page opens and the user has to start the update again; the downloaded file is
        // not installed afterwards by this service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
            // NEW_TASK is needed to start an activity from a service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            ToastUtil.showShort("请允许安装未知应用后重新更新");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(this, AUTHORITY, apkFile);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Cancels any download still running under this service's tag.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; it does not support binding.
        return null;
    }
}
