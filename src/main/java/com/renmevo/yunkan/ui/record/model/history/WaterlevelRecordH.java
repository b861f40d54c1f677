/*
 * Stores a snapshot of a water-level record as its own row in the "waterlevelRecordH" ORMLite
 * table. The copy constructor takes every field from a live WaterlevelRecord, gives the snapshot a
 * fresh primary key, keeps the source's ID in RID and flags the row as history. The overridden
 * Record methods expose the first-seen level as the depth and the stable level as the end depth,
 * both parsed from strings. They also build the list title, the content text and the fixed image
 * and record type labels.
 */
package com.renmevo.yunkan.ui.record.model.history;

import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.WaterlevelRecord;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "waterlevelRecordH")
public class WaterlevelRecordH extends Record implements Serializable {

    //1.水位记录
    @DatabaseField(id = true)
    private String WaterLevelRecordID;
    //2.关联记录表ID
    @DatabaseField
    private String RID;
    //3.水位层编号
    @DatabaseField
    private String WaterLevelLayerNum;

    //6.记录类型（稳定水位，初见水位,其他）
    @DatabaseField
    private String Type = "";

    //7.初见水位
    @DatabaseField
    private String SeeWaterlevel = "";


    //8.初见时间
    @DatabaseField
    private String SeeTime = "";


    //9.稳定水位
    @DatabaseField
    private String StableWaterlevel = "";


    //10.稳定时间
    @DatabaseField
    private String StableTime = "";

    //13.编录编号
    @DatabaseField
    private String RecordNo;
    /**
     * Copied unchanged from the source record; it is a plain string, so no time format is enforced
     * here.
     */
    @DatabaseField
    private String updateTime;

    /**
     * ORMLite builds rows read from the table through a no-argument constructor, so this one must
     * stay even though it sets nothing.
     */
    public WaterlevelRecordH() {

    }

    public WaterlevelRecordH(WaterlevelRecord info) {
        // A new GUID for every snapshot, so several snapshots of the same live record never
        // collide on the primary key.
        this.WaterLevelRecordID = Common.getGUID();
        // RID keeps the live record's ID, which is the only link from this history row back to its
        // source.
        this.RID = info.getWaterLevelRecordID();
        this.ProjectID = info.getProjectID();
        this.HoleID = info.getHoleID();
        this.Type = info.getType();
        this.WaterLevelLayerNum = info.getWaterLevelLayerNum();
        this.SeeWaterlevel = info.getSeeWaterlevel();
        this.SeeTime = info.getSeeTime();

        this.StableWaterlevel = info.getStableWaterlevel();
        this.StableTime = info.getStableTime();
        this.RecorderID = info.getRecorderID();
        this.RecordTime = info.getRecordTime();
        this.RecordNo = info.getRecordNo();
        this.updateTime = info.getUpdateTime();
        this.MoveDistance = info.getMoveDistance();
        // The snapshot always gets local state "1", whatever state the source record had.
        this.localState =   "1";
        this.BaiduX = info.getBaiduX();
        this.BaiduY = info.getBaiduY();
        this.GCJ02X = info.getGCJ02X();
        this.GCJ02Y = info.getGCJ02Y();
        // Marks the object as a history copy, so it can be told apart from live records that share
        // the Record base type.
        this.IsHistory = true;
        this.SatelliteRecord= info.getSatelliteRecord();
        this.GroupID = info.getGroupID();
    }


    public String getRecordNo() {
        return RecordNo;
    }

    public void setRecordNo(String recordNo) {

        RecordNo = recordNo;
    }

    public String getSeeTime() {
        return SeeTime;
    }

    public void setSeeTime(String seeTime) {

        SeeTime = seeTime;
    }

    public String getSeeWaterlevel() {
        return SeeWaterlevel;
    }

    public void setSeeWaterlevel(String seeWaterlevel) {

        SeeWaterlevel = seeWaterlevel;
    }


    public String getStableTime() {
        return StableTime;
    }

    public void setStableTime(String stableTime) {

        StableTime = stableTime;
    }

    public String getStableWaterlevel() {
        return StableWaterlevel;
    }

    public void setStableWaterlevel(String stableWaterlevel) {
        StableWaterlevel = stableWaterlevel;
    }


    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    @Override
    public double getDepth() {
        // A null or non-numeric first-seen level makes parseDouble throw; the exception is logged
        // and the depth falls back to 0. For example "3.5" gives 3.5, and "" gives 0.
        try {
            return Double.parseDouble(SeeWaterlevel);
        } catch (Exception e) {
            LogUtil.w(e);
        }
        return 0;
    }

    @Override
    public double getEndDepth() {
        // Same fallback as getDepth, using the stable level: "abc" or null gives 0 after a logged
        // warning.
        try {
            return Double.parseDouble(StableWaterlevel);
        } catch (Exception e) {
            LogUtil.w(e);
        }
        return 0;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }


    public String getWaterLevelRecordID() {
        return WaterLevelRecordID;
    }

    public void setWaterLevelRecordID(String waterLevelRecordID) {
        WaterLevelRecordID = waterLevelRecordID;
    }

    /**
     * Returns this snapshot's own key, not RID, so callers that look up by ID find the history row
     * and not the live record.
     */
    @Override
    public String getID() {
        return WaterLevelRecordID;
    }

    @Override
    public String getRecordNO() {
        return RecordNo;
    }

    /**
     * The record type string (stable, first-seen or other) is used as the list title.
     */
    @Override
    public String getListTitle() {
        return Type;
    }

    @Override
    public String getContect() {
        // Joins both levels with metre units. "1.2" and "2.0" give "1.2m～2.0m"; empty fields give
        // "m～m".
        return SeeWaterlevel + "m～" + StableWaterlevel + "m";
    }

    public String getRID() {
        return RID;
    }

    public void setRID(String RID) {
        this.RID = RID;
    }

    public String getWaterLevelLayerNum() {
        return WaterLevelLayerNum;
    }

    public void setWaterLevelLayerNum(String waterLevelLayerNum) {
        WaterLevelLayerNum = waterLevelLayerNum;
    }

    /**
     * A constant label for this record kind's images, returned no matter what the fields hold.
     */
    @Override
    public String getImageType() {
        return "WaterLevel";
    }

    @Override
    public String getRecordType() {
        return "水位记录";
    }

}
