// Stand-in for Baidu Map SDK CoordinateConverter (not available): converts a coordinate into the map's
// coordinate type. The stand-in map has no datum of its own, so a coordinate comes back unchanged.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
    public enum CoordType {
        GPS,
        COMMON
    }

    private CoordType from;
    private LatLng coord;

    public CoordinateConverter from(CoordType type) {
        this.from = type;
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        this.coord = latLng;
        return this;
    }

    /** Returns null when no coordinate or source type was given. */
    public LatLng convert() {
        if (coord == null || from == null) return null;
        return new LatLng(coord.latitude, coord.longitude);
    }
}
