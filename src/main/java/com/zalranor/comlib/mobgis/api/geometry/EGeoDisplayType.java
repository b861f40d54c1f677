/*
 * Chooses whether a selection's geometries are drawn normally or as selected.
 */
package com.zalranor.comlib.mobgis.api.geometry;

/**
 * 图形显示方式：普通或选中
 */
public enum EGeoDisplayType {
    NORMAL,
    SELECT
}
