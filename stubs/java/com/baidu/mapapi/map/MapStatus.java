// Stand-in for Baidu Map SDK MapStatus (not available): centre, zoom level and visible bounds of the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {
    static final float MIN_ZOOM = 4f;
    static final float MAX_ZOOM = 21f;
    private static final double R = 6378137.0;

    public final LatLng target;
    public final float zoom;
    public final LatLngBounds bound;

    MapStatus(LatLng target, float zoom, LatLngBounds bound) {
        this.target = target;
        this.zoom = zoom;
        this.bound = bound;
    }

    @Override
    public String toString() {
        return "target: " + target + ", zoom: " + zoom + ", bound: " + bound;
    }

    // Web Mercator with one metre per pixel at level 18, halving the scale per level.
    static double mercX(double longitude) {
        return Math.toRadians(longitude) * R;
    }

    static double mercY(double latitude) {
        double lat = Math.max(-85.05, Math.min(85.05, latitude));
        return R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
    }

    static double longitude(double x) {
        return Math.toDegrees(x / R);
    }

    static double latitude(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp(y / R)) - Math.PI / 2);
    }

    static double metresPerPixel(float zoom) {
        return Math.pow(2, 18 - zoom);
    }

    static float clampZoom(double zoom) {
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /**
     * The bounds assume a north-up, flat view, because this stub's status has no rotation or tilt.
     * The Baidu SDK's MapStatus does carry rotate and overlook values, which change the area a map
     * shows.
     */
    static MapStatus of(LatLng target, float zoom, int width, int height) {
        double mpp = metresPerPixel(zoom);
        double cx = mercX(target.longitude);
        double cy = mercY(target.latitude);
        LatLng ne = new LatLng(latitude(cy + height / 2.0 * mpp), longitude(cx + width / 2.0 * mpp));
        LatLng sw = new LatLng(latitude(cy - height / 2.0 * mpp), longitude(cx - width / 2.0 * mpp));
        return new MapStatus(target, zoom, new LatLngBounds.Builder().include(ne).include(sw).build());
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        /** A target or zoom left unset keeps the map's current one when the status is applied. */
        public MapStatus build() {
            return new MapStatus(target, zoom, null);
        }
    }
}
