/*
 * Holds one user's account, profile, enterprise and binding data as a plain object with getters
 * and setters. ORMLite writes only the six fields annotated with @DatabaseField to the "userModel"
 * table, with UserID as the id column, so the other fields exist only in memory and come back null
 * (or their initial value) when a row is read. getLetters derives and caches an index letter from
 * RName for alphabetical grouping. clone gives a shallow copy.
 */
package com.renmevo.yunkan.model;

import android.text.TextUtils;

import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.PinyinUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * 用户
 */
@DatabaseTable(tableName = "userModel")
public class UserModel implements Cloneable {
	/**
	 * Starts as "" rather than null, so getLetters hands PinyinUtils a non-null string unless
	 * setRName(null) was called.
	 */
	@DatabaseField
	private String RName = "";
	/**
	 * The id column of the table: stored rows are identified by it, so it has to be set before the
	 * model is saved.
	 */
	@DatabaseField(id = true)
	private String UserID;
	private String RoleID;
	@DatabaseField
	private String PwdStr;
	private String UName;
	private String Sex;
	private String Job;
	private String Number;
	@DatabaseField
	private String Contact;
	private String Email;
	private String EnterpriseID;
	@DatabaseField
	private String PhotoName;
	private String IDNumber;
	private String Province;
	private String City;
	private String Code;
	/**
	 * EnterpriseName and EnterpriseAddress start as "" rather than null, unlike the other unstored
	 * strings.
	 */
	private String EnterpriseName = "";
	private String EnterpriseAddress = "";
	/**
	 * The only one of the four fields cleared by unbindWeiXin that is also a table column.
	 */
	@DatabaseField
	private String headimgurl;
	private String nickname;
	private String openid;
	/**
	 * A primitive int, so it reads 0 when it was never set.
	 */
	private int Type;
	private String unionid;
	private UserEnterpriseRelation UserEnterpriseRelationModel;
	/**
	 * Cache for getLetters; null or empty means "not computed yet".
	 */
	private String letters;
	private List<Qualification> PersonQualificationModelList;
	private Qualification PersonQualificationModel;
	private String QualificationType;

	private String ElectronicSignatureName;

	/**
	 * Sets the four fields to empty strings, not null. Only headimgurl is stored, so the cleared
	 * value reaches the database only if the model is saved afterwards.
	 */
	public void unbindWeiXin() {
		this.openid = "";
		this.nickname = "";
		this.headimgurl = "";
		this.unionid = "";
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getEnterpriseID() {
		return EnterpriseID;
	}

	public void setEnterpriseID(String enterpriseID) {
		EnterpriseID = enterpriseID;
	}

	public String getRoleID() {
		return RoleID;
	}

	public void setRoleID(String roleID) {
		RoleID = roleID;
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

	public String getPwdStr() {
		return PwdStr;
	}

	public void setPwdStr(String pwdStr) {
		PwdStr = pwdStr;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getJob() {
		return Job;
	}

	public void setJob(String job) {
		Job = job;
	}

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		Number = number;
	}

	public String getContact() {
		return Contact;
	}

	public void setContact(String contact) {
		Contact = contact;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getPhotoName() {
		return PhotoName;
	}

	public void setPhotoName(String photoName) {
		PhotoName = photoName;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getIDNumber() {
		return IDNumber;
	}

	public void setIDNumber(String iDNumber) {
		IDNumber = iDNumber;
	}

	public String getEnterpriseName() {
		return EnterpriseName;
	}

	public void setEnterpriseName(String enterpriseName) {
		EnterpriseName = enterpriseName;
	}

	public String getEnterpriseAddress() {
		return EnterpriseAddress;
	}

	public void setEnterpriseAddress(String enterpriseAddress) {
		EnterpriseAddress = enterpriseAddress;
	}

	@Override
	public Object clone() {
		UserModel userModel = null;
		try {
			userModel = (UserModel) super.clone();
		} catch (CloneNotSupportedException e) {
			LogUtil.w(e);
		}
		return userModel;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public UserEnterpriseRelation getUserEnterpriseRelationModel() {
		return UserEnterpriseRelationModel;
	}

	public void setUserEnterpriseRelationModel(
			UserEnterpriseRelation userEnterpriseRelationModel) {
		UserEnterpriseRelationModel = userEnterpriseRelationModel;
	}

	/**
	 * When the cache is empty, converts RName to pinyin and takes its first character upper-cased.
	 * It keeps that character only if it is A–Z; otherwise, or when the pinyin is empty, the
	 * result is "#". For example, pinyin "zhang" gives "Z" and a result starting with "1" gives
	 * "#". The value is cached, so a later setRName does not change it.
	 */
	public String getLetters() {
		if (TextUtils.isEmpty(letters)) {
			String pinyin = PinyinUtils.getPingYin(RName);
			String c = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1)
					.toUpperCase();
			if (c.matches("[A-Z]")) {
				letters = c.toUpperCase();
			} else {
				letters = "#";
			}
		}
		return letters;
	}

	/**
	 * Passing null or "" makes the next getLetters call recompute the letter from the current
	 * RName.
	 */
	public void setLetters(String letters) {
		this.letters = letters;
	}

	public List<Qualification> getPersonQualificationModelList() {
		return PersonQualificationModelList;
	}

	public void setPersonQualificationModelList(
			 List<Qualification> personQualificationModelList) {
		PersonQualificationModelList = personQualificationModelList;
	}

	public Qualification getPersonQualificationModel() {
		return PersonQualificationModel;
	}

	public void setPersonQualificationModel(
			Qualification personQualificationModel) {
		PersonQualificationModel = personQualificationModel;
	}

	public String getQualificationType() {
		return QualificationType;
	}

	public void setQualificationType(String qualificationType) {
		QualificationType = qualificationType;
	}

	public String getElectronicSignatureName() {
		return ElectronicSignatureName;
	}

	public void setElectronicSignatureName(String electronicSignatureName) {
		ElectronicSignatureName = electronicSignatureName;
	}


}
