/*
 * Parses NMEA 0183 text into a GPSLocation. processMsg stores the raw message, splits it on CRLF
 * and handles each line by sentence type. GGA gives position, altitude, fix status, used
 * satellites and HDOP; GSA gives PDOP, HDOP and VDOP. GSV gives satellite entries and prunes stale
 * ones after the last message of a cycle; RMC gives position, date, speed and course. A line
 * without a trailing checksum is kept in m_LastMsg so that a following line not starting with "$"
 * can be appended to it.
 */
package com.zalranor.comlib.mobgis.api.gps;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * NMEA0183协议
 */
public class NMEA0183Stand {

	/**
	 * The formatters are static and shared by every instance; their time zone is set before each
	 * use.
	 */
	private static TimeZone m_utcZone  = TimeZone.getTimeZone("UTC");
	private static SimpleDateFormat m_gpsUTMSimpleDateFormat = new SimpleDateFormat("ddMMyyHHmmss");
	private static SimpleDateFormat m_gpsUTMDateFormat = new SimpleDateFormat("ddMMyy");
	public static SimpleDateFormat m_gpsUTMSimpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * GPSLocation
	 */
	private GPSLocation gpsLocation=null;
	/**
	 * Last line kept for joining; prefixed to the next line that does not start with "$". GGA also
	 * stores complete lines here.
	 */
	private String m_LastMsg="";
	/**
	 * Uses the GPSLocation given to setGPSLocation; does nothing while none is set.
	 */
	public void processMsg(String msg){
		processMsg(this.gpsLocation, msg);
	}
	/**
	 * 设置GPSLocation实例对象
	 * @param _GPSLocation
	 */
	public void setGPSLocation(GPSLocation _GPSLocation){
		this.gpsLocation=_GPSLocation;
	}
	public void processMsg(GPSLocation _GPSLocation,String msg){
		if(_GPSLocation == null)return;
		// Each line has its own try, so a parse error in one line does not drop the remaining
		// lines of this message.
		try{
			_GPSLocation.updateRecData(msg);
			//解析NMEA0183数据
			String[] lines=msg.split("\r\n");
			if(lines!=null&&lines.length>0){
				for(String line:lines){
					try{
					// Stays true unless a recognised sentence ends in a field with "*"; a line
					// left true is saved in m_LastMsg at the end of the loop.
					boolean mightBeExpired=true;
					if(!line.startsWith("$")){
						line=m_LastMsg+line;
					}
					String[] strs = line.split(",");
					if(strs!=null&&strs.length>0){
						int sLen=strs.length;
						String flag = strs[0];
						
						if(flag.contains("$")&&flag.contains("GGA")){
							// Java's split drops trailing empty fields, so sLen counts only up to
							// the last non-empty field, which holds the checksum.
							String fixInfo=strs[sLen-1];
							mightBeExpired=true;
							if(fixInfo.contains("*")){
								mightBeExpired=false;
								m_LastMsg=line;
							}
							if(sLen>14){
								String utcTime = strs[1];
								// GGA carries only the time of day, so the date is taken from the
								// device's current date formatted in GMT.
								Date now= new Date();
								m_gpsUTMDateFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
								String utcDay=m_gpsUTMDateFormat.format(now);
								Date date = ConvertUTCTimeDate(utcDay,strs[1]);
								String studyStatus =strs[6];
								// Maps GGA fix quality (field 6) to status text; any other value,
								// including 0 or empty, gives the unfixed text.
								String study=studyStatus.equals("1")?"单点定位":(studyStatus.equals("2")?"差分定位":(studyStatus.equals("3")?"PPS解":(studyStatus.equals("4")?"RTK固定解":(studyStatus.equals("5")?"RTK浮点解":(studyStatus.equals("6")?"正在估算":(studyStatus.equals("7")?"手工输入模式":(studyStatus.equals("8")?"模拟模式":"未定位")))))));
								_GPSLocation.status=study;
								double latitude =convertDegree(strs[2]);
								if(strs[3].equals("S"))latitude=-latitude;
								double longtitude =convertDegree(strs[4]);
								if(strs[5].equals("W"))longtitude=-longtitude;
								String sate=strs[7];
								if(sate.length()>0)_GPSLocation.m_usedSateCount=Integer.parseInt(sate);
								// Field 8 is HDOP and field 9 altitude; an empty value throws and
								// the per-line catch skips the line. Accuracy is passed as 5×HDOP,
								// and -1 for rate and bearing keeps the stored ones.
								double hdop =Double.parseDouble(strs[8]);
								double alh =Double.parseDouble(strs[9]);
								_GPSLocation.updateLocation(date.getTime(), longtitude, latitude, alh, 5*hdop, -1, -1);
								// Overwrites the HDOP that updateLocation may have derived from
								// accuracy: hdop 0.9 gives accuracy 4.5, derived HDOP (int)4.5/5 =
								// 0.8, reset here to 0.9.
								_GPSLocation.HDOP=(float)hdop;
								_GPSLocation.status=study;
							}
						}else if(flag.contains("$")&&flag.contains("GSA")){
							String info=strs[sLen-1];
							mightBeExpired=true;
							if(info.contains("*")){
								mightBeExpired=false;
								// Fields 15–17 are PDOP, HDOP and VDOP; the last may carry the
								// "*checksum" suffix, stripped before parsing.
								if(sLen>17){
									double PDOP =Float.parseFloat(strs[15]);//位置精度因子
									double HDOP =Float.parseFloat(strs[16]);//水平精度因子
									String vdop_t=strs[17];
									if(vdop_t.contains("*"))vdop_t=vdop_t.substring(0,vdop_t.indexOf("*"));
									double VDOP =Float.parseFloat(vdop_t);//垂直精度因子
									_GPSLocation.PDOP=(float)PDOP;
									_GPSLocation.HDOP=(float)HDOP;
									_GPSLocation.VDOP=(float)VDOP;
								}
							}
							
						}else if(flag.contains("$")&&flag.contains("GSV")){
							String info=strs[sLen-1];
							mightBeExpired=true;
							// The type comes from the talker prefix and overrides the type setID
							// derives from the ID; any other prefix keeps 0.
							int SatType=0;//卫星类型:0,BD卫星;1,GP卫星;2,GL卫星
							if(flag.contains("$GPGSV"))SatType=1;
							else if(flag.contains("$GLGSV"))SatType=2;
							else if(flag.contains("$BDGSV"))SatType=0;
							if(info.contains("*")){
								mightBeExpired=false;
								long updateDate=new Date().getTime();
								// After total count, message number and satellites in view, each
								// satellite takes four fields from field 4 on: ID, elevation,
								// azimuth and SNR, up to four per sentence. Each group has its own
								// try, so one bad group does not drop the others, and an empty SNR
								// becomes 0.01.
								if(sLen>7){
									try{
										if(!strs[4].equals("")){
											int s1Id =Integer.parseInt(strs[4]);
											double s1Alt =Float.parseFloat(strs[5]);
											double s1Azmth =Float.parseFloat(strs[6]);
											double s1Snr =0.01f;
											if(!strs[7].split("\\*")[0].trim().equals(""))s1Snr=Float.parseFloat(strs[7].split("\\*")[0]);
											SatelliteInfo s1=new SatelliteInfo();
											s1.setID(s1Id);
											s1.setSalType(SatType);
											s1.Elevation=(float)s1Alt;
											s1.Azimuth=(float)s1Azmth;
											s1.Snr=(float)s1Snr;
											s1.UpdateTime=updateDate;
											_GPSLocation.updateSatellite(s1);
										}
									}catch(Exception ex){}
									try{
										if(sLen>11&&!strs[8].equals("")){
											int s2Id =Integer.parseInt(strs[8]);
											double s2Alt =Float.parseFloat(strs[9]);
											double s2Azmth =Float.parseFloat(strs[10]);
											double s2Snr=0.01f;
											if(!strs[11].split("\\*")[0].trim().equals(""))s2Snr=Float.parseFloat(strs[11].split("\\*")[0]);
											SatelliteInfo s2=new SatelliteInfo();
											s2.setID(s2Id);
											s2.setSalType(SatType);
											s2.Elevation=(float)s2Alt;
											s2.Azimuth=(float)s2Azmth;
											s2.Snr=(float)s2Snr;
											s2.UpdateTime=updateDate;
											_GPSLocation.updateSatellite(s2);
										}
									}catch(Exception ex){}
									try{
										if(sLen>15&&!strs[12].equals("")){
											int s3Id =Integer.parseInt(strs[12]);
											double s3Alt =Float.parseFloat(strs[13]);
											double s3Azmth =Float.parseFloat(strs[14]);
											double s3Snr=0.01f;
											if(!strs[15].split("\\*")[0].trim().equals(""))s3Snr=Float.parseFloat(strs[15].split("\\*")[0]);
											SatelliteInfo s3=new SatelliteInfo();
											s3.setID(s3Id);
											s3.setSalType(SatType);
											s3.Elevation=(float)s3Alt;
											s3.Azimuth=(float)s3Azmth;
											s3.Snr=(float)s3Snr;
											s3.UpdateTime=updateDate;
											_GPSLocation.updateSatellite(s3);
										}
									}catch(Exception ex){}
									try{
										if(sLen>19&&!strs[16].equals("")){
											int s4Id =Integer.parseInt(strs[16]);
											double s4Alt =Float.parseFloat(strs[17]);
											double s4Azmth =Float.parseFloat(strs[18]);
											String s4SnrStr=strs[19];
											if(s4SnrStr.contains("*"))s4SnrStr=s4SnrStr.substring(0,s4SnrStr.indexOf("*"));
											double s4Snr =0.01f;
											if(!s4SnrStr.trim().equals(""))s4Snr=Float.parseFloat(s4SnrStr);
											SatelliteInfo s4=new SatelliteInfo();
											s4.setID(s4Id);
											s4.setSalType(SatType);
											s4.Elevation=(float)s4Alt;
											s4.Azimuth=(float)s4Azmth;
											s4.Snr=(float)s4Snr;
											s4.UpdateTime=updateDate;
											_GPSLocation.updateSatellite(s4);
										}
									}catch(Exception ex){}
									//全部数值处理后替除长久无更新卫星
									if(strs[1].equals(strs[2])){
										_GPSLocation.checkSatellitesInfo(updateDate);
									}
								}
								
							}
						}else if(flag.contains("$")&&flag.contains("RMC")){
							String info=strs[sLen-1];
							mightBeExpired=true;
							if(info.contains("*")){
								mightBeExpired=false;
								if(sLen>12){
									// RMC date (field 9) and time (field 1) give the fix time in
									// UTC.
									Date date = ConvertUTCTimeDate(strs[9],strs[1]);
									double latitude = convertDegree(strs[3]);
									if(strs[4].equals("S"))latitude=-latitude;
									double longtitude = convertDegree(strs[5]);
									if(strs[6].equals("W"))longtitude=-longtitude;
									double rate = -1;
									double bearing = -1;
									try{
										// Speed over ground in knots becomes km/h: 10 knots gives
										// 18.52. If the speed is empty the parse throws, and rate
										// and bearing both stay -1, which updateLocation treats as
										// not supplied.
										rate=Double.parseDouble(strs[7])*1.852;//1 海里=1.852 千米(公里)，1 英里= 1.609 千米(公里）
										String brStr=strs[8];
										if(brStr.length()>0)bearing=Double.parseDouble(brStr);
									}catch(Exception ex){}
									// Accuracy -1 leaves the stored accuracy unchanged.
									_GPSLocation.updateLocation(date.getTime(), longtitude, latitude,-10000, -1, rate, (float)bearing);	
									// Only the initial unfixed text is replaced, so a status set
									// from GGA quality is kept.
									if(_GPSLocation.status.equals("未定位")) {
										_GPSLocation.status="已定位";
									}
								}
							}
						}
					}
					if(mightBeExpired){
						m_LastMsg=line;
					}
					}catch(Exception ex){}
				}
			}
		}catch(Exception ex){
		}
	}
	
	/**
	 * Converts NMEA ddmm.mmmm to decimal degrees. The fraction of value/100 is minutes/100, and
	 * ×10/6 equals ÷60: "3130.5000" gives 31.305, then 31 + 0.305×10/6 ≈ 31.5083. Empty or
	 * non-numeric input throws.
	 */
	private static double convertDegree(String str){
		double rawGPS=Double.parseDouble(str);
		double number1 = rawGPS/100;
		int degree = (int)number1;
		double d1 = (number1-degree);
		return degree + (d1 * 10)/6;
	}
	/**
	 * 
	 * @param datestr
	 * @param timestr
	 * @return
	 */
	public static Date ConvertUTCTimeDate(String datestr,String timestr){
		// Joins the ddMMyy date and HHmmss time and parses them as UTC. Text after the seconds,
		// such as a fractional part, is left unparsed, and any failure returns the current time.
		Date date = new Date();
		String strUTMDate = datestr+ timestr;
		try{
			m_gpsUTMSimpleDateFormat.setTimeZone(m_utcZone);
			date = m_gpsUTMSimpleDateFormat.parse(strUTMDate);
		}catch(Exception e){}
		return date;
	}
	/**
	 * 
	 * @param strUTMDate
	 * @return
	 */
	public static Date ConvertUTCTimeDate(String strUTMDate){
		// Parses "yyyy-MM-dd HH:mm:ss" as UTC, falling back to the current time on failure.
		Date date = new Date();
		try{
			m_gpsUTMSimpleDateFormat2.setTimeZone(m_utcZone);
			date = m_gpsUTMSimpleDateFormat2.parse(strUTMDate);
		}catch(Exception e){}
		return date;
	}
}
