// Stand-in for Baidu Map SDK MKOfflineMap (not available): the offline city list and downloads. There is no map server:
// the list is a small made-up catalogue (hot cities, provinces with their cities, made-up sizes), and a started download
// moves on by a fixed amount of data every STEP_MS on the main looper, reporting each step to the listener, until done.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Progress is synthetic, unlike the Baidu SDK's real download progress: each STEP_MS tick adds
 * BYTES_PER_STEP*100/serversize percent, at least 1, so an 86,400,000-byte city gains 4 per tick
 * and reaches 100 after 25 ticks, about 5 s.
 */
public class MKOfflineMap {
    /** Event type for a change of a download's state; the state argument is the city id. */
    public static final int TYPE_DOWNLOAD_UPDATE = 0;

    private static final long STEP_MS = 200;
    private static final long BYTES_PER_STEP = 4_000_000L;

    private static final List<MKOLSearchRecord> cityList = Arrays.asList(
            city(131, "北京市", 86_400_000L), city(289, "上海市", 71_900_000L), city(218, "武汉市", 52_300_000L),
            province(15, "湖北省", city(218, "武汉市", 52_300_000L), city(270, "宜昌市", 18_600_000L)),
            province(7, "广东省", city(257, "广州市", 64_800_000L), city(340, "深圳市", 47_200_000L)));
    /**
     * Static, so every instance shares one download state, and that state ends with the process,
     * whereas the Baidu SDK keeps downloaded city maps on the device.
     */
    private static final Map<Integer, MKOLUpdateElement> downloads = new LinkedHashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private MKOfflineMapListener listener;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            List<Integer> moved = new ArrayList<>();
            boolean more = false;
            synchronized (MKOfflineMap.class) {
                for (MKOLUpdateElement e : downloads.values()) {
                    if (e.status != MKOLUpdateElement.DOWNLOADING) continue;
                    e.ratio = (int) Math.min(100, e.ratio + Math.max(1, BYTES_PER_STEP * 100 / Math.max(1, e.serversize)));
                    if (e.ratio == 100) e.status = MKOLUpdateElement.FINISHED;
                    else more = true;
                    moved.add(e.cityID);
                }
            }
            for (int cityId : moved) report(cityId);
            if (more) main.postDelayed(this, STEP_MS);
        }
    };

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    /** Stops this instance's downloads where they are (paused, to be started again) and its reports. */
    public void destroy() {
        main.removeCallbacks(step);
        synchronized (MKOfflineMap.class) {
            for (MKOLUpdateElement e : downloads.values()) {
                if (e.status == MKOLUpdateElement.DOWNLOADING) e.status = MKOLUpdateElement.SUSPENDED;
            }
        }
        listener = null;
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        return new ArrayList<>(cityList);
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
        main.removeCallbacks(step);
        main.postDelayed(step, STEP_MS);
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

    private static MKOLSearchRecord city(int id, String name, long size) {
        MKOLSearchRecord r = new MKOLSearchRecord();
        r.cityID = id;
        r.cityName = name;
        r.cityType = 2;
        r.dataSize = size;
        return r;
    }

    private static MKOLSearchRecord province(int id, String name, MKOLSearchRecord... cities) {
        MKOLSearchRecord r = city(id, name, 0);
        r.cityType = 1;
        r.childCities = new ArrayList<>(Arrays.asList(cities));
        for (MKOLSearchRecord c : cities) r.dataSize += c.dataSize;
        return r;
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
