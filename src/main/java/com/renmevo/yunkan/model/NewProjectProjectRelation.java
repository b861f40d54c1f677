/*
 * Records a request linking a sub project to a main project: both project IDs and serial numbers,
 * the applicant, and the audit status and time. ORMLite stores it in the newProjectProjectRelation
 * table. The class is a plain set of getters and setters with no logic, and every value except the
 * key is a string.
 */
package com.renmevo.yunkan.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/*
功能：新建项目的主项目
*/
@DatabaseTable(tableName = "newProjectProjectRelation")
public class NewProjectProjectRelation {
    /**
     * An int primary key without generatedId, so ORMLite does not assign it. The caller must set a
     * unique value before saving; if it is never set, the key is 0.
     */
    @DatabaseField(id = true)
    private int ID;  //主键ID
    @DatabaseField
    private String ApplyUserID; //申请人编号
    @DatabaseField
    private String SubProjectID; //项目编号
    @DatabaseField
    private String SubSerialNumber; //项目流水号
    @DatabaseField
    private String MainProjectID; //主项目编号
    @DatabaseField
    private String MainSerialNumber; //主项目流水号
    /**
     * AuditStatus and AuditTime are plain strings that the class does not check or update
     * together.
     */
    @DatabaseField
    private String AuditStatus; //审核状态
    @DatabaseField
    private String AuditTime; //审核时间
    @DatabaseField
    private String Remark; //备注
    /**
     * The class is not Serializable, unlike several other models in this package, so it cannot be
     * put into an Intent extra as a Serializable.
     */
    @DatabaseField
    private String CreateTime; //数据创建时间

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getApplyUserID() {
        return ApplyUserID;
    }

    public void setApplyUserID(String applyUserID) {
        ApplyUserID = applyUserID;
    }

    public String getSubProjectID() {
        return SubProjectID;
    }

    public void setSubProjectID(String subProjectID) {
        SubProjectID = subProjectID;
    }

    public String getSubSerialNumber() {
        return SubSerialNumber;
    }

    public void setSubSerialNumber(String subSerialNumber) {
        SubSerialNumber = subSerialNumber;
    }

    public String getMainProjectID() {
        return MainProjectID;
    }

    public void setMainProjectID(String mainProjectID) {
        MainProjectID = mainProjectID;
    }

    public String getMainSerialNumber() {
        return MainSerialNumber;
    }

    public void setMainSerialNumber(String mainSerialNumber) {
        MainSerialNumber = mainSerialNumber;
    }

    public String getAuditStatus() {
        return AuditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        AuditStatus = auditStatus;
    }

    public String getAuditTime() {
        return AuditTime;
    }

    public void setAuditTime(String auditTime) {
        AuditTime = auditTime;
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
}
