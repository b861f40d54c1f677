/*
 * Carries one project's identifiers as four plain strings: the local project ID, the matching
 * regulatory-side project ID, a serial number and the regulatory company ID. The getters and
 * setters store and return values unchanged, with no validation.
 */
package com.renmevo.yunkan.model.beijing;

/**
 * 监管端-项目信息
 */
public class RegulatoryProjectModel {

    private String ProjectID;//项目id
    /**
     * Held separately from ProjectID, so the same project can have different local and regulatory
     * IDs.
     */
    private String RegulatoryProjectID;//监管端项目id
    private String SerialNumber;//项目编号
    private String RegulatoryCompanyID;//监管端单位id

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public String getRegulatoryProjectID() {
        return RegulatoryProjectID;
    }

    public void setRegulatoryProjectID(String regulatoryProjectID) {
        RegulatoryProjectID = regulatoryProjectID;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public String getRegulatoryCompanyID() {
        return RegulatoryCompanyID;
    }

    public void setRegulatoryCompanyID(String regulatoryCompanyID) {
        RegulatoryCompanyID = regulatoryCompanyID;
    }
}
