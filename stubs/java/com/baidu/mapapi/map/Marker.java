// Stand-in for Baidu Map SDK Marker (not available): a marker the app has put on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private final LatLng position;
    private volatile BitmapDescriptor icon;
    private final String title;
    final float anchorX;
    final float anchorY;
    final InfoWindow infoWindow;

    Marker(LatLng position, BitmapDescriptor icon, String title, float anchorX, float anchorY, InfoWindow infoWindow) {
        this.position = position;
        this.icon = icon;
        this.title = title;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.infoWindow = infoWindow;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** Puts the marker above every other overlay. */
    public void setToTop() {
        BaiduMap m = map;
        if (m != null) m.bringToTop(this);
    }
}
