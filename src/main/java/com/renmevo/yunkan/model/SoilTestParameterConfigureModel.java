/*
 * A plain data holder for a laboratory's test-parameter configuration. It carries a test-number
 * setting, a list of per-category code entries and the laboratory's own details such as address,
 * contact number, manager and qualification file. Each field has a matching getter and setter that
 * store and return the value as given, with no checks and no defaults beyond Java's 0, false and
 * null. The category entries are a non-static inner class, so each one must be created through an
 * enclosing model instance.
 */
package com.renmevo.yunkan.model;

import java.util.List;

public class SoilTestParameterConfigureModel {

    /**
     * Stays 0 until setTestNoConfig is called; the class gives the number no meaning of its own.
     */
    private int TestNoConfig;

    // 测试参数配置数据
    private List<TestLaboratoryCategoryCodeDto> TestLaboratoryCategoryCodeDtoList;

    // 实验室编号
    private String LaboratoryID;


// ==================================实验室信息==================================

    // 地址
    private String Address;
    // 联系号码
    private String ContactNumber;
    // 所属企业编号
    private String EnterpriseID;
    // id
    private int ID;

    /**
     * Read through getIsJoinConnector rather than the usual isX form for a boolean, so callers
     * must use that exact name.
     */
    private boolean IsJoinConnector;

    /**
     * Despite the Is prefix this is an int, not a boolean, and its getter and setter take and
     * return int.
     */
    private int IsJoinHoleNo;
    // 负责人
    private String Manager;
    // 资质认证
    private String Qualifications;
    // 资质文件
    private String QualificationsFile;
    // 备注
    private String Remark;

    /**
     * Kept as a raw String; nothing here parses or checks its format.
     */
    private String UpdateDate;
    // 实验室名称
    private String LaboratoryName;


    public String getAddress() {
        return Address;
    }

    public String getContactNumber() {
        return ContactNumber;
    }

    public String getEnterpriseID() {
        return EnterpriseID;
    }

    public int getID() {
        return ID;
    }

    public boolean getIsJoinConnector() {
        return IsJoinConnector;
    }

    public int getIsJoinHoleNo() {
        return IsJoinHoleNo;
    }

    public String getLaboratoryID() {
        return LaboratoryID;
    }

    public String getLaboratoryName() {
        return LaboratoryName;
    }

    public String getManager() {
        return Manager;
    }

    public String getQualifications() {
        return Qualifications;
    }

    public String getQualificationsFile() {
        return QualificationsFile;
    }

    public String getRemark() {
        return Remark;
    }

    /**
     * Returns the stored list reference itself, null until the setter is called, so changes made
     * through it change this model's contents.
     */
    public List<TestLaboratoryCategoryCodeDto> getTestLaboratoryCategoryCodeDtoList() {
        return TestLaboratoryCategoryCodeDtoList;
    }

    public int getTestNoConfig() {
        return TestNoConfig;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setContactNumber(String ContactNumber) {
        this.ContactNumber = ContactNumber;
    }

    public void setEnterpriseID(String EnterpriseID) {
        this.EnterpriseID = EnterpriseID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setIsJoinConnector(boolean IsJoinConnector) {
        this.IsJoinConnector = IsJoinConnector;
    }

    public void setIsJoinHoleNo(int IsJoinHoleNo) {
        this.IsJoinHoleNo = IsJoinHoleNo;
    }

    public void setLaboratoryID(String LaboratoryID) {
        this.LaboratoryID = LaboratoryID;
    }

    public void setLaboratoryName(String LaboratoryName) {
        this.LaboratoryName = LaboratoryName;
    }

    public void setManager(String Manager) {
        this.Manager = Manager;
    }

    public void setQualifications(String Qualifications) {
        this.Qualifications = Qualifications;
    }

    public void setQualificationsFile(String QualificationsFile) {
        this.QualificationsFile = QualificationsFile;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setTestLaboratoryCategoryCodeDtoList(List<TestLaboratoryCategoryCodeDto> TestLaboratoryCategoryCodeDtoList) {
        this.TestLaboratoryCategoryCodeDtoList = TestLaboratoryCategoryCodeDtoList;
    }

    public void setTestNoConfig(int TestNoConfig) {
        this.TestNoConfig = TestNoConfig;
    }

    public void setUpdateDate(String UpdateDate) {
        this.UpdateDate = UpdateDate;
    }

    /**
     * As an inner class it holds a reference to its enclosing model, so code outside needs the
     * form model.new TestLaboratoryCategoryCodeDto().
     */
    public class TestLaboratoryCategoryCodeDto {
        private int CategoryID;
        private String Code;
        /**
         * A double that defaults to 0.0 when never set.
         */
        private double DefaultDepth;
        /**
         * Separate from the outer model's LaboratoryID; nothing here keeps the two equal.
         */
        private String LaboratoryID;

        public int getCategoryID() {
            return CategoryID;
        }

        public String getCode() {
            return Code;
        }

        public double getDefaultDepth() {
            return DefaultDepth;
        }

        public String getLaboratoryID() {
            return LaboratoryID;
        }

        public void setCategoryID(int CategoryID) {
            this.CategoryID = CategoryID;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public void setDefaultDepth(double DefaultDepth) {
            this.DefaultDepth = DefaultDepth;
        }

        public void setLaboratoryID(String LaboratoryID) {
            this.LaboratoryID = LaboratoryID;
        }
    }
}
