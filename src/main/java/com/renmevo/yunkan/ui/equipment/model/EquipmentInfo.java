/*
 * Carries the fields of one device as entered when adding equipment, with a plain getter and
 * setter for each private field and no validation or conversion. It shares the descriptive fields
 * of Equipment, has no record ID or exit data, and adds a remark, a creation time, a project name
 * and enterprise and user identifiers. Unlike Equipment, it does not implement Serializable, so it
 * cannot be written with Java serialization as it stands.
 */
package com.renmevo.yunkan.ui.equipment.model;

/**
 * 工程仪器与设备添加界面实体类
 */

public class EquipmentInfo {
    /**
     * EquipmentID : 设备ID
     * EquipmentName : 设备名称
     * EquipmentCode : 设备编码
     * EquipmentUses : 设备用途
     * EquipmentType : 设备类型
     * EquipmentModel : 设备规格型号
     * CalibrationTime : 最近标定日期
     * Owner : 所属类别（0、项目部，1、外部）
     * OwnerEnterpriseName : 所属企业
     * StartTerm : 使用期限（从）
     * EndTerm : 使用期限（到）
     * State : 设备状态（1:作业，2：闲置，3：停用）
     * StateName : 设备状态名称
     * Remark : 备注
     * EnterpriseID
     * UserID
     * ProjectID
     * ProjectName
     * InsceneUserID:进场操作人
     * PlanOutSceneDate:计划退场时间
     * CreateTime : 创建时间
     */

    private String EquipmentID;
    private String EquipmentName;
    private String EquipmentCode;
    private String EquipmentUses;
    private String EquipmentType;
    private String EquipmentModel;
    private String CalibrationTime;
    /**
     * 0 means project department and 1 external; an unset Owner reads 0.
     */
    private int Owner;
    private String OwnerEnterpriseName;
    private String StartTerm;
    private String EndTerm;
    /**
     * In Equipment, State is a validity flag and the work state lives in EState. Here State holds
     * the work-state code itself (1 作业, 2 闲置, 3 停用), matching EquipmentState's getIndex values,
     * and the int default 0 is none of these.
     */
    private int State;
    /**
     * Display name kept alongside State; nothing keeps the two in step.
     */
    private String StateName;
    private String Remark;
    /**
     * Creation time kept as text; like the date fields, it is not parsed or checked here.
     */
    private String CreateTime;
    /**
     * Project name stored next to ProjectID with no lookup between them, so a caller must set
     * both.
     */
    private String ProjectName;
    /**
     * Planned exit date, the same name and type as the field in Equipment.
     */
    private String PlanOutSceneDate;
    private String EnterpriseID;
    private String UserID;
    private String ProjectID;
    /**
     * Entry operator ID, the same role as InsceneUserID in Equipment.
     */
    private String InsceneUserID;

    public String getEquipmentID() {
        return EquipmentID;
    }

    public void setEquipmentID(String equipmentID) {
        EquipmentID = equipmentID;
    }

    public String getEquipmentName() {
        return EquipmentName;
    }

    public void setEquipmentName(String equipmentName) {
        EquipmentName = equipmentName;
    }

    public String getEquipmentCode() {
        return EquipmentCode;
    }

    public void setEquipmentCode(String equipmentCode) {
        EquipmentCode = equipmentCode;
    }

    public String getEquipmentUses() {
        return EquipmentUses;
    }

    public void setEquipmentUses(String equipmentUses) {
        EquipmentUses = equipmentUses;
    }

    public String getEquipmentType() {
        return EquipmentType;
    }

    public void setEquipmentType(String equipmentType) {
        EquipmentType = equipmentType;
    }

    public String getEquipmentModel() {
        return EquipmentModel;
    }

    public void setEquipmentModel(String equipmentModel) {
        EquipmentModel = equipmentModel;
    }

    public String getCalibrationTime() {
        return CalibrationTime;
    }

    public void setCalibrationTime(String calibrationTime) {
        CalibrationTime = calibrationTime;
    }

    public int getOwner() {
        return Owner;
    }

    public void setOwner(int owner) {
        Owner = owner;
    }

    public String getOwnerEnterpriseName() {
        return OwnerEnterpriseName;
    }

    public void setOwnerEnterpriseName(String ownerEnterpriseName) {
        OwnerEnterpriseName = ownerEnterpriseName;
    }

    public String getStartTerm() {
        return StartTerm;
    }

    public void setStartTerm(String startTerm) {
        StartTerm = startTerm;
    }

    public String getEndTerm() {
        return EndTerm;
    }

    public void setEndTerm(String endTerm) {
        EndTerm = endTerm;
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

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public String getPlanOutSceneDate() {
        return PlanOutSceneDate;
    }

    public void setPlanOutSceneDate(String planOutSceneDate) {
        PlanOutSceneDate = planOutSceneDate;
    }

    public String getEnterpriseID() {
        return EnterpriseID;
    }

    public void setEnterpriseID(String enterpriseID) {
        EnterpriseID = enterpriseID;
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

    public String getInsceneUserID() {
        return InsceneUserID;
    }

    public void setInsceneUserID(String insceneUserID) {
        InsceneUserID = insceneUserID;
    }
}
