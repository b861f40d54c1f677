// Stand-in for Baidu Map SDK Tile (not available): one image tile of a tile layer.
package com.baidu.mapapi.map;

public final class Tile {
    public final int width;
    public final int height;
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
