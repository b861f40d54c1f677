// Stand-in for Baidu Map SDK GeoCoder (not available): reverse geocoding without the address server. The result is
// built from the requested point; its address parts are those a setting or test gave with setAddress (empty otherwise).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private static volatile String[] address = {"", "", "", "", ""};

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile OnGetGeoCoderResultListener listener;
    private volatile boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    /** The address the stand-in reports for any point. Nulls count as empty. */
    public static void setAddress(String province, String city, String district, String street, String streetNumber) {
        address = new String[]{nz(province), nz(city), nz(district), nz(street), nz(streetNumber)};
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread; false when there is no point to look up or the coder was destroyed. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) return false;
        String[] a = address;
        ReverseGeoCodeResult.AddressComponent c = new ReverseGeoCodeResult.AddressComponent();
        c.province = a[0];
        c.city = a[1];
        c.district = a[2];
        c.street = a[3];
        c.streetNumber = a[4];
        LatLng p = option.location;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(new LatLng(p.latitude, p.longitude), c);
        result.error = SearchResult.ERRORNO.NO_ERROR;
        main.post(new Runnable() {
            @Override
            public void run() {
                OnGetGeoCoderResultListener l = listener;
                if (l != null && !destroyed) l.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
