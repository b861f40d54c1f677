/*
 * Keeps a history copy of a CorePhotoRecordModel in the corePhotoRecordModelH table. The copying
 * constructor gives the copy a new GUID and stores the source ID in RID. It copies the depths,
 * description, record number, core type, box numbers, timestamps and location, and marks the copy
 * with localState 1 and IsHistory true. The Record overrides show the depth range, choose the list
 * title from CoreType, and parse the depth strings to numbers with 0 as the fallback.
 */
package com.renmevo.yunkan.ui.record.model.history;

import com.renmevo.yunkan.ui.record.model.CorePhotoRecordModel;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 岩芯照片记录
 *
 */
@DatabaseTable(tableName = "corePhotoRecordModelH")
public class CorePhotoRecordModelH extends Record implements Serializable, Cloneable {


    /**
     * Primary key of this history row, newly generated for each copy; RID holds the source's key.
     */
    @DatabaseField(id = true)
    private String CorePhotoRecordID;
    @DatabaseField
    private String RID;
    /**
     * 照片起始深度
     */
    @DatabaseField
    private String DepthStart;

    /**
     * 照片结束深度
     */
    @DatabaseField
    private String DepthEnd;


    /**
     * 说明
     */
    @DatabaseField
    private String Description = "";

    /**
     * 记录编号
     */
    @DatabaseField
    private String RecordNo;

    @DatabaseField
    private String updateTime;

    /**
     * 类型
     */
    @DatabaseField
    private int CoreType;

    /**
     * 所属箱号
     */
    @DatabaseField
    private int Box;

    /**
     * 总箱数
     */
    @DatabaseField
    private int TotalBox;

    public CorePhotoRecordModelH() {

    }

    /**
     * This constructor only copies values; nothing is saved to the database here.
     */
    public CorePhotoRecordModelH(CorePhotoRecordModel model) {

        CorePhotoRecordID = Common.getGUID();
        RID = model.getCorePhotoRecordID();
        ProjectID = model.getProjectID();
        HoleID = model.getHoleID();
        // The depths stay as strings exactly as entered; getDepth and getEndDepth convert them
        // when called.
        DepthStart = model.getDepthStart();
        DepthEnd = model.getDepthEnd();
        Description = model.getDescription();
        RecordNo = model.getRecordNo();
        MoveDistance = model.getMoveDistance();
        RecorderID = model.getRecorderID();
        RecordTime = model.getRecordTime();
        updateTime = model.getUpdateTime();
        localState =  "1";
        BaiduX = model.getBaiduX();
        BaiduY = model.getBaiduY();
        GCJ02X = model.getGCJ02X();
        GCJ02Y = model.getGCJ02Y();
        IsHistory = true;
        this.SatelliteRecord = model.getSatelliteRecord();
        CoreType = model.getCoreType();
        GroupID = model.getGroupID();
        Box = model.getBox();
        TotalBox = model.getTotalBox();
    }

    @Override
    public String getID() {
        return CorePhotoRecordID;
    }

    @Override
    public String getRecordNO() {
        return RecordNo;
    }

    @Override
    public String getRecordType() {
        return "岩芯拍照";
    }

    @Override
    public String getImageType() {
        return "CorePhoto";
    }

    @Override
    public String getListTitle() {
        // CoreType 0 selects the first label and any other value selects the second. An int field
        // defaults to 0, so rows built with the empty constructor show the first label.
        return CoreType == 0 ? "岩芯拍照" : "整孔岩芯";
    }

    @Override
    public String getContect() {
        // Joins the raw strings into a range; for example, 1.0 and 2.5 give 1.0m～2.5m. A null
        // depth shows as the text null.
        return DepthStart + "m～" + DepthEnd + "m";
    }

    @Override
    public double getDepth() {
        // A null or non-numeric depth makes parsing throw; the exception is logged and 0 is
        // returned. A result of 0 can therefore mean either a real zero or a bad value.
        try {
            return Double.parseDouble(DepthStart);
        } catch (Exception ex) {
            LogUtil.w(ex);
        }
        return 0;
    }

    @Override
    public double getEndDepth() {
        try {
            // The end depth works the same way: 2.5 gives 2.5, and anything unparsable gives 0.
            return Double.parseDouble(DepthEnd);
        } catch (Exception ex) {
            LogUtil.w(ex);
        }
        return 0;
    }

    public String getCorePhotoRecordID() {
        return CorePhotoRecordID;
    }

    public void setCorePhotoRecordID(String corePhotoRecordID) {
        CorePhotoRecordID = corePhotoRecordID;
    }

    public String getDepthStart() {
        return DepthStart;
    }

    public void setDepthStart(String depthStart) {
        DepthStart = depthStart;
    }

    public String getDepthEnd() {
        return DepthEnd;
    }

    public void setDepthEnd(String depthEnd) {
        DepthEnd = depthEnd;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getRecordNo() {
        return RecordNo;
    }

    public void setRecordNo(String recordNo) {
        RecordNo = recordNo;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getRID() {
        return RID;
    }

    public void setRID(String RID) {
        this.RID = RID;
    }

    public int getCoreType() {
        return CoreType;
    }

    public void setCoreType(int coreType) {
        CoreType = coreType;
    }
}
