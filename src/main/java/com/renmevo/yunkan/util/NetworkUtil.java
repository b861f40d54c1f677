/*
 * Both public checks read the active network once through activeNetwork. They report false when
 * there is no connectivity service, no active network, or a network that is not connected;
 * isWifiConnected also requires the network's type to be Wi-Fi.
 */
package com.renmevo.yunkan.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renmevo.yunkan.YunKan;

/**
 * 网络状态
 */
public class NetworkUtil {

    private NetworkUtil() {
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeNetwork() {
        // The context comes from YunKan.getContext(), so callers need not pass one.
        ConnectivityManager cm = (ConnectivityManager) YunKan.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 是否有可用网络
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /**
     * 当前是否通过 WiFi 联网
     */
    @SuppressWarnings("deprecation")
    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
