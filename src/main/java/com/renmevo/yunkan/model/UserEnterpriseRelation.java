/*
 * Holds a link between a user and an enterprise: both ids, the enterprise name, an audit status
 * and three time strings. All seven fields are strings, and the class has only plain accessors.
 */
package com.renmevo.yunkan.model;

import java.io.Serializable;

/**
 * Being Serializable, every field of this object is written out when it is serialized.
 */
public class UserEnterpriseRelation implements Serializable {

    private String UserID;
    private String EnterpriseID;
    private String EnterpriseName;
    /**
     * AuditStatus is a string, so checks against it must compare text rather than numbers.
     */
    private String AuditStatus;
    private String AuditTime;
    /**
     * UnbundledTime stays null until set; like the other times it is never parsed here.
     */
    private String UnbundledTime;
    private String CreateTime;

    public String getUserID() {
        return UserID;
    }

    /**
     * Each setter's parameter has the same name as its field, so "this." is needed; without it the
     * assignment would only change the parameter.
     */
    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getEnterpriseID() {
        return EnterpriseID;
    }

    public void setEnterpriseID(String EnterpriseID) {
        this.EnterpriseID = EnterpriseID;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String EnterpriseName) {
        this.EnterpriseName = EnterpriseName;
    }

    public String getAuditStatus() {
        return AuditStatus;
    }

    public void setAuditStatus(String AuditStatus) {
        this.AuditStatus = AuditStatus;
    }

    public String getAuditTime() {
        return AuditTime;
    }

    public void setAuditTime(String AuditTime) {
        this.AuditTime = AuditTime;
    }

    public String getUnbundledTime() {
        return UnbundledTime;
    }

    public void setUnbundledTime(String UnbundledTime) {
        this.UnbundledTime = UnbundledTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }
}
