/*
 * Holds one worker record for a project, with identity card number, address and employment dates,
 * stored by ORMLite in the labourForceManagement table. The projectId constructor creates a new
 * record keyed by a fresh GUID and stamps it with the current user from YunKan and the current
 * time. isUplaod tracks whether the record has been sent. All dates and times are kept as strings
 * in whatever format callers and DateUtil supply.
 */
package com.renmevo.yunkan.model;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 劳动力管理
 */
@DatabaseTable(tableName = "labourForceManagement")
public class LabourForceManagement implements Serializable {
    /**
     * Defaults to false for new records. It is stored in the table, so the upload state survives
     * restarts, and it is protected, so subclasses can read it directly.
     */
    @DatabaseField  //是否已上传
    protected boolean isUplaod = false;
    /**
     * Primary key. The projectId constructor gives it a GUID, while the no-argument form leaves it
     * null until setRecordID is called.
     */
    @DatabaseField(id = true)
    private String RecordID;
    @DatabaseField  //项目id
    private String ProjectID;
    @DatabaseField  //劳动力名称
    private String LabourForceName;
    @DatabaseField  //性别
    private String Sex;
    @DatabaseField  //身份证号
    private String IdentificationCard;
    @DatabaseField  //住址
    private String Address;
    @DatabaseField  //雇佣开始时间
    private String EmploymentStartDate;
    @DatabaseField  //雇佣截至时间
    private String EmploymentEndDate;
    @DatabaseField  //录入人
    private String RecorderID;
    @DatabaseField  //录入时间
    private String RecordTime;
    @DatabaseField  //创建时间
    private String CreateTime;

    /**
     * Required by ORMLite to build objects from rows. All fields start null and isUplaod starts
     * false.
     */
    public LabourForceManagement() {
    }

    /**
     * CreateTime is not set here and stays null; it is separate from RecordTime.
     */
    public LabourForceManagement(String projectId) {
        this.RecordID = Common.getGUID();
        this.ProjectID = projectId;
        this.RecorderID = YunKan.getUserId();
        this.RecordTime = DateUtil.getCurrentTime();
    }

    public String getRecordID() {
        return RecordID;
    }

    public void setRecordID(String recordID) {
        RecordID = recordID;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public String getLabourForceName() {
        return LabourForceName;
    }

    public void setLabourForceName(String labourForceName) {
        LabourForceName = labourForceName;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getIdentificationCard() {
        return IdentificationCard;
    }

    public void setIdentificationCard(String identificationCard) {
        IdentificationCard = identificationCard;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getEmploymentStartDate() {
        return EmploymentStartDate;
    }

    public void setEmploymentStartDate(String employmentStartDate) {
        EmploymentStartDate = employmentStartDate;
    }

    public String getEmploymentEndDate() {
        return EmploymentEndDate;
    }

    public void setEmploymentEndDate(String employmentEndDate) {
        EmploymentEndDate = employmentEndDate;
    }

    public String getRecorderID() {
        return RecorderID;
    }

    public void setRecorderID(String recorderID) {
        RecorderID = recorderID;
    }

    public String getRecordTime() {
        return RecordTime;
    }

    public void setRecordTime(String recordTime) {
        RecordTime = recordTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    /**
     * Reports the stored upload flag. setUplaod changes it only in memory, so the record must be
     * saved through ORMLite again for the change to persist.
     */
    public boolean isUplaod() {
        return isUplaod;
    }

    public void setUplaod(boolean uplaod) {
        isUplaod = uplaod;
    }
}
