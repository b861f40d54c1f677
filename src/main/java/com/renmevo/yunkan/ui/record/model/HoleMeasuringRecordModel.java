/*
 * Stores one measuring row per hole through ORMLite. HoleID is the primary key, so a second model
 * saved for the same hole addresses the same row instead of adding one. Every value, including
 * depths, heights and the rod data, is kept as an unparsed string. With no explicit constructor,
 * every field except localState ("0") starts as null.
 */
package com.renmevo.yunkan.ui.record.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "HoleMeasuringRecordModel")
public class HoleMeasuringRecordModel implements Serializable {
	@DatabaseField
	private String CreateUserID;// 创建人ID
	/**
	 * Here the key is the hole id itself rather than a generated GUID, as the other record models
	 * in this package use.
	 */
	@DatabaseField(id = true)
	private String HoleID;// 钻孔ID
	@DatabaseField
	private String ProjectID;// 工程ID
	@DatabaseField
	private String EquipmentSerialNumber;// 组合设备序列号
	@DatabaseField
	private String RecordTime;// 采集数据时间
	@DatabaseField
	private String UnloadingDrillHeight;// 卸钻
	@DatabaseField
	private String TotalHoleDepth;// 孔深
	/**
	 * Kept as one string column; the getter returns it exactly as stored.
	 */
	@DatabaseField
	private String HoleLiftRodDataJson;// 井深_钻杆长度
	@DatabaseField
	private String localState = "0"; //本地状态

	public String getHoleID() {
		return HoleID;
	}

	public void setHoleID(String holeID) {
		this.HoleID = holeID;
	}

	public String getProjectID() {
		return ProjectID;
	}

	public void setProjectID(String projectID) {
		ProjectID = projectID;
	}

	public String getEquipmentSerialNumber() {
		return EquipmentSerialNumber;
	}

	public void setEquipmentSerialNumber(String equipmentSerialNumber) {
		this.EquipmentSerialNumber = equipmentSerialNumber;
	}

	public String getUnloadingDrillHeight() {
		return UnloadingDrillHeight;
	}

	public void setUnloadingDrillHeight(String unloadingDrillHeight) {
		this.UnloadingDrillHeight = unloadingDrillHeight;
	}

	public String getHoleLiftRodDataJson() {
		return HoleLiftRodDataJson;
	}

	public void setHoleLiftRodDataJson(String holeLiftRodDataJson) {
		this.HoleLiftRodDataJson = holeLiftRodDataJson;
	}

	public String getRecordTime() {
		return RecordTime;
	}

	public void setRecordTime(String recordTime) {
		RecordTime = recordTime;
	}

	public String getCreateUserID() {
		return CreateUserID;
	}

	public void setCreateUserID(String createUserID) {
		CreateUserID = createUserID;
	}

	public String getTotalHoleDepth() {
		return TotalHoleDepth;
	}

	public void setTotalHoleDepth(String totalHoleDepth) {
		this.TotalHoleDepth = totalHoleDepth;
	}

	public String getLocalState() {
		return localState;
	}

	public void setLocalState(String localState) {
		this.localState = localState;
	}
}
