/*
 * Draws a feature layer's geometries by attribute value: each value in a value list is paired by
 * position with a symbol in a symbol list, and a default symbol covers everything else. Loading
 * decodes JSON "Data" arrays from the layer's render data into these lists and builds symbols for
 * the layer's geometry type. Drawing code then calls the UpdateSymbol variants to assign each
 * geometry its symbol. Saving encodes the lists back into the layer's row in the T_Layer table. An
 * isLoad flag, shared with the base class, stops a second load until reLoadSymbol clears it.
 */
package com.zalranor.comlib.mobgis.api.display;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.zalranor.comlib.mobgis.api.carto.layer.FeatureLayer;
import com.zalranor.comlib.mobgis.api.common.Common;
import com.zalranor.comlib.mobgis.api.geometry.Geometry;
import com.zalranor.comlib.mobgis.api.workspace.ProjectWorkspace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**   
 * <p>Description: 属性专题显示渲染</p>  
 */
public class ClassifiedRender extends IRender {

	/**
	 * Only marks the render as CLASSIFIED and binds the layer; no symbols exist until
	 * loadSymbolConfig or loadSymbol runs.
	 */
	public ClassifiedRender(FeatureLayer featureLayer) {
		super();
		
		this.setType(EDisplayType.CLASSIFIED);
		
		m_featureLayer =  featureLayer;
	}

	@Override
	public void loadSymbolConfig() {
		
		// The lists are replaced first, so loading again rebuilds them instead of appending to
		// symbols from an earlier load.
		_SymbolList = new ArrayList<ISymbol>();
		_UniqueValueField = new ArrayList<String>();
		_UniqueValueList = new ArrayList<String>();
		
		if (m_featureLayer != null )
		{
			//图层加载标签、比例尺显示范围等信息
			this.updateFromLayer(m_featureLayer);
			
			Object[] renderData = m_featureLayer.getLayerRenderData();
			// Render data slots are 0 = fields, 1 = values, 2 = symbols and 3 = default symbol.
			// Slots 1 to 3 are read only when slot 0 is non-null. When slot 3 is null, the
			// previous DefaultSymbol is kept.
			if (renderData != null && renderData.length > 0 && renderData[0] != null)
			{
				if (renderData[0] != null)
				{
					_UniqueValueField = Common.DecodeJSONArray(renderData[0].toString(), "Data");
				}
				if (renderData[1] != null)
				{
					_UniqueValueList = Common.DecodeJSONArray(renderData[1].toString(), "Data");
				}
				if (renderData[3] != null)
				{
					DefaultSymbol = ISymbol.CreateSymbolByData(renderData[3].toString(), m_featureLayer.getGeometryType());
				}
				
				if (renderData[2] != null)
				{
					List<String> symbols = Common.DecodeJSONArray(renderData[2].toString(), "Data");
					if (symbols != null && symbols.size() > 0)
					{
						for(String symbol : symbols)
						{
							// A null or empty entry still adds a symbol built from "", so symbol i
							// keeps lining up with value i in _UniqueValueList.
							if (symbol != null && !symbol.equals("")){
								ISymbol newSymbol = ISymbol.CreateSymbolByData(symbol, m_featureLayer.getGeometryType());
								_SymbolList.add(newSymbol);
							}else{
								ISymbol newSymbol = ISymbol.CreateSymbolByData("", m_featureLayer.getGeometryType());
								_SymbolList.add(newSymbol);
							}
						}
					}
				}
			}
		}
		
		// Applies the transparency read by updateFromLayer to the new symbols and writes it back
		// to the layer.
		this.setTransparent(_Transparent);
		
		isLoad = true;
		
		if(this.getIfLabel()){
			String val = this.getLabelFont();
			Paint p = new Paint(); 
	        p.setAntiAlias(true); 
	        // The label font has the form "color,size". For example, "#000000,10" gives size 10
	        // here and color #000000 on the next line.
	        p.setTextSize(Float.valueOf(val.split(",")[1])); 
	        p.setTypeface(Typeface.create("宋体", Typeface.NORMAL)); 
	        p.setColor(Color.parseColor(val.split(",")[0]));
	        TextSymbol ts = new TextSymbol();
	        ts.setTextFont(p);
	        this.setTextSymbol(ts);
		}
		
	}
	/**
	 * Used whenever a geometry's value has no symbol at a matching position.
	 */
	private ISymbol DefaultSymbol = null;
	/**
	 * Entry i is the symbol for entry i of _UniqueValueList. Lookups treat a value whose index is
	 * at or beyond this list's size as unmatched.
	 */
	private List<ISymbol> _SymbolList = new ArrayList<ISymbol>();
	
	//一个或多个字段来创建属性专题图，逗号分割
	private List<String> _UniqueValueField = new ArrayList<String>();	
	
	private List<String> _UniqueValueList = new ArrayList<String>();
	
	/**
	 * Read by getSymbolFigure and recycled in Dispose2; nothing in this class assigns it a bitmap.
	 */
	private Bitmap _SymbolFigure = null;

	@Override
	public void Dispose2() {
		// Any exception is swallowed here, and it also skips the remaining release steps, such as
		// recycling the bitmap.
		try
		{
			//释放默认符号
			if (DefaultSymbol != null )
			{
				DefaultSymbol.Dispose2();
			}
			
			//释放符号列表
			if (_SymbolList.size() > 0 )
			{
				for(ISymbol symbol : _SymbolList)
				{
					if (symbol != null )
					{
						symbol.Dispose2();
					}
				}
			}
			//清空列表
			_SymbolList.clear();
			// A new list is assigned instead of calling clear(). SetUniqueValueField stores a
			// fixed-size Arrays.asList list, and clear() on that list throws
			// UnsupportedOperationException.
			_UniqueValueField = new ArrayList<String>();
			_UniqueValueList.clear();
			
			if (_SymbolFigure != null && !_SymbolFigure.isRecycled())
			{
				_SymbolFigure.recycle();
			}
			_SymbolFigure = null;
		
		}catch(Exception ex)
		{
			
		}
	}

	@Override
	public void loadSymbol(FeatureLayer featureLayer){
		if (!this.isLoad)
		{
			// The render data comes from the bound layer m_featureLayer, not from the argument,
			// which is only passed on to LoadSymbol.
			Object[] ps = m_featureLayer.getLayerRenderData();
			LoadSymbol(featureLayer, ps);
		}
	}
	
	/**
	 * 初始化
	 * @param featureLayer   	图层
	 * @param ps				属性取值，符号，默认符号信息
	 */
	public void LoadSymbol(FeatureLayer featureLayer,Object[] ps){
		try
		{
			// Returns at once when already loaded; reLoadSymbol in the base class clears isLoad to
			// force a rebuild.
			if(isLoad)
				return;
			_SymbolList = new ArrayList<ISymbol>();
			_UniqueValueField = new ArrayList<String>();
			_UniqueValueList = new ArrayList<String>();
			
			if (featureLayer != null )
			{
				//图层加载标签、比例尺显示范围等信息
				this.updateFromLayer(featureLayer);
				
				if (ps != null && ps.length > 0 && ps[0] != null)
				{
					if (ps[0] != null)
					{
						_UniqueValueField = Common.DecodeJSONArray(ps[0].toString(), "Data");
					}
					if (ps[1] != null)
					{
						_UniqueValueList = Common.DecodeJSONArray(ps[1].toString(), "Data");
					}
					if (ps[3] != null)
					{
						// The geometry type always comes from the bound m_featureLayer, while
						// label and scale settings above come from the featureLayer argument.
						DefaultSymbol = ISymbol.CreateSymbolByData(ps[3].toString(), m_featureLayer.getGeometryType());
					}
					
					if (ps[2] != null)
					{
						List<String> symbols = Common.DecodeJSONArray(ps[2].toString(), "Data");
						if (symbols != null && symbols.size() > 0)
						{
							for(String symbol : symbols)
							{
								if (symbol != null && !symbol.equals("")){
									ISymbol newSymbol = ISymbol.CreateSymbolByData(symbol, m_featureLayer.getGeometryType());
									_SymbolList.add(newSymbol);
								}else{
									ISymbol newSymbol = ISymbol.CreateSymbolByData("", m_featureLayer.getGeometryType());
									_SymbolList.add(newSymbol);
								}
							}
						}
					}
				}
			}
			
			this.setTransparent(_Transparent);
			
			isLoad = true;
			
			if(this.getIfLabel()){
				String val = this.getLabelFont();
				Paint p = new Paint(); 
		        p.setAntiAlias(true); 
		        p.setTextSize(Float.valueOf(val.split(",")[1])); 
		        p.setTypeface(Typeface.create("宋体", Typeface.NORMAL)); 
		        p.setColor(Color.parseColor(val.split(",")[0]));
		        TextSymbol ts = new TextSymbol();
		        ts.setTextFont(p);
		        this.setTextSymbol(ts);
			}
			
		}catch(Exception ex)
		{
		
		}

	}

	@Override
	public void UpdateSymbol(Geometry geometry) {
		// This overload ignores attribute values and always assigns the default symbol.
		geometry.setSymbol(DefaultSymbol);
	}
	
	public void UpdateSymbol(Geometry geometry,int symbolIndex) {
		// Any negative index selects the default symbol. A non-negative index is used directly, so
		// it must be below _SymbolList.size(); UpdateSymbolByTag and findSymbolIndexByValue keep
		// it there.
		if (symbolIndex > -1 )
		{
			geometry.setSymbol(_SymbolList.get(symbolIndex));
		}
		else
		{
			geometry.setSymbol(DefaultSymbol);
		}
	}
	
	public void UpdateSymbolByTag(Geometry geometry)
	{
		int symbolIndex = _UniqueValueList.indexOf(geometry.getTag());
		// For example, with values [A, B, C] and two symbols, tag "C" gives index 2. Since 2 is
		// not below 2, the geometry gets the default symbol; tag "B" gets symbol 1.
		UpdateSymbol(geometry, symbolIndex < _SymbolList.size() ? symbolIndex : -1);
	}
	

	public void UpdateSymbolByValue(Geometry geometry,String value) {
		UpdateSymbol(geometry, findSymbolIndexByValue(value));
	}
	
	@Override
	public void setTransparent(int transparent) {
		_Transparent = transparent;
		// The list symbols are updated only when a default symbol exists; otherwise only the
		// stored value and the layer change.
		if (DefaultSymbol != null)
		{
			DefaultSymbol.setTransparent(_Transparent);
			for(ISymbol symbol : _SymbolList)
			{
				symbol.setTransparent(_Transparent);
			}
		}
		if( m_featureLayer != null ){
			m_featureLayer.setTransparent(transparent);
		}
	}
	
	public List<String> getUniqueValueField()
	{
		return _UniqueValueField;
	}
	
	public List<String> getUniqueValueList()
	{
		return _UniqueValueList;
	}
	
	public void setUniqueValueList(List<String> uniqueValueList)
	{
		// Stores the caller's list itself, so later changes to that list change the value lookups.
		this._UniqueValueList = uniqueValueList;
	}
	
	public void setDefaultSymbol(ISymbol symbol)
	{
		DefaultSymbol = symbol;
	}

	@Override
	public boolean saveRender() {
		boolean saveSuccess = false;
		try
		{
			// Nothing is written, and false is returned, when no layer is bound or the symbol list
			// is empty.
			if (m_featureLayer != null && _SymbolList != null && _SymbolList.size() > 0 )
			{
				// Pushes label, scale and transparency settings and render type 2 into the layer
				// object before the row is updated.
				this.updateToLayer();
				
				ProjectWorkspace project = m_featureLayer.getProject();
				
				if (project != null)
				{
					String layerID = m_featureLayer.getLayerID();
					StringBuilder sql = new StringBuilder();
					sql.append("Update T_Layer Set RenderType = '2'");
					// escapeSqlText doubles single quotes so the JSON stays inside the quoted
					// literal; for example, O'Neil becomes O''Neil.
					sql.append(", UniqueValueField='").append(escapeSqlText(Common.EnCodeJSONArray(_UniqueValueField,"Data"))).append("' ");
					sql.append(", UniqueValueList='").append(escapeSqlText(Common.EnCodeJSONArray(_UniqueValueList,"Data"))).append("' ");
					sql.append(", UniqueSymbolList='");
					List<String> symbellist = new ArrayList<String>();
					for(ISymbol symbol:_SymbolList)
					{
						// Null symbols are left out, so after saving the stored symbol list can be
						// shorter than the value list.
						if (symbol != null )
						{
							symbellist.add(symbol.getConfigParas());
						}
					}
					sql.append(escapeSqlText(Common.EnCodeJSONArray(symbellist,"Data"))).append("' ");
					// If DefaultSymbol is null, this throws, and the catch returns false with
					// nothing written.
					sql.append(", UniqueDefaultSymbol='").append(escapeSqlText(DefaultSymbol.getConfigParas())).append("' ");
					sql.append("Where LayerID='" + escapeSqlText(layerID) + "'");
					
					saveSuccess = project.getProjectSQLiteDatabase().ExecuteSQL(sql.toString());
					
				}
			}
		}
		catch(Exception ex)
		{
			saveSuccess = false;
		}
		return saveSuccess;
	}

	@Override
	public boolean SaveRenderForVectorLayer() {
		boolean saveSuccess = false;
		try
		{
			// Same row update as saveRender, but sent through the dataset's data source. It does
			// not call updateToLayer, and it also writes label and scale columns.
			if (m_featureLayer != null && _SymbolList != null && _SymbolList.size() > 0 && m_featureLayer.getDataset() != null)
			{
				String layerID = m_featureLayer.getLayerID();
				StringBuilder sql = new StringBuilder();
				sql.append("Update T_Layer Set RenderType = '2'");
				sql.append(", UniqueValueField='").append(escapeSqlText(Common.EnCodeJSONArray(_UniqueValueField,"Data"))).append("' ");
				sql.append(", UniqueValueList='").append(escapeSqlText(Common.EnCodeJSONArray(_UniqueValueList,"Data"))).append("' ");
				sql.append(", UniqueSymbolList='");
				List<String> symbellist = new ArrayList<String>();
				for(ISymbol symbol:_SymbolList)
				{
					if (symbol != null )
					{
						symbellist.add(symbol.getConfigParas());
					}
				}
				sql.append(escapeSqlText(Common.EnCodeJSONArray(symbellist,"Data"))).append("' ");
				sql.append(", UniqueDefaultSymbol='").append(escapeSqlText(DefaultSymbol.getConfigParas())).append("'");
				// While the data source is editing, the label split character is also written into
				// column F5; otherwise F5 is left unchanged.
				if(m_featureLayer.getDataset().getDataSource().getEditing()){
					sql.append(",Transparent='" + this.getTransparent() + "',IfLabel='" + _IfLabel + "',LabelField='" + escapeSqlText(_LabelDataField) + "',LabelFont='" + escapeSqlText(_LabelFont) + "',F5='" + escapeSqlText(_LabelSplitChar) + "',VisibleScaleMin=" + _VisiableScaleMin + ",VisibleScaleMax=" + _VisiableScaleMax + "");
					sql.append(" Where LayerID='" + escapeSqlText(layerID) + "'");
					
					saveSuccess = m_featureLayer.getDataset().getDataSource().ExecuteSQL(sql.toString());
				} else {
					sql.append(",Transparent='" + this.getTransparent() + "',IfLabel='" + _IfLabel + "',LabelField='" + escapeSqlText(_LabelDataField) + "',LabelFont='" + escapeSqlText(_LabelFont) + "',VisibleScaleMin=" + _VisiableScaleMin + ",VisibleScaleMax=" + _VisiableScaleMax + "");
					sql.append(" Where LayerID='" + escapeSqlText(layerID) + "'");
					
					saveSuccess = m_featureLayer.getDataset().getDataSource().ExecuteSQL(sql.toString());
				}
				
			}
		}
		catch(Exception ex)
		{
			saveSuccess = false;
		}
		return saveSuccess;
	}

	@Override
	public Bitmap getSymbolFigure() {
		return _SymbolFigure;
	}

	//获取默认符号
	@Override
	public ISymbol getDefaultSymbol()
	{
		return DefaultSymbol;
	}

	//获取属性专题图符号列表
	public List<ISymbol> getSymbolList() {
		return _SymbolList;
	}
	
	public void setSymbolList(List<ISymbol> symbolList){
		_SymbolList = symbolList;
	}

	public void SetUniqueValueField(String uniqueField) {
		if (uniqueField != null)
		{
			// For example, "NAME,CODE" becomes [NAME, CODE]. The result is a fixed-size list, and
			// null input leaves the fields unchanged.
			String[] fields = uniqueField.split(",");
			if (fields != null && fields.length > 0 )
			{
				_UniqueValueField = Arrays.asList(fields);
			}
		}
		
	}
	
	/**
	 * 由传入值查找属性列表中的位置
	 * @param value  唯一属性值，用于查找专题图符号索引
	 * @return       属性符号索引，无对应符号时为-1
	 */
	public int findSymbolIndexByValue(String value){
		int valueIndex = -1;
		// Returns -1 when the value is absent or has no symbol at its position. With values [A, B,
		// C] and two symbols, "C" gives -1 and "A" gives 0.
		valueIndex = _UniqueValueList.indexOf(value);
		if(valueIndex>=_SymbolList.size()){
			valueIndex = -1;
		}
		return valueIndex;
	}
	
	public boolean HasUsedSymbol(String value)
	{
		// Always returns false, whatever the value.
		return false;
	}
	
	private static String escapeSqlText(Object value)
	{
		// A null value becomes the text "null".
		return String.valueOf(value).replace("'", "''");
	}
}
