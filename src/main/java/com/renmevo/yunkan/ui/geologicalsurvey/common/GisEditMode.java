/*
 * Integer codes for the map's pointer mode: none, line and region, as 0, 1 and 2.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.common;

/**
 * 地图鼠标工作模式
 *
 * 为整型常量的集合
 */
public final class GisEditMode {
    public static final int MOD_NULL = 0;
    public static final int MOD_LINE = 1;
    public static final int MOD_REGION = 2;
}
