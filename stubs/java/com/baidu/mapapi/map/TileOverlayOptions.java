// Stand-in for Baidu Map SDK TileOverlayOptions (not available): the description of a tile layer.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class TileOverlayOptions {
    FileTileProvider tileProvider;
    int maxTileTmp;
    LatLngBounds bounds;

    public TileOverlayOptions tileProvider(FileTileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }

    public TileOverlayOptions setMaxTileTmp(int maxTileTmp) {
        this.maxTileTmp = maxTileTmp;
        return this;
    }

    public TileOverlayOptions setPositionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }
}
