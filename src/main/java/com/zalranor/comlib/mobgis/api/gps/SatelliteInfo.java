package com.zalranor.comlib.mobgis.api.gps;

/**
 * 卫星信息
 */
public class SatelliteInfo {
	/**
	 * 当前卫星信号是否已用于定位
	 */
	public boolean usedInFix=false;
	
	/**
	 * 获取/设置卫星ID
	 */
	private int ID;
	/**
	 * 信号强度
	 */
	public float Snr=0;
	/**
	 * 仰角
	 */
	public float Elevation=0f;
	/**
	 * 方位角
	 */
	public float Azimuth=0f;
	
	public long UpdateTime=0;
	/**
	 * 0,BD卫星;1,GP卫星;2,GL卫星
	 */
	private int salType=0;
	/**
	 * 获取卫星类型
	 * 0:BD卫星  1,GP卫星  2,GL卫星
	 * @return
	 */
	public int getType(){
		return salType;
	}
	/**
	 * 设置卫星类型
	 * @param _Type
	 */
	public void setSalType(int _Type){
		salType=_Type;
	}
	/**
	 * 获取/设置卫星ID
	 */
	public int getID(){
		return ID;
	}
	/**
	 * 获取/设置卫星ID，并根据卫星ID自动计算卫星类型
	 */
	public void setID(int _id){
		ID=_id;
		// IDs below 38 map to type 1, IDs 38 to 199 to type 2, and 200 and above to type 0.
		if(_id<38){
			salType=1;
		}else if(_id<200){
			salType=2;
		}else{
			salType=0;
		}
	}
	/**
	 * 检测卫星信号是否离失（超过60秒无更新）
	 * @param now
	 * @return
	 */
	public boolean CheckIsLost(long now){
		// The absolute value also treats update times more than 60 s ahead of now as lost.
		return Math.abs(UpdateTime-now)>60*1000;
	}
}
