/*
 * Links a user to a template entry in the "userTemplateModel" table, keyed by TemplateID, with all
 * six fields stored. The one-argument constructor sets only the description and isUpload, so the
 * caller fills the rest before saving.
 */
package com.renmevo.yunkan.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户与样本库模型
 */
@DatabaseTable(tableName = "userTemplateModel")
public class UserTemplateModel {
	@DatabaseField(id = true)
	private String TemplateID;
	@DatabaseField
	private String UserID;
	@DatabaseField
	private String Description;
	@DatabaseField
	private boolean isUpload;
	@DatabaseField
	private int Number;
	@DatabaseField
	private String RecordTime;

	public UserTemplateModel() {
	}

	/**
	 * Sets isUpload to true. TemplateID stays null, and since it is the id column it must be set
	 * before the row is stored.
	 */
	public UserTemplateModel(String Description) {
		this.Description = Description;
		this.isUpload = true;
	}

	public String getTemplateID() {
		return TemplateID;
	}

	public void setTemplateID(String templateID) {
		TemplateID = templateID;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public boolean isUpload() {
		return isUpload;
	}

	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}

	public int getNumber() {
		return Number;
	}

	public void setNumber(int number) {
		Number = number;
	}

	public String getRecordTime() {
		return RecordTime;
	}

	public void setRecordTime(String recordTime) {
		RecordTime = recordTime;
	}

}
