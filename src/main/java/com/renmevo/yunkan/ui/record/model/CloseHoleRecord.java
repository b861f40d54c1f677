/*
 * Stores a hole-sealing record as one row of the CloseHoleRecord table through ORMLite
 * annotations. It adds three free-text fields, a GUID key and an update time to the fields it
 * inherits from Record. The context constructor fills the key, IDs, recorder and both timestamps
 * from a HoleInfo and the current time. The no-argument constructor creates an empty object whose
 * fields are then filled through the setters. The Record overrides return fixed labels, an empty
 * record number and zero for both depths.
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

@DatabaseTable(tableName = "CloseHoleRecord")
public class CloseHoleRecord extends Record implements Serializable, Cloneable {

    @DatabaseField
    private String Material = "";
    @DatabaseField
    private String MaterialUsage = "";
    @DatabaseField
    private String ProcessAndFinalRecord = "";
    /**
     * The GUID primary key, which getID also returns; it stays null on objects built with the
     * no-argument constructor until setCloseHoleRecordID is called.
     */
    @DatabaseField(id = true)
    private String CloseHoleRecordID;
    @DatabaseField
    private String updateTime;

    public CloseHoleRecord() {
    }

    /**
     * Stamps a new record for the hole: a fresh GUID, the project and hole IDs, the current time
     * as both RecordTime and updateTime, and the logged-in user as recorder. GroupID is set from
     * the hole's ID here, not from holeInfo.getGroupID(). Any exception, such as a null holeInfo,
     * is logged, and the fields after the failing step stay unset.
     */
    public CloseHoleRecord(Context context, HoleInfo holeInfo) {
        try {
            CloseHoleRecordID = Common.getGUID();
            ProjectID = holeInfo.getProjectID();
            HoleID = holeInfo.getHoleID();
            RecordTime = DateUtil.getCurrentTime();
            updateTime = DateUtil.getCurrentTime();
            RecorderID = YunKan.getUserId();
            GroupID = holeInfo.getHoleID();
        } catch (Exception e) {
            LogUtil.w(e);
        }
    }

    public String getCloseHoleRecordID() {
        return CloseHoleRecordID;
    }

    public void setCloseHoleRecordID(String value) {
        this.CloseHoleRecordID = value;
    }

    public String getMaterial() {
        return Material;
    }

    public void setMaterial(String value) {
        this.Material = value;
    }

    public String getMaterialUsage() {
        return MaterialUsage;
    }

    public void setMaterialUsage(String value) {
        this.MaterialUsage = value;
    }

    public String getProcessAndFinalRecord() {
        return ProcessAndFinalRecord;
    }

    public void setProcessAndFinalRecord(String value) {
        this.ProcessAndFinalRecord = value;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String getRecordNO() {
        return "";
    }

    @Override
    public String getListTitle() {
        return "封孔记录";
    }

    @Override
    public String getRecordType() {
        return "封孔记录";
    }

    @Override
    public String getID() {
        return CloseHoleRecordID;
    }

    /**
     * The list content line is just the record time.
     */
    @Override
    public String getContect() {
        return RecordTime;
    }

    /**
     * Delegates to super.clone(); if that throws CloneNotSupportedException, it is logged and null
     * is returned, so callers must handle a null result.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        CloseHoleRecord o = null;
        try {
            o = (CloseHoleRecord) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.w(e);
        }
        return o;
    }

    /**
     * Both depth overrides return 0.
     */
    @Override
    public double getDepth() {
        return 0;
    }

    @Override
    public double getEndDepth() {
        return 0;
    }


    @Override
    public String getImageType() {
        return "CloseHole";
    }
}
