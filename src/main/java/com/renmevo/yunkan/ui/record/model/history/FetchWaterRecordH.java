/*
 * Holds a history snapshot of one fetch-water record, stored by ORMLite in the table
 * fetchWaterRecordH. The copy constructor builds the snapshot from a live FetchWaterRecord. It
 * gives the snapshot a fresh GUID as its own key, keeps the source record's ID in RID, copies the
 * descriptive fields, and marks the copy with localState "1" and IsHistory true. The other members
 * are plain accessors and a shallow clone.
 */
package com.renmevo.yunkan.ui.record.model.history;

import com.renmevo.yunkan.ui.record.model.FetchWaterRecord;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 取水记录
 *
 */


@DatabaseTable(tableName = "fetchWaterRecordH")
public class FetchWaterRecordH implements Serializable,Cloneable{


    /**
     * 取水深度
     *
     */
    @DatabaseField
    private String FetchWaterDepth = "";


    /**
     * 取水方式
     *
     */
    @DatabaseField
    private String FetchWaterMethod = "";

    /**
     * 记录id
     *
     */
    @DatabaseField(id = true)
    private String FetchWaterRecordID;

    /**
     * ID of the FetchWaterRecord this snapshot was copied from. Several snapshots of one record
     * share the same RID, while each has its own FetchWaterRecordID.
     */
    @DatabaseField
    private String RID;

    /**
     * 工程id
     *
     */
    @DatabaseField
    private String ProjectID;

    /**
     * 钻孔id
     */
    @DatabaseField
    private String HoleID;

    /**
     * 记录员ID
     *
     */
    @DatabaseField
    private String RecorderID;

    /**
     * 记录时间
     *
     */
    @DatabaseField
    private String RecordTime;

    /**
     * 更新时间
     *
     */
    @DatabaseField
    private String updateTime;



    @DatabaseField
    private String BaiduX ;

    @DatabaseField
    private String BaiduY ;

    @DatabaseField
    private String RecordNo = "";

    @DatabaseField
    private String MoveDistance = "";

    /**
     * Defaults to "0" for objects made by the no-arg constructor; the copy constructor overrides
     * it with "1".
     */
    @DatabaseField
    private String localState = "0";

    /**
     * False unless set; the copy constructor sets it true.
     */
    @DatabaseField
    private boolean IsHistory;


    /**
     * No-arg constructor used when ORMLite builds objects from table rows; fields keep their
     * declared defaults.
     */
    public FetchWaterRecordH() {
    }

    /**
     * Copies the source in the order shown. If a getter on the model throws, the exception is
     * logged, the remaining setters are skipped, and the object is left partly filled with no
     * error reaching the caller. A null model throws on the first getter call, so the snapshot
     * keeps only its new GUID.
     */
    public FetchWaterRecordH(FetchWaterRecord model){
        try {
            // A new GUID as the key gives the snapshot its own row instead of replacing the source
            // or earlier snapshots of it.
            setFetchWaterRecordID(Common.getGUID());
            setRID(model.getFetchWaterRecordID());
            setProjectID(model.getProjectID());
            setHoleID(model.getHoleID());
            setRecordNo(model.getRecordNo());
            setFetchWaterDepth(model.getFetchWaterDepth());
            setFetchWaterMethod(model.getFetchWaterMethod());
            setRecorderID(model.getRecorderID());
            setRecordTime(model.getRecordTime());
            setUpdateTime(model.getUpdateTime());
            setMoveDistance(model.getMoveDistance());
            setLocalState("1");
            setBaiduX(model.getBaiduX());
            setBaiduY(model.getBaiduY());
            setHistory(true);
        }catch(Exception e){
            LogUtil.w(e);
        }
    }


    public String getFetchWaterDepth() {
        return FetchWaterDepth;
    }

    public void setFetchWaterDepth(String fetchWaterDepth) {
        this.FetchWaterDepth = fetchWaterDepth;
    }

    public String getFetchWaterMethod() {
        return FetchWaterMethod;
    }

    public void setFetchWaterMethod(String fetchWaterMethod) {
        FetchWaterMethod = fetchWaterMethod;
    }

    public String getFetchWaterRecordID() {
        return FetchWaterRecordID;
    }

    public void setFetchWaterRecordID(String fetchWaterRecordID) {
        FetchWaterRecordID = fetchWaterRecordID;
    }

    public String getHoleID() {
        return HoleID;
    }

    public void setHoleID(String holeID) {
        HoleID = holeID;
    }

    public String getLocalState() {
        return localState;
    }

    public void setLocalState(String localState) {
        this.localState = localState;
    }

    public String getMoveDistance() {
        return MoveDistance;
    }

    public void setMoveDistance(String moveDistance) {
        MoveDistance = moveDistance;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public String getRecordNo() {
        return RecordNo;
    }

    public void setRecordNo(String recordNo) {
        RecordNo = recordNo;
    }

    public String getRecordTime() {
        return RecordTime;
    }

    public void setRecordTime(String recordTime) {
        RecordTime = recordTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getBaiduX() {
        return BaiduX;
    }

    public void setBaiduX(String baiduX) {
        BaiduX = baiduX;
    }

    public String getBaiduY() {
        return BaiduY;
    }

    public void setBaiduY(String baiduY) {
        BaiduY = baiduY;
    }

    public String getRecorderID() {
        return RecorderID;
    }

    public void setRecorderID(String recorderID) {
        this.RecorderID = recorderID;
    }

    public boolean isHistory() {
        return IsHistory;
    }

    public void setHistory(boolean history) {
        IsHistory = history;
    }

    /**
     * Shallow copy through Object.clone, so String fields are shared, which is harmless because
     * strings are immutable. Since the class implements Cloneable, super.clone does not throw
     * here; if it did, the exception would be logged and null returned.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        Object obj = null;
        try {
            obj = super.clone();
        }catch (CloneNotSupportedException e){
            LogUtil.w(e);
        }
        return obj;
    }

    public String getRID() {
        return RID;
    }

    public void setRID(String RID) {
        this.RID = RID;
    }
}
