/*
 * Carries one monitoring device's details as a plain Serializable bean with getters and setters:
 * serial number, channel number, verify code, state, and the owning project and hole. It has no
 * table annotations, so ORMLite does not store it; it exists only in memory or in Java
 * serialization. Nothing in the class checks or links fields, and each setter stores its argument
 * as given.
 */
package com.renmevo.yunkan.model;

import java.io.Serializable;

/**
 * 监控设备列表
 */

public class MonitorModel implements Serializable {

    private String DeviceID;
    private String ProjectName;
    private String HoleNo;
    private String DeviceName;
    private String DeviceSerial;
    private String ChannelNo;
    private String VerifyCode;
    private String Model;
    /**
     * Kept as a plain int, so it reads 0 when never set. The class attaches no meaning to
     * particular values.
     */
    private int HdOrFluent;
    /**
     * Numeric state code, 0 when unset. StateName holds separate display text and is not derived
     * from it, so the two can disagree if only one is set.
     */
    private int State;
    private String StateName;
    private String EnterpriseID;
    private String CreateUserID;
    /**
     * Stored as an unparsed string.
     */
    private String CreateTime;
    private boolean IsDeleted;


    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String DeviceID) {
        this.DeviceID = DeviceID;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String ProjectName) {
        this.ProjectName = ProjectName;
    }

    public String getHoleNo() {
        return HoleNo;
    }

    public void setHoleNo(String HoleNo) {
        this.HoleNo = HoleNo;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String DeviceName) {
        this.DeviceName = DeviceName;
    }

    public String getDeviceSerial() {
        return DeviceSerial;
    }

    public void setDeviceSerial(String DeviceSerial) {
        this.DeviceSerial = DeviceSerial;
    }

    public String getChannelNo() {
        return ChannelNo;
    }

    public void setChannelNo(String ChannelNo) {
        this.ChannelNo = ChannelNo;
    }

    public String getVerifyCode() {
        return VerifyCode;
    }

    public void setVerifyCode(String VerifyCode) {
        this.VerifyCode = VerifyCode;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String Model) {
        this.Model = Model;
    }

    public int getHdOrFluent() {
        return HdOrFluent;
    }

    public void setHdOrFluent(int HdOrFluent) {
        this.HdOrFluent = HdOrFluent;
    }

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String StateName) {
        this.StateName = StateName;
    }

    public String getEnterpriseID() {
        return EnterpriseID;
    }

    public void setEnterpriseID(String EnterpriseID) {
        this.EnterpriseID = EnterpriseID;
    }

    public String getCreateUserID() {
        return CreateUserID;
    }

    public void setCreateUserID(String CreateUserID) {
        this.CreateUserID = CreateUserID;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    /**
     * The getter name repeats "Is" because it is built from the field name IsDeleted. The value
     * defaults to false.
     */
    public boolean isIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(boolean IsDeleted) {
        this.IsDeleted = IsDeleted;
    }
}
