/*
 * Default Chinese display names for a new project, collected points and lines, and imported local
 * point, line and polygon data, plus a suffix for local map names.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.common;

public final class Name {
	/**
	 * 默认工程名称
	 */
	public static final String DEFAULT_PROJECT_NAME = "默认项目";
	/**
	 * 点采集 默认名称
	 */
	public static final String DEFAULT_POINT_NAME = "点采集";
	/**
	 * 线采集 默认名称
	 */
	public static final String DEFAULT_POLYLINE_NAME = "线采集";
	/**
	 * 本地图后缀
	 */
	public static final String LOCA_MAP_NAME_SUFFIX = "_本地";
	/**
	 * 本地导入点默认名称
	 */
	public static final String LOCA_DATA_DEFAULT_POINT_NAME = "本地点导入数据";
	/**
	 * 本地导入线默认名称
	 */
	public static final String LOCA_DATA_DEFAULT_POLYLINE_NAME = "本地线导入数据";
	/**
	 * 本地导入面默认名称
	 */
	public static final String LOCA_DATA_DEFAULT_POLYGON_NAME = "本地面导入数据";
}
