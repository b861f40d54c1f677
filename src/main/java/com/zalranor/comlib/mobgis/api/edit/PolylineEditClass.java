/*
 * Records a polyline from map touches, either one vertex per tap or continuously while a finger
 * drags in freehand mode, and draws it over the map with vertex markers. Touch handlers turn
 * screen positions into map coordinates (snapped to existing features when allowed), and AddPoint
 * appends each one to the live point list. A parallel redo list and a cumulative-length list are
 * kept in step with the live list. The counter m_MeasurePtnCount must track the live list size.
 * Undo, redo, reverse and clear all rely on that counter and on the two parallel lists.
 */
package com.zalranor.comlib.mobgis.api.edit;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.zalranor.comlib.mobgis.api.carto.MapView;
import com.zalranor.comlib.mobgis.api.carto.ZoomInOutPan;
import com.zalranor.comlib.mobgis.api.common.ICallback;
import com.zalranor.comlib.mobgis.api.coordinatesystem.Coordinate_WGS1984;
import com.zalranor.comlib.mobgis.api.display.LineSymbol;
import com.zalranor.comlib.mobgis.api.geometry.Coordinate;
import com.zalranor.comlib.mobgis.api.geometry.Polyline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PolylineEditClass extends ZoomInOutPan {
	
	/**
	 * Pixel sizes are multiplied by the display density so the line and markers keep the same
	 * physical size across screens.
	 */
	static final int EditingLineWidth = (int)(2*com.zalranor.comlib.mobgis.api.common.APISetting.ScaledDensity);
	static final int EditingLineNodeSize = (int)(3*com.zalranor.comlib.mobgis.api.common.APISetting.ScaledDensity);
	static final int EditingLineNodeCircleSize=(int)(10*com.zalranor.comlib.mobgis.api.common.APISetting.ScaledDensity);
	static final int EditingLineColor = Color.RED;
	static final int EditingLineNodeColor = Color.YELLOW ;
	static final int EditingLineNodeColor2 =Color.RED ;
	static final int EditingLineNodeColor3 =Color.BLUE ;
	
	
	LineSymbol m_DrawLineSymbol ;
	static final float TipTextSize = 14 ;
		
	
	/**设置回调的接口对象*/
	private ICallback m_Callback=null ;

	
	/**
	 * Click timing and count fields are never read in this class.
	 */
	int _ClickCount = 0 ;
	long _FirstClickTime = 0 ;
	/**
	 * Holds one entry per live point: the polyline length up to and including that point, with 0.0
	 * for the first point.
	 */
	List<Double> _LengthList = new ArrayList<Double>();
	long _SecondClickTime =0 ;
	Polyline _Polyline = null ;
	
	List<Coordinate> m_MeasurePointList = null ;  // 正在绘制的线的点列表	
	/**
	 * Redo list holding every point placed so far; entries past the live point count are what
	 * RedoLastPoint can restore.
	 */
	List<Coordinate> m_ResMeasurePointList = null ;  // 用于重做的点列表	
	
	boolean _IsEnabelDraw = false ;

	Paint _linePaint = null ;				//	正在绘制的线色笔
	Paint _LineVertexPaint01 = null ;	//	正在绘制的线点1色笔
	Paint _LineVertexPaint02 = null ;	//	正在绘制的线点2色笔
	
	Paint _LineEndVPaint = null ;		// 终止点画刷
	Paint _TextPaint = null ;			// 提示文字画刷	
	Paint _TextBgPaint = null ;
	
	/**
	 * Freehand mode changes how the touch handlers behave: a drag adds points and the map does not
	 * pan, and snapping is skipped.
	 */
	boolean _IsHandFreeMode = false ;   // 是否开启手绘模式
	
	/**当前绘制模式是 手绘 还是 点绘*/
	String _CurrentDrawType = "手绘" ;  // "手绘" 或 "点绘"

	/**是否容许吸附*/
	boolean _AllowSnap = true ;
	
	/**吸附距离*/
	double _SnapDistance = 20*com.zalranor.comlib.mobgis.api.common.APISetting.ScaledDensity ;
	
	
	/**是否在地图的中心处绘制*/
	public boolean IsDrawInMapCenter=false;

	/**
	 * 构造函数
	 * @param mapView - 当前MapView实体对象
	 */		
	public PolylineEditClass(MapView mapView) {
		// The point list is handed to the polyline before any point is added, so later getLength
		// calls can report the length of what has been drawn.
		super(mapView);
		
		m_MeasurePointList = new ArrayList<Coordinate>(); 
		m_ResMeasurePointList = new ArrayList<Coordinate>(); 
		
		_Polyline= new Polyline() ;
		_Polyline.SetAllCoordinateList(m_MeasurePointList) ;

		_linePaint = new Paint();   
		_linePaint.setStyle(Paint.Style.STROKE); 
		_linePaint.setColor(EditingLineColor);   
		_linePaint.setStrokeWidth(EditingLineWidth) ;  
		_linePaint.setAntiAlias(true); 

		_LineVertexPaint01=new Paint(); 
		_LineVertexPaint01.setColor(EditingLineNodeColor);
		_LineVertexPaint01.setAntiAlias(true); 
		
		_LineVertexPaint02=new Paint(); 
		_LineVertexPaint02.setAntiAlias(true); 
		_LineVertexPaint02.setColor(EditingLineNodeColor2);
		
		_LineEndVPaint = new Paint();     
		_LineEndVPaint.setAntiAlias(true); 
		_LineEndVPaint.setStyle(Paint.Style.STROKE);
		_LineEndVPaint.setColor(EditingLineNodeColor3);
		_LineEndVPaint.setStrokeWidth(EditingLineWidth) ; 

		 
		  _TextPaint = new Paint();
		  _TextPaint.setAntiAlias(true);
		  _TextPaint.setTextSize(TipTextSize*com.zalranor.comlib.mobgis.api.common.APISetting.ScaledDensity);
		  _TextPaint.setColor(0xffd55600);
	      Typeface typeFace= Typeface.create("宋体",Typeface.NORMAL); 
	      _TextPaint.setTypeface(typeFace);
	      
	      _TextPaint.setTextAlign(Paint.Align.CENTER);

	      // 处理字的背景画刷
	      _TextBgPaint = new Paint();
	      _TextBgPaint.setColor(Color.WHITE);
	      _TextBgPaint.setAntiAlias(true);
	      _TextBgPaint.setTypeface(typeFace);
	      _TextBgPaint.setAntiAlias(true);
	      _TextBgPaint.setTextSize(TipTextSize*com.zalranor.comlib.mobgis.api.common.APISetting.ScaledDensity);
		  _TextBgPaint.setTextAlign(Paint.Align.CENTER);
		
		
		 // Loads the snap settings at construction; call RefreshSnap again if the global settings
		 // change.
		 RefreshSnap() ;


	}
	
	/**更新吸附*/
	public void RefreshSnap() {
		  _AllowSnap = com.zalranor.comlib.mobgis.api.common.APISetting.AllowEditSnap ;
		  // Example: a setting of 10 at density 2 gives 20 px, which is stored as 400 so callers
		  // can compare it against squared pixel distances without a square root.
		  _SnapDistance = com.zalranor.comlib.mobgis.api.common.APISetting.SnapDistance*com.zalranor.comlib.mobgis.api.common.APISetting.ScaledDensity  ;
		  // 存储的是距离的平方
		  _SnapDistance = _SnapDistance *  _SnapDistance ;
	}
	
	
	/**
	 * 设置是否进行绘制
	 * @param enable  - 是否启用绘制
	 */
	public void setIsEnabelDraw(boolean enable) {
		this._IsEnabelDraw =  enable;	 

	}

	public boolean getIsEnabelDraw()
	{
		return this._IsEnabelDraw ;
	}
	
	/**
	 * 设置当前是否启动手绘模式
	 * @param yes - true为手绘模式，false为非手绘模式
	 */	
	public void SetHandFreeMode(boolean yes) {
		this._IsHandFreeMode = yes ;
	}

	//添加一点
	private void AddPoint(MotionEvent event) {
		
		// Every point added by touch marks the draw type as freehand, whether or not freehand mode
		// is on.
		_CurrentDrawType = "手绘" ;
		
		Coordinate _input = null ;
		
		PointF point=new PointF(event.getX(),event.getY()) ;

		// Snapping is tried only for tap drawing; freehand points always come straight from the
		// finger position.
		if (_AllowSnap && !_IsHandFreeMode) {
			_input = PolygonEditClass.CheckSnap(_mapView,point, _SnapDistance);
		}
		
		if (_input==null)
		{
			// When nothing snaps, the projected map position is also converted to WGS84
			// longitude/latitude and stored as the point's geo coordinates.
			_input = _mapView.getMap().ScreenToMap(point) ;
			
			// 投影反算为经纬度
			Coordinate _LonLat =_mapView.getMap().getCoordinateSystem().ConvertXYtoBLWithTranslate(_input, Coordinate_WGS1984.Instance());
			_input.setGeoX(_LonLat.getX()) ;
			_input.setGeoY(_LonLat.getY()) ;

		}
		
		if (_input!=null)
		{		
			AddPoint(_input) ;
		}
	}
	
	/**增加一点
	 * @param coord - 增加的点坐标
	 */
	public void AddPoint(Coordinate coord)
	{
		
		// A point equal to the current last point is ignored, so repeated events at one spot add
		// no zero-length segment.
		if (  m_MeasurePointList.size() > 0) {
			if (  (true == m_MeasurePointList.get(m_MeasurePointList.size()-1).Equal(coord) )  ) {
				return ;
			}
		}

		// step 1.存当前的点列表
		m_MeasurePointList.add(coord) ;	
		// Placing a new point after undo drops the redo entries beyond the live count. Example:
		// after adding A, B and C and undoing once, the count is 2; adding D trims the redo list
		// to [A, B] and appends D, so C can no longer be redone.
		while (m_ResMeasurePointList.size()> m_MeasurePtnCount) {
			m_ResMeasurePointList.remove(m_ResMeasurePointList.size() - 1) ;
		}
		m_ResMeasurePointList.add(coord) ;
		
		m_MeasurePtnCount++ ;  
		
		// The length is read after the point has been added, so it includes the new segment.
		double _Length = _Polyline.getLength(true) ;
		if (m_MeasurePointList.size() == 1) {
			_LengthList.add(0.0 ) ;
		}
		else
		{
			_LengthList.add(_Length) ;
		}

		
		// step 3.刷新界面
		_mapView.invalidate();

	}
	
	/**
	 * 重做：反做最后点
	 * @param ErrPtn_0_Message - 错误信息(也有可能返回为空"")
	 * @return 是否重做成功
	 */
	public boolean RedoLastPoint(String[] ErrPtn_0_Message) {
		ErrPtn_0_Message[0]="";
				
		
		boolean OK = false;
		if (this.m_MeasurePointList.size() < this.m_ResMeasurePointList
				.size()) {
			// The next redo entry sits at the index equal to the live point count, because the
			// redo list mirrors the live list up to that point.
			Coordinate coord = this.m_ResMeasurePointList
					.get(m_MeasurePointList.size());

			this.m_MeasurePointList.add(coord);

			double _Length = _Polyline.getLength(true) ;
			this._LengthList.add(_Length) ;

			this._mapView.invalidate();
			m_MeasurePtnCount++ ;
			
			OK = true;
		} else {
			// Returns false with this message when the redo list holds no entry beyond the live
			// points.
			ErrPtn_0_Message[0] = "已经是最后一个点.";
		}

		return OK;
	}
	
	/**当前绘制的点个数*/
	private int m_MeasurePtnCount=0;
	/**
	 * 撤消:撤销上一次落点操作
	 * @param ErrPtn_0_Message - 错误信息(也有可能返回为空"")
	 * @return 是否撤消成功
	 */
	public boolean UndoLastPoint(String[] ErrPtn_0_Message) {
		ErrPtn_0_Message[0]="";
		
		boolean OK = false;
		if (this.m_MeasurePointList.size() > 0) {
	
			// Only the live list and the length list shrink here; the redo list keeps the removed
			// point so RedoLastPoint can restore it.
			this.m_MeasurePointList.remove(m_MeasurePointList.size() - 1);

			this._LengthList.remove(_LengthList.size() - 1) ;
			_Polyline.getLength(true) ;
			
			this._mapView.invalidate();
			m_MeasurePtnCount-- ;
			
			OK = true;
		} else {
			ErrPtn_0_Message[0] = "没有可以取消的点.";
		}

		return OK;
	}
	
	/**清除所有点*/
	public void Clear() {
		// Resets the live list, the redo list, the length list and the counter together so they
		// stay consistent.
		m_MeasurePtnCount =0 ;
		m_MeasurePointList.clear();
		m_ResMeasurePointList.clear();
		_LengthList.clear();
		
		this._mapView.invalidate();
	}
	
	
	/**
	 * 将所有点进行顺序颠倒操作
	 * @return 是否成功
	 */
	public boolean ReversCoords () {
	
		if ( this.m_MeasurePointList.size() > 0) {
			Collections.reverse(m_MeasurePointList);
			Collections.reverse(_LengthList);
			// After reversal the first entry is the total length, so subtracting each entry from
			// it gives distances from the new start. Example: [0, 3, 5] reversed is [5, 3, 0],
			// which becomes [0, 2, 5].
			double _Total = _LengthList.get(0) ;
			for (int i = 0; i < _LengthList.size(); i++) {
				_LengthList.set(i, _Total - _LengthList.get(i)) ;
			}
			// Collections.copy throws if the destination is shorter than the source. The redo list
			// is never shorter here, because AddPoint leaves it at the point count and undo does
			// not shrink it. Redo entries beyond the live points are dropped before the copy.
			while (m_ResMeasurePointList.size() > m_MeasurePointList.size()) {
				m_ResMeasurePointList.remove(m_ResMeasurePointList.size() - 1) ;
			}
			Collections.copy(m_ResMeasurePointList , m_MeasurePointList);
			return true ;
		}

		return false ;
	}
	

	
	@Override
	public void OnPaint(Canvas canvas)
	{
		
		// Only while freehand drawing is active does the line go above the map; in every other
		// state it is drawn first.
		if (_IsEnabelDraw && _IsHandFreeMode) {
			// 如果是手绘模式，画地图部分(后)与画笔画的部分（前）
			
			super.OnPaint(canvas); 
			drawCurrentPolygon(canvas) ;
		}
		else
		{
			// 如果是点绘模式，先画笔画的部分(画笔画部分就要压下面的部分)，后画地图部分
			drawCurrentPolygon(canvas) ;
			super.OnPaint(canvas); 			
		}		
	}
	
	// 画当前矢量画笔正在绘制的线
	private void drawCurrentPolygon(Canvas canvas) {
		
		// Any exception during drawing is swallowed, so a failed paint draws nothing instead of
		// ending the paint pass.
		try {
		
		if (m_MeasurePointList.size()==0) return ;
		
		// 只有一个点时，画点与游标
		if (m_MeasurePointList.size() == 1) {
			Point ptn=_mapView.getMap().MapToScreen(this.m_MeasurePointList.get(0)) ;
			// Markers are drawn only when the point lies inside the map's pixel bounds.
			if (ptn.x >= 0 && ptn.x <= this._mapView.getMap().getWidth() && ptn.y >= 0 && ptn.y <= this._mapView.getMap().getHeight()) {
				canvas.drawCircle(ptn.x, ptn.y, EditingLineNodeSize+5, _LineVertexPaint01);
				canvas.drawCircle(ptn.x, ptn.y, EditingLineNodeSize, _LineVertexPaint02);
				canvas.drawCircle(ptn.x, ptn.y, EditingLineNodeCircleSize, _LineEndVPaint);
			}
		}
		else
		{
			List<Integer> ClipPtnPosList = new ArrayList<Integer>() ;
		    // ClipPolyline returns the screen points to draw and fills ClipPtnPosList with the
		    // indices where each clipped run ends.
		    Point[] ptns=_mapView.getMap().ClipPolyline( m_MeasurePointList,ClipPtnPosList,0,0) ;
		    if (ptns!=null && ptns.length>0)
		    {		    
		    	// 如果是超过一个点的，则画线
				if (ptns.length>1)
				{
					// 按裁剪后的分段封装路径
				    Path path =new Path();
				    
				    int StartID=0 ;
				    int EndID=0;
				    
				    // Each run goes from the previous end index to the next one, and the runs are
				    // combined into one path so the whole line is stroked in a single draw call.
				    for (int i = 0 ; i< ClipPtnPosList.size();i++)
					{
						int PtnPos=ClipPtnPosList.get(i).intValue() ;
						EndID=PtnPos ;
						Path PartPath=com.zalranor.comlib.mobgis.api.display.LineSymbol.CreatePathByIndex(
								ptns, StartID, EndID) ;
						StartID=PtnPos ;
						
						if (PartPath!=null)
						{
							path.addPath(PartPath) ;
						}						
					}
				    				    
					canvas.drawPath(path, _linePaint) ;
				}
				
				// 画线末点游标
				Point pt_End=_mapView.getMap().MapToScreen(m_MeasurePointList.get(m_MeasurePointList.size()-1)) ;
				
				// The end-of-line ring uses the last live point, not the last clipped point, so it
				// appears only where the line really ends.
				if (pt_End.x >= 0 && pt_End.x <= this._mapView.getMap().getWidth() && pt_End.y >= 0 && pt_End.y <= this._mapView.getMap().getHeight()) {
					canvas.drawCircle(pt_End.x, pt_End.y, EditingLineNodeCircleSize, _LineEndVPaint);
				}
				
				// 画点
			    for (Point pt_r : ptns) {
					
					if (pt_r.x >= 0 &&   pt_r.x <= this._mapView.getMap().getWidth() 
							&& pt_r.y >= 0
							&& pt_r.y <= this._mapView.getMap().getHeight()) {
						
						// Each vertex is a larger yellow disc under a smaller red one, giving a
						// ringed dot.
						canvas.drawCircle(pt_r.x,pt_r.y, EditingLineNodeSize+2*com.zalranor.comlib.mobgis.api.common.APISetting.ScaledDensity, _LineVertexPaint01);
						canvas.drawCircle(pt_r.x,pt_r.y, EditingLineNodeSize, _LineVertexPaint02);
					}
										
					
				}	 
		    }
			
			this._Polyline.getLength(false) ;
		}
	
		}
		catch(Exception e)
		{
			
		}

	}
	
	/**
	 * 设置当前的绘制方式
	 * @param type - 绘制方式,值为"手绘"或"点绘"
	 */
	public void SetCurrentDrawType(String type) {
		_CurrentDrawType=type ;
	}
	

	// 在画布下方居中画带描边的文字
		private void drawText(Canvas canvas,String text) {  
			// Null or empty text draws nothing.
			if (text==null || text.equals("")) return ;
			
			int mapViewWith = canvas.getWidth();
			
			Paint.FontMetrics fm = _TextBgPaint.getFontMetrics();
			float FontHeight = fm.bottom - fm.top;
				
			  float PosX = mapViewWith/ 2.0f;
			  // Places the baseline so the lowest glyph edge sits half the font height plus 10 px
			  // above the canvas bottom. Example: height 800, top -20, bottom 5 gives a font
			  // height of 25, so PosY is 772.5.
			  float PosY = canvas.getHeight()-10-FontHeight / 2
						- fm.bottom;
				  	
			  // The eight white copies drawn one or two pixels off centre form an outline, and the
			  // coloured copy drawn last sits on top of it.
			  canvas.drawText(text, PosX -1, PosY , _TextBgPaint);  
			  canvas.drawText(text, PosX +2, PosY , _TextBgPaint);
			  canvas.drawText(text, PosX , PosY -1, _TextBgPaint);  
			  
			  canvas.drawText(text, PosX , PosY +2, _TextBgPaint);  
			  canvas.drawText(text, PosX -1, PosY +1, _TextBgPaint);  
			  canvas.drawText(text, PosX +1, PosY -1, _TextBgPaint);  
			  canvas.drawText(text, PosX +1, PosY +1, _TextBgPaint);  
			  canvas.drawText(text, PosX -1, PosY -1, _TextBgPaint); 
			  
			  canvas.drawText(text, PosX , PosY , _TextPaint);  

	   }

	/**
	 * 功能：重写MouseDown
	 * @param event - 控件上的鼠标事件
	 */	
	@Override
	public void MouseDown(MotionEvent event) {

		// While freehand drawing is on the base handler is skipped, so dragging draws instead of
		// panning the map.
		if (!(_IsEnabelDraw && _IsHandFreeMode)) {
			// 手绘模式，则不动地图
			super.MouseDown(event);
	    }
		
		// Callers get the touch position, snapped when allowed, tagged with the event name whether
		// or not drawing is enabled.
		if (m_Callback!=null)
		{
			Coordinate _coord = PointEditClass.ConvertMouseEventCoordinate(this._mapView,  event, _AllowSnap, _SnapDistance) ;

			if (_coord!=null) {
				m_Callback.OnClick("PolylineEdit_MouseDown", _coord) ;
			}
			
		}

		
	}
	
	
	@Override
	public void MouseMove(MotionEvent event)
	{
		
		
		if (_IsEnabelDraw && _IsHandFreeMode) {

			
				boolean _CanAdd=false;

				// The first point is always accepted; after that a point is added only if it lies
				// more than 1 (in the units GetTwoPointDistance returns) from the last point.
				if (m_MeasurePtnCount==0) {
					_CanAdd = true;
				} else {
					PointF pointF = new PointF(event.getX(), event.getY());
					Coordinate coord_2 = _mapView.getMap().ScreenToMap(pointF);

					double _dist = com.zalranor.comlib.mobgis.api.common.Common
							.GetTwoPointDistance(coord_2, this.m_MeasurePointList
									.get(this.m_MeasurePtnCount - 1));
					if (_dist > 1)
						_CanAdd = true;
				}

			
				if (_CanAdd) {					
					// 增加一点							
					AddPoint(event);
					
					// 进行定格刷新
					if (this._mapView.m_ShutterTool.getIsShutterMode()) {
						_mapView.getMap().RefreshFast2() ;
					} else {
						this._mapView.invalidate();
					}

				}
		}
		else
		{
			// 如果是点绘模式（不是手绘）
			
			super.MouseMove(event); 
			
		
			if (m_Callback!=null)
			{
				Coordinate _coord = PointEditClass.ConvertMouseEventCoordinate(this._mapView,  event, _AllowSnap, _SnapDistance) ;

				if (_coord!=null) {
					m_Callback.OnClick("PolylineEdit_MouseMove", _coord) ;
				}
				
			}
		}
		
		
	}
		
	

	@Override
	public void MouseUp(MotionEvent event)  {
				
		
		if (_IsEnabelDraw && _IsHandFreeMode) {

			// Re-enables map refreshing on both the map and the view when a freehand stroke ends.
			this.getMapView().getMap().setAllowRefreshMap(true);
			this.getMapView().setAllowRefreshMap(true);


		}
		else
		{
			// 如果是点绘模式（不是手绘）

				super.MouseUp(event); 
				
				if (m_Callback!=null)
				{
					Coordinate _coord = PointEditClass.ConvertMouseEventCoordinate(this._mapView,  event, _AllowSnap, _SnapDistance) ;

					if (_coord!=null) {
						m_Callback.OnClick("PolylineEdit_MouseUp", _coord) ;
					}
					
				
			}
			
			// 若鼠标没有移动,则增加点
			if (super.IsMove() == false && this.IsDoubleClick==false) {
				if (_IsEnabelDraw && this.getZoomInOutPanType() ==0) {
					AddPoint(event);
				}
			}
		
		}
		
				
	}
	
	
	/**
	 * 取出最后一个点(可用此判断是否有点)
	 * @return 点对象。 有点则返回点对象，无点则反空
	 */
	public Coordinate GetLastCoordinate() {
		Coordinate coord=null ;
		if (m_MeasurePointList.size()>0) {
			coord = m_MeasurePointList.get(m_MeasurePointList.size()-1) ;
		}
		return coord ;
	}
	
	/**
	 * 取出所有点 
	 * @return 点列表
	 */
	public List<Coordinate> GetAllCoordinates() {
		// Returns the live list itself, so any change by the caller also changes the line being
		// drawn.
		return m_MeasurePointList ;
	}
	
	/** 取得当前绘制的点总个数*/
	public int getPointsCount()
	{
		// Returns the counter, which matches the live list size as long as points go through this
		// class's methods.
		return this.m_MeasurePtnCount ;
	}
	
	
	/**
	 * 设置回调方法类
	 * @param callback  - 回调方法类
	 */	
	@Override
	public void setCallback(ICallback callback) {
		this.m_Callback= callback ;
	}

	public boolean getHandFreeMode() {
		return this._IsHandFreeMode;
	}



}
