/*
 * Holds one laboratory's record: its identifiers, name, address, manager, type, qualifications and
 * their file, a test-number setting, remark, enabled flag and creation date. Every field has a
 * plain getter and setter with no checks. toString returns only the name, so any view that renders
 * objects through toString, such as an ArrayAdapter-backed spinner, shows the laboratory name.
 */
package com.renmevo.yunkan.ui.test.model;

public class LaboratoryModel {
    /**
     * The numeric ID sits beside the string LaboratoryID. They are separate fields, and nothing in
     * this class links them.
     */
    private int ID;
    private String LaboratoryID;
    private String EnterpriseID;
    private String LaboratoryName;
    private String Address;
    private String ManagerUserID;
    private String ManagerName;
    /**
     * Until set, the int fields default to 0 and IsEnable to false, while the String fields stay
     * null.
     */
    private int LaboratoryType;
    private String Qualifications;
    private String QualificationsFile;
    private int TestNoConfig;
    private String Remark;
    private boolean IsEnable;
    private String CreateDate;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getLaboratoryID() {
        return LaboratoryID;
    }

    public void setLaboratoryID(String laboratoryID) {
        LaboratoryID = laboratoryID;
    }

    public String getEnterpriseID() {
        return EnterpriseID;
    }

    public void setEnterpriseID(String enterpriseID) {
        EnterpriseID = enterpriseID;
    }

    public String getLaboratoryName() {
        return LaboratoryName;
    }

    public void setLaboratoryName(String laboratoryName) {
        LaboratoryName = laboratoryName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getManagerUserID() {
        return ManagerUserID;
    }

    public void setManagerUserID(String managerUserID) {
        ManagerUserID = managerUserID;
    }

    public String getManagerName() {
        return ManagerName;
    }

    public void setManagerName(String managerName) {
        ManagerName = managerName;
    }

    public int getLaboratoryType() {
        return LaboratoryType;
    }

    public void setLaboratoryType(int laboratoryType) {
        LaboratoryType = laboratoryType;
    }

    public String getQualifications() {
        return Qualifications;
    }

    public void setQualifications(String qualifications) {
        Qualifications = qualifications;
    }

    public String getQualificationsFile() {
        return QualificationsFile;
    }

    public void setQualificationsFile(String qualificationsFile) {
        QualificationsFile = qualificationsFile;
    }

    public int getTestNoConfig() {
        return TestNoConfig;
    }

    public void setTestNoConfig(int testNoConfig) {
        TestNoConfig = testNoConfig;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    /**
     * The getter keeps the field's Is prefix, so the JavaBean property it forms with setIsEnable
     * is named isEnable, not enable.
     */
    public boolean isIsEnable() {
        return IsEnable;
    }

    public void setIsEnable(boolean isEnable) {
        IsEnable = isEnable;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    /**
     * Returns null when no name was set, and a caller that concatenates the result then gets the
     * text "null".
     */
    @Override
    public String toString() {
        return LaboratoryName;
    }
}
