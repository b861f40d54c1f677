/*
 * Holds one equipment entry or exit record of a project as a mutable bean, with a plain getter and
 * setter for each private field and no validation, conversion or cross-field checks. Dates and
 * terms are kept as text. The owner, equipment state and validity flag are int codes whose
 * meanings are listed in the class comment. Every field is a String or an int, so the whole record
 * can be written with Java serialization as it stands.
 */
package com.renmevo.yunkan.ui.equipment.model;

import java.io.Serializable;

/**
 * 工程仪器与设备管理表
 */

public class Equipment implements Serializable {

    /**
     *RecordID : 设备进场或退场记录ID
     * ProjectID : 项目ID
     * EquipmentID : 设备ID
     * EquipmentName : 设备名称
     * EquipmentCode : 设备编号
     * EquipmentType : 设备类型
     * EquipmentUses : 设备用途
     * EquipmentModel : 设备型号规格
     * CalibrationTime : 最近标定日期
     * Owner : 所有类型（0、项目部；1、外部）
     * OwnerEnterpriseName : 所有人企业名称
     * StartTerm : 使用期限（从）
     * EndTerm : 使用期限（到）
     * EState : 设备状态（1、作业；2：闲置；3、停用）
     * EquipmentStateName : 设备状态名称（作业、闲置、停用、进场）
     * PlanOutSceneDate : 计划退场日期
     * InSceneDate : 进场日期
     * InsceneUserID : 设备操作人
     * OutSceneDate : 退场日期
     * OutSceneUserID : 退场操作人ID
     * State : 是否有效（0、有效，1无效）
     * StateName : 进退场标记
     */

    private String RecordID;
    /**
     * Identifies the owning project; EquipmentID below identifies the device itself, while
     * RecordID above identifies this particular entry or exit record.
     */
    private String ProjectID;
    private String EquipmentID;
    private String EquipmentName;
    private String EquipmentCode;
    private String EquipmentType;
    private String EquipmentUses;
    private String EquipmentModel;
    /**
     * Kept as text exactly as supplied; nothing here parses or checks the date format, and the
     * same holds for the term and scene dates below.
     */
    private String CalibrationTime;
    /**
     * Code 0 means project department and 1 external; an unset int reads 0, so a record built
     * without setOwner looks project-owned.
     */
    private int Owner;
    private String OwnerEnterpriseName;
    /**
     * StartTerm and EndTerm bound the usage period; nothing here checks that the start comes
     * before the end.
     */
    private String StartTerm;
    private String EndTerm;
    /**
     * Codes 1, 2 and 3 match the getIndex values of EquipmentState (作业, 闲置, 停用), but the field is
     * a raw int, so any value is accepted, including the default 0.
     */
    private int EState;
    /**
     * Display text set independently of EState; the class comment also allows 进场, which has no
     * EState code, so the two need not agree.
     */
    private String EquipmentStateName;
    private String PlanOutSceneDate;
    private String InSceneDate;
    private String InsceneUserID;
    private String OutSceneDate;
    private String OutSceneUserID;
    /**
     * Validity flag where 0 is valid and 1 invalid; because an int field defaults to 0, a freshly
     * built record counts as valid until set otherwise.
     */
    private int State;
    /**
     * Entry or exit label shown with the record; it is a separate string and is not derived from
     * State.
     */
    private String StateName;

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

    public String getEquipmentType() {
        return EquipmentType;
    }

    public void setEquipmentType(String equipmentType) {
        EquipmentType = equipmentType;
    }

    public String getEquipmentUses() {
        return EquipmentUses;
    }

    public void setEquipmentUses(String equipmentUses) {
        EquipmentUses = equipmentUses;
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

    public int getEState() {
        return EState;
    }

    public void setEState(int EState) {
        // The this. prefix is needed because the parameter has the field's exact name; a bare
        // EState = EState would assign the parameter to itself and leave the field unchanged.
        this.EState = EState;
    }

    public String getEquipmentStateName() {
        return EquipmentStateName;
    }

    public void setEquipmentStateName(String equipmentStateName) {
        EquipmentStateName = equipmentStateName;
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

    public String getPlanOutSceneDate() {
        return PlanOutSceneDate;
    }

    public void setPlanOutSceneDate(String planOutSceneDate) {
        PlanOutSceneDate = planOutSceneDate;
    }

    public String getInSceneDate() {
        return InSceneDate;
    }

    public void setInSceneDate(String inSceneDate) {
        InSceneDate = inSceneDate;
    }

    public String getInsceneUserID() {
        return InsceneUserID;
    }

    public void setInsceneUserID(String insceneUserID) {
        InsceneUserID = insceneUserID;
    }

    public String getOutSceneDate() {
        return OutSceneDate;
    }

    public void setOutSceneDate(String outSceneDate) {
        OutSceneDate = outSceneDate;
    }

    public String getOutSceneUserID() {
        return OutSceneUserID;
    }

    public void setOutSceneUserID(String outSceneUserID) {
        OutSceneUserID = outSceneUserID;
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

}
