/*
 * Draws the current GPS position on a MapView as an icon, which can be rotated to the bearing,
 * with an optional accuracy circle. The constructor registers this object as the map view's GPS
 * painter, and both setGPSLocation and updateGPSLocation link the GPSLocation back to it. Updates
 * invalidate the view only when the point lies in the current extent or centre-following is on.
 * OnPaint converts the coordinate to screen pixels; when following and the point is at or past an
 * edge it recentres the map instead of drawing, otherwise it skips off-screen points and draws the
 * accuracy circle and the icon.
 */
package com.zalranor.comlib.mobgis.api.gps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.zalranor.comlib.mobgis.api.carto.IOnPaint;
import com.zalranor.comlib.mobgis.api.carto.MapView;
import com.zalranor.comlib.mobgis.api.geometry.Coordinate;

/**
 * @brief GPS点的显示
 */
public class GPSDisplay implements IOnPaint {

	private Bitmap _GpsPointICON = null;  
	private Bitmap _GPSPointDirICON = null;  
	private MapView m_mapView = null;  
	private GPSLocation m_GPSLocation = null;  
	private Paint _scopePaint = null;
	
	private boolean m_isOnCenter = false;  
	private boolean m_GPS_Show_Accuracy = false;  
	private ShowType m_ShowType = ShowType.GPSPoint;
	
	/**
	 * ARGB ints used as the inner and outer colours of the accuracy gradient.
	 */
	private int m_ScopeCenterColor = 0xff0000;  
	private int m_ScopeColor =  0x881e90ff;
	
	private Point LastDrawPtn = new Point(-100,-100);
	public GPSDisplay(MapView mapView)
	{
		m_mapView = mapView;
		//设置绘制GPS点的对象
		m_mapView._GPSDisplayPaint = this;
		_scopePaint = new Paint();
		_scopePaint.setAntiAlias(true);
	}
 
	/**
	 * 设置普通GPS点的样式(图片样式)
	 * @param bmp 图片资源
	 */
	public void setGPSPointBitmap(Bitmap bmp)
	{
		_GpsPointICON = bmp;
	} 
	/**
	 * 设置动态GPS点的样式(图片样式)
	 * @param bmp 图片资源
	 */
	public void setGPSPointWithDirBitmap(Bitmap bmp)
	{
		_GPSPointDirICON = bmp;
	}
	
	//画范围
	private void drawScope(Canvas canvas,float radius,float x,float y){
		// A circle of less than one pixel is not drawn, which also keeps RadialGradient from
		// getting a zero radius.
		if(radius >= 1){
			RadialGradient gradient=new RadialGradient(x, y, radius, m_ScopeCenterColor, m_ScopeColor, Shader.TileMode.REPEAT);
			_scopePaint.setShader(gradient);
			canvas.drawCircle(x, y, radius, _scopePaint);
		}
	}
	
	public void OnPaint(Canvas canvas) {
		
		try { 
			if(m_mapView.getMap() == null || m_GPSLocation == null) return;
			
			if(!m_mapView.getMap().getAllowRefreshMap()) return;
			//如果没定位直接返回
			if(!m_GPSLocation.isLocation()) return;
			Coordinate coord = m_GPSLocation.getGPSCoordinate();
			Point ptn = m_mapView.getMap().MapToScreen(coord);
			
			// The edge tests here are inclusive: with a width of 480, x = 480 recentres when
			// following, but the test below still draws it when not following.
			if(m_isOnCenter && (ptn.x<=0 || ptn.x>=m_mapView.getWidth() || ptn.y<=0 || ptn.y>=m_mapView.getHeight()))
			{
				m_mapView._Pan.SetNewCenter(coord);
				return;
			}
			
			if(ptn.x<0||ptn.x>m_mapView.getWidth()||ptn.y<0 || ptn.y>m_mapView.getHeight()) return; 
			
			// Accuracy is in map units and is converted to a pixel radius.
			if(m_GPS_Show_Accuracy)
				//画边框
				drawScope(canvas,(float)m_mapView.getMap().MapToScreenDistance(m_GPSLocation.accuracy),ptn.x,ptn.y);
			
			//画中心
			DrawGPSPointCenter(canvas,ptn.x,ptn.y);
			LastDrawPtn = ptn;
			
		} catch (Exception e) { 
		} 
	}
	
	/**
	 * @brief 画GPS中心点
	 * @param canvas Canvas 
	 */
	private void DrawGPSPointCenter(Canvas canvas,float x,float y) {
		if(m_ShowType == ShowType.GPSPoint)
		{
			if(_GpsPointICON == null) return;
			// Uses integer division and half the width for both axes: a 33-pixel icon gives 16, so
			// it is drawn from (x-16, y-16).
			float w = _GpsPointICON.getWidth()/2;
			x -= w;
			y -= w; 
			canvas.drawBitmap(_GpsPointICON, x, y, null);
		}
		else if(m_ShowType == ShowType.GPSPointWithDir)
		{
			if(_GPSPointDirICON == null) return;
			Matrix matrix =new   Matrix();
			float w = _GPSPointDirICON.getWidth()/2;
			float bearing = m_GPSLocation.bearing;
			// Rotates by bearing degrees about the icon's centre in bitmap space, then translates
			// so that centre lands on the screen point.
			matrix.setRotate(bearing,w,w);
			x -= w;
			y -= w;
			matrix.postTranslate(x, y);
			canvas.drawBitmap(_GPSPointDirICON, matrix, null); 
		}
	}
	
	/**
	 * 设置GPS位置
	 * @param gpslocation
	 */
	public void setGPSLocation(GPSLocation gpslocation)
	{
		m_GPSLocation = gpslocation;
		// The back-reference lets the location reach this display.
		m_GPSLocation.m_Display = this;
	}
	
	/**
	 * 更新GPS位置并刷新地图
	 * @param gpslocation
	 */
	public void updateGPSLocation(GPSLocation gpslocation)
	{
		m_GPSLocation = gpslocation;
		m_GPSLocation.m_Display = this;
		// Nothing is redrawn until the location reports a fix.
		if(m_GPSLocation.isLocation()){
			if(judgeNeedRefreshMap())
			{
				m_mapView.invalidate();
			}
		}
	}
	/**
	 * 刷新GPS位置
	 */
	public void updateGPSLocation()
	{
		if(m_GPSLocation!=null && m_GPSLocation.isLocation()){
			if(judgeNeedRefreshMap())
			{
				m_mapView.invalidate();				
			}
		}
	}
	
	/**
	 * 是否需要刷新
	 * GPS点是否在地图上
	 * @return
	 */
	private boolean judgeNeedRefreshMap()
	{
		if(m_mapView.getMap() == null || m_GPSLocation == null) return false;
		// When following, a point outside the extent still triggers a redraw so that OnPaint can
		// pan to it.
		if(m_isOnCenter) return true;
		Coordinate coord = m_GPSLocation.getGPSCoordinate();
		if(m_mapView.getMap().getExtend().ContainsPoint(coord))
			return true;
		else return false;
	}
	
	/**
	 * 设置GPS是否一直在地图中心
	 * @param isOn true or false
	 */
	public void setIsOnCenter(boolean isOn)
	{
		m_isOnCenter = isOn;
	}
	public void setIsShowGPSAccuracy(boolean isShow)
	{
		m_GPS_Show_Accuracy = isShow;
	}
	
	/**
	 * 设置GPS点显示类型
	 * @param stype
	 */
	public void setShowType(ShowType stype)
	{
		m_ShowType = stype;
	}
	
	/**
	 * GPS显示类型
	 * @ingroup GPSPoint 表示只显示点
	 * @ingroup GPSPointWithDir 表示显示角度的点
	 */
	public enum ShowType{
		GPSPoint,
		GPSPointWithDir
	}
	
	/**
	 * 设置GPS扫描范围中心的颜色
	 * @param color
	 */
	public void setScopeCenterColor(int color){
		m_ScopeCenterColor = color;
	}
	
	/**
	 * 设置GPS扫描范围的颜色
	 * @param color
	 */
	public void setScopeColor(int color)
	{
		m_ScopeColor = color;
	}; 
};
