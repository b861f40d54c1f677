/*
 * Base class for point, line and polygon symbols. It keeps a name, a config string, a transparency
 * value and a figure bitmap, and leaves drawing and parsing to subclasses. Symbols are built from
 * a config string through each subclass's factory. CreateSymbolByData picks that factory by
 * geometry type, and Clone rebuilds a copy from the stored config string.
 */
package com.zalranor.comlib.mobgis.api.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zalranor.comlib.mobgis.api.carto.Map;
import com.zalranor.comlib.mobgis.api.edit.EDrawType;
import com.zalranor.comlib.mobgis.api.geometry.EGeoDisplayType;
import com.zalranor.comlib.mobgis.api.geometry.EGeometryType;
import com.zalranor.comlib.mobgis.api.geometry.Geometry;

/**   
 * <p>Description: 符号父类，是点、线、面符号的基类</p>  
 */  
public abstract class ISymbol{

	private String _Name = "";
	String _ConfigParas = "";
	
	/**
	 * 获得符号名称
	 * @return 符号名称
	 */
	public String getName() {
		return _Name;
	}
	
	/**
	 * 设置符号名称
	 * @param value 要设置的符号名称
	 */
	public void setName(String value) {
		_Name = value;
	}
	Bitmap _SymbolFigure = null;
	/**
	 * 255 is the starting transparency, the same default the render classes use.
	 */
	int _Transparent = 255;

	/**
	 * 获得配置信息
	 * @return 配置信息
	 */
	public String getConfigParas() {
		return _ConfigParas;
	}
	
	/**
	 * 设置配置信息
	 * @param value 要设置的参数
	 */
	public abstract void setConfigParas(String value);

	public abstract void updateTransparent();

	/**设置透明度
	 * @param value 要设置的透明度
	 */	
	public void setTransparent(int value) {
		// The value is stored before updateTransparent runs, so the subclass applies the new
		// value.
		_Transparent = value;
		updateTransparent();
	}

	public abstract void Draw(Map map, Canvas canvas, Geometry geometry,int margin_x, int margin_y,EDrawType drawType);

	public abstract void Draw(Map map, Geometry geometry);

	/**绘制符号图形
	 * @return 符号图形
	 */	
	public abstract Bitmap DrawSymbolFigure();
	
	/**获得符号图形
	 * @return 符号图形
	 */	
	public abstract Bitmap getSymbolFigure();

	public abstract void DrawLabel(Map map,IRender render, Canvas canvas, Geometry geometry,EGeoDisplayType displayType);

	/**
	 * Rebuilds the copy from the config string, then copies name and transparency. Other state,
	 * such as a drawn figure, is not carried over. Any class other than the three handled here
	 * gives null.
	 */
	public ISymbol Clone() {
		ISymbol symbol;
		if (this instanceof PointSymbol)
		{
			symbol = PointSymbol.GetPointSymbol(_ConfigParas);
			symbol.setName(_Name);
			symbol.setTransparent(_Transparent);
		}
		else if (this instanceof LineSymbol)
		{
			symbol = LineSymbol.GetPolylineSymbol(_ConfigParas);
			symbol.setName(_Name);
			symbol.setTransparent(_Transparent);
		}
		else if (this instanceof PolygonSymbol)
		{
			symbol = PolygonSymbol.GetPolygonSymbol(_ConfigParas);
			symbol.setName(_Name);
			symbol.setTransparent(_Transparent);
		}
		else
		{
			symbol = null;
		}
		return symbol;
	}

	public static ISymbol CreateSymbolByData(String configParas,EGeometryType geometryType) {
		ISymbol symbol = null;
		// A geometry type other than point, polyline or polygon returns null.
		if (geometryType == EGeometryType.POINT)
		{
			symbol = PointSymbol.GetPointSymbol(configParas);
		}
		else if (geometryType == EGeometryType.POLYLINE)
		{
			symbol = LineSymbol.GetPolylineSymbol(configParas);
		}
		else if (geometryType == EGeometryType.POLYGON)
		{
			symbol = PolygonSymbol.GetPolygonSymbol(configParas);
		}
		return symbol;
	}

	public abstract void Dispose2();
}
