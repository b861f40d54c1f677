// Stand-in for Baidu Map SDK MKOfflineMap (not available): the offline city list and downloads. There is no map server:
// the city list is what setCityList was given, and a started download waits at 0% until the test moves it on.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MKOfflineMap {
    /** Event type for a change of a download's state; the state argument is the city id. */
    public static final int TYPE_DOWNLOAD_UPDATE = 0;

    private static final List<MKOLSearchRecord> cityList = new ArrayList<>();
    private static final Map<Integer, MKOLUpdateElement> downloads = new LinkedHashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private MKOfflineMapListener listener;

    /** The list the offline map offers (a setting or test fills it). */
    public static synchronized void setCityList(List<MKOLSearchRecord> records) {
        cityList.clear();
        if (records != null) cityList.addAll(records);
        downloads.clear();
    }

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    public void destroy() {
        listener = null;
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        synchronized (MKOfflineMap.class) {
            return cityList.isEmpty() ? null : new ArrayList<>(cityList);
        }
    }

    /** Starts or resumes the download of a city of the list; false for an unknown city. */
    public boolean start(int cityId) {
        synchronized (MKOfflineMap.class) {
            MKOLUpdateElement e = downloads.get(cityId);
            if (e == null) {
                MKOLSearchRecord r = find(cityList, cityId);
                if (r == null) return false;
                e = new MKOLUpdateElement();
                e.cityID = cityId;
                e.cityName = r.cityName;
                e.serversize = r.dataSize;
                downloads.put(cityId, e);
            }
            if (e.status == MKOLUpdateElement.FINISHED) return false;
            e.status = MKOLUpdateElement.DOWNLOADING;
        }
        report(cityId);
        return true;
    }

    public boolean pause(int cityId) {
        synchronized (MKOfflineMap.class) {
            MKOLUpdateElement e = downloads.get(cityId);
            if (e == null || e.status != MKOLUpdateElement.DOWNLOADING && e.status != MKOLUpdateElement.WAITING) return false;
            e.status = MKOLUpdateElement.SUSPENDED;
        }
        report(cityId);
        return true;
    }

    public boolean remove(int cityId) {
        synchronized (MKOfflineMap.class) {
            if (downloads.remove(cityId) == null) return false;
        }
        report(cityId);
        return true;
    }

    /** Moves a download on to the given percentage, as data arrives; 100 finishes it. */
    public void setProgress(int cityId, int ratio) {
        synchronized (MKOfflineMap.class) {
            MKOLUpdateElement e = downloads.get(cityId);
            if (e == null) return;
            e.ratio = Math.max(0, Math.min(100, ratio));
            if (e.ratio == 100) e.status = MKOLUpdateElement.FINISHED;
        }
        report(cityId);
    }

    public MKOLUpdateElement getUpdateInfo(int cityId) {
        synchronized (MKOfflineMap.class) {
            return copy(downloads.get(cityId));
        }
    }

    /** Null when no city has been downloaded or started. */
    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        synchronized (MKOfflineMap.class) {
            if (downloads.isEmpty()) return null;
            ArrayList<MKOLUpdateElement> list = new ArrayList<>();
            for (MKOLUpdateElement e : downloads.values()) list.add(copy(e));
            return list;
        }
    }

    private void report(final int cityId) {
        main.post(new Runnable() {
            @Override
            public void run() {
                MKOfflineMapListener l = listener;
                if (l != null) l.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityId);
            }
        });
    }

    private static MKOLSearchRecord find(List<MKOLSearchRecord> records, int cityId) {
        if (records == null) return null;
        for (MKOLSearchRecord r : records) {
            if (r.cityID == cityId) return r;
            MKOLSearchRecord child = find(r.childCities, cityId);
            if (child != null) return child;
        }
        return null;
    }

    private static MKOLUpdateElement copy(MKOLUpdateElement e) {
        if (e == null) return null;
        MKOLUpdateElement c = new MKOLUpdateElement();
        c.cityID = e.cityID;
        c.cityName = e.cityName;
        c.status = e.status;
        c.ratio = e.ratio;
        c.serversize = e.serversize;
        return c;
    }
}
