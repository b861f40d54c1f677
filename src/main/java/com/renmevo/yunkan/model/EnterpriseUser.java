/*
 * ORMLite entity for a user row keyed by a String UserID, with two name columns that start as
 * empty strings rather than null, so a fresh instance returns non-null names until a setter stores
 * null.
 */
package com.renmevo.yunkan.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "enterpriseUser")
public class EnterpriseUser {
	@DatabaseField(id = true)
	private String UserID;
	@DatabaseField
	private String RName = "";
	@DatabaseField
	private String UName = "";

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getRName() {
		return RName;
	}

	public void setRName(String rName) {
		RName = rName;
	}

	public String getUName() {
		return UName;
	}

	public void setUName(String uName) {
		UName = uName;
	}
}
