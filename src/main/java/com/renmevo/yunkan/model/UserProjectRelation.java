/*
 * Links one user to one project as a row in "userProjectRelation", with every field stored. The
 * two-argument constructor builds an already-audited link keyed by the user ID followed by the
 * project ID. The empty constructor lets ORMLite build objects when it reads rows.
 */
package com.renmevo.yunkan.model;

import com.renmevo.yunkan.util.DateUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 项目与用户中间表
 */
@DatabaseTable(tableName = "userProjectRelation")
public class UserProjectRelation {

	/**
	 * The id column. Through the two-argument constructor it is plain concatenation: user "U1" and
	 * project "P9" give "U1P9", so the same pair always yields the same key.
	 */
	@DatabaseField(id = true)
	private String ID;
	@DatabaseField
	private String ProjectID;
	@DatabaseField
	private String UserID;
	@DatabaseField
	private String RoleID;
	@DatabaseField
	private String ProjectSerialNumber;
	@DatabaseField
	private String AuditStatus;
	@DatabaseField
	private String CreateTime;
	@DatabaseField
	private String AuditTime;
	@DatabaseField
	private String UnbundledTime;
	@DatabaseField
	private String Remark;

	public UserProjectRelation() {
	}

	/**
	 * Marks the link as "已审核" and stamps creation and audit time from two separate DateUtil calls.
	 * RoleID, ProjectSerialNumber, UnbundledTime and Remark stay null.
	 */
	public UserProjectRelation(String userID, String projectID) {
		ProjectID = projectID;
		UserID = userID;
		ID = userID + projectID;
		AuditStatus = "已审核";
		CreateTime = DateUtil.getCurrentTime();
		AuditTime = DateUtil.getCurrentTime();
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getProjectID() {
		return ProjectID;
	}

	public void setProjectID(String projectID) {
		ProjectID = projectID;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getRoleID() {
		return RoleID;
	}

	public void setRoleID(String roleID) {
		RoleID = roleID;
	}

	public String getProjectSerialNumber() {
		return ProjectSerialNumber;
	}

	public void setProjectSerialNumber(String projectSerialNumber) {
		ProjectSerialNumber = projectSerialNumber;
	}

	public String getAuditStatus() {
		return AuditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		AuditStatus = auditStatus;
	}

	public String getAuditTime() {
		return AuditTime;
	}

	public void setAuditTime(String auditTime) {
		AuditTime = auditTime;
	}

	public String getUnbundledTime() {
		return UnbundledTime;
	}

	public void setUnbundledTime(String unbundledTime) {
		UnbundledTime = unbundledTime;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

}
