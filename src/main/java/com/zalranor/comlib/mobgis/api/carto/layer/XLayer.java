/*
 * Abstract base for map layers that holds a layer's identity, display settings (visibility,
 * opacity from 0 to 255, draw index), a visible scale range and a bounding extent, and decides
 * through isInMapExtend whether the layer shows in a given map view. The extent is stored twice,
 * as the four _Min/_Max fields and as the _Extend envelope. Setters raise m_NeedSaveLayerInfo so
 * callers can tell the layer has changed; saving is left to each subclass's saveLayerInfo.
 */
package com.zalranor.comlib.mobgis.api.carto.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zalranor.comlib.mobgis.api.carto.Map;
import com.zalranor.comlib.mobgis.api.geometry.Envelope;
import com.zalranor.comlib.mobgis.api.workspace.ProjectWorkspace;

import java.util.UUID;

/// <summary>
/// 图层抽象类
/// </summary>
public abstract class XLayer {
    ProjectWorkspace m_ProjectWorkspace = null;//工程文件
    //图层ID
    String _LayerID = "L" + UUID.randomUUID().toString().replace("-", "").toUpperCase();
    //图层名称
    String _LayerName = "";
    //图层可见性，默认可见
    boolean _Visible = true;
    //图层透明性（0~255,255为不透明），默认透明值为255
    int _Transparent = 255;
    //图层类型
    ELayerType _LayerType = ELayerType.NONE;
    // 最小可见比例
    double _VisiableScaleMin = 0;
    // 最大可见比例
    double _VisiableScaleMax = Integer.MAX_VALUE;
    // 图层绘制索引(显示编号),最低层(最大值)。
    int _LayerIndex = 0;
    // 图层左上角,左下角X
    double _MinX = 0;
    // 图层左上角,左下角Y
    double _MinY = 0;
    // 图层右上角,右下角X
    double _MaxX = Integer.MAX_VALUE;
    // 图层右上角,右下角Y
    double _MaxY = Integer.MAX_VALUE;
    // 图形范围
    Envelope _Extend = null;
    //标示，可以在此处记录对应ID主键。
    Object _TagValue = null;
    boolean m_NeedSaveLayerInfo = false;//指示是否需要保存图层信息。

    /**
     * Builds the default envelope from the field defaults, passing coordinates as minX, maxY,
     * maxX, minY like updateExtend, so isInMapExtend has an extent to test before any setExtend
     * call.
     */
    public  XLayer(){
        _Extend = new Envelope(0, Integer.MAX_VALUE, Integer.MAX_VALUE, 0);
    }

    /// <summary>
    /// 设置/获取 图层名称。
    /// </summary>
    public void setLayerName(String name) {
        _LayerName = name;
        m_NeedSaveLayerInfo = true;
    }

    public String getLayerName() {
        return _LayerName;
    }

    /// <summary>
    /// 设置/获取 图层类型。
    /// </summary>
    public ELayerType getLayerType(){
        return _LayerType;
    }

    public void setLayerType(ELayerType type) {
        _LayerType = type;
        m_NeedSaveLayerInfo = true;
    }

    /// <summary>
    /// 设置/获取 图层ID,唯一标识。
    /// </summary>
    public String getLayerID(){
        return _LayerID;
    }

    public void setLayerID(String id) {
        _LayerID = id;
        m_NeedSaveLayerInfo = true;
    }


    /// <summary>
    /// 设置/获取 图层可见性。
    /// </summary>
    public boolean getVisible(){
        return _Visible;
    }

    public void setVisible(boolean visible) {
        _Visible = visible;
        m_NeedSaveLayerInfo = true;
    }

    /// <summary>
    /// 设置/获取 图层透明性（0~255,255为不透明），默认透明值为255。
    /// </summary>
    public int getTransparent(){
        return _Transparent;
    }

    public void setTransparent(int transparent) {
        _Transparent = transparent;
        // Clamps into 0..255: for example 300 stores 255 and -5 stores 0; the raw value is
        // assigned first, then overwritten when out of range.
        if (transparent < 0) {
            _Transparent = 0;
        }
        if (_Transparent > 255) {
            _Transparent = 255;
        }
        m_NeedSaveLayerInfo = true;
    }

    /// <summary>
    /// 获取/设置 最小可见比例。
    /// </summary>
    public double getMinScale(){
        return _VisiableScaleMin;
    }
    /// <summary>
    /// 获取/设置 最大可见比例。
    /// </summary>
    public double getMaxScale(){
        return _VisiableScaleMax;
    }

    public void setMinScale(double minScale) {
        _VisiableScaleMin = minScale;
        m_NeedSaveLayerInfo = true;
    }

    public void setMaxScale(double maxScale) {
        _VisiableScaleMax = maxScale;
        m_NeedSaveLayerInfo = true;
    }
    /// <summary>
    /// 获取/设置图层绘制索引(显示编号),最低层(最大值)。
    /// </summary>
    public void setLayerIndex(int index) {
        _LayerIndex = index;
        m_NeedSaveLayerInfo = true;
    }

    protected void setLayerIndex2(int index) {
        _LayerIndex = index;
        m_NeedSaveLayerInfo = true;
    }

    public int getLayerIndex(){
        return _LayerIndex;
    }

    /// <summary>
    ///  设置图层X范围
    /// </summary>
    public void setMinX(double minX) {
        // Changes only the bound field; _Extend, which isInMapExtend reads, keeps its old corners
        // until updateExtend or a setExtend overload runs, so call updateExtend after setting the
        // bounds.
        _MinX = minX;
        m_NeedSaveLayerInfo = true;
    }

    public void setMaxX(double maxX) {
        _MaxX = maxX;
        m_NeedSaveLayerInfo = true;
    }

    /// <summary>
    /// 设置图层Y范围
    /// </summary>
    public void setMinY(double minY) {
        _MinY = minY;
        m_NeedSaveLayerInfo = true;
    }

    public void setMaxY(double maxY) {
        _MaxY = maxY;
        m_NeedSaveLayerInfo = true;
    }

    public double getMinX(){
        return _MinX;
    }

    public double getMaxX(){
        return _MaxX;
    }

    public double getMinY(){
        return _MinY;
    }

    public double getMaxY(){
        return _MaxY;
    }

    /// <summary>
    ///  更新图层范围
    /// </summary>
    public void updateExtend() {
        // Rebuilds the envelope from the four bound fields; unlike the setters it leaves
        // m_NeedSaveLayerInfo unchanged.
        _Extend = new Envelope(_MinX, _MaxY, _MaxX, _MinY);
    }
    /// <summary>
    /// 设置/获取 图层范围
    /// </summary>
    public void setExtend(Envelope envelope) {
        // Keeps the caller's envelope object itself, then copies its corners into the bound fields
        // so both forms agree; with null, getMinX throws after _Extend has already been replaced.
        _Extend = envelope;
        _MinX = envelope.getMinX();
        _MinY = envelope.getMinY();
        _MaxX = envelope.getMaxX();
        _MaxY = envelope.getMaxY();
        m_NeedSaveLayerInfo = true;
    }

    public Envelope getExtend(){
        return _Extend;
    }

    public void setExtend(double minX, double minY, double maxX, double maxY) {
        _MinX = minX;
        _MinY = minY;
        _MaxX = maxX;
        _MaxY = maxY;
        // Unlike the Envelope overload this builds a new envelope, passing maxY second and minY
        // last as updateExtend does.
        _Extend = new Envelope(minX, maxY, maxX, minY);
        m_NeedSaveLayerInfo = true;
    }

    /// <summary>
    /// 图层在当前地图比例与范围内时获取值为True，否则为False。
    /// </summary>
    public boolean isInMapExtend(Map map){
        Envelope curMap = map.getExtend();
        double curScale = map.getScale();
        // True only when the map scale is within the inclusive range and the rectangles overlap
        // with Y growing upward: layer left <= map right, layer top >= map bottom, layer right >=
        // map left, layer bottom <= map top. Touching edges count, so a layer spanning x 0 to 10
        // and a map spanning x 10 to 20 pass the X test.
        return (curScale >= _VisiableScaleMin) && (curScale <= _VisiableScaleMax) &&
                _Extend.getLeftTop().getX() <=  curMap.getRightBottom().getX() &&
                _Extend.getLeftTop().getY() >= curMap.getRightBottom().getY() &&
                _Extend.getRightBottom().getX() >= curMap.getLeftTop().getX() &&
                _Extend.getRightBottom().getY() <= curMap.getLeftTop().getY();
    }

    /// <summary>
    /// 设置/获取 标识，可以在此处记录对应ID主键。
    /// </summary>
    public void setTag(Object tag){
        _TagValue = tag;
        m_NeedSaveLayerInfo = true;
    }
    public Object getTag(){
        return _TagValue;
    }

    /// <summary>
    /// 保存图层信息。
    /// </summary>
    public abstract boolean saveLayerInfo();

    /**
     * Dispose, Dispose2, setDrawCanvas and setOtherDrawCanvas do nothing here, so a subclass can
     * override just the ones it needs.
     */
    public void Dispose(){
    }

    public void Dispose2(){

    }

    public void setDrawCanvas(Bitmap bitmap){

    }

    public void setOtherDrawCanvas(Canvas canvas){

    }

    /**
     * Stores the workspace reference without raising m_NeedSaveLayerInfo, unlike the other
     * setters.
     */
    public void setProject(ProjectWorkspace m_ProjectWorkspace){
        this.m_ProjectWorkspace = m_ProjectWorkspace;
    }

    public ProjectWorkspace getProject(){
        return  m_ProjectWorkspace;
    }

    /**
     * No code in this class ever resets the flag to false, so it stays true after any setter has
     * run.
     */
    public boolean getIsNeedSavelayerInfo(){
        return m_NeedSaveLayerInfo;
    }


}
