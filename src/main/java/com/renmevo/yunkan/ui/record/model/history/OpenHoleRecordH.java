/*
 * Holds a history snapshot of one hole-opening record, stored by ORMLite in the table
 * OpenHoleRecordH, and exposes it through the Record interface for listing. The copy constructor
 * takes a live OpenHoleRecord, gives the snapshot a new GUID as OpenHoleRecordID, and keeps the
 * source ID in RID. It copies the exploration, hole-movement and location fields, then marks the
 * copy as history with localState "1". The Record overrides return fixed labels, the record time
 * as content, and zero for both depths.
 */
package com.renmevo.yunkan.ui.record.model.history;

import com.renmevo.yunkan.ui.record.model.OpenHoleRecord;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.util.Common;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 开孔记录
 *
 */

@DatabaseTable(tableName = "OpenHoleRecordH")
public class OpenHoleRecordH extends Record implements Serializable {

    /**
     * 开孔记录id
     *
     */
    @DatabaseField(id = true)
    private String OpenHoleRecordID;


    /**
     * 是否进行管线探查
     *
     */
    @DatabaseField
    private String WhetherPipelineExploration = "";

    /**
     * 管线探查手段
     *
     */
    @DatabaseField
    private String PipelineExplorationMeans = "";


    /**
     * 探查情况
     *
     */
    @DatabaseField
    private String ExploreSituation = "";

    /**
     * 开孔时孔位是否有移动
     *
     */
    @DatabaseField
    private String HolePositionIsMoving = "";


    /**
     * 孔位移动方向与距离
     *
     */
    @DatabaseField
    private String HoleDisplacementDirectionDistance = "";

    /**
     * 孔位移动原因
     *
     */
    @DatabaseField
    private String HoleMovementReason = "";


    /**
     * 更新时间
     *
     */
    @DatabaseField
    private String updateTime;


    /**
     * OpenHoleRecordID of the source record this snapshot was copied from.
     */
    @DatabaseField
    private String RID;

    @DatabaseField
    private String NorthSouthDirection;

    /**
     * Primitive double, so it is 0.0 when never set and an unset distance looks the same as a real
     * 0. The same holds for EastWestDistance.
     */
    @DatabaseField
    private double NorthSouthDistance;

    @DatabaseField
    private String EastWestDirection;

    @DatabaseField
    private double EastWestDistance;

    @DatabaseField
    private String Weather;

    @DatabaseField
    private String Diameter;

    /**
     * Boxed Integer, so unlike the double fields it can hold null.
     */
    @DatabaseField
    private Integer WaterOrShore;

    @DatabaseField
    private String DistancePile;

    /**
     * No-arg constructor used when ORMLite builds objects from table rows.
     */
    public OpenHoleRecordH() {
    }

    /**
     * There is no try/catch here, so a null model or a throwing getter propagates to the caller.
     * Setters such as setProjectID, setBaiduX, setGCJ02X, setSatelliteRecord, setGroupID and
     * setHistory write fields inherited from Record.
     */
    public OpenHoleRecordH(OpenHoleRecord model){
        // A fresh GUID as the key gives the snapshot its own row rather than replacing the source
        // or earlier snapshots of it.
        setOpenHoleRecordID(Common.getGUID());
        // The source's ID goes into RID, while OpenHoleRecordID, set just above, stays the new
        // key.
        setRID(model.getOpenHoleRecordID());
        setProjectID(model.getProjectID());
        setHoleID(model.getHoleID());
        setRecorderID(model.getRecorderID());
        setRecordTime(model.getRecordTime());
        setWhetherPipelineExploration(model.getWhetherPipelineExploration());
        setPipelineExplorationMeans(model.getPipelineExplorationMeans());
        setExploreSituation(model.getExploreSituation());
        setHolePositionIsMoving(model.getHolePositionIsMoving());
        setHoleDisplacementDirectionDistance(model.getHoleDisplacementDirectionDistance());
        setNorthSouthDirection(model.getNorthSouthDirection());
        setNorthSouthDistance(model.getNorthSouthDistance());
        setEastWestDirection(model.getEastWestDirection());
        setEastWestDistance(model.getEastWestDistance());
        setWeather(model.getWeather());
        setDiameter(model.getDiameter());
        setHoleMovementReason(model.getHoleMovementReason());
        setUpdateTime(model.getUpdateTime());
        setMoveDistance(model.getMoveDistance());
        // Copies made by this constructor carry local state "1" whatever the source had.
        setLocalState("1");
        setWaterOrShore(model.getWaterOrShore());
        setDistancePile(model.getDistancePile());
        setBaiduX(model.getBaiduX());
        setBaiduY(model.getBaiduY());
        setGCJ02X(model.getGCJ02X());
        setGCJ02Y(model.getGCJ02Y());
        setHistory(true);
        setSatelliteRecord(model.getSatelliteRecord());
        setGroupID(model.getGroupID());
    }

    public String getOpenHoleRecordID() {
        return OpenHoleRecordID;
    }

    public void setOpenHoleRecordID(String openHoleRecordID) {
        OpenHoleRecordID = openHoleRecordID;
    }

    public String getWhetherPipelineExploration() {
        return WhetherPipelineExploration;
    }

    public void setWhetherPipelineExploration(String whetherPipelineExploration) {
        WhetherPipelineExploration = whetherPipelineExploration;
    }

    public String getPipelineExplorationMeans() {
        return PipelineExplorationMeans;
    }

    public void setPipelineExplorationMeans(String pipelineExplorationMeans) {
        PipelineExplorationMeans = pipelineExplorationMeans;
    }

    public String getExploreSituation() {
        return ExploreSituation;
    }

    public void setExploreSituation(String exploreSituation) {
        ExploreSituation = exploreSituation;
    }

    public String getHolePositionIsMoving() {
        return HolePositionIsMoving;
    }

    public void setHolePositionIsMoving(String holePositionIsMoving) {
        HolePositionIsMoving = holePositionIsMoving;
    }

    public String getHoleDisplacementDirectionDistance() {
        return HoleDisplacementDirectionDistance;
    }

    public void setHoleDisplacementDirectionDistance(String holeDisplacementDirectionDistance) {
        HoleDisplacementDirectionDistance = holeDisplacementDirectionDistance;
    }

    public String getHoleMovementReason() {
        return HoleMovementReason;
    }

    public void setHoleMovementReason(String holeMovementReason) {
        HoleMovementReason = holeMovementReason;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String getID() {
        return OpenHoleRecordID;
    }

    /**
     * This record type has no record number, so this returns an empty string rather than null.
     */
    @Override
    public String getRecordNO() {
        return "";
    }

    @Override
    public String getRecordType() {
        return "开孔记录";
    }

    /**
     * Content is just the record time inherited from Record, and it is null if that was never set.
     */
    @Override
    public String getContect() {
        return RecordTime;
    }

    /**
     * Hole opening has no depth range here, so both depth methods return 0.
     */
    @Override
    public double getDepth() {
        return 0;
    }

    @Override
    public double getEndDepth() {
        return 0;
    }

    public String getRID() {
        return RID;
    }

    public void setRID(String RID) {
        this.RID = RID;
    }

    public String getNorthSouthDirection() {
        return NorthSouthDirection;
    }

    public void setNorthSouthDirection(String northSouthDirection) {
        NorthSouthDirection = northSouthDirection;
    }

    public double getNorthSouthDistance() {
        return NorthSouthDistance;
    }

    public void setNorthSouthDistance(double northSouthDistance) {
        NorthSouthDistance = northSouthDistance;
    }

    public String getEastWestDirection() {
        return EastWestDirection;
    }

    public void setEastWestDirection(String eastWestDirection) {
        EastWestDirection = eastWestDirection;
    }

    public double getEastWestDistance() {
        return EastWestDistance;
    }

    public void setEastWestDistance(double eastWestDistance) {
        EastWestDistance = eastWestDistance;
    }

    public String getWeather() {
        return Weather;
    }

    public void setWeather(String weather) {
        Weather = weather;
    }

    public String getDiameter() {
        return Diameter;
    }

    public void setDiameter(String diameter) {
        Diameter = diameter;
    }

    /**
     * Constant type key shared by every hole-opening snapshot.
     */
    @Override
    public String getImageType() {
        return "OpenHole";
    }

    /**
     * List title is the same fixed label as getRecordType.
     */
    @Override
    public String getListTitle() {
        return "开孔记录";
    }

    /**
     * Stores the boxed value as given, null included.
     */
    public void setWaterOrShore(Integer waterOrShore) {
        WaterOrShore = waterOrShore;
    }

    public void setDistancePile(String distancePile) {
        DistancePile = distancePile;
    }
}
