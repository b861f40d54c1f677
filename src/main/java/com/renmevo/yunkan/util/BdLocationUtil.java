/*
 * Wraps one Baidu LocationClient per helper. start stores the activity as the listener, stops any
 * earlier client and builds a new one whose fixes reach the shared receiver. The receiver forwards
 * non-null locations to the stored listener. stop and the no-argument requestLocation act on
 * whatever client the last start left, and do nothing while it is null. showGpsDialog is
 * independent of the client.
 */
package com.renmevo.yunkan.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：one fix per request, handed to the screen's MyLocationListener. requestLocation
 * (Activity) sets the client up (BD-09 coordinates, or GCJ-02 with requestLocationGCJ) and starts
 * it; requestLocation() asks the started client for a new fix, or starts it again after stop().
 */
public class BdLocationUtil {

    /**
     * 定位结果
     */
    public interface MyLocationListener {
        void myLocation(BDLocation location);
    }

    private LocationClient client;
    private MyLocationListener listener;

    /**
     * Registered on each client this helper builds; it reads the listener field when a fix
     * arrives, so an activity without MyLocationListener receives nothing.
     */
    private final BDAbstractLocationListener receiver = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && listener != null) {
                listener.myLocation(location);
            }
        }
    };

    /**
     * 定位（百度 BD-09 经纬度）；activity 须实现 MyLocationListener
     */
    public void requestLocation(Activity activity) {
        start(activity, "bd09ll");
    }

    /**
     * 定位（国测局 GCJ-02 经纬度）；activity 须实现 MyLocationListener
     */
    public void requestLocationGCJ(Activity activity) {
        start(activity, "gcj02");
    }

    private void start(Activity activity, String coorType) {
        // Set before the client is built, so the first fix after client.start already has its
        // target.
        listener = activity instanceof MyLocationListener ? (MyLocationListener) activity : null;
        // Halts the previous client before its reference is replaced, so the earlier client stops
        // its updates.
        stop();
        try {
            client = new LocationClient(activity.getApplicationContext());
            client.registerLocationListener(receiver);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType(coorType);
            // A span under one second means a single fix per request.
            option.setScanSpan(0);
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            client.setLocOption(option);
            client.start();
        } catch (Exception e) {
            // Any failure while building or starting leaves client null, so requestLocation() and
            // stop() do nothing until the next start.
            LogUtil.w(e);
            client = null;
        }
    }

    /**
     * 重新定位一次
     */
    public void requestLocation() {
        if (client == null) {
            return;
        }
        // A running client is asked for one more fix; one halted by stop() is started again
        // instead.
        if (client.isStarted()) {
            client.requestLocation();
        } else {
            client.start();
        }
    }

    public void stop() {
        if (client != null) {
            client.stop();
        }
    }

    /**
     * 提示打开定位服务（GPS），确定后进入系统定位设置
     */
    public void showGpsDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("定位服务未开启，请打开GPS以便准确定位")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Guards against a device with no screen for the location settings
                            // intent; the tap then only logs.
                            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        } catch (ActivityNotFoundException e) {
                            LogUtil.w(e);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
