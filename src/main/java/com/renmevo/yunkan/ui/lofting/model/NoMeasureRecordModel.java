/*
 * Defines a stored record that a hole could not be measured, kept by ORMLite in the
 * "noMeasureRecord" table as a subclass of Record. The HoleInfo constructor starts a new record
 * with a fresh GUID, an empty RID, the hole's project and hole IDs, the current time and the
 * current user's ID and name. copyRecord builds a new record that points back to this one through
 * RID and is marked as history. The Record display hooks return fixed values.
 */
package com.renmevo.yunkan.ui.lofting.model;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "noMeasureRecord")
public class NoMeasureRecordModel extends Record implements Serializable {

    /**
     * 记录ID
     */
    @DatabaseField(id=true)
    private String RecordID;

    /**
     * 原记录ID
     */
    @DatabaseField
    private String RID ;

    /**
     * 无法测量原因
     */
    @DatabaseField
    private String Reason="";

    /**
     * Recorder's display name, stored with the record alongside RecorderID.
     */
    @DatabaseField
    private String RecorderName;

    /**
     * No-argument constructor used by ORMLite when reading rows, and by copyRecord.
     */
    public NoMeasureRecordModel(){

    }

    public NoMeasureRecordModel(HoleInfo model){
        // An exception while copying from the model is printed and swallowed, leaving only the
        // fields set before it.
        try {
            this.RecordID= Common.getGUID() ;
            // A record made straight from a hole has no source record, so RID starts empty;
            // copyRecord is what fills it.
            this.RID= "" ;
            this.ProjectID=model.getProjectID();
            this.HoleID=model.getHoleID();
            this.RecordTime=DateUtil.getCurrentTime();
            this.RecorderID= YunKan.getUserId();
            this.RecorderName= YunKan.getUserName();
            // Groups the record under the hole's ID.
            this.GroupID = model.getHoleID();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns a new history record that shares this one's project, hole, reason, recorder, time,
     * move distance, Baidu coordinates, satellite record and group.
     */
    public NoMeasureRecordModel copyRecord()
    {
        NoMeasureRecordModel recordModel=new NoMeasureRecordModel();
        // A fresh GUID keeps the copy from replacing this record's row.
        recordModel.RecordID= Common.getGUID();
        // RID links the copy back to the record it came from.
        recordModel.RID = getRecordID();
        recordModel.ProjectID =this.getProjectID();
        recordModel.HoleID = this.getHoleID();
        recordModel.Reason = this.getReason();

        recordModel.RecorderName = this.getRecorderName();
        recordModel.MoveDistance = this.getMoveDistance()  ;
        recordModel.RecorderID = this.getRecorderID();
        recordModel.RecordTime = this.getRecordTime();

        // localState is set to "1" and IsHistory to true on every copy, whatever this record
        // holds.
        recordModel.localState = "1";
        recordModel.BaiduX = this.getBaiduX();
        recordModel.BaiduY = this.getBaiduY();

        recordModel.IsHistory = true;
        recordModel.SatelliteRecord = this.getSatelliteRecord();

        recordModel.GroupID = this.getGroupID();
        return recordModel;
    }

    /**
     * Primary key of this record; the copy made by copyRecord has a different one.
     */
    @Override
    public String getID() {
        return RecordID;
    }

    public String getRecordID() {
        return RecordID;
    }

    public void setRecordID(String recordID) {
        RecordID = recordID;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getRecorderName() {
        return RecorderName;
    }

    public void setRecorderName(String recorderName) {
        RecorderName = recorderName;
    }

    /**
     * Fixed key that identifies this record kind when images are handled.
     */
    @Override
    public String getImageType() {
        return "NoMeasure";
    }

    public String getTitle() {
        return "";
    }

    @Override
    public String getContect() {
        return "";
    }

    @Override
    public String getRecordNO() {
        return "";
    }

    @Override
    public String getListTitle() {
        return "";
    }

    /**
     * Fixed type label; title, content, number and list title are empty and all depths are zero.
     */
    @Override
    public String getRecordType() {
        return "无法测量";
    }

    public double getStartDepth(){
        return 0.0;
    }

    @Override
    public double getEndDepth(){
        return 0.0;
    }

    @Override
    public double getDepth() {
        return 0.0;
    }
}
