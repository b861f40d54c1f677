// Stand-in for Baidu Location SDK LocationClient (not available): the device position comes from setTestLocation or,
// failing that, the system properties baidu.location.latitude / .longitude (optional .radius, .type). It is delivered to
// the registered listeners on the main thread after start() and requestLocation(), and every scan span while started,
// as a device would; without a position (or without privacy consent) no fix arrives. Coordinates are given back in
// whatever coordinate type was asked for, unchanged.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationClient {
    private static volatile boolean agreePrivacy;
    private static volatile double[] testPosition;
    private static volatile int testLocType;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private volatile LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            deliverFix();
        }
    };

    private final Runnable periodic = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            deliverFix();
            schedule();
        }
    };

    public LocationClient(Context context) {
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    /** The position the device reports from now on (radius in metres, locType e.g. BDLocation.TypeGpsLocation). */
    public static void setTestLocation(double latitude, double longitude, float radius, int locType) {
        testPosition = new double[]{latitude, longitude, radius};
        testLocType = locType;
    }

    /** Back to no position of its own (system properties, if set, apply again). */
    public static void clearTestLocation() {
        testPosition = null;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void start() {
        if (started) return;
        started = true;
        main.post(deliver);
        schedule();
    }

    public void stop() {
        started = false;
        main.removeCallbacks(deliver);
        main.removeCallbacks(periodic);
    }

    public boolean isStarted() {
        return started;
    }

    /** 0 when a fix is on its way, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) return 1;
        main.post(deliver);
        return 0;
    }

    private void schedule() {
        int span = option.scanSpan;
        main.removeCallbacks(periodic);
        if (started && span >= 1000) main.postDelayed(periodic, span);
    }

    private void deliverFix() {
        if (!started || !agreePrivacy) return;
        BDLocation fix = currentFix();
        if (fix == null) return;
        for (BDAbstractLocationListener l : listeners) l.onReceiveLocation(fix);
    }

    private static BDLocation currentFix() {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        double[] p = testPosition;
        if (p != null) return new BDLocation(p[0], p[1], (float) p[2], 0f, testLocType, time);
        try {
            String lat = System.getProperty("baidu.location.latitude");
            String lon = System.getProperty("baidu.location.longitude");
            if (lat == null || lon == null) return null;
            float radius = Float.parseFloat(System.getProperty("baidu.location.radius", "10"));
            int type = Integer.parseInt(System.getProperty("baidu.location.type", String.valueOf(BDLocation.TypeGpsLocation)));
            return new BDLocation(Double.parseDouble(lat), Double.parseDouble(lon), radius, 0f, type, time);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
