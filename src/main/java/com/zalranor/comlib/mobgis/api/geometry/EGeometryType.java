/*
 * Geometry kinds; NONE stays set until a subclass constructor assigns its own.
 */
package com.zalranor.comlib.mobgis.api.geometry;

/**
 * 几何类型
 */
public enum EGeometryType {
    NONE,
    POINT,
    POLYLINE,
    POLYGON
}
