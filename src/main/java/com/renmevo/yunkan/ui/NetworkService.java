package com.renmevo.yunkan.ui;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.CacheFileDao;
import com.renmevo.yunkan.model.CacheFile;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.NetworkUtil;
import com.renmevo.yunkan.util.SPUtil;

import java.util.List;

/**
 * Watches the network while the main screen lives. Photos and videos that the auto-upload settings
 * held back for Wi-Fi (CacheFile rows) are sent once a usable connection is there: Wi-Fi, or any
 * connection when neither Wi-Fi-only setting is on any more.
 */
public class NetworkService extends Service {

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            uploadCacheFiles();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        ContextCompat.registerReceiver(this, networkReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        uploadCacheFiles();
        return START_NOT_STICKY;
    }

    private void uploadCacheFiles() {
        if (!YunKan.isLogin() || !NetworkUtil.isNetworkConnected()) {
            return;
        }
        // An automatic upload still running keeps its own chain; starting another would send the
        // same files twice.
        if (YunKan.getAutoUploadCount() > 0) {
            return;
        }
        boolean wifiOnly = (boolean) SPUtil.get(this, "auto_upload_image_wifi", true)
                || (boolean) SPUtil.get(this, "auto_upload_video_wifi", true);
        if (wifiOnly && !NetworkUtil.isWifiConnected()) {
            return;
        }
        List<CacheFile> cacheFileList = new CacheFileDao(this).queryAll();
        if (cacheFileList != null && !cacheFileList.isEmpty()) {
            LogUtil.e("NetworkService--->upload cache files " + cacheFileList.size());
            new UploadService(this).uploadCacheFileList(cacheFileList);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
