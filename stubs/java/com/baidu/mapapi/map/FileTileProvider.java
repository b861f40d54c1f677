// Stand-in for Baidu Map SDK FileTileProvider (not available): the app's source of tiles for a tile layer.
package com.baidu.mapapi.map;

public abstract class FileTileProvider {
    public abstract Tile getTile(int x, int y, int zoom);

    public abstract int getMaxDisLevel();

    public abstract int getMinDisLevel();
}
