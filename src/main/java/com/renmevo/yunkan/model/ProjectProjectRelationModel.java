/*
 * Describes a link between two projects. It holds the relation's own ID, the linked project's ID,
 * the main project's serial number, audit and unbinding state as strings, and both Project
 * objects. Equality and hashing depend only on RelationProjectID, so two links to the same project
 * become one entry in a HashSet or among map keys. If RelationProjectID changes after an object is
 * put into such a collection, the object stays filed under its old hash.
 */
package com.renmevo.yunkan.model;

public class ProjectProjectRelationModel {

    private String RelationID;
    private String RelationProjectID;
    private String MainProjectSerialNumber;
    /**
     * The audit status and the three times are kept as raw strings; nothing here parses or
     * compares them.
     */
    private String AuditStatus;
    private String AuditTime;
    private String UnbundledTime;
    private String CreateTime;
    /**
     * Full records of the linked project and the main project, carried beside the ID strings.
     * Nothing here checks that RelationProjectModel matches RelationProjectID.
     */
    private Project RelationProjectModel;
    private Project MainProjectModel;

    public String getRelationID() {
        return RelationID;
    }

    public void setRelationID(String RelationID) {
        this.RelationID = RelationID;
    }

    public String getRelationProjectID() {
        return RelationProjectID;
    }

    public void setRelationProjectID(String RelationProjectID) {
        this.RelationProjectID = RelationProjectID;
    }

    public String getMainProjectSerialNumber() {
        return MainProjectSerialNumber;
    }

    public void setMainProjectSerialNumber(String MainProjectSerialNumber) {
        this.MainProjectSerialNumber = MainProjectSerialNumber;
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

    public Project getRelationProjectModel() {
        return RelationProjectModel;
    }

    public void setRelationProjectModel(Project RelationProjectModel) {
        this.RelationProjectModel = RelationProjectModel;
    }

    public Project getMainProjectModel() {
        return MainProjectModel;
    }

    public void setMainProjectModel(Project MainProjectModel) {
        this.MainProjectModel = MainProjectModel;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses only RelationProjectID, so two relations to the same project are equal
        // whatever their RelationID or audit state. Two relations are also equal when the ID is
        // null on both sides, consistent with hashCode.
        return (o instanceof ProjectProjectRelationModel &&
                (getRelationProjectID() == null
                        ? ((ProjectProjectRelationModel) o).getRelationProjectID() == null
                        : getRelationProjectID().equals(((ProjectProjectRelationModel) o).getRelationProjectID())));

    }

    /**
     * Built from RelationProjectID alone, which matches equals. A null ID hashes as 0, giving 31 *
     * 5 + 0 = 155, so every relation with a null ID lands in one bucket and compares equal.
     */
    @Override
    public int hashCode() {
        int code = 5;
        code = 31 * code + (RelationProjectID == null ? 0 : RelationProjectID.hashCode());
        return code;
    }

}
