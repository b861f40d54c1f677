/*
 * Stores a user's qualification within one project as a row of the ORMLite table
 * "projectUserModel", with Id as the primary key. ProjectID, the qualification number and name,
 * and both dates start as "", so a freshly built object reads them as empty rather than null. Id,
 * UserID, RName and QualificationType start as null.
 */
package com.renmevo.yunkan.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 工程中用户资质Model
 */
@DatabaseTable(tableName = "projectUserModel")
public class ProjectUserModel {
	/**
	 * Marked id=true, so Id is the table's primary key. It has no default, and nothing in this
	 * class generates one.
	 */
	@DatabaseField(id=true)
    private String Id;
	@DatabaseField
	private String UserID;
	@DatabaseField
	private String RName;
	@DatabaseField
	private String ProjectID="";
	/**
	 * The type is a String here, while Qualification stores its type as an int.
	 */
	@DatabaseField
	private String QualificationType;
	@DatabaseField
	private String QualificationNO="";
    @DatabaseField
    private String QualificationName="";
    /**
     * Both dates are stored as text; nothing here parses them or checks their order.
     */
    @DatabaseField
	private String ExpiryStartDate="";
    @DatabaseField
	private String ExpiryEndDate="";

	
	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getProjectID() {
		return ProjectID;
	}

	public void setProjectID(String projectID) {
		ProjectID = projectID;
	}

	public String getQualificationType() {
		return QualificationType;
	}

	public void setQualificationType(String qualificationType) {
		QualificationType = qualificationType;
	}

	public String getQualificationNO() {
		return QualificationNO;
	}

	public void setQualificationNO(String qualificationNO) {
		QualificationNO = qualificationNO;
	}

	public String getQualificationName() {
		return QualificationName;
	}

	public void setQualificationName(String qualificationName) {
		QualificationName = qualificationName;
	}

	public String getExpiryStartDate() {
		return ExpiryStartDate;
	}

	public void setExpiryStartDate(String expiryStartDate) {
		ExpiryStartDate = expiryStartDate;
	}

	public String getExpiryEndDate() {
		return ExpiryEndDate;
	}

	public void setExpiryEndDate(String expiryEndDate) {
		ExpiryEndDate = expiryEndDate;
	}

	public String getRName() {
		return RName;
	}

	public void setRName(String rName) {
		RName = rName;
	}

}
