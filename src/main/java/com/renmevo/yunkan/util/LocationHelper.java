/*
 * Wraps LocationManager for one-shot requests. init stores the application context, and
 * requestLocation either hands on a recent last-known fix or registers one listener on each
 * enabled provider and arms a timeout on the main looper. A fix and the timeout both go through
 * finish, where a done flag lets only the first reach the callback and removes both the listener
 * and the pending timeout. Each request has its own flag, listener and timeout.
 */
package com.renmevo.yunkan.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

/**
 * 系统定位（WGS-84，天地图界面使用）：hands one fix to the caller's LocationCallback. A last known
 * position younger than two minutes is handed on at once; otherwise the GPS and network
 * providers are asked for a single update, and null is handed on when none arrives within 20
 * seconds, location is off or the permission is missing.
 */
public class LocationHelper {

    /**
     * 定位结果回调；callers override either method (onLocationResult hands on to
     * onLocationChanged)
     */
    public interface LocationCallback {
        /**
         * This is the method the helper calls. The default forwards to onLocationChanged, so a
         * caller that implements only that method still gets results.
         */
        default void onLocationResult(Location location) {
            onLocationChanged(location);
        }

        default void onLocationChanged(Location location) {
        }
    }

    private static final long FRESH_MS = 2 * 60 * 1000L;
    private static final long TIMEOUT_MS = 20 * 1000L;

    /**
     * The handler uses the main looper, so the timeout runs on the same thread the listener
     * updates are delivered to, and the plain done flag needs no locking.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;

    public LocationHelper() {
    }

    public void init(Context context) {
        if (context != null) {
            // Keeping the application context avoids holding an Activity after it ends. A null
            // argument leaves any earlier context in place.
            this.context = context.getApplicationContext();
        }
    }

    /**
     * 初始化并立即定位一次，结果交给 activity（须实现 LocationCallback）
     */
    public void startLocation(Context activity) {
        init(activity);
        if (activity instanceof LocationCallback) {
            requestLocation((LocationCallback) activity);
        }
    }

    /**
     * 定位一次
     */
    public void requestLocation(final LocationCallback callback) {
        // An Activity or Fragment passed as the callback refreshes the context; any other callback
        // relies on an earlier init. A detached Fragment gives a null context, which init ignores.
        if (callback instanceof Context) {
            init((Context) callback);
        } else if (callback instanceof Fragment) {
            init(((Fragment) callback).getContext());
        }
        // No context was ever set, so null is handed on at once on the calling thread.
        if (context == null) {
            callback.onLocationResult(null);
            return;
        }
        final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            callback.onLocationResult(null);
            return;
        }
        try {
            Location last = lastKnown(lm);
            // Freshness is judged by wall clock against 120,000 ms. A fix 90 s old is handed on
            // without starting any provider; one 3 min old is not.
            if (last != null && System.currentTimeMillis() - last.getTime() < FRESH_MS) {
                callback.onLocationResult(last);
                return;
            }
            // One-element arrays let the anonymous listener and runnable share the done flag and
            // the timeout, which is created after the listener.
            final boolean[] done = {false};
            final Runnable[] timeout = new Runnable[1];
            final LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // timeout[0] is read when the update arrives; finish skips removing it when it
                    // is still null.
                    finish(lm, this, done, timeout[0], callback, location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            boolean asked = false;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (lm.isProviderEnabled(provider)) {
                    // A minimum time and distance of 0 ask for an update as soon as possible. Both
                    // providers may be registered with the same listener, and the first fix from
                    // either one wins.
                    lm.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
                    asked = true;
                }
            }
            // Neither GPS nor network is enabled, so no fix can come and null is handed on.
            if (!asked) {
                callback.onLocationResult(null);
                return;
            }
            timeout[0] = new Runnable() {
                @Override
                public void run() {
                    // The runnable passes itself as the timeout; removeCallbacks on a runnable
                    // that has already run does nothing.
                    finish(lm, listener, done, this, callback, null);
                }
            };
            handler.postDelayed(timeout[0], TIMEOUT_MS);
        } catch (SecurityException e) {
            LogUtil.w(e);
            callback.onLocationResult(null);
        }
    }

    private void finish(LocationManager lm, LocationListener listener, boolean[] done, Runnable timeout,
                        LocationCallback callback, Location location) {
        // A second fix, from the other provider or a repeat update, or a timeout that comes after
        // a fix, stops here.
        if (done[0]) {
            return;
        }
        done[0] = true;
        // One removeUpdates call unregisters the listener from every provider it was registered
        // with.
        lm.removeUpdates(listener);
        if (timeout != null) {
            handler.removeCallbacks(timeout);
        }
        callback.onLocationResult(location);
    }

    private static Location lastKnown(LocationManager lm) {
        Location best = null;
        // getProviders(true) lists only enabled providers. The newest fix by timestamp is chosen,
        // whatever its accuracy.
        for (String provider : lm.getProviders(true)) {
            Location l = lm.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        return best;
    }
}
