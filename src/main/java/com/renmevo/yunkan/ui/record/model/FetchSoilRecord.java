/*
 * Stores one soil-fetching record of a borehole as a row in the ORMLite table "fetchSoilRecord".
 * The Context constructor builds a new record from a HoleInfo. It numbers the record per hole
 * through FetchSoilRecordDao and uses getRecord to find the hole's record with the deepest end.
 * The new record then starts at that depth and takes three descriptive fields from it, so
 * consecutive records continue down the hole. clone gives a field-by-field copy.
 */
package com.renmevo.yunkan.ui.record.model;

import android.content.Context;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.DatabaseHelper;
import com.renmevo.yunkan.db.FetchSoilRecordDao;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Iterator;

@DatabaseTable(tableName = "fetchSoilRecord")
public class FetchSoilRecord implements Serializable, Cloneable {
	@DatabaseField(id = true)
	private String FetchSoilRecordID;
	@DatabaseField
	private String ProjectID;
	@DatabaseField
	private String HoleID;
	@DatabaseField
	private String RecordNo;
	@DatabaseField
	private String ExperimentalNo;
	@DatabaseField
	private String DepthStart = "";
	@DatabaseField
	private String DepthEnd = "";
	@DatabaseField
	private String QualityLevel = "";
	@DatabaseField
	private String ToolMethod = "";
	@DatabaseField
	private String ExperimentalContent = "";
	@DatabaseField
	private String RecordTime;
	@DatabaseField
	private String RecorderID;
	@DatabaseField
	private String updateTime;
	@DatabaseField
	private String MoveDistance;
	/**
	 * New rows start with localState "0" and isUplaod false; in this class these flags are only
	 * read and written through their accessors.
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

	public FetchSoilRecord() {
	}

	/**
	 * Every step shares one try, so a failure, for example in getRecordNo, leaves later fields
	 * such as ProjectID and HoleID null, and the error is only logged.
	 */
	public FetchSoilRecord(Context context, HoleInfo holeInfo) {
		try {
			this.FetchSoilRecordID = Common.getGUID();
			FetchSoilRecordDao dao = new FetchSoilRecordDao(context);
			long num = dao.getRecordNo(holeInfo);
			DecimalFormat df = new DecimalFormat("000");
			String c = df.format(num);
			// Padded to at least three digits: hole number "ZK1" and 7 give "ZK1QT007".
			this.RecordNo = holeInfo.getHoleNo() + "QT" + c;
			this.DepthStart = "0";
			// getRecord takes the hole ID as a parameter, so it works before this.HoleID is set
			// below. If the deepest previous record ends at "2.5", the new one starts at "2.5";
			// with no previous record it stays "0".
			FetchSoilRecord fetchSoilRecord = getRecord(context, holeInfo.getHoleID());
			if (fetchSoilRecord != null) {
				this.DepthStart = fetchSoilRecord.getDepthEnd();
				// Only QualityLevel, ToolMethod and ExperimentalContent carry over; depths, IDs
				// and times do not.
				copyRecord(fetchSoilRecord);
			}
			this.ProjectID = holeInfo.getProjectID();
			this.HoleID = holeInfo.getHoleID();
			this.RecordTime = DateUtil.getCurrentTime();
			this.updateTime = DateUtil.getCurrentTime();
			this.RecorderID = YunKan.getUserId();
		} catch (Exception e) {
			LogUtil.w(e);
		}

	}

	private void copyRecord(FetchSoilRecord fetchSoilRecord) {
		this.QualityLevel = fetchSoilRecord.getQualityLevel();
		this.ToolMethod = fetchSoilRecord.getToolMethod();
		this.ExperimentalContent = fetchSoilRecord.getExperimentalContent();
	}

	/**
	 * First fetches only the ID of the row with the greatest numeric DepthEnd, then loads the full
	 * row with queryForId. Returns null if the hole has no rows or anything throws.
	 */
	public FetchSoilRecord getRecord(final Context context, String holeID) {
		try {
			Dao<FetchSoilRecord, String> dao = DatabaseHelper.getInstance(context).getDao(FetchSoilRecord.class);
			// "DepthEnd+0" makes SQLite compare depths as numbers, so "10" sorts above "9"; "limit
			// 0,1" keeps only the top row.
			GenericRawResults<String> genericRawResults = dao.queryRaw(
					"select FetchSoilRecordID from fetchSoilRecord where HoleID=? order by DepthEnd+0 desc limit 0,1",
					new RawRowMapper<String>() {
						@Override
						public String mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
							return resultColumns[0];
						}
					}, String.valueOf(holeID));
			try {
				Iterator<String> iterator = genericRawResults.iterator();
				if (iterator.hasNext()) {
					FetchSoilRecord record = dao.queryForId(iterator.next());
					return record;
				}
			} finally {
				// Closing in finally frees the cursor on every path, including the early return.
				genericRawResults.close();
			}
		} catch (Exception e) {
			LogUtil.w(e);
			return null;
		}
		return null;
	}

	public String getDepthEnd() {
		return DepthEnd;
	}

	public void setDepthEnd(String depthEnd) {
		DepthEnd = depthEnd;
	}

	public String getDepthStart() {
		return DepthStart;
	}

	public void setDepthStart(String depthStart) {
		DepthStart = depthStart;
	}

	public String getExperimentalContent() {
		return ExperimentalContent;
	}

	public void setExperimentalContent(String experimentalContent) {
		ExperimentalContent = experimentalContent;
	}

	public String getFetchSoilRecordID() {
		return FetchSoilRecordID;
	}

	public void setFetchSoilRecordID(String fetchSoilRecordID) {
		FetchSoilRecordID = fetchSoilRecordID;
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

	public String getQualityLevel() {
		return QualityLevel;
	}

	public void setQualityLevel(String qualityLevel) {
		QualityLevel = qualityLevel;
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

	public String getToolMethod() {
		return ToolMethod;
	}

	public void setToolMethod(String toolMethod) {
		ToolMethod = toolMethod;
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

	public String getExperimentalNo() {
		return ExperimentalNo;
	}

	public void setExperimentalNo(String experimentalNo) {
		ExperimentalNo = experimentalNo;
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
	 * Object.clone copies field by field; since every field is a String or boolean, the copy
	 * shares no mutable state with the original.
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
