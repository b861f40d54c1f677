/*
 * Stores a history snapshot of an end-of-hole record through ORMLite in the table
 * endHoleRecordModelH. The constructor takes diameter, depth, description, recorder, time,
 * coordinates and grouping from a live EndHoleRecordModel. It keeps the source id in RID and
 * assigns a new primary key from Common.getGUID(). Depth is a number here, not text, so both depth
 * methods return it without parsing.
 */
package com.renmevo.yunkan.ui.record.model.history;

import com.renmevo.yunkan.ui.record.model.EndHoleRecordModel;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.util.Common;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@SuppressWarnings("serial")
@DatabaseTable(tableName = "endHoleRecordModelH")
public class EndHoleRecordModelH extends Record implements Serializable {
    @DatabaseField(id = true) // 将id字段设置为id，不允许重复出现。
    private String EndHoleRecordID;// 记录ID
    @DatabaseField
    private String RID;
    @DatabaseField
    private double Diameter;// 终孔直径
    @DatabaseField
    private double Depth;// 终孔深度
    @DatabaseField
    private String Description = "";// 描述
    @DatabaseField
    private String updateTime;
    @DatabaseField
    private String RecorderName;

    /**
     * Outside code can only create instances through the copy constructor. ORMLite still requires
     * a no-argument constructor for the rows it reads.
     */
    private EndHoleRecordModelH() {

    }

    /**
     * There is no try block here. A null source makes the constructor throw NullPointerException
     * at its first getter call, so no half-filled snapshot is produced.
     */
    public EndHoleRecordModelH(EndHoleRecordModel endHoleRecordModel) {
        EndHoleRecordID = Common.getGUID();// 记录ID
        RID = endHoleRecordModel.getEndHoleRecordID();
        ProjectID = endHoleRecordModel.getProjectID();
        HoleID = endHoleRecordModel.getHoleID();
        RecorderID = endHoleRecordModel.getRecorderID();// 记录人
        RecorderName = endHoleRecordModel.getRecorderName();
        RecordTime = endHoleRecordModel.getRecordTime();// 记录时间
        Diameter = endHoleRecordModel.getDiameter();// 终孔直径
        Depth = endHoleRecordModel.getDepth();// 终孔深度
        Description = endHoleRecordModel.getDescription();// 描述
        updateTime = endHoleRecordModel.getUpdateTime();
        MoveDistance = endHoleRecordModel.getMoveDistance();
        // Local state is set to "1" and IsHistory to true below, whatever values the source held.
        localState = "1";

        BaiduX = endHoleRecordModel.getBaiduX();
        BaiduY = endHoleRecordModel.getBaiduY();
        GCJ02X = endHoleRecordModel.getGCJ02X();
        GCJ02Y = endHoleRecordModel.getGCJ02Y();

        IsHistory = true;
        SatelliteRecord = endHoleRecordModel.getSatelliteRecord();
        GroupID = endHoleRecordModel.getGroupID();
    }

    public String getEndHoleRecordID() {
        return EndHoleRecordID;
    }

    public void setEndHoleRecordID(String endHoleRecordID) {
        EndHoleRecordID = endHoleRecordID;
    }

    public void setRID(String rid) {
        RID = rid;
    }

    public String getRID() {
        return RID;
    }

    public double getDiameter() {
        return Diameter;
    }

    public void setDiameter(double diameter) {
        Diameter = diameter;
    }

    /**
     * getDepth and getEndDepth both return the single end depth, so the record spans a zero-length
     * range. With Depth 35.0, both return 35.0.
     */
    @Override
    public double getDepth() {
        return Depth;
    }

    @Override
    public double getEndDepth() {
        return Depth;
    }

    public void setDepth(double depth) {
        Depth = depth;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renmevo.yunkan.ui.record.model.Record#getID()
     */
    @Override
    public String getID() {
        return EndHoleRecordID;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renmevo.yunkan.ui.record.model.Record#getContect()
     */
    @Override
    public String getContect() {
        // This record's list text is its record time, not a depth range as in the interval
        // records.
        return RecordTime;
    }

    public String getRecorderName() {
        return RecorderName;
    }

    public void setRecorderName(String recorderName) {
        RecorderName = recorderName;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renmevo.yunkan.ui.record.model.Record#getImageType()
     */
    @Override
    public String getImageType() {
        return "EndHole";
    }

    @Override
    public String getListTitle() {
        return "终孔记录";
    }

    /**
     * End-hole records carry no record number here, so the Record-level number is always the empty
     * string.
     */
    @Override
    public String getRecordNO() {
        return "";
    }

    @Override
    public String getRecordType() {
        return "终孔记录";
    }
}
