/*
 * Map tool that extends zoom and pan gestures to report touched map points through a callback.
 * Each touch event goes to the pan/zoom base first, then is turned into a map coordinate:
 * PolygonEditClass.CheckSnap is tried first when snapping is on, otherwise the screen point is
 * projected to map XY and given WGS84 geographic values. Down and move events are reported
 * whenever a callback is set, up events only when the gesture was not a pan. A static helper draws
 * a red-and-green crosshair at the canvas center with two lazily created shared paints.
 */
package com.zalranor.comlib.mobgis.api.edit;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.zalranor.comlib.mobgis.api.carto.MapView;
import com.zalranor.comlib.mobgis.api.carto.ZoomInOutPan;
import com.zalranor.comlib.mobgis.api.common.APISetting;
import com.zalranor.comlib.mobgis.api.common.Common;
import com.zalranor.comlib.mobgis.api.common.ICallback;
import com.zalranor.comlib.mobgis.api.coordinatesystem.Coordinate_WGS1984;
import com.zalranor.comlib.mobgis.api.geometry.Coordinate;

/** <summary>
    /// 地图上绘制点（鼠标）
    /// </summary>*/
public class PointEditClass extends ZoomInOutPan {
    public PointEditClass(MapView newMapView)
    {
        super(newMapView);

        // Snap settings are copied from APISetting here, so RefreshSnap must be called again after
        // those settings change.
        RefreshSnap();
    }

	private ICallback m_Callback=null;
	/**
	 * 设置回调
	 * @param m_Callback
	 */
	public void setCallback(ICallback m_Callback){
		this.m_Callback=m_Callback;
	}
	public void RefreshSnap()
	{
	     _AllowSnap = APISetting.AllowEditSnap;
	     // Converts the setting to pixels, e.g. SnapDistance 20 at density 2 gives 40 px, stored
	     // as 1600 once squared.
	     _SnapDistance =  APISetting.SnapDistance * APISetting.ScaledDensity;
	     // 保存距离的平方，便于比较
	     _SnapDistance = _SnapDistance * _SnapDistance;
	}
	@Override
    public void OnPaint(Canvas canvasCache)
    {
    	super.OnPaint(canvasCache);
    }

    //绘制地图中心点•
   private static Paint CenterlinePaint=null;
    private static Paint getCenterLinePaint(){
    	if(CenterlinePaint==null){
    		CenterlinePaint=new Paint();
    		CenterlinePaint.setStyle(Paint.Style.STROKE);
    		CenterlinePaint.setColor(Color.GREEN);
    		// The width is truncated to an int, so density 1.5 gives a 1-pixel stroke.
    		CenterlinePaint.setStrokeWidth((int)(APISetting.ScaledDensity));
    		CenterlinePaint.setAntiAlias(true);
    	}
    	return CenterlinePaint;
    }
    /**
     * 绘制十字交叉
     */
    private static Paint CenterlinePaint02=null;
    private static   Paint getCenterLinePaint02(){
    	if(CenterlinePaint02==null){
    		CenterlinePaint02=new Paint();
    		CenterlinePaint02.setStyle(Paint.Style.STROKE);
    		CenterlinePaint02.setColor(Color.RED);
    		CenterlinePaint02.setStrokeWidth((int)(APISetting.ScaledDensity*2));
    		CenterlinePaint02.setAntiAlias(true);
    	}
        return  CenterlinePaint02 ;
    }
    /**
     * 绘制十字交叉
     */
    public static void DrawMapCenterPlus(Canvas _canvasCache)
    {
    	 int x = _canvasCache.getWidth() / 2;
         int y = _canvasCache.getHeight() / 2;
         int dd =(int)(APISetting.ScaledDensity * 10);
         int ds =(int)(APISetting.ScaledDensity * 2);
         Paint linePaint02=PointEditClass.getCenterLinePaint02();
         _canvasCache.drawLine(x - dd  -ds, y - ds, x - ds, y - ds, linePaint02);
         _canvasCache.drawLine(x + ds, y - ds, x + dd + ds, y - ds, linePaint02);

         _canvasCache.drawLine(x - dd - ds, y + ds, x - ds, y + ds, linePaint02);
         _canvasCache.drawLine(x + ds, y + ds, x + dd + ds, y + ds, linePaint02);

         //绘图
         _canvasCache.drawLine(x - ds, y - ds - dd, x - ds, y - ds, linePaint02);
         _canvasCache.drawLine(x + ds, y - ds - dd, x + ds, y - ds, linePaint02);

         _canvasCache.drawLine(x - ds, y + ds, x - ds, y + ds + dd, linePaint02);
         _canvasCache.drawLine(x + ds, y + ds, x + ds, y + ds + dd, linePaint02);

         //绘制内容•
         Paint linePaint =  PointEditClass.getCenterLinePaint();
         // The same eight segments are redrawn in green at half the red width, so each green
         // stroke keeps a red border.
         _canvasCache.drawLine(x - dd - ds, y - ds, x - ds, y - ds, linePaint);
         _canvasCache.drawLine(x + ds, y - ds, x + dd + ds, y - ds, linePaint);

         _canvasCache.drawLine(x - dd  - ds, y + ds, x - ds, y + ds, linePaint);
         _canvasCache.drawLine(x + ds, y + ds, x + dd + ds, y + ds, linePaint);

         _canvasCache.drawLine(x - ds, y - ds - dd, x - ds, y - ds, linePaint);
         _canvasCache.drawLine(x + ds, y - ds - dd, x + ds, y - ds, linePaint);

         _canvasCache.drawLine(x - ds, y + ds, x - ds, y + ds + dd, linePaint);
         _canvasCache.drawLine(x + ds, y + ds, x + ds, y + ds + dd, linePaint);
    }

    private boolean _AllowSnap =true;//是否捕捉
    /**
     * Replaced by RefreshSnap in the constructor, since field initializers run before the
     * constructor body.
     */
    private double _SnapDistance = APISetting.ScaledDensity * 20;
    public boolean IsDrawInMapCenter = false;

	/* (non-Javadoc)
	 * @see com.zalranor.comlib.mobgis.api.carto.ZoomInOutPan#MouseDown(android.view.MotionEvent)
	 */
	@Override
	public void MouseDown(MotionEvent e){
		// The base class handles panning before any point is reported.
		super.MouseDown(e);
		if(m_Callback!=null){
			 Coordinate coor = PointEditClass.ConvertMouseEventCoordinate(this._mapView, e, this._AllowSnap, this._SnapDistance);
			 if (coor != null) {
				 m_Callback.OnClick("PointEdit_MouseDown", coor);
				 }
		}
	}
	public void MouseMove(MotionEvent e){
		super.MouseMove(e);
		if(m_Callback!=null){
			 Coordinate coor = PointEditClass.ConvertMouseEventCoordinate(this._mapView, e, this._AllowSnap, this._SnapDistance);
			 if (coor != null) m_Callback.OnClick("PointEdit_MouseMove",coor);
		}
	}
	public void MouseUp(MotionEvent e){
		super.MouseUp(e);
		// Only a tap that did not pan yields a point; here the coordinate is computed even when no
		// callback is set.
		if (super.IsMove() == false)
		{
			 Coordinate coor = PointEditClass.ConvertMouseEventCoordinate(this._mapView, e, this._AllowSnap, this._SnapDistance);
	         if (coor != null && m_Callback != null) m_Callback.OnClick("PointEdit_MouseUp",coor);
	    }
	}
	/**
	 * 捕捉参数，转换Point坐标至Mapcoor
	 */
	static Coordinate ConvertMouseEventCoordinate(MapView mapView,MotionEvent e,boolean allowSnap,double snapDistance){
		// Stays null if conversion throws before a map point is produced, and callers then skip
		// the callback.
		Coordinate coor=null;
		try{
			PointF pt = new PointF(e.getX(), e.getY());
			if (allowSnap){
				coor = PolygonEditClass.CheckSnap(mapView,pt,snapDistance);
			}
			 if (coor == null){
				 // The geographic values are written onto the same coordinate object, so it
				 // carries both map XY and WGS84 X/Y.
				 coor = mapView.getMap().ScreenToMap(pt);
				 Coordinate coor1 = mapView.getMap().getProject().getCoorSystem().ConvertXYtoBLWithTranslate(coor, Coordinate_WGS1984.Instance());
				 coor.setGeoX(coor1.getGeoX());
				 coor.setGeoY(coor1.getGeoY());
		     }
		}catch (Exception ex){
			// The exception is only logged; if it came from the WGS84 conversion, the map
			// coordinate is still returned without geographic values.
			Common.LogE("ConvertMouseEventCoordinate", ex.getLocalizedMessage());
		}
		 return coor;
	}

}
