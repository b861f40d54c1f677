// Stand-in for Baidu Map SDK MapStatusUpdate (not available): a change of centre, zoom or bounds to apply to the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;
    final int paddingLeft, paddingTop, paddingRight, paddingBottom;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds, int left, int top, int right, int bottom) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    /** The status that results from applying this update to a map at current, width x height pixels. */
    MapStatus apply(MapStatus current, int width, int height) {
        if (bounds != null) {
            double west = MapStatus.mercX(bounds.southwest.longitude);
            double east = MapStatus.mercX(bounds.northeast.longitude);
            double south = MapStatus.mercY(bounds.southwest.latitude);
            double north = MapStatus.mercY(bounds.northeast.latitude);
            int w = Math.max(1, width - paddingLeft - paddingRight);
            int h = Math.max(1, height - paddingTop - paddingBottom);
            double mpp = Math.max((east - west) / w, (north - south) / h);
            float z = mpp > 0 ? MapStatus.clampZoom(18 - Math.log(mpp) / Math.log(2)) : MapStatus.MAX_ZOOM;
            mpp = MapStatus.metresPerPixel(z);
            double cx = (west + east) / 2 - (paddingLeft - paddingRight) / 2.0 * mpp;
            double cy = (south + north) / 2 + (paddingTop - paddingBottom) / 2.0 * mpp;
            return MapStatus.of(new LatLng(MapStatus.latitude(cy), MapStatus.longitude(cx)), z, width, height);
        }
        LatLng t = target != null ? target : current.target;
        float z = Float.isNaN(zoom) ? current.zoom : MapStatus.clampZoom(zoom);
        return MapStatus.of(t, z, width, height);
    }
}
