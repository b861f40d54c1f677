// Stand-in for Baidu Map SDK BaiduMap (not available): keeps what the app puts on the map (overlays, info windows,
// tile layers, map status, own location, listeners) and reports it. Nothing is drawn.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaiduMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mapView;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new CopyOnWriteArrayList<>();
    private final List<InfoWindow> infoWindows = new CopyOnWriteArrayList<>();
    private final List<TileOverlay> tileOverlays = new CopyOnWriteArrayList<>();
    private final UiSettings uiSettings = new UiSettings();

    private volatile LatLng target = new LatLng(0, 0);
    private volatile float zoom = 12f;
    private volatile boolean loaded;

    private volatile OnMapClickListener mapClickListener;
    private volatile OnMapLoadedCallback mapLoadedCallback;
    private volatile OnMapStatusChangeListener mapStatusChangeListener;
    private volatile OnMarkerClickListener markerClickListener;

    private volatile boolean myLocationEnabled;
    private volatile MyLocationData myLocationData;
    private volatile MyLocationConfiguration myLocationConfiguration;
    private volatile boolean locationLayerOnTop;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    // ---- overlays

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        if (overlay instanceof Marker && ((Marker) overlay).infoWindow != null) {
            showInfoWindow(((Marker) overlay).infoWindow, false);
        }
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        if (overlays.remove(overlay)) {
            overlay.map = null;
            if (overlay instanceof Marker && ((Marker) overlay).infoWindow != null) {
                hideInfoWindow(((Marker) overlay).infoWindow);
            }
        }
    }

    synchronized void bringToTop(Overlay overlay) {
        int top = overlay.zIndex;
        for (Overlay o : overlays) top = Math.max(top, o.zIndex + (o == overlay ? 0 : 1));
        overlay.zIndex = top;
        if (overlays.remove(overlay)) overlays.add(overlay);
    }

    /** Every overlay on the map, in the order added (setToTop moves one to the end). */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> result = new ArrayList<>();
        for (Overlay o : overlays) {
            if (o instanceof Marker && bounds != null && bounds.contains(((Marker) o).getPosition())) {
                result.add((Marker) o);
            }
        }
        return result;
    }

    /** The area the map may show. No limit is ever set, so it is the whole range of the map. */
    public LatLngBounds getMapStatusLimit() {
        return new LatLngBounds.Builder().include(new LatLng(85.05, 180)).include(new LatLng(-85.05, -180)).build();
    }

    /** Removes all overlays and info windows. */
    public void clear() {
        for (Overlay o : overlays) o.map = null;
        overlays.clear();
        for (InfoWindow w : infoWindows) hideInfoWindow(w);
    }

    public TileOverlay addTileLayer(TileOverlayOptions options) {
        TileOverlay tileOverlay = new TileOverlay(this, options);
        tileOverlays.add(tileOverlay);
        return tileOverlay;
    }

    void removeTileOverlay(TileOverlay tileOverlay) {
        tileOverlays.remove(tileOverlay);
    }

    public List<TileOverlay> getTileOverlays() {
        return new ArrayList<>(tileOverlays);
    }

    // ---- info windows

    public void showInfoWindow(InfoWindow infoWindow) {
        showInfoWindow(infoWindow, true);
    }

    public void showInfoWindow(final InfoWindow infoWindow, boolean hideOthers) {
        if (infoWindow == null) return;
        if (hideOthers) {
            for (InfoWindow w : infoWindows) {
                if (w != infoWindow) hideInfoWindow(w);
            }
        }
        infoWindow.map = this;
        if (!infoWindows.contains(infoWindow)) infoWindows.add(infoWindow);
        onMain(new Runnable() {
            @Override
            public void run() {
                if (infoWindows.contains(infoWindow)) mapView.attachInfoWindow(infoWindow);
            }
        });
    }

    public void hideInfoWindow(final InfoWindow infoWindow) {
        if (infoWindow == null || !infoWindows.remove(infoWindow)) return;
        infoWindow.map = null;
        onMain(new Runnable() {
            @Override
            public void run() {
                mapView.detachInfoWindow(infoWindow);
            }
        });
    }

    /** The info windows currently shown. */
    public List<InfoWindow> getShownInfoWindows() {
        return new ArrayList<>(infoWindows);
    }

    void relayout() {
        onMain(new Runnable() {
            @Override
            public void run() {
                mapView.requestLayout();
            }
        });
    }

    // ---- map status

    public MapStatus getMapStatus() {
        return MapStatus.of(target, zoom, mapView.mapWidth(), mapView.mapHeight());
    }

    public void setMapStatus(MapStatusUpdate update) {
        applyStatus(update);
    }

    /**
     * Same as setMapStatus in this stub: the status jumps at once and the listener gets a single
     * start, change and finish round, whereas the SDK animates the move over time.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        applyStatus(update);
    }

    private void applyStatus(MapStatusUpdate update) {
        if (update == null) return;
        MapStatus next = update.apply(getMapStatus(), mapView.mapWidth(), mapView.mapHeight());
        moveTo(next.target, next.zoom, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    /** Moves the map and tells the status listener (start, change, finish) on the main thread. */
    void moveTo(LatLng newTarget, float newZoom, final int reason) {
        target = newTarget;
        zoom = newZoom;
        relayout();
        onMainLater(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener l = mapStatusChangeListener;
                if (l == null) return;
                MapStatus status = getMapStatus();
                l.onMapStatusChangeStart(status);
                l.onMapStatusChangeStart(status, reason);
                l.onMapStatusChange(status);
                l.onMapStatusChangeFinish(status);
            }
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // ---- own location layer

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public MyLocationConfiguration getLocationConfiguration() {
        return myLocationConfiguration;
    }

    /** In FOLLOWING or COMPASS mode, with the location layer on, the map centres on each new position. */
    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        MyLocationConfiguration c = myLocationConfiguration;
        if (data != null && myLocationEnabled && c != null
                && c.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
            moveTo(new LatLng(data.latitude, data.longitude), zoom, OnMapStatusChangeListener.REASON_API_ANIMATION);
        }
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    /** true puts the own-location layer above the markers. */
    public void changeLocationLayerOrder(boolean onTop) {
        locationLayerOnTop = onTop;
    }

    public boolean isLocationLayerOnTop() {
        return locationLayerOnTop;
    }

    // ---- listeners

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mapStatusChangeListener = listener;
    }

    /** The callback runs once the map view is on screen (at once, posted, if it already is). */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (loaded) notifyLoaded();
    }

    void onLoaded() {
        if (loaded) return;
        loaded = true;
        notifyLoaded();
    }

    private void notifyLoaded() {
        onMainLater(new Runnable() {
            @Override
            public void run() {
                OnMapLoadedCallback c = mapLoadedCallback;
                if (c != null) c.onMapLoaded();
            }
        });
    }

    /** A tap on the map at this point, as the map view reports it. */
    public void performMapClick(LatLng point) {
        OnMapClickListener l = mapClickListener;
        if (l != null) l.onMapClick(point);
    }

    /** A tap on a place of the base map. */
    public void performMapPoiClick(MapPoi poi) {
        OnMapClickListener l = mapClickListener;
        if (l != null) l.onMapPoiClick(poi);
    }

    /** A tap on a marker; returns what the listener returned (false without a listener). */
    public boolean performMarkerClick(Marker marker) {
        OnMarkerClickListener l = markerClickListener;
        return l != null && l.onMarkerClick(marker);
    }

    /** A tap at pixel x,y of the map view: the topmost visible marker under it, else the map point. */
    void tapAt(float x, float y) {
        List<Overlay> list = new ArrayList<>(overlays);
        Marker hit = null;
        int hitZ = Integer.MIN_VALUE;
        for (Overlay o : list) {
            if (!(o instanceof Marker) || !o.visible) continue;
            Marker m = (Marker) o;
            BitmapDescriptor icon = m.getIcon();
            android.graphics.Bitmap b = icon == null ? null : icon.getBitmap();
            if (b == null) continue;
            float[] p = toScreen(m.getPosition());
            float left = p[0] - m.anchorX * b.getWidth();
            float top = p[1] - m.anchorY * b.getHeight();
            if (x >= left && x <= left + b.getWidth() && y >= top && y <= top + b.getHeight() && m.zIndex >= hitZ) {
                hit = m;
                hitZ = m.zIndex;
            }
        }
        if (hit != null) {
            performMarkerClick(hit);
        } else {
            performMapClick(fromScreen(x, y));
        }
    }

    float[] toScreen(LatLng point) {
        double mpp = MapStatus.metresPerPixel(zoom);
        float x = (float) (mapView.mapWidth() / 2.0 + (MapStatus.mercX(point.longitude) - MapStatus.mercX(target.longitude)) / mpp);
        float y = (float) (mapView.mapHeight() / 2.0 - (MapStatus.mercY(point.latitude) - MapStatus.mercY(target.latitude)) / mpp);
        return new float[]{x, y};
    }

    LatLng fromScreen(float x, float y) {
        double mpp = MapStatus.metresPerPixel(zoom);
        double mx = MapStatus.mercX(target.longitude) + (x - mapView.mapWidth() / 2.0) * mpp;
        double my = MapStatus.mercY(target.latitude) - (y - mapView.mapHeight() / 2.0) * mpp;
        return new LatLng(MapStatus.latitude(my), MapStatus.longitude(mx));
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else main.post(r);
    }

    private void onMainLater(Runnable r) {
        main.post(r);
    }
}
