/*
 * Fixed Chinese default names for the default project, point and line collections, the local-map
 * suffix, and locally imported point, line and polygon data.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.model;

public final class SysName
{
    public final static String DEFAULT_PROJECT_NAME = "默认项目";
    public final static String DEFAULT_POINT_NAME = "点采集";
    public final static String DEFAULT_POLYLINE_NAME = "线采集";

    public final static String LOCA_MAP_NAME_SUFFIX = "_本地";


    public final static String LOCA_DATA_DEFAULT_POINT_NAME = "本地点导入数据";
    public final static String LOCA_DATA_DEFAULT_POLYLINE_NAME = "本地线导入数据";
    public final static String LOCA_DATA_DEFAULT_POLYGON_NAME = "本地面导入数据";

}
