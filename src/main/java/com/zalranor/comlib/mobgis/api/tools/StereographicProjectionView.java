/*
 * Draws a stereonet on an Android view: a reference circle with a tick every 10 degrees (longer
 * every 30) and E, W, N, S labels, then one projected arc per stored dip and dip-direction pair,
 * each labelled with its angles and optionally a name. The add methods append to three parallel
 * lists (angles, names, paints) that onDraw walks by shared index, and each add calls invalidate
 * to schedule a redraw. Centre and radius are read lazily in measureSize, and paints are built
 * lazily in initialPaints from drawBaseCircle, so both depend on a draw or ConvertToBitmap having
 * run.
 */
package com.zalranor.comlib.mobgis.api.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zalranor.comlib.mobgis.api.common.APISetting;
import com.zalranor.comlib.mobgis.api.common.Common;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StereographicProjectionView extends View
{
	/**
	 * Selects the text format of an arc's angle label in getAngleShowString; STYLE01 and STYLE04
	 * share the default format.
	 */
	public enum ANGLE_SHOW_TYPE{
		STYLE01,
		STYLE02,
		STYLE03,
        STYLE04    	
    }
	
    private int centerX;
    private int centerY;
    public int BackgroundColor=Color.WHITE;
	private static final float radians = (float) (Math.PI / 180);
    private Context m_Context=null;    
    public ANGLE_SHOW_TYPE AngleShowType=ANGLE_SHOW_TYPE.STYLE01;
    /**
     * The "#" pattern prints whole numbers only, so an angle of 40.6 is shown as 41.
     */
    DecimalFormat m_DecimalFormat =new DecimalFormat("#");
    private int widthp;
    private int heightp;
    public StereographicProjectionView(Context context)
	{
		super(context);
		m_Context=context;
		measureSize();			
	}
    public StereographicProjectionView(Context context, AttributeSet attrs)
	{		
		super(context, attrs);
		m_Context= context;
		measureSize();
	}
    
    /**
     * Reads the measured size only while width or height is still zero, so the first nonzero
     * measurement fixes centre, radius and offsets, and a later resize is not picked up. Called
     * from the constructors (where the size is still zero), onDraw and ConvertToBitmap. Example
     * with 400x300 pixels and ScaledDensity 2: centre (200,150), m_RadiusBias 40, radius
     * min(200,150)-40 = 110, m_TxtBias 10.
     */
    private void measureSize(){
    	try
        {
    		if(m_Context==null){
    			return;
    		}
        	if(heightp==0||widthp==0){
        		this.heightp = this.getMeasuredHeight();
        		this.widthp = this.getMeasuredWidth();
        		centerX=widthp/2;
        		centerY=heightp/2;
        		m_RadiusBias=(int) (10*APISetting.ScaledDensity*2);
        		m_TxtBias=(int) (5*APISetting.ScaledDensity);
        		radius=((centerX>centerY)?centerY:centerX)-m_RadiusBias;
        	}    		
        	       
        } catch (Exception e)
        {
        }

    }
	/**
	 * Radius in pixels of the reference circle; zero until measureSize has seen a nonzero size.
	 */
	private  int radius;      //半径
	private int m_RadiusBias=10;
	private int m_TxtBias=5;
	public int BaseCircleLineColor = Color.RED;	
	public float BaseCircleTextSize = 14*APISetting.ScaledDensity;
	public float BaseCircleLineWidth = 2*APISetting.ScaledDensity;
	public float BaseCircleMainSpaceLineLength = 10*APISetting.ScaledDensity;
	public float BaseCircleMinSpaceLineLength = 5*APISetting.ScaledDensity;
	public float BaseCircleMainSpaceLineWidth = 2*APISetting.ScaledDensity;
    public float BaseCircleMinSpaceLineWidth = 1*APISetting.ScaledDensity;	
	private Paint basePaint = null;
	private Paint steroPaint = null;
	private Paint steroTxtPaint = null;
	private Paint m_circleMainSpacePaint = null;
	private Paint m_circleMinSpacePaint = null;
	private Paint steroTxtPaint_Left = null;
	private Paint steroTxtPaint_Right = null;
	private Paint m_baseTxtPaint = null;
	/**
	 * Cached height and width of the letter E in m_baseTxtPaint; zero means not yet measured.
	 */
	private int m_TxtHeight = 0;
	private int m_TxtWidth = 0;
	/**
	 * Parallel lists: entry i of each holds the angles (index 0 dip, index 1 dip direction, in
	 * degrees), the name and the arc paint of one group; every add and clear changes all three
	 * together so onDraw can read them by the same index.
	 */
	private List<Double[]> m_DipDirAngleList = new ArrayList<Double[]>();
	private List<String> m_DipDirAngleNameList = new ArrayList<String>();
	private List<Paint> m_LinePaints = new ArrayList<Paint>();
	
	@Override    
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		measureSize();
		try
		{	

			canvas.drawColor(BackgroundColor);
			drawBaseCircle(canvas);
		
			if(m_DipDirAngleList.size()>0){
				int _index=-1;
				Paint _LinePaint=steroPaint;
				int _paintCnt=m_LinePaints.size();
				// _index counts every entry, including skipped ones, so it stays aligned with the
				// name and paint lists.
				for(Double[] item:m_DipDirAngleList){
					_index++;
					if(item==null||item.length<=1){
						continue;
					}
					// Items beyond the paint list, or stored without a paint, fall back to the default arc paint.
					if(_index<_paintCnt&&m_LinePaints.get(_index)!=null){
						_LinePaint=m_LinePaints.get(_index);
					}else{
						_LinePaint=steroPaint;
					}
										
					drawDipDirection(canvas,item[0],item[1],_LinePaint,m_DipDirAngleNameList.get(_index));					
				}
			}  
		}
		catch (Exception e)
		{

		}
	}    	        

	/**
	 * Measures "E" with the base text paint, so initialPaints must have run first; it fills both
	 * cached sizes, as getTxtWidth does.
	 */
	private int getTxtHeight(){
		
		if(m_TxtHeight==0){
			Rect bounds = new Rect();
			m_baseTxtPaint.getTextBounds("E", 0, 1, bounds);
		    m_TxtHeight = bounds.height();
		    m_TxtWidth = bounds.width();
		}
	    return m_TxtHeight;
	}
	private int getTxtWidth(){
		
		if(m_TxtWidth==0){
			Rect bounds = new Rect();
			m_baseTxtPaint.getTextBounds("E", 0, 1, bounds);
		    m_TxtHeight = bounds.height();
		    m_TxtWidth = bounds.width();
		}
	    return m_TxtWidth;
	}
    /**
     * Restores defaults for line widths, tick lengths and text size left at zero, then builds each
     * paint once; changing the public colour, width or size fields after the first draw therefore
     * does not change the paints already built.
     */
    private void initialPaints(){    	
    	
    	if(BaseCircleLineWidth==0){
    		BaseCircleLineWidth=2*APISetting.ScaledDensity;
    	}
    	if(BaseCircleMainSpaceLineLength==0){
    		BaseCircleMainSpaceLineLength=10*APISetting.ScaledDensity;
    	}
    	if(BaseCircleMinSpaceLineLength==0){
    		BaseCircleMinSpaceLineLength=5*APISetting.ScaledDensity;
    	}
    	if(ArcLineWidth==0){
    		ArcLineWidth=2*APISetting.ScaledDensity;
    	}
    	if(BaseCircleTextSize==0){
    		BaseCircleTextSize=14*APISetting.ScaledDensity;
    	}
    	
    	if (basePaint == null)
    	{
    		basePaint = new Paint();
    		basePaint.setAntiAlias(true);
    		basePaint.setColor(BaseCircleLineColor);    			
    		basePaint.setStrokeWidth(BaseCircleLineWidth);
    		basePaint.setStyle(Paint.Style.STROKE);
    	}    	    	
    	if (m_baseTxtPaint == null)
    	{

    		m_baseTxtPaint = new Paint();
    		m_baseTxtPaint.setAntiAlias(true);
    		m_baseTxtPaint.setColor(BaseCircleLineColor);   
    		m_baseTxtPaint.setTextSize(BaseCircleTextSize);
    		m_baseTxtPaint.setTextAlign(Paint.Align.CENTER);
    	}
    	if (m_circleMainSpacePaint == null)
    	{
    		m_circleMainSpacePaint = new Paint();
    		m_circleMainSpacePaint.setAntiAlias(true);
    		m_circleMainSpacePaint.setColor(BaseCircleLineColor);  
    		m_circleMainSpacePaint.setStrokeWidth(BaseCircleMainSpaceLineWidth);
    		m_circleMainSpacePaint.setStyle(Paint.Style.STROKE);
    	} 
    	if (m_circleMinSpacePaint == null)
    	{
    		m_circleMinSpacePaint = new Paint();
    		m_circleMinSpacePaint.setAntiAlias(true);
    		m_circleMinSpacePaint.setColor(BaseCircleLineColor); 
    		m_circleMinSpacePaint.setStrokeWidth(BaseCircleMinSpaceLineWidth);
    		m_circleMinSpacePaint.setStyle(Paint.Style.STROKE);
    	}   
    	
    	if (steroPaint == null)
    	{
    		steroPaint = new Paint();
    		steroPaint.setAntiAlias(true);
    		steroPaint.setColor(ArcLineColor);
    		steroPaint.setStrokeWidth(ArcLineWidth);
    		steroPaint.setStyle(Paint.Style.STROKE);	
    		  			
    	}
    	if (steroTxtPaint == null)
    	{

    		steroTxtPaint = new Paint();
    		steroTxtPaint.setAntiAlias(true);
    		steroTxtPaint.setColor(ArcLineColor); 
    		steroTxtPaint.setTextSize(ArcTextSize);
    		steroTxtPaint.setTextAlign(Paint.Align.CENTER);
    		
    		// Left- and right-aligned copies are used for group names so the text grows away from
    		// the circle on either side.
    		steroTxtPaint_Left = new Paint();
    		steroTxtPaint_Left.setAntiAlias(true);
    		steroTxtPaint_Left.setColor(ArcLineColor); 
    		steroTxtPaint_Left.setTextSize(ArcTextSize);
    		steroTxtPaint_Left.setTextAlign(Paint.Align.LEFT);
    		
    		steroTxtPaint_Right = new Paint();
    		steroTxtPaint_Right.setAntiAlias(true);
    		steroTxtPaint_Right.setColor(ArcLineColor); 
    		steroTxtPaint_Right.setTextSize(ArcTextSize);
    		steroTxtPaint_Right.setTextAlign(Paint.Align.RIGHT);
    		
    		  			
    	}
    }
	private void drawBaseCircle(Canvas canvas)
	{
		
		initialPaints();			
		canvas.drawCircle(centerX, centerY, radius, basePaint);		

		// 36 steps of 10 degrees: each draws a tick inward from the circle's left edge, then
		// rotates the canvas, so the ticks go all round and the full 360 degrees returns the
		// canvas to its start. Every third step (every 30 degrees) gets the longer, main-width
		// tick.
		for (int i = 0; i < 360/10; i++)
		{	
			if(i%3==0){
				canvas.drawLine(centerX - radius, centerY, centerX - radius + BaseCircleMainSpaceLineLength,
						centerY, m_circleMainSpacePaint);
			}else{
				canvas.drawLine(centerX - radius, centerY, centerX - radius + BaseCircleMinSpaceLineLength,
						centerY, m_circleMinSpacePaint);
			}			
		
			canvas.rotate(10,centerX,centerY);
		}
		
		// The text paint is centre aligned and y is the baseline, so E and W are shifted out by
		// half a letter width and down by half a letter height to sit centred beside the circle; N
		// sits just above it and S a letter height below.
		canvas.drawText("E", centerX+radius+m_TxtBias+getTxtWidth()/2, centerY+getTxtHeight()/2, m_baseTxtPaint);
		canvas.drawText("W", centerX-radius-m_TxtBias-getTxtWidth()/2, centerY+getTxtHeight()/2, m_baseTxtPaint);
		canvas.drawText("N", centerX, centerY-radius-m_TxtBias, m_baseTxtPaint);
		canvas.drawText("S", centerX, centerY+radius+m_TxtBias+getTxtHeight(), m_baseTxtPaint);
		
	}
	/**
	 * 添加的倾向倾角组
	 */
	public void addDipDirectionAngle(double Dip,double DipDirection){
		
		Double[] _Dip = new Double[2];
		_Dip[0]=Dip;
		_Dip[1]=DipDirection;
		m_DipDirAngleList.add(_Dip); 
		m_DipDirAngleNameList.add("");
		// steroPaint is still null before the first draw; onDraw treats a null paint as the
		// default arc paint.
		m_LinePaints.add(steroPaint);
		invalidate();
	}
	/**
	 * 添加的倾向倾角组
	 */
	public void addDipDirectionAngle(double Dip,double DipDirection,String Name){
		
		Double[] _Dip = new Double[2];
		_Dip[0]=Dip;
		_Dip[1]=DipDirection;
		m_DipDirAngleList.add(_Dip); 
		m_DipDirAngleNameList.add(Name);
		m_LinePaints.add(steroPaint);
		invalidate();
	}
	/**
	 * 添加的倾向倾角组
	 */
	public void addDipDirectionAngle(double Dip,double DipDirection,Paint linePaint){
		
		Double[] _Dip = new Double[2];
		_Dip[0]=Dip;
		_Dip[1]=DipDirection;
		m_DipDirAngleList.add(_Dip); 
		m_DipDirAngleNameList.add("");
		m_LinePaints.add(linePaint);
		invalidate();
	}
	/**
	 * 添加的倾向倾角组
	 */
	public void addDipDirectionAngle(double Dip,double DipDirection,Paint linePaint,String Name){
		
		Double[] _Dip = new Double[2];
		_Dip[0]=Dip;
		_Dip[1]=DipDirection;
		m_DipDirAngleList.add(_Dip); 
		m_DipDirAngleNameList.add(Name);
		m_LinePaints.add(linePaint);
		invalidate();
	}
	/**
	 * 添加的倾向倾角组
	 * 1：倾向角度
	 * 0：倾角角度
	 * @param item
	 */
	public void addDipDirectionAngle(Double[] item){		
		// Arrays shorter than two are dropped; the array is stored by reference, so later changes
		// to it show up in the next draw.
		if(item==null||item.length<=1){
			return;
		}
		m_DipDirAngleList.add(item);
		m_DipDirAngleNameList.add("");
		m_LinePaints.add(steroPaint);
		invalidate();
	}
	/**
	 * 添加的倾向倾角组
	 * 1：倾向角度
	 * 0：倾角角度
	 * @param item
	 */
	public void addDipDirectionAngle(Double[] item,String Name){		
		if(item==null||item.length<=1){
			return;
		}
		m_DipDirAngleList.add(item); 
		m_LinePaints.add(steroPaint);
		m_DipDirAngleNameList.add(Name);
		invalidate();
	}
	/**
	 * 获取添加的倾向倾角组列表
	 */
	public List<Double[]> getDipDirAngleList(){
		
		// Returns the list itself rather than a copy, so changes through it affect the next draw;
		// its length must stay equal to the name and paint lists.
		return m_DipDirAngleList;
	}
	/**
	 * 获取添加的倾向倾角组的画笔列表
	 */
	public List<Paint> getLinePaintsList(){
		
		return m_LinePaints;
	}
	/**
	 * 清除添加的倾向倾角组列表
	 */
	public boolean clearDipDirAngleList(){
		
		m_DipDirAngleList.clear();
		m_LinePaints.clear();
		m_DipDirAngleNameList.clear();
		invalidate();
		return true;
	}
	/**
	 * 获取添加的倾向倾角组数量
	 */
	public int getDipDirGroupCount(){
		
		return m_DipDirAngleList.size();
	}
	public int ArcLineColor = Color.BLUE;	
	public float ArcLineWidth = 2*APISetting.ScaledDensity;
	public float ArcTextSize = 12*APISetting.ScaledDensity;
	
   	/**
   	 * R = radius*tan(45 - Dip/2) is how far from the centre the arc crosses the axis it is drawn
   	 * about; the constant turns degrees into radians. The canvas is turned by Rotation-90 degrees
   	 * so the arc can be drawn about the horizontal axis, and turned back before the name is
   	 * placed. Example with radius 100 and Dip 30: R = 100*tan 30° ≈ 57.7.
   	 */
   	private void drawDipDirection(Canvas canvas,double Dip, double Rotation,Paint mpaint,String Name)
    {    		
	    	double R = radius*Math.tan((45-Dip/2)*0.01745329238474369);	
	    	
	    	float _Rotation = (float) (90-Rotation);
	    	canvas.rotate(-_Rotation, centerX, centerY);
	    	// Dip 90 gives R exactly 0, so a straight diameter is drawn instead of an arc of
	    	// infinite radius.
	    	if (R == 0)
	        {    		 
	    		canvas.drawLine(centerX, centerY - radius, centerX, centerY + radius,mpaint);    		    		
	             //直接画直线
	            canvas.rotate(-90, centerX, centerY);
	            canvas.drawText(this.getAngleShowString(Dip, Rotation), centerX, centerY - (float) R - m_TxtBias, steroTxtPaint);
	            canvas.rotate(90, centerX, centerY);
	            
	        }
	        else
	        {
	        	// Radius of the circle through both ends of the vertical diameter and through the
	        	// point at distance R left of the centre; its centre lies r - R right of the view
	        	// centre. For radius 100 and Dip 30: r = (10000+3333)/115.5 ≈ 115.5, centre offset
	        	// ≈ 57.7.
	        	double r = (radius*radius + R*R) / (2*R);        	
	                      	        	
	    		float _a = (float) (centerX + r - R);
	    		float _b = centerY;
	    		// Half the arc's angle in degrees, seen from the arc centre; the ratio is clamped
	    		// to [-1,1] so rounding cannot make asin return NaN. For r ≈ 115.5 and radius 100,
	    		// alpha ≈ 60, so the arc starts at 120 and sweeps 120 degrees, centred on 180. Dip
	    		// 0 gives r = radius and a 180-degree half of the reference circle.
	    		double _alpha = Math.asin((radius/r>1)?1:((radius/r<-1)?-1:radius/r))/0.01745329238474369;
	    		float _sweepAngle = (float) Math.abs(_alpha*2);
	    		float _startAngle = (float) (180-_alpha);
	    		
	    		canvas.drawArc(new RectF(_a-(float)r,_b-(float)r, _a + (float)r,_b + (float)r), _startAngle, _sweepAngle, false, mpaint);   
	            // The angle label is drawn after a further quarter turn, at distance R plus the
	            // text offset from the centre, then the quarter turn is undone.
	            canvas.rotate(-90, centerX, centerY);
	            canvas.drawText(this.getAngleShowString(Dip, Rotation), centerX, centerY - (float) R - m_TxtBias, steroTxtPaint);
	            canvas.rotate(90, centerX, centerY);
	            
	        }
	    	// Undoes the opening rotation; it must run before the name is placed, because that
	    	// uses unrotated coordinates.
	    	canvas.rotate(_Rotation, centerX, centerY);
	    	
	    	if(Name!=null&&Name.length()>0){
	    		
	    		// The name goes at the point of the reference circle at bearing Rotation-90,
	    		// clockwise from the top: Rotation 90 gives the top point (centerX,
	    		// centerY-radius), Rotation 180 the right point.
	    		double _Rotation2 = 0.01745329238474369*(Rotation-90);

		        double X = centerX + radius * Math.sin(_Rotation2);
		        double Y = centerY - radius * Math.cos(_Rotation2);
		        
		        Paint txtpaint = steroTxtPaint_Left;
		        
		        // Points on the left half use right-aligned text so it extends outward; upper
		        // points are pushed sideways by m_TxtBias and lower ones down by a letter height
		        // plus the offset so the text clears the circle.
		        if(X<centerX){
		        	txtpaint = steroTxtPaint_Right;
		        	if(Y<centerY){		        		
		        		X=X-m_TxtBias;		        		
		        	}else{		        	
		        		Y=Y+getTxtHeight()+m_TxtBias;		        		
		        	}
		        }else{
		        	if(Y<centerY){
		        		X=X+m_TxtBias;		        		
		        	}else{
		        		Y=Y+getTxtHeight()+m_TxtBias;		        		
		        	}
		        }
		        canvas.drawText(Name, (float) X, (float) Y, txtpaint);
	    	}		    	
    }
   	/**
	 * 设置角度格式化工具
	 * @param df
	 */
	public void setDecimalFormat(DecimalFormat df){
		
		m_DecimalFormat=df;
	}
   	/**
   	 * For dip direction 135 and dip 41, STYLE02 gives "135° ∠41°", STYLE03 "135/41" and the others
   	 * "135°/41°"; dip direction comes first in each.
   	 */
   	private String getAngleShowString(double Dip,double DipDirection){
   		
			
   		if(AngleShowType==ANGLE_SHOW_TYPE.STYLE02){
   			return m_DecimalFormat.format(DipDirection)+"° ∠"+m_DecimalFormat.format(Dip)+"°";
   		}else if(AngleShowType==ANGLE_SHOW_TYPE.STYLE03){
   			
   			return m_DecimalFormat.format(DipDirection)+"/"+m_DecimalFormat.format(Dip);
   		}else{
   			return m_DecimalFormat.format(DipDirection)+"°/"+m_DecimalFormat.format(Dip)+"°";
   		}
   		
   	}
   	/**
   	 * Renders the view off-screen at its measured size; layout is called first so the view has
   	 * bounds for the bitmap canvas. If the size is still zero createBitmap throws, the error is
   	 * logged and null is returned.
   	 */
   	public Bitmap ConvertToBitmap()    	
   	{
   		Bitmap _Bitmap = null;
   		try{
   			measureSize();
   			Bitmap bitmap = Bitmap.createBitmap (widthp, heightp,Bitmap.Config.ARGB_8888);    
   		    Canvas canvas = new Canvas(bitmap);
   		    this.layout(0, 0, widthp, heightp);    
   		    this.draw(canvas);    		    
   		    _Bitmap= bitmap;
   		}catch(Exception err){
   			
   			Common.LogE("StereographicProjectionView_ConvertToBitmap", err.getLocalizedMessage());
   		}
		return _Bitmap;
   	}	
}
