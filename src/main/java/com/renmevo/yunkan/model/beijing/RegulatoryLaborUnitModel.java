/*
 * Holds one regulatory-side labor unit record as six string fields that are stored and returned
 * unchanged by plain getters and setters, with no checks. Its text form is the unit's full name
 * alone.
 */
package com.renmevo.yunkan.model.beijing;

/**
 * 监管端劳务单位
 */
public class RegulatoryLaborUnitModel {

    private String Ids; //唯一标识ID
    private String FullName; //施工单位名称
    private String LaborCode; //施工单位代码
    private String LaborRange; //劳务范围
    private String LaborStatus; //劳务状态
    private String LaborType; //劳务作业类型

    public String getIds() {
        return Ids;
    }

    public void setIds(String ids) {
        Ids = ids;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getLaborCode() {
        return LaborCode;
    }

    public void setLaborCode(String laborCode) {
        LaborCode = laborCode;
    }

    public String getLaborRange() {
        return LaborRange;
    }

    public void setLaborRange(String laborRange) {
        LaborRange = laborRange;
    }

    public String getLaborStatus() {
        return LaborStatus;
    }

    public void setLaborStatus(String laborStatus) {
        LaborStatus = laborStatus;
    }

    public String getLaborType() {
        return LaborType;
    }

    public void setLaborType(String laborType) {
        LaborType = laborType;
    }

    @Override
    public String toString() {
        // A missing full name becomes an empty string, so string concatenation or display of the
        // object never shows the text "null".
        return FullName == null ? "" : FullName;
    }
}
