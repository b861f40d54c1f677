package com.zalranor.comlib.mobgis.api.display;

/**
 * 显示方式
 */
public enum EDisplayType {
	/**
	 * 简单
	 */
	SIMPLE,
	/**
	 * 属性专题
	 */
	CLASSIFIED,
	/**
	 * 不显示
	 */
	NONE
}
