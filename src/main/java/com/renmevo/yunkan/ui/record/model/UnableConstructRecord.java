/*
 * Stores one row in unableConstructRecord with a reason text and recorder name for a hole, keyed
 * by RecordID. The HoleInfo constructor starts a new record for the current user, and copyRecord
 * makes a history copy that links back to this record through RID. The depth and number overrides
 * return 0 or empty text.
 */
package com.renmevo.yunkan.ui.record.model;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 无法施工
 */
@DatabaseTable(tableName = "unableConstructRecord")
public class UnableConstructRecord extends Record implements Serializable {

	@DatabaseField(id = true)
	private String RecordID;

	/**
	 * 上一次记录的GUID
	 */
	@DatabaseField
	private String RID;

	/**
	 * 原因
	 */
	@DatabaseField
	private String Reason = "";

	/**
	 * 记录人
	 */
	@DatabaseField
	private String RecorderName;

	public UnableConstructRecord() {
	}

	/**
	 * Builds a new record with its own GUID and with RID set to this record's RecordID. It copies
	 * the project, hole, reason, recorder, location and group fields and marks the copy with
	 * localState "1" and IsHistory true. RecordTime is copied as it is, even when empty.
	 */
	public UnableConstructRecord copyRecord() {
		UnableConstructRecord unableConstructRecord = new UnableConstructRecord();

		unableConstructRecord.RecordID = Common.getGUID();
		unableConstructRecord.RID = getRecordID();
		unableConstructRecord.ProjectID = this.getProjectID();
		unableConstructRecord.HoleID = this.getHoleID();
		unableConstructRecord.setReason(this.getReason());
		unableConstructRecord.setRecorderName(this.getRecorderName());
		unableConstructRecord.MoveDistance = this.getMoveDistance();
		unableConstructRecord.RecorderID = this.getRecorderID();
		unableConstructRecord.RecordTime = this.getRecordTime();

		unableConstructRecord.localState = "1";
		unableConstructRecord.BaiduX = this.getBaiduX();
		unableConstructRecord.BaiduY = this.getBaiduY();
		unableConstructRecord.IsHistory = true;
		unableConstructRecord.SatelliteRecord = this.getSatelliteRecord();
		unableConstructRecord.GroupID = this.getGroupID();

		return unableConstructRecord;
	}

	/**
	 * The recorder ID and name both come from the current YunKan user, and the hole ID is reused
	 * as GroupID. An exception is logged and leaves the later fields unset.
	 */
	public UnableConstructRecord(HoleInfo holeInfo) {
		try {
			this.RecordID = Common.getGUID();
			this.RID = "";
			this.ProjectID = holeInfo.getProjectID();
			this.HoleID = holeInfo.getHoleID();
			this.RecordTime = DateUtil.getCurrentTime();
			this.RecorderID = YunKan.getUserId();
			this.setRecorderName(YunKan.getUserName());
			this.GroupID = holeInfo.getHoleID();
		} catch (Exception e) {
			LogUtil.w(e);
		}

	}

	@Override
	public String getID() {
		return RecordID;
	}

	public String getRecordID() {
		return RecordID;
	}

	public void setRecordID(String recordID) {
		RecordID = recordID;
	}

	public String getReason() {
		return Reason;
	}

	public void setReason(String reason) {
		Reason = reason;
	}

	public String getRecorderName() {
		return RecorderName;
	}

	public void setRecorderName(String recorderName) {
		RecorderName = recorderName;
	}

	@Override
	public double getDepth() {
		return 0;
	}

	@Override
	public double getEndDepth() {
		return 0;
	}

	@Override
	public String getRecordNO() {
		return "";
	}

	@Override
	public String getContect() {

		return "";
	}

	@Override
	public String getListTitle() {
		// Returns empty text, while getRecordType returns the type label.
		return "";
	}

	@Override
	public String getRecordType() {
		return "无法施工";
	}

	@Override
	public String getImageType() {
		return "UnableConstruct";
	}
}
