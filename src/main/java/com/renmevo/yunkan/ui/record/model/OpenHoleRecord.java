/*
 * Stores an opening record for a hole as an ORMLite row, on top of the fields and abstract methods
 * inherited from Record. The context constructor fills the inherited project, hole, group,
 * recorder and time fields from the HoleInfo, the user and the clock. It also sets both direction
 * strings to "无" and stores the index of WaterOrShore.岸上孔. The Record overrides give fixed
 * answers: getID returns the GUID, getContect returns RecordTime, both depths are 0, the record
 * number is "", and the type and list title are the same label.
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

@DatabaseTable(tableName="OpenHoleRecord")
public class OpenHoleRecord extends Record implements Serializable, Cloneable {
    @DatabaseField(id=true)
    private String OpenHoleRecordID;
    @DatabaseField
    private String updateTime;
    @DatabaseField
    private String WhetherPipelineExploration ="";
    @DatabaseField
    private String PipelineExplorationMeans ="";
    @DatabaseField
    private String ExploreSituation ="";
    @DatabaseField
    private String HolePositionIsMoving ="";
    @DatabaseField
    private String Weather ="";
    @DatabaseField
    private String Diameter ="";
    @DatabaseField
    private String HoleDisplacementDirectionDistance ="";
    /**
     * Holds the index of a WaterOrShore constant rather than the constant itself. It is boxed, so
     * rows built with the no-arg constructor leave it null.
     */
    @DatabaseField
    private Integer WaterOrShore_2;
    @DatabaseField
    private String DistancePile;
    /**
     * WGS84 position of the last GPS fix, saved by the map (TianDiTu) editor; used when the record
     * has no Baidu coordinates.
     */
    @DatabaseField
    private double Longitude;
    /**
     * Both coordinates are primitive doubles, so an unset position reads back as 0.0, not null.
     */
    @DatabaseField
    private double Latitude;
    @DatabaseField
    private String NorthSouthDirection ="无";
    /**
     * Distances are doubles defaulting to 0.0, and the paired direction strings default to "无".
     */
    @DatabaseField
    private double NorthSouthDistance;
    @DatabaseField
    private String EastWestDirection ="无";
    @DatabaseField
    private double EastWestDistance;
    @DatabaseField
    private String HoleMovementReason ="";

    public OpenHoleRecord(){

    }
    /**
     * Failures are only logged, not rethrown. With a null curHole the GUID is set, a
     * NullPointerException is logged, and the object is returned with the ids, times, recorder,
     * GroupID and WaterOrShore_2 still unset. GroupID is given the hole id.
     */
    public OpenHoleRecord(Context context, HoleInfo curHole) {
        try {
            this.OpenHoleRecordID = Common.getGUID();
            this.ProjectID = curHole.getProjectID();
            this.HoleID = curHole.getHoleID();
            RecordTime = DateUtil.getCurrentTime();
            // RecordTime and updateTime come from two separate clock reads, so they can differ if
            // the clock ticks between them.
            updateTime = DateUtil.getCurrentTime();
            this.RecorderID = YunKan.getUserId();
            this.NorthSouthDirection = "无";
            this.EastWestDirection = "无";
            GroupID = curHole.getHoleID();
            WaterOrShore_2=WaterOrShore.岸上孔.getIndex();
        }
        catch (Exception e) {
            LogUtil.w(e);
        }
    }

    public String getOpenHoleRecordID() {
        return OpenHoleRecordID;
    }
    public void setOpenHoleRecordID(String openHoleRecordID) {
        this.OpenHoleRecordID = openHoleRecordID;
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
     * Returns RecordTime as the content text this record type reports to Record callers.
     */
    @Override
    public String getContect() {
        return RecordTime;
    }
    @Override
    public Object clone() throws CloneNotSupportedException {
        Object temp=null;
        try{
            temp= (OpenHoleRecord) super.clone();
        }catch (CloneNotSupportedException e){
            LogUtil.w(e);
        }
        return temp;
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

    /**
     * This record carries no depth range, so getDepth and getEndDepth both report 0.
     */
    @Override
    public double getDepth() {
        return 0;
    }

    @Override
    public double getEndDepth() {
        return 0;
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
    @Override
    public String getImageType() {
        return "OpenHole";
    }

    @Override
    public String getRecordNO() {
        return "";
    }
    /**
     * Returns null for a record built with the no-arg constructor unless setWaterOrShore has been
     * called.
     */
    public Integer getWaterOrShore() {
        return WaterOrShore_2;
    }

    @Override
    public String getRecordType() {
        return "开孔记录";
    }

    public void setWaterOrShore(Integer waterOrShore) {
        this.WaterOrShore_2 = waterOrShore;
    }

    public String getDistancePile() {
        return DistancePile;
    }
    public void setDistancePile(String distancePile) {
        DistancePile = distancePile;
    }
    @Override
    public String getListTitle() {
        return "开孔记录";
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
