/*
 * Shows an inflated layout as a popup pinned to a map coordinate. setCoordinate and the bias
 * setters only store values; showTip projects the coordinate to map-view pixels, adds the map
 * view's screen origin and the bias, and then shows, moves or hides the popup. Hiding makes the
 * content invisible instead of dismissing the popup, while a real dismissal notifies the callback.
 */
package com.zalranor.comlib.mobgis.api.tools;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalranor.comlib.mobgis.api.carto.Map;
import com.zalranor.comlib.mobgis.api.carto.MapView;
import com.zalranor.comlib.mobgis.api.common.ICallback;
import com.zalranor.comlib.mobgis.api.geometry.Coordinate;

import java.util.Date;
import java.util.UUID;

public class TipPanel extends PopupWindow{
		
	private ICallback _MainCallback = null;
	private int Height = 0;
	private int Width = 0;  
	private boolean AllowShow = true;
	private Context _context;
	private View _conentView;
	private String _UID=UUID.randomUUID().toString();	
	
	private Coordinate m_Coordinate = null;
	private MapView m_MapView = null;
	private Map m_Map = null;
	/**
	 * Last screen point used to place the popup; showTip compares against it to skip moves when
	 * nothing changed.
	 */
	private Point m_LastShowPoint = new Point(-10,-10);
	
	private int m_BaseX = 0;
	private int m_BaseY = 0;
	private int m_BiasX = 0;
	private int m_BiasY = 0;	
	private boolean m_IsVisible = false;
	private long m_LastShowTimeLong=0;
	
	public TipPanel(final Context context, MapView mapView,int layoutID) {

		_UID=UUID.randomUUID().toString();
		_context = context;
		m_MapView = mapView;
		m_Map=m_MapView.getMap();
		OnCreate(layoutID);
		int[] location = new int[2];
		// Screen origin of the map view, read once here; later movement of the view on screen is
		// not reflected in popup positions.
		m_MapView.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标  
		m_BaseX=location[0];
		m_BaseY=location[1];
	}	
	public void setCallback(ICallback MainCallback) {

		_MainCallback = MainCallback;
	}	
	private void OnCreate(int layoutID) {

		LayoutInflater inflater = (LayoutInflater) _context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_conentView = inflater.inflate(layoutID, (ViewGroup) null);
		this.setContentView(_conentView);

		// 设置弹出窗体的宽和高
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);		
		this.update();
		
		// The fields first hold unspecified measure specs, then the content's natural size.
		Width=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		Height=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		_conentView.measure(Width, Height);
		Width =_conentView.getMeasuredWidth(); 
		Height =_conentView.getMeasuredHeight(); 
		
		// 设置弹出窗体消失监听
		this.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

				if (_MainCallback != null) {
					String CON = "关闭提示信息";					
					// Sends a fixed message with no data whenever the popup is dismissed.
					_MainCallback.OnClick(CON, null);
				}
			}
		});
	}

	public View findViewByID(int id) {

		return _conentView.findViewById(id);

	}
	
	public void hideTip(){
		
		switchVisible(false);			
	}
	/**
	 * Changes only the content view's visibility, not the popup itself. A change within 100 ms of
	 * the previous one is dropped, and a request matching the current state does nothing.
	 */
	private void switchVisible(boolean isVisible){
		
		if(isVisible){
			if(!m_IsVisible){
				long _TimeLong     = new Date().getTime();
				if(_TimeLong-m_LastShowTimeLong>100){
					m_LastShowTimeLong=_TimeLong;
					this._conentView.setVisibility(View.VISIBLE);
					m_IsVisible=true;
				}
				
			}
		}else{
			if(m_IsVisible){
				long _TimeLong     = new Date().getTime();
				if(_TimeLong-m_LastShowTimeLong>100){
					m_LastShowTimeLong=_TimeLong;
					this._conentView.setVisibility(View.INVISIBLE);
					m_IsVisible=false;
				}
			}
		}
	}
	public void showTip(){
		
		// Nothing is shown until a coordinate has been set.
		if(m_Coordinate==null||AllowShow==false){			
			return;
		}
		
		Point point = m_Map.MapToScreen(m_Coordinate);
		if(m_Map.isInMapViewExtend(point)){

			// Hides when the biased point leaves the map view bounds, even if the coordinate
			// itself is inside the map extent.
			if(point.x+m_BiasX<0||point.x+m_BiasX>m_MapView.getWidth()||point.y+m_BiasY<0||point.y+m_BiasY>m_MapView.getHeight()){

				switchVisible(false);
				return;
			}
			switchVisible(true);
			// A dismissed popup is shown again; a showing one is repositioned only when the
			// projected point moves. A bias change alone takes effect on the next point change.
			if(!this.isShowing()||point.x!=m_LastShowPoint.x||point.y!=m_LastShowPoint.y){
				
				if(this.isShowing()){
					// Screen position = projected point + map view origin + bias, e.g. point
					// (50,60), origin (0,100), bias (10,-20) gives (60,140); -1 keeps the current
					// width and height.
					update(point.x+m_BaseX+m_BiasX,point.y+m_BaseY+m_BiasY, -1, -1);
				}else{
					showAtLocation(m_MapView, Gravity.LEFT | Gravity.TOP,point.x+m_BaseX+m_BiasX,point.y+m_BaseY+m_BiasY);			
				}
				
				m_LastShowPoint=point;
			}
		}else{
			switchVisible(false);
		}			
	}
	public void setCoordinate(Coordinate _Coordinate) {

		m_Coordinate = _Coordinate;
	}
	public void setBiasX(int _BiasX) {

		m_BiasX = _BiasX;
	}
	public void setBiasY(int _BiasY) {

		m_BiasY = _BiasY;
	}
	public int getBiasX() {

		return m_BiasX;
	}
	public int getBiasY() {

		return m_BiasY;
	}
	
}
