/*
 * Stores a history snapshot of a soil sampling record in the ORMLite table fetchSoilRecordH.
 * Unlike the other history models, it does not extend Record. It declares its own project, hole,
 * recorder, time, state, coordinate and history fields and exposes them through plain getters and
 * setters. The copy constructor builds a snapshot from a live FetchSoilRecord, keeps the source id
 * in RID and assigns a new primary key from Common.getGUID(). The class is Cloneable, and clone
 * returns a shallow field-by-field copy.
 */
package com.renmevo.yunkan.ui.record.model.history;

import com.renmevo.yunkan.ui.record.model.FetchSoilRecord;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "fetchSoilRecordH")
public class FetchSoilRecordH implements Serializable, Cloneable {
    /**
     * Primary key. The copy constructor gives it a new id instead of the source's, which goes into
     * RID.
     */
    @DatabaseField(id = true)
    private String FetchSoilRecordID;// 记录ID
    /**
     * Id of the live FetchSoilRecord this row was copied from, so several snapshots of one record
     * can share it.
     */
    @DatabaseField
    private String RID;
    @DatabaseField
    private String ProjectID;// 项目ID
    @DatabaseField
    private String HoleID;// 槽/孔ID
    @DatabaseField
    private String DepthStart = "";// 起始深度
    @DatabaseField
    private String DepthEnd = "";// 结束深度
    @DatabaseField
    private String RecordNo;// 记录编号
    @DatabaseField
    private String QualityLevel = "";// 质量等级
    @DatabaseField
    private String ToolMethod = "";// 取样工具/方法
    @DatabaseField
    private String ExperimentalNo;// 试验编号
    @DatabaseField
    private String ExperimentalContent = "";// 试验内容
    /**
     * Defaults to "0" for objects made with the no-argument constructor, while the copy
     * constructor sets "1". Unless setLocalState changes it, the value shows which constructor
     * built the object.
     */
    @DatabaseField
    private String localState = "0";// 本地状态
    @DatabaseField
    private String MoveDistance;// 位移
    @DatabaseField
    private String RecorderID;// 记录人
    @DatabaseField
    private String RecordTime;// 记录时间
    @DatabaseField
    private String updateTime;
    /**
     * Only these two coordinate columns exist here. The Record-based history models also copy the
     * GCJ02 coordinates.
     */
    @DatabaseField
    private String BaiduX;
    @DatabaseField
    private String BaiduY;
    /**
     * False after the no-argument constructor and true after the copy constructor. It is read and
     * written through isHistory and setHistory.
     */
    @DatabaseField
    private boolean IsHistory;

    /**
     * ORMLite requires a no-argument constructor for the rows it reads. DepthStart, DepthEnd,
     * QualityLevel, ToolMethod and ExperimentalContent start empty.
     */
    public FetchSoilRecordH() {
    }

    /**
     * There is no try block, so a null source throws NullPointerException at its first getter.
     * This class has no GroupID or SatelliteRecord fields, so those are not carried over.
     */
    public FetchSoilRecordH(FetchSoilRecord fetchSoilRecord) {
        FetchSoilRecordID = Common.getGUID();
        RID = fetchSoilRecord.getFetchSoilRecordID();
        ProjectID = fetchSoilRecord.getProjectID();
        HoleID = fetchSoilRecord.getHoleID();
        DepthStart = fetchSoilRecord.getDepthStart();
        DepthEnd = fetchSoilRecord.getDepthEnd();
        QualityLevel = fetchSoilRecord.getQualityLevel();
        ToolMethod = fetchSoilRecord.getToolMethod();
        ExperimentalNo = fetchSoilRecord.getExperimentalNo();
        ExperimentalContent = fetchSoilRecord.getExperimentalContent();
        RecordNo = fetchSoilRecord.getRecordNo();
        MoveDistance = fetchSoilRecord.getMoveDistance();
        RecorderID = fetchSoilRecord.getRecorderID();
        RecordTime = fetchSoilRecord.getRecordTime();
        // updateTime is taken from the source, so it records when the live record was last
        // updated, not when this copy was made.
        updateTime = fetchSoilRecord.getUpdateTime();
        localState = "1";
        BaiduX = fetchSoilRecord.getBaiduX();
        BaiduY = fetchSoilRecord.getBaiduY();

        IsHistory = true;
    }

    public String getDepthEnd() {
        return DepthEnd;
    }

    public void setDepthEnd(String depthEnd) {
        DepthEnd = depthEnd;
    }

    public String getDepthStart() {
        return DepthStart;
    }

    public void setDepthStart(String depthStart) {
        DepthStart = depthStart;
    }

    public String getExperimentalContent() {
        return ExperimentalContent;
    }

    public void setExperimentalContent(String experimentalContent) {
        ExperimentalContent = experimentalContent;
    }

    public String getFetchSoilRecordID() {
        return FetchSoilRecordID;
    }

    public void setFetchSoilRecordID(String fetchSoilRecordID) {
        FetchSoilRecordID = fetchSoilRecordID;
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

    public String getQualityLevel() {
        return QualityLevel;
    }

    public void setQualityLevel(String qualityLevel) {
        QualityLevel = qualityLevel;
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

    public String getToolMethod() {
        return ToolMethod;
    }

    public void setToolMethod(String toolMethod) {
        ToolMethod = toolMethod;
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
        this.BaiduX = baiduX;
    }

    public String getBaiduY() {
        return BaiduY;
    }

    public void setBaiduY(String baiduY) {
        this.BaiduY = baiduY;
    }

    public String getExperimentalNo() {
        return ExperimentalNo;
    }

    public void setExperimentalNo(String experimentalNo) {
        ExperimentalNo = experimentalNo;
    }

    public String getRecorderID() {
        return RecorderID;
    }

    public void setRecorderID(String recorderID) {
        RecorderID = recorderID;
    }

    public boolean isHistory() {
        return IsHistory;
    }

    public void setHistory(boolean isHistory) {
        IsHistory = isHistory;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone throws CloneNotSupportedException only for classes that do not implement
        // Cloneable. This class does, so the call returns a copy. The copy keeps the same
        // FetchSoilRecordID and maps to the same primary key unless setFetchSoilRecordID is called
        // on it.
        FetchSoilRecordH o = null;
        try {
            // A shallow copy is enough here because every field is a String or a boolean. Strings
            // cannot be changed in place, so later setters on one object never affect the other.
            o = (FetchSoilRecordH) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.w(e);
        }
        return o;
    }

    public String getRID() {
        return RID;
    }

    public void setRID(String RID) {
        this.RID = RID;
    }
}
