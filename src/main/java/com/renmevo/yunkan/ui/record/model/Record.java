/*
 * Abstract base for record types tied to a project and hole: it holds the shared ORMLite columns
 * (project, hole, recorder, time, coordinates, upload and history flags, group) and their
 * accessors. Each subclass supplies its own id, number, type label, content, depth range and image
 * type through the abstract getters, so callers can treat every subclass alike through this type.
 * The satellite value is the one shared field whose accessors apply a rule, and both of them
 * depend on YunKan.isJiaoGuiYuan().
 */
package com.renmevo.yunkan.ui.record.model;

import android.text.TextUtils;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.model.Document;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.List;

public abstract class Record implements Serializable {
    @DatabaseField
    protected String ProjectID;
    @DatabaseField
    protected String HoleID;
    @DatabaseField
    protected String RecorderID;
    @DatabaseField
    protected String RecordTime;
    /**
     * Defaults to empty text rather than null, so a new record reads back "" until a distance is
     * set.
     */
    @DatabaseField
    protected String MoveDistance = "";
    /**
     * Text state that starts as "0" on every new instance, including ones made through a
     * no-argument constructor.
     */
    @DatabaseField
    protected String localState = "0";
    @DatabaseField
    protected String BaiduX;
    @DatabaseField
    protected String BaiduY;
    @DatabaseField
    protected String GCJ02X;
    @DatabaseField
    protected String GCJ02Y;
    @DatabaseField
    protected boolean IsHistory;
    @DatabaseField
    protected boolean isUplaod = false;
    @DatabaseField
    protected String SatelliteRecord;
    @DatabaseField
    protected String GroupID;//标识不同的组，可以分组显示
    protected List<Document> DocumentList;//文档列表
    /**
     * 是否被废弃
     */
    public boolean isDiscard(){
        // The base answer is false for every record; a subclass that can be discarded has to
        // override this.
        return false;
    }
    public abstract String getID();

    public abstract String getContect();

    public abstract String getRecordType();

    public abstract String getRecordNO();

    public abstract String getListTitle();

    public abstract double getDepth();//深度

    public abstract double getEndDepth();//结束深度

    public abstract String getImageType();//返回imageType


    /**
     * True only when item is neither null nor empty, as decided by TextUtils.isEmpty.
     */
    protected boolean isNotNull(String item) {
        return !TextUtils.isEmpty(item);
    }

    /**
     * Turns null or empty into "", so callers can concatenate or display without a null check:
     * null gives "", "A1" gives "A1".
     */
    protected String getNotNull(String item) {
        if (TextUtils.isEmpty(item)) {
            return "";
        } else {
            return item;
        }
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public String getHoleID() {
        return HoleID;
    }

    public void setHoleID(String holeID) {
        HoleID = holeID;
    }

    public String getMoveDistance() {
        return MoveDistance;
    }

    public void setMoveDistance(String moveDistance) {
        MoveDistance = moveDistance;
    }

    public String getRecorderID() {
        return RecorderID;
    }

    public void setRecorderID(String recorderID) {
        RecorderID = recorderID;
    }

    public String getRecordTime() {
        return RecordTime;
    }

    public void setRecordTime(String recordTime) {
        RecordTime = recordTime;
    }

    public String getLocalState() {
        return localState;
    }

    public void setLocalState(String localState) {
        this.localState = localState;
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

    public String getGCJ02X() {
        return GCJ02X;
    }

    public void setGCJ02X(String GCJ02X) {
        this.GCJ02X = GCJ02X;
    }

    public String getGCJ02Y() {
        return GCJ02Y;
    }

    public void setGCJ02Y(String GCJ02Y) {
        this.GCJ02Y = GCJ02Y;
    }

    public boolean isHistory() {
        return IsHistory;
    }

    public void setHistory(boolean history) {
        IsHistory = history;
    }
    public boolean isUplaod() {
        return isUplaod;
    }

    public void setUplaod(boolean uplaod) {
        isUplaod = uplaod;
    }

    public String getSatelliteRecord() {
        // When YunKan.isJiaoGuiYuan() is true the getter hides whatever is stored and returns "",
        // so even a value saved while the check was false reads back empty.
        if (YunKan.isJiaoGuiYuan()) {
            return "";
        }
        return SatelliteRecord;
    }

    public void setSatelliteRecord(String satelliteRecord) {
        // The setter applies the same check, storing "" in that case so the field stays empty.
        if (YunKan.isJiaoGuiYuan()) {
            satelliteRecord = "";
        }
        SatelliteRecord = satelliteRecord;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    /**
     * Returns the held list itself, so changes made through it are seen by this record.
     */
    public List<Document> getDocumentList() {
        return DocumentList;
    }
}
