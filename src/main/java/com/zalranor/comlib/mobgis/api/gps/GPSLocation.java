/*
 * Holds the latest GPS fix (position, speed, bearing, accuracy and DOP values), the table of
 * visible satellites and the last raw NMEA text. These are fed by the updateLocation overloads,
 * updateRecData, updateSatellite and checkSatellitesInfo. Each position update adds the configured
 * bias and records the local clock offset from the fix time. When the position changed, it
 * reprojects through the map's project, refreshes the attached GPSDisplay and fires the
 * StartLocation callback. isLocation later uses the stored offset to tell whether updates stopped
 * for longer than GPSLinkTimeOut, firing TimeOut or StartLocation when that state flips.
 */
package com.zalranor.comlib.mobgis.api.gps;

import com.zalranor.comlib.mobgis.api.carto.Map;
import com.zalranor.comlib.mobgis.api.common.ICallback;
import com.zalranor.comlib.mobgis.api.coordinatesystem.CoordinateSystem;
import com.zalranor.comlib.mobgis.api.coordinatesystem.Coordinate_WGS1984;
import com.zalranor.comlib.mobgis.api.geometry.Coordinate;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * GPS定位数据管理
 */
public class GPSLocation {
	/**
	 * GPS连接超时时间（毫秒）
	 */
	public static int GPSLinkTimeOut=30000;
	/**
	 * Event keys passed as the first argument of ICallback.OnClick: StartLocation for a changed
	 * position or a resumed fix, TimeOut when isLocation finds that updates stopped.
	 */
	public static final String GPSLocation_StartLocation="GPSLocation_StartLocation";
	public static final String GPSLocation_TimeOut="GPSLocation_TimeOut";
	private Map m_Map=null;
	/**
	 * 是否已获得位置数据
	 */
	private boolean _isLocation=false;
	/**
	 * 最近一次位置时间戳
	 */
	long loctime=0;
	/**
	 * 本地系统时间戳与位置时间戳的差值（毫秒）
	 */
	long lastTimeInterval=0;
	/**
	 * 经度
	 */
	double longtitude=0;
	/**
	 * 纬度
	 */
	double latitude=0;
	/**
	 * 海拔
	 */
	double elevation=0;
	/**
	 * 精度
	 */
	double accuracy=2000;
	/**
	 * 速度
	 */
	double rate=0;
	/**
	 * 方向角，顺时针
	 */
	float bearing=0;
	
	/**
	 * Used-satellite count, set from GGA by NMEA0183Stand and capped to the visible count by
	 * checkSatellitesInfo; reset to 0 whenever isLocation finds no usable fix.
	 */
	int m_satellitesCount=0;
	
	int m_usedSateCount=0;
	
	/**
	 * DOP values start at 10/100/100; a PDOP still at 100 tells the seven-argument updateLocation
	 * that no real DOP has arrived, so it derives them from accuracy instead.
	 */
	float HDOP=10;
	float PDOP=100;
	float	VDOP=100;
	/**
	 * 定位数据的坐标系统
	 */
	CoordinateSystem _CoordinateSystem=null;
	/**
	 * Receives GPSLocation_StartLocation and GPSLocation_TimeOut events, always with a null second
	 * argument.
	 */
	private ICallback m_Callback=null;
	/**
	 * 位置额外偏移经度
	 */
	private double m_BiasLongtitude=0;
	/**
	 * 位置额外偏移纬度
	 */
	private double m_BiasLatitude=0;
	/**
	 * Map投影坐标
	 */
	private Coordinate m_TranpCoordinate=null;
	
	/**
	 * Count of messages passed to updateRecData and the latest one, which getNMEAString returns.
	 */
	private long currentRecDataLine=0;
	private String lastRecData="";
	
	/**
	 * Fix status text, written by NMEA0183Stand from the GGA quality field; an RMC replaces it
	 * with the fixed text only while it still holds this initial unfixed value.
	 */
	String status="未定位";
	/**
	 * Satellites keyed by ID; updateSatellite replaces an entry with the same ID, and
	 * checkSatellitesInfo drops entries not refreshed within 60 seconds.
	 */
	Hashtable<Integer, SatelliteInfo> satellites=new Hashtable<Integer, SatelliteInfo>();
	GPSDisplay m_Display=null;
	/**
	 * 构造函数
	 */
	public GPSLocation(){
		// Incoming coordinates are treated as WGS84 when converting to the map's coordinate
		// system.
		_CoordinateSystem=new Coordinate_WGS1984();
	}
	/**
	 * 为定位点自动转换投影坐标
	 * @param _Map
	 */
	public void setMap(Map _Map){
		// Projection happens only on later position changes; setting the map alone does not
		// reproject the current fix.
		m_Map=_Map;
	}
	/**
	 * 设置回调接口
	 * @param _Callback
	 */
	public void setCallback(ICallback _Callback){
		m_Callback=_Callback;
	}
	/**
	 * 判断定位数据是否可用
	 */
	public boolean isLocation() {
		// A fix time never set, or a 0,0 position, counts as unusable; satellite counts are reset
		// and no callback is fired on this path.
		if(loctime==0||(longtitude==0&&latitude==0)){
			m_satellitesCount=0;
			m_usedSateCount=0;
			_isLocation=false;
			return false;
		}
		long now= new Date().getTime();
		//当时间戳超出时间间隔，则表明GPS数据在时间间隔段内无更新。
		if(now-loctime-lastTimeInterval>GPSLinkTimeOut){
			m_satellitesCount=0;
			m_usedSateCount=0;
			// TimeOut fires only on the transition from located to not located, not on every poll.
			if(_isLocation&&m_Callback!=null){
				m_Callback.OnClick(GPSLocation_TimeOut, null);
			}
			_isLocation=false;
		}else{
			// StartLocation fires only when the state goes from not located to located.
			if(!_isLocation&&m_Callback!=null){
				if(m_Callback!=null){
					m_Callback.OnClick(GPSLocation_StartLocation, null);
				}
			}
			_isLocation=true;
		}
		return _isLocation;
	}

	/**
	 * 更新定位
	 * @param locTime
	 * @param longtitude
	 * @param latitude
	 * @param elevation
	 * @param accuracy
	 * @param rate
	 * @param bearing
	 */
	public void updateLocation(long locTime,double longtitude,double latitude,double elevation,double accuracy, double rate,float bearing){
		// Bias is added before storing and before the change test, so stored coordinates already
		// include it and a new bias only affects later updates.
		longtitude+=m_BiasLongtitude;
		latitude+=m_BiasLatitude;
		loctime=locTime;
		lastTimeInterval=new Date().getTime()-locTime;
		boolean locationChanged=false;
		// A negative accuracy means not supplied: it neither counts as a change nor replaces the
		// stored value; negative rate and bearing likewise keep the previous values.
		if(this.longtitude!=longtitude||this.latitude!=latitude||this.elevation!=elevation||(accuracy>=0&&this.accuracy!=accuracy)){
			locationChanged=true;
		}
		this.longtitude=longtitude;
		this.latitude=latitude;
		this.elevation=elevation;
		if(accuracy>=0){
			this.accuracy=accuracy;	
		}
		
		if(rate>=0){
			this.rate=rate;	
		}
		if(bearing>=0){
			this.bearing=bearing;	
		}
		// DOPs are derived from accuracy only while PDOP still holds 100. The int cast truncates
		// accuracy first: 12.7 gives HDOP 12/5 = 2.4, PDOP 2.4×2.236 ≈ 5.37, and VDOP 4.8 if VDOP
		// is also still 100.
		if(PDOP==100&&accuracy>0){
			HDOP=(int)accuracy/5f;
			PDOP=HDOP*2.236f;
			if(VDOP==100){
				VDOP=HDOP*2f;
			}
		}
		if(locationChanged){
			// Only this overload marks the fix as located directly; the others leave that to
			// isLocation.
			_isLocation=true;
			// The projected coordinate is refreshed only when the position changed and a project
			// is loaded. Otherwise the last projection, or none, stays in place. It is refreshed
			// before the display decides from it whether the map needs repainting.
			if(m_Map!=null&&m_Map.getProject()!=null){
				m_TranpCoordinate=m_Map.getProject().getCoorSystem().ConvertBLtoXYWithTranslate(this.longtitude, this.latitude, this.elevation, _CoordinateSystem);	
			}
			if(m_Display!=null){
				m_Display.updateGPSLocation();
			}
			if(m_Callback!=null){
				m_Callback.OnClick(GPSLocation_StartLocation, null);
			}
		}
	}
	/**
	 * 
	 * @param locTime
	 * @param longtitude
	 * @param latitude
	 * @param elevation
	 * @param rate
	 * @param bearing
	 * @param pdop
	 * @param hdop
	 * @param vdop
	 */
	public void updateLocation(long locTime,double longtitude,double latitude,double elevation, double rate,float bearing,float pdop,float hdop,float vdop){
		longtitude+=m_BiasLongtitude;
		latitude+=m_BiasLatitude;
		loctime=locTime;
		lastTimeInterval=new Date().getTime()-locTime;
		boolean locationChanged=false;
		// Accuracy is derived as 5×PDOP, so a change in PDOP alone counts as a position change;
		// e.g. pdop 1.8 gives accuracy 9.
		if(this.longtitude!=longtitude||this.latitude!=latitude||this.elevation!=elevation||this.accuracy!=5*pdop){
			locationChanged=true;
		}
		this.longtitude=longtitude;
		this.latitude=latitude;
		this.elevation=elevation;
		if(rate>=0){
			this.rate=rate;	
		}
		if(bearing>=0){
			this.bearing=bearing;	
		}
		
		// The supplied DOPs always overwrite the stored ones, with no range check.
		PDOP=pdop;
		HDOP=hdop;
		VDOP=vdop;
		accuracy=5*pdop;
		if(locationChanged){
			if(m_Map!=null&&m_Map.getProject()!=null){
				m_TranpCoordinate=m_Map.getProject().getCoorSystem().ConvertBLtoXYWithTranslate(this.longtitude, this.latitude, this.elevation, _CoordinateSystem);	
			}
			if(m_Display!=null){
				m_Display.updateGPSLocation();
			}
			if(m_Callback!=null){
				m_Callback.OnClick(GPSLocation_StartLocation, null);
			}
		}
	}
	/**
	 * 获取GPS输入的坐标(若地图设置偏移，将计入偏移值)
	 * @return
	 */
	public Coordinate getGPSCoordinate(){
		// With no projection yet, a new coordinate is built from the biased longitude, latitude
		// and elevation; once one exists, the stored instance is returned and only changes on the
		// next position change.
		if(m_TranpCoordinate==null){
			return new Coordinate(longtitude, latitude, elevation, longtitude, latitude);
		}
		return m_TranpCoordinate;
	}
	/**
	 * 获取WGS84坐标(经度、纬度)
	 * @return
	 */
	public Coordinate getCoordinateOfWGS84(){
		// Built from the stored values, which already include any bias, and ignores the map
		// projection.
		return new Coordinate(longtitude, latitude, elevation, longtitude, latitude);
	}
	/**
	 * 获取当前XY坐标，若已设置地图，则返回对应的Map界面坐标，否则返回经、纬度。
	 * @return
	 */
	public Coordinate getXYCoordinate(){
		// Gives the same result as getGPSCoordinate.
		if(m_TranpCoordinate==null){
			return new Coordinate(longtitude, latitude, elevation, longtitude, latitude);
		}
		return m_TranpCoordinate;
	}
	public CoordinateSystem GetCoordinateSystem() {
		return this._CoordinateSystem;
	}
	/**
	 * 获取当前可用卫星数目
	 * @return
	 */
	public int getSatellitesCount(){
		// Counts every entry in the table, including ones checkSatellitesInfo has not yet pruned,
		// and caches it in m_satellitesCount.
		m_satellitesCount=satellites.size();
		return m_satellitesCount;
	}
	public int getUsedSatellitesCount(){
		return m_usedSateCount;
	}
	/**
	 * 获取位置时间戳(毫秒)
	 * @return
	 */
	public long getLocationTime(){
		return loctime;
	}
	/**
	 * 获取经度
	 * @return
	 */
	public double getLongtitude(){
		return longtitude;
	}
	/**
	 * 获取纬度
	 * @return
	 */
	public double getLatitude(){
		return latitude;
	}
	/**
	 * 获取海拔(米)
	 * @return
	 */
	public double getElevation(){
		return elevation;
	}
	/**
	 * 获取精度
	 * @return
	 */
	public double getAccuracy(){
		return accuracy;
	}
	/**
	 * 获取速度
	 * @return
	 */
	public double getRate(){
		return rate;
	}
	/**
	 * 获取方向
	 * @return
	 */
	public float getBearing(){
		return bearing;
	}
	/**
	 * 获取HDOP
	 * @return
	 */
	public float getHDOP(){
		return this.HDOP;
	}
	/**
	 * 获取PDOP
	 * @return
	 */
	public float getPDOP(){
		return this.PDOP;
	}
	/**
	 * 获取VDOP
	 * @return
	 */
	public float getVDOP(){
		return this.VDOP;
	}
	public double getBiasLatitude(){
		return this.m_BiasLatitude;
	}
	public double getBiasLongtitude(){
		return this.m_BiasLongtitude;
	}
	/**
	 * 纠正定位纬度
	 * @param m_BiasLatitude
	 */
	public void setBiasLatitude(double m_BiasLatitude){
		this.m_BiasLatitude=m_BiasLatitude;
	}
	/**
	 * 纠正定位经度
	 * @param m_BiasLongtitude
	 */
	public void setBiasLongtitude(double m_BiasLongtitude){
		this.m_BiasLongtitude=m_BiasLongtitude;
	}
	/**
	 * Called by NMEA0183Stand with each whole message before it is split into lines.
	 */
	void updateRecData(String msg){
		currentRecDataLine+=1;
		lastRecData=msg;
		try{
			// For a message containing GSA, comma fields 15–17 are read as PDOP, HDOP and VDOP; a
			// parse error is swallowed, keeping whatever values were already assigned in this
			// call.
			if(msg.contains("GSA")){
				String[] strs = msg.split(",");
				if(strs!=null&&strs.length>17){
					String value = strs[15];
					if(value!=null&&value.length()>0){
						PDOP=Float.parseFloat(value);
					}
					value = strs[16];
					if(value!=null&&value.length()>0){
						HDOP=Float.parseFloat(value);
					}

					value = strs[17];
					if(value!=null&&value.length()>0){
						VDOP=Float.parseFloat(value);
					}
				}
			}
		}catch(Exception ex){
		}
	}
	public void updateSatellite(SatelliteInfo satellite){
		// A newer report for the same ID replaces the old entry.
		satellites.put(satellite.getID(), satellite);
	}
	/**
	 * 移除全部卫星
	 */
	public void clearSatellites(){
		if(satellites!=null&&satellites.size()>0){
			satellites.clear();
		}
		m_usedSateCount=0;
		m_satellitesCount=0;
	}
	/**
	 * 自动检查卫星数据并移除丢失卫星
	 */
	public void checkSatellitesInfo(long curtime){
		// Lost IDs are collected first and removed after the loop, because removing from the
		// Hashtable while iterating its entry set would throw ConcurrentModificationException.
		try{
			m_satellitesCount=0;
			List<Integer> lostSats=new ArrayList<Integer>();
			for(java.util.Map.Entry<Integer, SatelliteInfo> entry:satellites.entrySet()){
				SatelliteInfo sat=entry.getValue();
				if(sat.CheckIsLost(curtime)){
					lostSats.add(entry.getKey());
				}else{
					m_satellitesCount++;
				}
			}
			if(lostSats.size()>0){
				for(int id:lostSats){
					satellites.remove(id);
				}
			}
			// Keeps the used count from exceeding the count still visible after pruning.
			if(m_usedSateCount>m_satellitesCount){
				m_usedSateCount=m_satellitesCount;
			}
		}catch(Exception ex){
		}
	}
	
	/**
	 * Only longitude and latitude are compared and stored; the previous elevation is reused for
	 * the projection, and accuracy, rate and DOPs stay as they were.
	 */
	public void updateLocation(long locTime,double longtitude,double latitude,float bearing){
		longtitude+=m_BiasLongtitude;
		latitude+=m_BiasLatitude;
		boolean locationChanged=false;
		if(this.longtitude!=longtitude||this.latitude!=latitude){
			locationChanged=true;
		}
		this.longtitude=longtitude;
		this.latitude=latitude;
		loctime=locTime;
		lastTimeInterval=new Date().getTime()-locTime;
		if(bearing>=0){
			this.bearing=bearing;	
		}
		if(locationChanged){
			if(m_Map!=null&&m_Map.getProject()!=null){
				m_TranpCoordinate=m_Map.getProject().getCoorSystem().ConvertBLtoXYWithTranslate(this.longtitude, this.latitude, elevation, _CoordinateSystem);	
			}
			if(m_Display!=null){
				m_Display.updateGPSLocation();
			}
			if(m_Callback!=null){
				m_Callback.OnClick(GPSLocation_StartLocation, null);
			}
		}
	}
	/**
	 * Same as the overload above, without touching bearing.
	 */
	public void updateLocation(long locTime,double longtitude,double latitude){
		longtitude+=m_BiasLongtitude;
		latitude+=m_BiasLatitude;
		boolean locationChanged=false;
		if(this.longtitude!=longtitude||this.latitude!=latitude){
			locationChanged=true;
		}
		this.longtitude=longtitude;
		this.latitude=latitude;
		loctime=locTime;
		lastTimeInterval=new Date().getTime()-locTime;
		if(locationChanged){
			if(m_Map!=null&&m_Map.getProject()!=null){
				m_TranpCoordinate=m_Map.getProject().getCoorSystem().ConvertBLtoXYWithTranslate(this.longtitude, this.latitude, elevation, _CoordinateSystem);	
			}
			if(m_Display!=null){
				m_Display.updateGPSLocation();
			}
			if(m_Callback!=null){
				m_Callback.OnClick(GPSLocation_StartLocation, null);
			}
		}
	}
	
	/**
	 * Refreshes the display even when a negative bearing was not stored, and fires no callback.
	 */
	public void updateBearing(float _bearing){
		if(_bearing>=0){
			this.bearing=_bearing;	
		}
		if(m_Display!=null){
			m_Display.updateGPSLocation();
		}
	}
	/**
	 * 获取所有可见卫星信号
	 * @return
	 */
	public Hashtable<Integer, SatelliteInfo> getSatellites(){
		// Returns the live table itself, so changes by callers affect the counts and pruning here.
		return this.satellites;
	}
	public String getNMEAString(){
		return lastRecData;
	}
	/**
	 * Links both ways by handing this instance to the display, so the argument must not be null.
	 */
	public void setGPSDisplay(GPSDisplay _GPSDisplay){
		m_Display=_GPSDisplay;
		m_Display.setGPSLocation(this);
	}
	

}
