/*
 * Stores a hole's end-of-hole entry in endHoleRecordModel. The entry holds a GUID key, a single
 * Depth, the hole and tubing diameters, the tubing depth in soil, a description, a recorder name
 * and a coordinate pair. The context constructor stamps the key, IDs, both times and the recorder
 * ID from HoleInfo and the current user. Unlike the other record types here, it takes GroupID from
 * holeInfo.getGroupID(). In the Record overrides, Depth serves as both the start and the end
 * depth, and the list content is the record time. The class is Serializable but not Cloneable.
 */
package com.renmevo.yunkan.ui.record.model;

import android.content.Context;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "endHoleRecordModel")
public class EndHoleRecordModel extends Record implements Serializable {

    @DatabaseField
    private String Description = "";
    @DatabaseField(id = true)
    private String EndHoleRecordID;
    @DatabaseField
    private double Diameter;
    @DatabaseField
    private double TubingDiameter;
    @DatabaseField
    private double TubingInSoilDepth;
    /**
     * This one value is returned by both getDepth and getEndDepth, so the record shows as a single
     * depth point.
     */
    @DatabaseField
    private double Depth;
    @DatabaseField
    private String updateTime;
    /**
     * Only setRecorderName sets this field; the constructor fills RecorderID, not the name.
     */
    @DatabaseField
    private String RecorderName;
    /**
     * WGS84 position of the last GPS fix, saved by the map (TianDiTu) editor; used when the record
     * has no Baidu coordinates.
     */
    @DatabaseField
    private double Longitude;
    /**
     * Pairs with Longitude; as primitives, both stay 0.0 until a setter runs.
     */
    @DatabaseField
    private double Latitude;

    public EndHoleRecordModel() {
    }

    /**
     * Any exception, such as a null holeInfo, is logged, and the fields after the failing step
     * stay unset.
     */
    public EndHoleRecordModel(Context context, HoleInfo holeInfo) {
        try {
            EndHoleRecordID = Common.getGUID();
            ProjectID = holeInfo.getProjectID();
            HoleID = holeInfo.getHoleID();
            RecordTime = DateUtil.getCurrentTime();
            updateTime = DateUtil.getCurrentTime();
            RecorderID = YunKan.getUserId();
            GroupID = holeInfo.getGroupID();
        } catch (Exception e) {
            LogUtil.w(e);
        }
    }

    public String getEndHoleRecordID() {
        return EndHoleRecordID;
    }

    public void setEndHoleRecordID(String value) {
        this.EndHoleRecordID = value;
    }

    public double getDiameter() {
        return Diameter;
    }

    public void setDiameter(double value) {
        this.Diameter = value;
    }

    public double getTubingDiameter() {
        return TubingDiameter;
    }

    public void setTubingDiameter(double value) {
        this.TubingDiameter = value;
    }

    public double getTubingInSoilDepth() {
        return TubingInSoilDepth;
    }

    public void setTubingInSoilDepth(double value) {
        this.TubingInSoilDepth = value;
    }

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

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String getID() {
        return EndHoleRecordID;
    }

    @Override
    public String getRecordNO() {
        return "";
    }

    /**
     * The list content line is just the record time.
     */
    @Override
    public String getContect() {
        return RecordTime;
    }

    @Override
    public String getListTitle() {
        return "终孔记录";
    }

    @Override
    public String getRecordType() {
        return "终孔记录";
    }

    public String getRecorderName() {
        return RecorderName;
    }

    public void setRecorderName(String recorderName) {
        RecorderName = recorderName;
    }

    @Override
    public String getImageType() {
        return "EndHole";
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }
}
