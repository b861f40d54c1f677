/*
 * Renders every geometry of one feature layer with a single shared symbol. loadSymbolConfig builds
 * that symbol from the first entry of the layer's render data, picking the point, polyline or
 * polygon factory by the layer's geometry type, or from an empty config string when nothing is
 * stored; it then applies transparency and, when labels are on, builds a text symbol. loadSymbol
 * and getDefaultSymbol trigger that load lazily, and UpdateSymbol hands the symbol to each
 * geometry. saveRender and SaveRenderForVectorLayer write the symbol's config back to the T_Layer
 * table, through the project database or the layer's data source respectively.
 */
package com.zalranor.comlib.mobgis.api.display;

import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.zalranor.comlib.mobgis.api.carto.layer.FeatureLayer;
import com.zalranor.comlib.mobgis.api.geometry.EGeometryType;
import com.zalranor.comlib.mobgis.api.geometry.Geometry;
import com.zalranor.comlib.mobgis.api.workspace.ProjectWorkspace;

/**
 * 简单渲染
 *
 */
public class SimpleRender extends IRender {
    /**
     * Stays null until loadSymbolConfig or SetSymbol sets it, and after loading if the layer's
     * geometry type is not point, polyline or polygon.
     */
    private ISymbol _Symbol=null;
    /**
     * 获得渲染符号
     * @return
     */
    public ISymbol getSymbol(){
    	return _Symbol;
    }
    /**
     * 渲染符号名称
     */
    private String _SymbolName="默认";
    /**
     * 构造函数
     *
     */
    public SimpleRender(FeatureLayer featureLayer)
    {
        setType(EDisplayType.SIMPLE);
        m_featureLayer = featureLayer;
    }
    /*
     * (non-Javadoc)
     * @see com.zalranor.comlib.mobgis.api.display.IRender#Dispose2()
     */
    @Override
    public void Dispose2()
    {
        try
        {
            // Any exception from the symbol's own disposal is swallowed, so Dispose2 never throws.
            if (_Symbol != null) _Symbol.Dispose2();
        }
        catch (Exception ex)
        {}
    }
    /* (non-Javadoc)
     * @see com.zalranor.comlib.mobgis.api.display.IRender#loadSymbolConfig()
     */
    @Override
    public void loadSymbolConfig(){
    	boolean isDefault=true;
    	if(m_featureLayer!=null){
    		
    		updateFromLayer(this.m_featureLayer);
    		Object[] infoRender=m_featureLayer.getLayerRenderData();
    		// A stored config counts only when the first element is non-null and its text is
    		// non-empty; a null or empty array, or an empty string, falls through to the default
    		// branch below.
    		if(infoRender!=null)if(infoRender!=null&&infoRender.length>0&&infoRender[0]!=null&&!infoRender[0].toString().equals("")){
    			isDefault=false;
        		if(m_featureLayer.getGeometryType()==EGeometryType.POINT){
        			_Symbol = PointSymbol.GetPointSymbol(infoRender[0].toString());
             }
             else if (m_featureLayer.getGeometryType() == EGeometryType.POLYLINE)
             {
                 _Symbol = LineSymbol.GetPolylineSymbol(infoRender[0].toString());
             }
             else if (m_featureLayer.getGeometryType() == EGeometryType.POLYGON)
             {
                 _Symbol = PolygonSymbol.GetPolygonSymbol(infoRender[0].toString());
             }
    		}
    	}
    	// Defaults come from the same factories, given an empty config string.
    	if(isDefault && m_featureLayer!=null){
    		  //根据字符串获得符号
           if (m_featureLayer.getGeometryType() == EGeometryType.POINT)
           {
               _Symbol = PointSymbol.GetPointSymbol("");
           }
           if (m_featureLayer.getGeometryType() == EGeometryType.POLYLINE)
           {
               _Symbol = LineSymbol.GetPolylineSymbol("");
           }
           if( m_featureLayer.getGeometryType()== EGeometryType.POLYGON){
        	   _Symbol = PolygonSymbol.GetPolygonSymbol("");
           }
    	}
        
        // Re-applies the current transparency so the newly built symbol and the layer both receive
        // it.
        setTransparent(_Transparent);
        // Set before label handling, so loadSymbol will not reload even if the label code below
        // throws.
        isLoad = true;
        if(this.getIfLabel()){
        	// 标注字体格式：颜色,字号
        	String labelFont=this.getLabelFont();
        	Paint paint1 = new Paint();
        	paint1.setAntiAlias(true);
        	// The label font text is "color,size", e.g. "#FF0000,12" gives red 12-unit text; text
        	// without a comma throws ArrayIndexOutOfBoundsException, and an unparseable color
        	// makes Color.parseColor throw IllegalArgumentException.
        	paint1.setTextSize(Float.valueOf(labelFont.split(",")[1]));
        	paint1.setTypeface(Typeface.create("宋体", Typeface.NORMAL));
        	paint1.setColor(Color.parseColor(labelFont.split(",")[0]));
        	TextSymbol textSym=new TextSymbol();
        	textSym.setTextFont(paint1);
        	this.setTextSymbol(textSym);
        }

    }
    /*
     * (non-Javadoc)
     * @see com.zalranor.comlib.mobgis.api.display.IRender#loadSymbol(com.zalranor.comlib.mobgis.api.carto.layer.FeatureLayer)
     */
    @Override
    public void loadSymbol(FeatureLayer featureLayer){
    	// The argument is ignored; configuration always comes from the layer given to the
    	// constructor, and is loaded at most once.
    	if(isLoad==false)
    		loadSymbolConfig();

    }
    //根据其他渲染方式创建简单渲染
    public void SetSymbol(ISymbol symbol)
    {
        _Symbol = symbol;
        // The symbol must be non-null, or getName throws NullPointerException.
        _SymbolName = symbol.getName();
    }

    public   void setTransparent(int transparent)
    { ///设置透明色

        // Clamps to 0..255 before passing it on, e.g. 300 becomes 255 and -5 becomes 0.
        _Transparent = transparent;
        if (_Transparent < 0) _Transparent = 0;
        if (_Transparent > 255) _Transparent = 255;
        if(_Symbol!=null)
            _Symbol.setTransparent(_Transparent);
        if(this.m_featureLayer!=null)
        {
        	m_featureLayer.setTransparent(_Transparent);
        }
    }
    /*
     * (non-Javadoc)
     * @see com.zalranor.comlib.mobgis.api.display.IRender#UpdateSymbol(com.zalranor.comlib.mobgis.api.geometry.Geometry)
     */
    @Override
    public void UpdateSymbol(Geometry geometry)
    {
        geometry.setSymbol(_Symbol);
    }

    public void UpdateSymbolEx(Geometry geometry,String colorValue)
    {
    }


    public String getSymbolName()
    {
        return _SymbolName;
    }

    //设置符号名称
    public void setSymbolName(String name)
    {
        _SymbolName = name;
    }

    //是否使用了某符号
    public boolean HasUsedSymbol(String symbolName)
    {
        // A null name throws NullPointerException.
        if (symbolName.equals(_SymbolName)) return true;
        else return false;
    }
    /*
     * (non-Javadoc)
     * @see com.zalranor.comlib.mobgis.api.display.IRender#saveRender()
     */
    @Override
    public boolean saveRender()
    {
    	boolean result=false;
    	try
    	{
	        // Nothing is written without both a layer and a symbol.
	        if (m_featureLayer == null || _Symbol == null) return false;
	        this.updateToLayer();
	        ProjectWorkspace workspace=m_featureLayer.getProject();
	        if(workspace!=null){
				String layerID=m_featureLayer.getLayerID();
				// Every value goes through sqlText and becomes a quoted SQL literal; RenderType is
				// written as the literal '1'.
				String sql="Update T_Layer Set Transparent="+sqlText(_Transparent)+",RenderType='"+1+"', "+
				"SimpleRender="+sqlText(_Symbol.getConfigParas())+"  Where LayerID="+sqlText(layerID);
				
				// result stays false when the layer has no project workspace or any step throws.
				result=workspace.getProjectSQLiteDatabase().ExecuteSQL(sql);
	        }
     	}
    	catch(Exception e){
    		
    	}
     	return result;
    }
    /**
     * 保存渲染设置的信息为图层文件
     * */
    @Override
    public boolean SaveRenderForVectorLayer()
    {
    	boolean bRes=false;
    	try{
	        if (m_featureLayer == null || _Symbol == null || m_featureLayer.getDataset() == null) return false;
	        String layerID = m_featureLayer.getLayerID();
            // Writes the same symbol and transparency as saveRender, plus the label settings; the
            // two scale values are concatenated as plain numbers, not quoted.
            String sql = "Update T_Layer Set RenderType=1, "
                    + "SimpleRender=" + sqlText(this._Symbol.getConfigParas()) + ","
                    + "Transparent="+sqlText(this.getTransparent())+","
                    + "IfLabel="+sqlText(this._IfLabel)+","
                    + "LabelField="+sqlText(this._LabelDataField)+","
                    + "LabelFont="+sqlText(this._LabelFont)+","
                    + "VisibleScaleMin="+this._VisiableScaleMin+","
                    + "VisibleScaleMax="+this._VisiableScaleMax+"  "
                    +"Where LayerID=" + sqlText(layerID);

            if (this.m_featureLayer.getDataset().getDataSource().getEditing())
                bRes = this.m_featureLayer.getDataset().getDataSource().ExecuteSQL(sql);
            else
                bRes = this.m_featureLayer.getDataset().getDataSource().ExecuteSQL(sql);
	        return bRes;
    	}catch(Exception e){
    		
    	}
    	return bRes;
    }
    private static String sqlText(Object value){
    	// String.valueOf turns null into the text null, which is then quoted like any other value;
    	// sqlEscapeString wraps the text in single quotes and doubles inner quotes, e.g. O'Neil
    	// becomes 'O''Neil'.
    	return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
    public Bitmap getSymbolFigure(){
    	if(_Symbol!=null)
    		return _Symbol.getSymbolFigure();
    	return null;
    }
    //绘制符号的图形
    public Bitmap DrawSymbolFigure()
    {
        // Unlike getSymbolFigure, this has no null check and throws if no symbol is set.
        return _Symbol.DrawSymbolFigure();
    }
	/* (non-Javadoc)
	 * @see com.zalranor.comlib.mobgis.api.display.IRender#getDefaultSymbol()
	 */
	@Override
	public ISymbol getDefaultSymbol() {
		// Loads the configured symbol on first request.
		if(_Symbol==null){
			this.loadSymbolConfig();
		}
		return	_Symbol;
	}

}
