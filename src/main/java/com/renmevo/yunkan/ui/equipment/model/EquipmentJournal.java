/*
 * Describes one log entry for a device in a project: who acted, when, and with what state, held in
 * plain getter and setter fields with no logic. The user and the project are each stored both as
 * an ID and as a display name. Each pair is set separately, and nothing here keeps the ID and the
 * name consistent.
 */
package com.renmevo.yunkan.ui.equipment.model;

/**
 * 工程仪器与设备管理日志实体类
 */

public class EquipmentJournal {
    /**
     * RecordID : 日志ID
     * ProjectID : 项目ID
     * ProjectName : 项目名称
     * EquipmentID : 设备ID
     * State : 日志状态
     * StateName : 日志名称
     * UserID : 用户ID
     * RealName : 用户名称
     * CreateDate : 记录时间
     */

    private String RecordID;
    private String ProjectID;
    private String ProjectName;
    private String EquipmentID;
    /**
     * Log state code with no value list in the class comment; an unset int reads 0.
     */
    private int State;
    private String StateName;
    private String UserID;
    private String RealName;
    /**
     * Record time kept as text; no format is enforced.
     */
    private String CreateDate;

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

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public String getEquipmentID() {
        return EquipmentID;
    }

    public void setEquipmentID(String equipmentID) {
        EquipmentID = equipmentID;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String stateName) {
        StateName = stateName;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }
}
