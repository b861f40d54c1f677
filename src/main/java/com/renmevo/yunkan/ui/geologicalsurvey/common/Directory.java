/*
 * Builds the app's storage paths, each ending in a file separator, below a folder named
 * APP_ROOT_NAME. The root lives in the static SystemRootPath. The one-argument getAppRootPathName
 * sets it, and every other path method reads it through the no-argument form, so that setter must
 * run first.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.common;

import java.io.File;

public class Directory {
	/**
	 * Shared mutable root. While it is empty, paths start with a bare separator, for example
	 * /ShuiWen/.
	 */
	public static String SystemRootPath = "";
	public static final String APP_ROOT_NAME = "ShuiWen";
	public static final String MOBGIS_KEY = "YOUR_MOBGIS_KEY";// MOBGIS下载地图key值

	/**
	 * A null or empty argument keeps the previous root. With "/sdcard" the result is
	 * "/sdcard/ShuiWen/".
	 */
	public static String getAppRootPathName(String rootPath) {
		if (rootPath == null || rootPath.equals("")) {
		} else {
			SystemRootPath = rootPath;
		}
		return SystemRootPath + File.separator + APP_ROOT_NAME + File.separator;
	}

	public static String getAppRootPathName() {
		return SystemRootPath + File.separator + APP_ROOT_NAME + File.separator;
	}

	public static final String APP_CRASH_PATH() {
		return getAppRootPathName() + "Crash" + File.separator;
	}

	// 工程数据根目录
	public static String PROJECT_DATA_PATH() {
		return getAppRootPathName() + "Data" + File.separator;
	}

	// 渲染文件目录
	public static final String MAP_RXD_FILE_PATH() {
		return getAppRootPathName() + "Map_RXD" + File.separator;
	}

	// 工程配置文件目录
	public static final String PROJECT_GEO_PATH() {
		return getAppRootPathName() + "Project" + File.separator;
	}

	// 数据库文件目录
	public static final String PROJECT_DB_PATH() {
		// The database folder nests under the Project folder, for example
		// root/ShuiWen/Project/Data/.
		return getAppRootPathName() + "Project" + File.separator + "Data"
				+ File.separator;
	}

	// 临时目录
	public static final String APP_TEMP_PATH() {
		return getAppRootPathName() + "TEMP" + File.separator;
	}

	// APP工具
	public static final String APP_TOOL_PATH() {
		return getAppRootPathName() + "Tool" + File.separator;
	}

	// 赤平投影
	public static final String SHADOW_BITMAP_PATH() {
		// Tool subfolders, named in Chinese, all sit below APP_TOOL_PATH.
		return APP_TOOL_PATH() + "赤平投影" + File.separator;
	}

	// 手绘板
	public static final String HAND_BITMAP_PATH() {
		return APP_TOOL_PATH() + "手绘板" + File.separator;
	}

	// 节理玫瑰图
	public static final String JOINT_UTILS_PATH() {
		return APP_TOOL_PATH() + "玫瑰图" + File.separator;
	}
}
