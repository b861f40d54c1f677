/*
 * Names the map's active tool: pan and zoom, sketching a polyline, or sketching a polygon.
 */
package com.zalranor.comlib.mobgis.api.carto;

/**
 * 地图当前工具
 */
public enum MapTools {
    ZoomInOutPan,
    AddPolyline,
    AddPolygon
}
