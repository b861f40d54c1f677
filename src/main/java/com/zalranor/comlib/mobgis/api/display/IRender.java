/*
 * Holds the label, scale, transparency and load-state settings shared by every layer render, and
 * leaves symbol loading, drawing and saving to subclasses. CreateRender picks the subclass from a
 * stored render type and loads it at once. updateFromLayer copies settings from a feature layer
 * into the render, and updateToLayer copies them back. Saving writes these settings into the
 * T_Layer row keyed by layer ID, doubling single quotes in text values.
 */
package com.zalranor.comlib.mobgis.api.display;

import android.graphics.Bitmap;

import com.zalranor.comlib.mobgis.api.carto.layer.FeatureLayer;
import com.zalranor.comlib.mobgis.api.geometry.Geometry;

/**   
 * <p>Description: 渲染父类，面、曲线、点都属于该类</p>  
 */
public abstract class IRender implements Cloneable {
	FeatureLayer m_featureLayer = null;

	boolean _IfLabel= false;
	/**
	 * Integer.MAX_VALUE is stored as a double and acts as "no upper limit". The visible-scale
	 * maximum below uses the same value.
	 */
	double _LabelScaleMax = Integer.MAX_VALUE;
	double _LabelScaleMin = 0;
	String _LabelDataField = "";
	
	/**改字段使用格式：fontColor,fontSize**/
	String _LabelFont = "#000000,10";
	
	String _LabelSplitChar = ",";
	/**最小可视比例尺**/
	double _VisiableScaleMin = 0;
	/**最大可视比例尺**/
	double _VisiableScaleMax = Integer.MAX_VALUE;
	TextSymbol _TextSymbol = null;
	
	//符号类型
	EDisplayType _Type = EDisplayType.SIMPLE;
	//透明度
	int _Transparent = 255;
	//标识符号是否加载完成
	boolean isLoad = false;
	//是否需要更新标签内容
	public boolean needUpdateLableContent = false;
	//是否需要更新符号
	public boolean needUpdateSymbol = false;
	
	/**
	 * 符号刷新，在加载前调用
	 * @param  feature
	 */
	public void reLoadSymbol(FeatureLayer feature){
		// Clearing the flag first is what makes loadSymbol rebuild; without it, a loaded render
		// keeps its old symbols.
		isLoad = false;
		loadSymbol(feature);
	}
	
	/**
	 * 渲染对象添加关联的图层
	 * @param m_featureLayer   要素图层
	 */
	public void setFeatureLayer(FeatureLayer m_featureLayer) {
		this.m_featureLayer = m_featureLayer;
	}
	
	public abstract void Dispose2();
	
	public abstract void UpdateSymbol(Geometry geometry);
	
	public abstract Bitmap getSymbolFigure();
	
	public abstract boolean saveRender();
	
	public abstract boolean SaveRenderForVectorLayer();
	
	/**
	 * 初始化
	 * @param featureLayer   要素图层
	 */
	public abstract void loadSymbol(FeatureLayer featureLayer);

	/**
	 * 加载配置
	 */
	public abstract void loadSymbolConfig();
	
	/**
	 * 设置透明度
	 * @param transparent  透明度
	 */
	public abstract void setTransparent(int transparent);
	
	//获取默认符号
	public abstract ISymbol getDefaultSymbol();
	
	//创建渲染类型
	public static IRender CreateRender(FeatureLayer featureLayer,int Type)
	{
		IRender render = null;
		
		//判断渲染类型
		if (Type == 2 )
		{
			render =  new ClassifiedRender(featureLayer);
		}
		else
		{
			render =  new SimpleRender(featureLayer);
		}
		render.loadSymbol(featureLayer);
		return render;
	}
	
	public boolean getIfLabel()
	{
		return _IfLabel;
	}
	
	public String getLabelDataField()
	{
		return _LabelDataField;
	}
	
	public String getLabelSplitChar(){
		return this._LabelSplitChar;
	}
	
	public void setLabelSplitChar(String splitChar){
		_LabelSplitChar = splitChar;
	}
	
	public String getLabelFont()
	{
		return _LabelFont;
	}
	
	public void setLabelFont(String value)
	{
		this._LabelFont = value;
	}
	
	
	public double getLabelScaleMax()
	{
		return _LabelScaleMax;
	}
	
	public double getLabelScaleMin()
	{
		return _LabelScaleMin;
	}
	
	public double getMinScale(){
		return this._VisiableScaleMin;
	}
	
	public double getMaxScale(){
		return this._VisiableScaleMax;
	}
	
	public void setMinScale(double value){
		this._VisiableScaleMin = value;
	}
	
	public void setMaxScale(double value){
		this._VisiableScaleMax = value;
	}
	
	public EDisplayType getType()
	{
		return _Type;
	}
	
	public void setLabelVisible(boolean ifLabel)
	{
		this._IfLabel = ifLabel;
	}
	
	public void setLabelDataField(String value)
	{
		this._LabelDataField = value;
	}
	
	
	public void setLabelScaleMax(double value)
	{
		this._LabelScaleMax = value;
	}
	
	public void setLabelScaleMin(double value)
	{
		this._LabelScaleMin = value;
	}
	
	public void setType(EDisplayType type)
	{
		_Type = type;
	}
	
	/**
	 * 从图层里更新渲染信息
	 * @param featureLayer  图层
	 */
	public void updateFromLayer(FeatureLayer featureLayer)
	{
		// Copies label, scale, transparency and split-character settings but not render type or
		// symbols. The layer must be non-null.
		_IfLabel = featureLayer.getIfLabel();
		_LabelDataField = featureLayer.getLabelDataField();
		_LabelFont = featureLayer.getLabelFont();
		_LabelScaleMax = featureLayer.getLabelScaleMax();
		_LabelScaleMin = featureLayer.getLabelScaleMin();
		
		//对应最小可视比例尺和最大可视比例尺
		_VisiableScaleMax = featureLayer.getMaxScale();
		_VisiableScaleMin = featureLayer.getMinScale();
		
		_Transparent = featureLayer.getTransparent();
		_LabelSplitChar = featureLayer.getLabelSplitChar();
	}
	
	public void updateToLayer()
	{
		// This copies settings from this render into the bound layer, and does nothing when no
		// layer is bound.
		if (m_featureLayer != null )
		{
			this.updateToLayer(m_featureLayer);
		}
	}
	
	public void updateToLayer(FeatureLayer featureLayer)
	{
		featureLayer.setLabelVisible(_IfLabel);
		featureLayer.setLabelDataField(_LabelDataField);
		featureLayer.setLabelFont(_LabelFont);
		featureLayer.setLabelScaleMax(_LabelScaleMax);
		featureLayer.setLabelScaleMin(_LabelScaleMin);
		
		//对应最小可视比例尺和最大可视比例尺
		featureLayer.setMaxScale(_VisiableScaleMax);
		featureLayer.setMinScale(_VisiableScaleMin);
		
		
		
		featureLayer.setTransparent(_Transparent);
		featureLayer.setLabelSplitChar(_LabelSplitChar);
		// SIMPLE writes render type 1 and CLASSIFIED writes 2, each with the default symbol's
		// config string. NONE writes neither. getDefaultSymbol() must be non-null for the first
		// two.
		if (_Type == EDisplayType.SIMPLE)
		{
			featureLayer.setRenderType(1);
			featureLayer.setDefaultSymbol(this.getDefaultSymbol().getConfigParas());
		}
		else if (_Type == EDisplayType.CLASSIFIED)
		{
			featureLayer.setRenderType(2);
			featureLayer.setDefaultSymbol(this.getDefaultSymbol().getConfigParas());
		}
		
	}
	
	public TextSymbol getTextSymbol() {
		// Created lazily, so callers always get a non-null symbol.
		if (_TextSymbol == null) {
			_TextSymbol = new TextSymbol();
		}
		return _TextSymbol;
	}

	public void setTextSymbol(TextSymbol textSymbol) {
		_TextSymbol = textSymbol;
	}
	
	
	public void setTextSymbolFont(String lableFont) {
		_LabelFont = lableFont;
		// Stores the font string and also pushes it into the text symbol, creating one if none
		// exists.
		this.getTextSymbol().setTextSymbolFont(_LabelFont);
	}
	
	public int getTransparent()
	{
		return _Transparent;
	}


	public void CopyParasFrom(IRender render)
	{
		_IfLabel = render._IfLabel;
		_LabelDataField = render._LabelDataField;
		_LabelFont = render._LabelFont;
		_LabelScaleMax = render._LabelScaleMax;
		_LabelScaleMin = render._LabelScaleMin;
		// The TextSymbol object is shared with the source, not copied. Type, load state and
		// needUpdateSymbol are not copied.
		_TextSymbol = render._TextSymbol;
		_VisiableScaleMax = render._VisiableScaleMax;
		_VisiableScaleMin = render._VisiableScaleMin;
		_Transparent = render._Transparent;
		needUpdateLableContent =  render.needUpdateLableContent;
		_LabelSplitChar = render._LabelSplitChar;
	}
	
	/**
	 * 保存标签信息
	 */
	public boolean saveLabelSetting(){
		boolean saveSuccess = false;
		try{
			if(m_featureLayer == null || m_featureLayer.getDataset() == null){
				return false;
			}
			String layerID = m_featureLayer.getLayerID();
			// The label columns are written only when the data source is not editing; otherwise
			// the method returns false without writing.
			if (!m_featureLayer.getDataset().getDataSource().getEditing()){
				String sql = "Update T_Layer Set IfLabel='"+String.valueOf(_IfLabel)+"',LabelField='"+escapeSqlText(_LabelDataField)+"'" +
						",LabelFont='"+escapeSqlText(_LabelFont)+"',LabelScaleMin="+_LabelScaleMin+",LabelScaleMax="+_LabelScaleMax+"  Where LayerID='"+escapeSqlText(layerID)+"'";
				saveSuccess = m_featureLayer.getDataset().getDataSource().ExecuteSQL(sql);
			}
		}catch(Exception ex){
			saveSuccess = false;
		}
		return saveSuccess;
	}
	
	private static String escapeSqlText(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
	
	@Override
	public IRender clone() throws CloneNotSupportedException {
		// Object.clone gives a shallow copy, so the clone shares its layer and text symbol with
		// the original.
		return (IRender) super.clone();
	}
}
