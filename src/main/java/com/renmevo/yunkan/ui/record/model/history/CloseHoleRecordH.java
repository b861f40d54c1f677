/*
 * Copies a CloseHoleRecord into the CloseHoleRecordH table as a history entry. The copying
 * constructor assigns a new GUID and keeps the source ID in RID. It copies the material, usage,
 * process text, timestamps and location, and sets localState to 1 and IsHistory to true. This type
 * stores no record number or depth, so the Record overrides return an empty number, the record
 * time as content and 0 for both depths.
 */
package com.renmevo.yunkan.ui.record.model.history;

import com.renmevo.yunkan.ui.record.model.CloseHoleRecord;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.util.Common;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "CloseHoleRecordH")
public class CloseHoleRecordH extends Record implements Serializable {

    /**
     * 封孔记录编号
     */
    @DatabaseField(id = true)
    private String CloseHoleRecordID;
    /**
     * Holds the ID of the source close-hole record. Several history rows may share it, since each
     * row gets its own CloseHoleRecordID.
     */
    @DatabaseField
    private String RID;

    /**
     * 封堵材料
     */
    @DatabaseField
    private String Material = "";
    /**
     * 封堵材料用量
     */
    @DatabaseField
    private String MaterialUsage = "";
    /**
     * 封孔、洗井过程及最终记录
     */
    @DatabaseField
    private String ProcessAndFinalRecord = "";
    /**
     * Copied from the source rather than set to the current time.
     */
    @DatabaseField
    private String updateTime;

    public CloseHoleRecordH() {

    }

    public CloseHoleRecordH(CloseHoleRecord model) {

        // A new GUID per call, so copying the same record twice gives two rows.
        CloseHoleRecordID = Common.getGUID();
        RID = model.getCloseHoleRecordID();
        ProjectID = model.getProjectID();
        HoleID = model.getHoleID();
        RecorderID = model.getRecorderID();
        RecordTime = model.getRecordTime();
        Material = model.getMaterial();
        MaterialUsage = model.getMaterialUsage();
        ProcessAndFinalRecord = model.getProcessAndFinalRecord();
        updateTime = model.getUpdateTime();
        MoveDistance = model.getMoveDistance();
        localState =  "1";
        BaiduX = model.getBaiduX();
        BaiduY = model.getBaiduY();
        GCJ02X = model.getGCJ02X();
        GCJ02Y = model.getGCJ02Y();
        IsHistory = true;
        this. SatelliteRecord = model.getSatelliteRecord();
        GroupID = model.getGroupID();
    }

    public String getCloseHoleRecordID() {
        return CloseHoleRecordID;
    }

    public void setCloseHoleRecordID(String closeHoleRecordID) {
        CloseHoleRecordID = closeHoleRecordID;
    }

    public String getMaterial() {
        return Material;
    }

    public void setMaterial(String material) {
        Material = material;
    }

    public String getMaterialUsage() {
        return MaterialUsage;
    }

    public void setMaterialUsage(String materialUsage) {
        MaterialUsage = materialUsage;
    }

    public String getProcessAndFinalRecord() {
        return ProcessAndFinalRecord;
    }

    public void setProcessAndFinalRecord(String processAndFinalRecord) {
        ProcessAndFinalRecord = processAndFinalRecord;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String getID() {
        return CloseHoleRecordID;
    }

    @Override
    public String getRecordNO() {
        // No record number is stored for this type, so an empty string is returned.
        return "";
    }

    @Override
    public String getRecordType() {
        return "封孔记录";
    }

    @Override
    public String getImageType() {
        return "CloseHole";
    }

    @Override
    public String getListTitle() {
        return "封孔记录";
    }

    @Override
    public String getContect() {
        // The content line is the record time string exactly as copied from the source.
        return RecordTime;
    }

    public String getRID() {
        return RID;
    }

    public void setRID(String RID) {
        this.RID = RID;
    }

    @Override
    public double getDepth() {
        // Both depth getters return a fixed 0, because no depth field exists here.
        return 0;
    }

    @Override
    public double getEndDepth() {
        return 0;
    }
}
