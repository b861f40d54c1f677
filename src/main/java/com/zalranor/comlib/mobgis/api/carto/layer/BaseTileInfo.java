package com.zalranor.comlib.mobgis.api.carto.layer;

import android.graphics.Bitmap;

/**
 * 瓦片信息：列号(x方向)、行号(自上而下)、级别、数据、屏幕位置和下载地址
 */
public class BaseTileInfo {
    public int Col;
    public int Row;
    public int Level;
    public byte[] Data = null;
    public Bitmap TileBitmap = null;
    public int HasDownloadTime = 0;
    public float ScreenXMin, ScreenXMax, ScreenYMin, ScreenYMax;
    public RasterLayer TilesLayer = null;
    public String Url = "";

    /**
     * @param col   tile index along x, counted from the layer's left edge
     * @param row   tile index along y, counted down from the layer's top edge
     * @param level 1-based level
     */
    public BaseTileInfo(int col, int row, int level) {
        Col = col;
        Row = row;
        Level = level;
    }

    public String GetTileName() {
        return Level + "_" + Col + "_" + Row;
    }

    public int getScreenWidth() {
        return (int) (ScreenXMax - ScreenXMin);
    }

    public int getScreenHeight() {
        return (int) (ScreenYMax - ScreenYMin);
    }

    public byte[] getData() {
        return Data;
    }

    public void setData(byte[] data) {
        Data = data;
        TileBitmap = null;
    }
}
