/*
 * Holds a frozen history copy of a remark record as a row of the ORMLite table remarkRecordModelH.
 * The copying constructor takes each value from a RemarkRecordModel. It gives the copy its own
 * fresh GUID key and keeps the source key in RID, so one source remark can have many history rows.
 * Copies are marked with localState "1" and IsHistory true. Instances ORMLite builds through the
 * no-arg constructor start with localState "0" and IsHistory false until the stored column values
 * are applied.
 */
package com.renmevo.yunkan.ui.record.model.history;

import com.renmevo.yunkan.ui.record.model.RemarkRecordModel;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 备注
 */
@DatabaseTable(tableName = "remarkRecordModelH")
public class RemarkRecordModelH implements Serializable, Cloneable {
    /**
     * No-arg constructor that ORMLite needs to create instances before filling fields from a row;
     * Description starts as "" and localState as "0".
     */
    public RemarkRecordModelH() {
    }

    /**
     * Snapshot constructor. The copy never shares its key with the source: RemarkRecordID is a new
     * GUID and the source key goes to RID, so saving the copy adds a new row rather than replacing
     * an earlier snapshot. The fields are Strings and a boolean, so copying the references gives a
     * snapshot that later edits to the source cannot change.
     */
    public RemarkRecordModelH(RemarkRecordModel remark) {
        this.RemarkRecordID = Common.getGUID();
        this.RID = remark.getRemarkRecordID();
        this.ProjectID = remark.getProjectID();
        this.HoleID = remark.getHoleID();
        this.RecorderID = remark.getRecorderID();
        this.RecordTime = remark.getRecordTime();
        this.Description = remark.getDescription();
        this.RecordNo = remark.getRecordNo();
        this.updateTime = remark.getUpdateTime();
        this.MoveDistance = remark.getMoveDistance();
        this.localState = "1";
        this.BaiduX = remark.getBaiduX();
        this.BaiduY = remark.getBaiduY();
        this.IsHistory = true;
    }

    @DatabaseField
    private String Description = "";
    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    @DatabaseField
    private String HoleID;

    public String getHoleID() {
        return HoleID;
    }

    public void setHoleID(String holeID) {
        HoleID = holeID;
    }

    @DatabaseField
    private String localState = "0";

    public String getLocalState() {
        return localState;
    }

    public void setLocalState(String localState) {
        this.localState = localState;
    }

    @DatabaseField
    private String MoveDistance;

    public String getMoveDistance() {
        return MoveDistance;
    }

    public void setMoveDistance(String moveDistance) {
        MoveDistance = moveDistance;
    }

    @DatabaseField
    private String ProjectID;

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    @DatabaseField
    private String RecordNo;

    public String getRecordNo() {
        return RecordNo;
    }

    public void setRecordNo(String recordNo) {
        RecordNo = recordNo;
    }

    @DatabaseField
    private String RecordTime;

    public String getRecordTime() {
        return RecordTime;
    }

    public void setRecordTime(String recordTime) {
        RecordTime = recordTime;
    }

    /**
     * Primary key column. For snapshots it is a fresh GUID, never the source record's ID, which is
     * held in RID.
     */
    @DatabaseField(id = true)
    private String RemarkRecordID;

    public String getRemarkRecordID() {
        return RemarkRecordID;
    }

    public void setRemarkRecordID(String remarkRecordID) {
        RemarkRecordID = remarkRecordID;
    }

    @DatabaseField
    private String updateTime;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @DatabaseField
    private String BaiduX;

    public String getBaiduX() {
        return BaiduX;
    }

    public void setBaiduX(String BaiduX) {
        this.BaiduX = BaiduX;
    }

    @DatabaseField
    private String BaiduY;

    public String getBaiduY() {
        return BaiduY;
    }

    public void setBaiduY(String BaiduY) {
        this.BaiduY = BaiduY;
    }

    @DatabaseField
    private String RecorderID;

    public String getRecorderID() {
        return RecorderID;
    }

    public void setRecorderID(String RecorderID) {
        this.RecorderID = RecorderID;
    }


    //标记是否为历史记录
    @DatabaseField
    private boolean IsHistory;

    public boolean isHistory() {
        return IsHistory;
    }

    public void setHistory(boolean history) {
        IsHistory = history;
    }

    /**
     * Returns a shallow field-by-field copy from Object.clone. Every field is a String or a
     * boolean, so the copy shares no mutable state with this object. Unlike the snapshot
     * constructor, the clone keeps the same RemarkRecordID. A CloneNotSupportedException is logged
     * and null is returned instead of rethrowing.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.w(e);
        }
        return obj;
    }

    //对应原记录的ID
    @DatabaseField
    private String RID;

    /**
     * Key of the RemarkRecordModel this snapshot was copied from; several history rows can share
     * one RID.
     */
    public String getRID() {
        return RID;
    }

    public void setRID(String RID) {
        this.RID = RID;
    }
}
