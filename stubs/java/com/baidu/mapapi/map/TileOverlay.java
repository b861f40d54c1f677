// Stand-in for Baidu Map SDK TileOverlay (not available): a tile layer on the map. No tiles are fetched or drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class TileOverlay {
    private final BaiduMap map;
    private final FileTileProvider tileProvider;
    private final LatLngBounds bounds;

    TileOverlay(BaiduMap map, TileOverlayOptions options) {
        this.map = map;
        this.tileProvider = options.tileProvider;
        this.bounds = options.bounds;
    }

    public FileTileProvider getTileProvider() {
        return tileProvider;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    /** Nothing is cached, since no tile is fetched. */
    public void clearTileCache() {
    }

    public void removeTileOverlay() {
        map.removeTileOverlay(this);
    }
}
