package com.zalranor.comlib.mobgis.api.carto.layer;

/**
 * saveLayerInfo stores ordinal() in the LayerType column, so reordering or inserting values
 * changes what saved layers read back as.
 */
public enum ERasterLayerType
{
	NONE,	//无
	FromFile,																	//从文件加载的栅格数据
	Google_Satellite,															//Google卫星图
	Google_Street,																//Google街道图
	Google_Terrain,																//Google地形图
	Google_Address,																//Google地址
	TianDiTu_Vector,															//天地图矢量
	TianDiTu_Satellite,															//天地图卫星图
	TianDiTu_VectorLabel,														//天地图矢量标注
	TianDiTu_SatelliteLabel,													//天地图卫星图标注
	ContourMap,																	//等高线图层
	NetTileLayer,																//网络瓦片图层
	NetFileTileLayer															//网络文件瓦片图层
}
