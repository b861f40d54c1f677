/*
 * Stores one water-fetching record of a borehole as a row in the ORMLite table "fetchWaterRecord".
 * Its Context constructor gives a new record a GUID key, a per-hole record number from
 * FetchWaterRecordDao, the project and hole IDs from the HoleInfo, the current user and the
 * current time. Unlike the soil record, it takes no depth or other values from earlier records.
 * clone gives a field-by-field copy.
 */
package com.renmevo.yunkan.ui.record.model;

import android.content.Context;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.FetchWaterRecordDao;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.text.DecimalFormat;

@DatabaseTable(tableName = "fetchWaterRecord")
public class FetchWaterRecord implements Serializable, Cloneable {
	/**
	 * Text fields here default to "" so a new record shows blanks instead of null.
	 */
	@DatabaseField
	private String MoveDistance = "";
	@DatabaseField(id = true)
	private String FetchWaterRecordID;
	@DatabaseField
	private String ProjectID;
	@DatabaseField
	private String HoleID;
	@DatabaseField
	private String RecordNo = "";
	@DatabaseField
	private String RecordTime;
	@DatabaseField
	private String RecorderID;
	@DatabaseField
	private String updateTime;
	@DatabaseField
	private String FetchWaterDepth = "";
	@DatabaseField
	private String FetchWaterMethod = "";
	/**
	 * New rows start with localState "0" and isUplaod false; in this class these flags change only
	 * through their setters.
	 */
	@DatabaseField
	private String localState = "0";
	@DatabaseField
	private String BaiduX;
	@DatabaseField
	private String BaiduY;
	@DatabaseField
	private boolean isUplaod=false;
	@DatabaseField
	private boolean IsHistory;

	public FetchWaterRecord() {
	}

	/**
	 * Every step shares one try, so if getRecordNo or any later call throws, the remaining fields
	 * stay null and the exception is only logged.
	 */
	public FetchWaterRecord(Context context, HoleInfo holeInfo) {
		try {
			this.FetchWaterRecordID = Common.getGUID();
			FetchWaterRecordDao dao = new FetchWaterRecordDao(context);
			long num = dao.getRecordNo(holeInfo);
			DecimalFormat df = new DecimalFormat("000");
			String c = df.format(num);
			// Padded to at least three digits: hole number "ZK1" and 7 give "ZK1QS007"; 1234 gives
			// "ZK1QS1234".
			this.RecordNo = holeInfo.getHoleNo() + "QS" + c;
			this.ProjectID = holeInfo.getProjectID();
			this.HoleID = holeInfo.getHoleID();
			this.RecordTime = DateUtil.getCurrentTime();
			this.updateTime = DateUtil.getCurrentTime();
			this.RecorderID = YunKan.getUserId();
		} catch (Exception e) {
			LogUtil.w(e);
		}

	}

	public String getFetchWaterDepth() {
		return FetchWaterDepth;
	}

	public void setFetchWaterDepth(String fetchWaterDepth) {
		FetchWaterDepth = fetchWaterDepth;
	}

	public String getFetchWaterMethod() {
		return FetchWaterMethod;
	}

	public void setFetchWaterMethod(String fetchWaterMethod) {
		FetchWaterMethod = fetchWaterMethod;
	}

	public String getFetchWaterRecordID() {
		return FetchWaterRecordID;
	}

	public void setFetchWaterRecordID(String fetchWaterRecordID) {
		FetchWaterRecordID = fetchWaterRecordID;
	}

	public String getHoleID() {
		return HoleID;
	}

	public void setHoleID(String holeID) {
		HoleID = holeID;
	}

	public String getLocalState() {
		return localState;
	}

	public void setLocalState(String localState) {
		this.localState = localState;
	}

	public String getMoveDistance() {
		return MoveDistance;
	}

	public void setMoveDistance(String moveDistance) {
		MoveDistance = moveDistance;
	}

	public String getProjectID() {
		return ProjectID;
	}

	public void setProjectID(String projectID) {
		ProjectID = projectID;
	}

	public String getRecordNo() {
		return RecordNo;
	}

	public void setRecordNo(String recordNo) {
		RecordNo = recordNo;
	}

	public String getRecordTime() {
		return RecordTime;
	}

	public void setRecordTime(String recordTime) {
		RecordTime = recordTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getBaiduX() {
		return BaiduX;
	}

	public void setBaiduX(String baiduX) {
		this.BaiduX = baiduX;
	}

	public String getBaiduY() {
		return BaiduY;
	}

	public void setBaiduY(String baiduY) {
		this.BaiduY = baiduY;
	}

	public String getRecorderID() {
		return RecorderID;
	}

	public void setRecorderID(String recorderID) {
		this.RecorderID = recorderID;
	}

	public boolean isHistory() {
		return IsHistory;
	}

	public void setHistory(boolean isHistory) {
		this.IsHistory = isHistory;
	}

	/**
	 * Object.clone copies each field; all of them are Strings or booleans, so the copy and the
	 * original share nothing mutable.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		Object object = null;
		try {
			object = super.clone();
		} catch (CloneNotSupportedException e) {
			LogUtil.w(e);
		}
		return object;
	}

	public boolean isUplaod() {
		return isUplaod;
	}

	public void setUplaod(boolean isUplaod) {
		this.isUplaod = isUplaod;
	}
}
