/*
 * Stores a history snapshot of a rock and soil record as a row of the ORMLite table
 * rockSoilRecordH. It exposes the snapshot through the Record overrides for ID, record number,
 * summary text, depth range, image type and type label. The copying constructor reads each
 * descriptive field from a RockSoilRecord, plus the location and ownership fields inherited from
 * Record. It gives the copy a new GUID key and keeps the source key in RID. Depths are stored as
 * text, and getDepth and getEndDepth parse them on every call, falling back to 0 when parsing
 * fails.
 */
package com.renmevo.yunkan.ui.record.model.history;

import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.RockSoilRecord;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 岩土记录
 */
@DatabaseTable(tableName = "rockSoilRecordH")
public class RockSoilRecordH extends Record implements Serializable {

    /**
     * No-arg constructor for ORMLite. Most text fields start as "", NoStart, NoMiddle and NoEnd as
     * "0", and Compactness, RID and updateTime as null.
     */
    public RockSoilRecordH() {
    }

    /**
     * Snapshot constructor. Field initializers run before this body, so each "" or "0" default is
     * overwritten by the source value, including null when a source getter returns null.
     * ProjectID, HoleID, RecorderID, RecordTime, MoveDistance, localState, BaiduX, BaiduY, GCJ02X,
     * GCJ02Y, IsHistory, SatelliteRecord and GroupID are not declared in this class and are set as
     * inherited fields.
     */
    public RockSoilRecordH(RockSoilRecord record) {
        // A new GUID key keeps each snapshot a separate row, and RID keeps the link back to the
        // source record.
        this.GeotechnicalDescriptionRecordID = Common.getGUID();
        this.RID = record.getGeotechnicalDescriptionRecordID();
        this.ProjectID = record.getProjectID();
        this.HoleID = record.getHoleID();
        this.RecorderID = record.getRecorderID();
        this.RecordTime = record.getRecordTime();
        this.RecordNo = record.getRecordNo();
        this.updateTime = record.getUpdateTime();
        this.MoveDistance = record.getMoveDistance();
        // Snapshots are written with local state "1" and flagged as history.
        this.localState = "1";
        this.BaiduX = record.getBaiduX();
        this.BaiduY = record.getBaiduY();
        this.GCJ02X = record.getGCJ02X();
        this.GCJ02Y = record.getGCJ02Y();
        this.IsHistory = true;

        //岩土记录自身的属性
        this.DepthStart = record.getDepthStart();
        this.DepthEnd = record.getDepthEnd();
        this.SoilName = record.getSoilName();
        this.RockSoilName = record.getRockSoilName();
        this.NoStart = record.getNoStart();
        this.NoMiddle = record.getNoMiddle();
        this.NoEnd = record.getNoEnd();
        this.MainComponent = record.getMainComponent();
        this.SecondaryComponent = record.getSecondaryComponent();
        this.Color = record.getColor();
        this.State = record.getState();
        this.Pore = record.getPore();
        this.Humidity = record.getHumidity();
        this.Density = record.getDensity();
        this.Compactness = record.getCompactness();
        this.Completeness = record.getCompleteness();
        this.Pileyear = record.getPileyear();
        this.GeologYear = record.getGeologYear();
        this.GeologicalCauses = record.getGeologicalCauses();
        this.GeologEra = record.getGeologEra();
        this.Grade = record.getGrade();
        this.MineralComponent = record.getMineralComponent();
        this.Hardness = record.getHardness();
        this.Inclusion = record.getInclusion();
        this.Interlayer = record.getInterlayer();
        this.ParticleShape = record.getParticleShape();
        this.ParticleComponent = record.getParticleComponent();
        this.PartcleGradation = record.getPartcleGradation();
        this.ParticleBig = record.getParticleBig();
        this.ParticleSmall = record.getParticleSmall();
        this.PartcleArray = record.getPartcleArray();
        this.MoreParticleBig = record.getMoreParticleBig();
        this.MoreParticleSmall = record.getMoreParticleSmall();
        this.MaxParticle = record.getMaxParticle();
        this.SiltySoilLayerThickness = record.getSiltySoilLayerThickness();
        this.BasicQualityGrade = record.getBasicQualityGrade();
        this.VerticalJoint = record.getVerticalJoint();
        this.WaterContent = record.getWaterContent();
        this.WeatheringDegree = record.getWeatheringDegree();
        this.Uniformity = record.getUniformity();
        this.MineralComponent = record.getMineralComponent();
        this.Filler = record.getFiller();
        this.SoilDescription = record.getSoilDescription();
        this.Cuttability = record.getCuttability();
        this.ClayLayerThickness = record.getClayLayerThickness();
        this.StructureType = record.getStructureType();
        this.MotherRock = record.getMotherRock();
        this.RockStructure = record.getRockStructure();
        this.RQD = record.getRQD();
        this.SatelliteRecord = record.getSatelliteRecord();
        this.GroupID = record.getGroupID();

    }

    /**
     * Primary key. It is a fresh GUID for snapshots and is distinct from the source record's ID
     * held in RID.
     */
    @DatabaseField(id = true)
    private String GeotechnicalDescriptionRecordID = "";

    /**
     * Depth bounds are kept as the text entered; getDepth and getEndDepth convert them to numbers.
     */
    @DatabaseField
    private String DepthStart = "";

    @DatabaseField
    private String DepthEnd = "";

    @DatabaseField
    private String SoilName = "";

    @DatabaseField
    private String RockSoilName = "";

    /**
     * NoStart, NoMiddle and NoEnd default to "0" rather than the "" used by the other text fields.
     */
    @DatabaseField
    private String NoStart = "0";

    @DatabaseField
    private String NoMiddle = "0";

    @DatabaseField
    private String NoEnd = "0";

    @DatabaseField
    private String MainComponent = "";

    @DatabaseField
    private String SecondaryComponent = "";

    @DatabaseField
    private String Color = "";

    public String getColor() {
        return Color;
    }

    public void setColor(String Color) {
        this.Color = Color;
    }

    @DatabaseField
    private String State = "";

    @DatabaseField
    private String Pore = "";

    @DatabaseField
    private String Humidity = "";

    @DatabaseField
    private String Density = "";

    /**
     * Unlike its neighbours, Compactness has no "" default, so it stays null on a no-arg instance
     * until it is set.
     */
    @DatabaseField
    private String Compactness;

    public String getCompactness() {
        return Compactness;
    }

    public void setCompactness(String Compactness) {
        this.Compactness = Compactness;
    }

    @DatabaseField
    private String Completeness = "";

    @DatabaseField
    private String Pileyear = "";

    @DatabaseField
    private String GeologYear = "";

    @DatabaseField
    private String GeologicalCauses = "";

    @DatabaseField
    private String GeologEra = "";

    @DatabaseField
    private String Grade = "";

    @DatabaseField
    private String MineralComponent = "";

    @DatabaseField
    private String Hardness = "";

    @DatabaseField
    private String Inclusion = "";

    @DatabaseField
    private String Interlayer = "";

    @DatabaseField
    private String ParticleShape = "";

    @DatabaseField
    private String ParticleComponent = "";

    @DatabaseField
    private String PartcleGradation = "";

    @DatabaseField
    private String ParticleBig = "";

    @DatabaseField
    private String ParticleSmall = "";

    @DatabaseField
    private String PartcleArray = "";

    @DatabaseField
    private String MoreParticleBig = "";

    @DatabaseField
    private String MoreParticleSmall = "";

    @DatabaseField
    private String MaxParticle = "";

    @DatabaseField
    private String SiltySoilLayerThickness = "";

    @DatabaseField
    private String BasicQualityGrade = "";

    @DatabaseField
    private String VerticalJoint = "";

    @DatabaseField
    private String WaterContent = "";

    @DatabaseField
    private String MotherRock = "";

    @DatabaseField
    private String WeatheringDegree = "";

    @DatabaseField
    private String Uniformity = "";

    @DatabaseField
    private String Filler = "";

    @DatabaseField
    private String Cuttability = "";

    @DatabaseField
    private String ClayLayerThickness = "";

    @DatabaseField
    private String StructureType = "";

    @DatabaseField
    private String RockStructure = "";

    @DatabaseField
    private String RQD = "";

    public String getRecordNo() {
        return RecordNo;
    }

    public void setRecordNo(String recordNo) {
        RecordNo = recordNo;
    }

    @DatabaseField
    private String RecordNo = "";

    public String getState() {
        return State;
    }

    public void setState(String State) {
        this.State = State;
    }

    @DatabaseField
    private String SoilDescription = "";

    public String getUpdateTime() {
        return updateTime;
    }

    public String getDensity() {
        return Density;
    }

    public String getDepthEnd() {
        return DepthEnd;
    }

    public void setDepthEnd(String DepthEnd) {
        this.DepthEnd = DepthEnd;
    }

    public String getDepthStart() {
        return DepthStart;
    }

    public void setDepthStart(String DepthStart) {
        this.DepthStart = DepthStart;
    }

    @DatabaseField
    private String updateTime;

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns the snapshot's own GUID key, not the source ID; getRID gives the source ID.
     */
    @Override
    public String getID() {
        return this.GeotechnicalDescriptionRecordID;
    }

    @Override
    public String getRecordNO() {return RecordNo;}


    /**
     * Builds the summary from the raw depth strings without parsing. For example, DepthStart "1.5"
     * and DepthEnd "3.2" give "1.5m～3.2m", and two empty depths give "m～m".
     */
    @Override
    public String getContect() {
        return DepthStart+"m～"+DepthEnd+"m";
    }

    /**
     * Parses DepthStart on every call. Any failure, such as the "" default or "abc"
     * (NumberFormatException) or null (NullPointerException), is logged and yields 0, so a missing
     * depth reads the same as a depth of exactly 0.
     */
    @Override
    public double getDepth() {
        try{
            return Double.parseDouble(DepthStart);
        }catch (Exception e){
            LogUtil.w(e);
            return 0;
        }
    }

    /**
     * Applies the same parsing and fallback as getDepth to DepthEnd; for example, "12.50" gives
     * 12.5 and "" gives 0.
     */
    @Override
    public double getEndDepth(){
        try {
            return Double.parseDouble(DepthEnd);
        } catch (Exception e) {
            LogUtil.w(e);
            return 0;
        }
    }

    //对应原记录的ID
    @DatabaseField
    private String RID;

    /**
     * ID of the RockSoilRecord this snapshot was copied from.
     */
    public String getRID() {
        return RID;
    }

    public void setRID(String RID) {
        this.RID = RID;
    }

    /**
     * Fixed image type key for this record kind.
     */
    @Override
    public String getImageType() {
        return "GeotechnicalDescription";
    }

    /**
     * Returns null, so callers must cope with a missing list title for this record type.
     */
    @Override
    public String getListTitle() {
        return null;
    }

    /**
     * Fixed type label for rock and soil records.
     */
    @Override
    public String getRecordType() {
        return "岩土记录";
    }
}
