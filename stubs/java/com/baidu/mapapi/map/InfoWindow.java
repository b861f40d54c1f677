// Stand-in for Baidu Map SDK InfoWindow (not available): a view shown above a point of the map.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    private final View view;
    private volatile LatLng position;
    final int yOffset;
    volatile BaiduMap map;

    /** yOffset moves the window up (negative) or down from the point, in pixels. */
    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }

    public View getView() {
        return view;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        BaiduMap m = map;
        if (m != null) m.relayout();
    }
}
