package com.zalranor.comlib.mobgis.api.carto.layer;

/** 图层类型枚举<br>
 *  用于定义图层类型
 */
public enum ELayerType
{
	NONE,	//无
	FEATURE,																	//特征图层
	VECTOR,																		//矢量图层
	ONLINEMAP,																	//在线地图图层
	/**
	 * Assigned by RasterFileLayer, whose tiles come from a password-checked SQLite file.
	 */
	RASTERFILE,																	//栅格图层(加密地图文件)
	RASTERNETFILE,																//栅格图层(网络加密地图文件)
}
