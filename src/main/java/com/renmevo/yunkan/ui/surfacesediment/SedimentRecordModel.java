/*
 * Holds one surface sediment sample as an ORMLite row in which every measured value, coordinates
 * included, is a String that stays null until set, while IsHistory and isUplaod are booleans. The
 * constructor taking a project and a hole fills in the links and the signed-in recorder, and
 * leaves RecordID, RecordTime and the measurements for the editor to set. getPrevRecord reads the
 * newest non-history row through SedimentRecordModelDao and does not use this object's own fields.
 * equals and hashCode both rest only on RecordID, so changing RecordID while the object sits in a
 * HashSet or HashMap key would strand it there.
 */
package com.renmevo.yunkan.ui.surfacesediment;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.SedimentRecordModelDao;
import com.renmevo.yunkan.model.Document;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.util.LogUtil;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

/**
 * A surface sediment sample (表层沉积物) taken at a station (hole): sampling times and tool,
 * position, water depth, the sediment's description and its nodules. Stored locally keyed by
 * RecordID (localState "1" saved, "2" in step with the server) and uploaded as DataJson with its
 * photos and videos. Two records are equal when their RecordID is, which is how the merge of a
 * downloaded list tells which local rows the server still has.
 */
@DatabaseTable(tableName = "SedimentRecordModel")
public class SedimentRecordModel implements Serializable {

    /**
     * With id = true, ORMLite finds rows by this value for queryForId, update and delete, so it
     * has to be set before the record is written.
     */
    @DatabaseField(id = true)
    private String RecordID;
    @DatabaseField
    private String ProjectID;
    @DatabaseField
    private String HoleID;
    @DatabaseField
    private String GroupID;
    /**
     * getPrevRecord sorts on this text column in descending order, so the newest record comes
     * first only if the format given to setRecordTime sorts as text in time order, as a
     * zero-padded, year-first form does.
     */
    @DatabaseField
    private String RecordTime;
    @DatabaseField
    private String RecorderID;
    @DatabaseField
    private String RecorderName;
    /**
     * getPrevRecord skips rows where this is true.
     */
    @DatabaseField
    private boolean IsHistory;
    /**
     * Starts at "1", so a record built on the device counts as saved but not yet synced until
     * something sets "2"; the list adapter marks rows from this value.
     */
    @DatabaseField
    private String localState = "1";
    /**
     * ORMLite takes the column name from the field name, so renaming this field renames the
     * column, and an existing table would not have the new column.
     */
    @DatabaseField
    private boolean isUplaod = false;
    @DatabaseField
    private String SampleNo;
    @DatabaseField
    private String SurveyShip;
    @DatabaseField
    private String FetchSampleTime;
    @DatabaseField
    private String FetchSampleTool;
    @DatabaseField
    private String PositioningInstrument;
    @DatabaseField
    private String Weather;
    @DatabaseField
    private String WorkSituation;
    @DatabaseField
    private String PlacementTime;
    @DatabaseField
    private String IncreaseTime;
    @DatabaseField
    private String OutWaterTime;
    /**
     * Kept as text although setBaiduX takes a double; String.valueOf turns 121.5 into "121.5".
     */
    @DatabaseField
    private String BaiduX;
    @DatabaseField
    private String BaiduY;
    @DatabaseField
    private String WaterDepth;
    @DatabaseField
    private String CableLength;
    @DatabaseField
    private String SedimentName;
    @DatabaseField
    private String Color;
    @DatabaseField
    private String Weight;
    @DatabaseField
    private String BagsNum;
    @DatabaseField
    private String BagsNo;
    @DatabaseField
    private String Ph;
    @DatabaseField
    private String Temperature;
    @DatabaseField
    private String Inclusion;
    @DatabaseField
    private String Content;
    @DatabaseField
    private String BrokenDegree;
    @DatabaseField
    private String Size;
    @DatabaseField
    private String MaxMajorAxis;
    @DatabaseField
    private String MuscoviteContent;
    @DatabaseField
    private String DarkMineralContent;
    @DatabaseField
    private String JhNumber;
    @DatabaseField
    private String JhType;
    @DatabaseField
    private String JhShape;
    @DatabaseField
    private String JhSize;
    @DatabaseField
    private String LithologicalDescription;

    /**
     * The sample's photos and videos as the server lists them; not stored.
     */
    private List<Document> DocumentList;

    /**
     * ORMLite needs a no-argument constructor to build the objects it reads back from the table.
     */
    public SedimentRecordModel() {
    }

    /**
     * A new sample of the hole; the editor gives it a RecordID as soon as it builds it.
     */
    public SedimentRecordModel(Context context, Project project, HoleInfo hole) {
        // project and hole must both be non-null, or this throws NullPointerException.
        ProjectID = project.getProjectID();
        HoleID = hole.getHoleID();
        GroupID = hole.getGroupID();
        // The recorder is whoever is signed in when the record is built, not when it is later
        // saved.
        RecorderID = YunKan.getUserId();
        RecorderName = YunKan.getUserName();
    }

    /**
     * The most recently recorded sample, whose ship, tool, position and description the editor
     * offers to copy; null when there is none.
     */
    public SedimentRecordModel getPrevRecord(Context context) {
        // Takes the newest row by RecordTime among rows with IsHistory false; there is no filter
        // on project or hole, so the previous sample can belong to another hole or project.
        try {
            // A new Dao helper is built on every call.
            return new SedimentRecordModelDao(context).getDao().queryBuilder()
                    .orderBy("RecordTime", false)
                    .where().eq("IsHistory", false)
                    .queryForFirst();
        } catch (SQLException e) {
            // A failed query is logged and returned as null, the same result as an empty table, so
            // callers cannot tell the two apart.
            LogUtil.w(e);
            return null;
        }
    }

    /**
     * Returns the same value as getRecordID under a second name.
     */
    public String getID() {
        return RecordID;
    }

    public String getRecordID() {
        return RecordID;
    }

    public void setRecordID(String recordID) {
        RecordID = recordID;
    }

    public String getHoleID() {
        return HoleID;
    }

    public void setHoleID(String holeID) {
        HoleID = holeID;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    public void setRecordTime(String recordTime) {
        RecordTime = recordTime;
    }

    public void setRecorderID(String recorderID) {
        RecorderID = recorderID;
    }

    public void setRecorderName(String recorderName) {
        RecorderName = recorderName;
    }

    public String getLocalState() {
        return localState;
    }

    public void setLocalState(String localState) {
        this.localState = localState;
    }

    public boolean isUplaod() {
        return isUplaod;
    }

    public void setUplaod(boolean uplaod) {
        isUplaod = uplaod;
    }

    /**
     * Null for rows read from the local table, because this field has no DatabaseField annotation
     * and ORMLite does not fill it.
     */
    public List<Document> getDocumentList() {
        return DocumentList;
    }

    public String getSampleNo() {
        return SampleNo;
    }

    public void setSampleNo(String sampleNo) {
        SampleNo = sampleNo;
    }

    public String getSurveyShip() {
        return SurveyShip;
    }

    public void setSurveyShip(String surveyShip) {
        SurveyShip = surveyShip;
    }

    public String getFetchSampleTime() {
        return FetchSampleTime;
    }

    public void setFetchSampleTime(String fetchSampleTime) {
        FetchSampleTime = fetchSampleTime;
    }

    public String getFetchSampleTool() {
        return FetchSampleTool;
    }

    public void setFetchSampleTool(String fetchSampleTool) {
        FetchSampleTool = fetchSampleTool;
    }

    public String getPositioningInstrument() {
        return PositioningInstrument;
    }

    public void setPositioningInstrument(String positioningInstrument) {
        PositioningInstrument = positioningInstrument;
    }

    public String getWeather() {
        return Weather;
    }

    public void setWeather(String weather) {
        Weather = weather;
    }

    public String getWorkSituation() {
        return WorkSituation;
    }

    public void setWorkSituation(String workSituation) {
        WorkSituation = workSituation;
    }

    public String getPlacementTime() {
        return PlacementTime;
    }

    public void setPlacementTime(String placementTime) {
        PlacementTime = placementTime;
    }

    public String getIncreaseTime() {
        return IncreaseTime;
    }

    public void setIncreaseTime(String increaseTime) {
        IncreaseTime = increaseTime;
    }

    public String getOutWaterTime() {
        return OutWaterTime;
    }

    public void setOutWaterTime(String outWaterTime) {
        OutWaterTime = outWaterTime;
    }

    public String getBaiduX() {
        return BaiduX;
    }

    /**
     * The double is stored as its String.valueOf text, and getBaiduX hands that text back rather
     * than a number.
     */
    public void setBaiduX(double baiduX) {
        BaiduX = String.valueOf(baiduX);
    }

    public String getBaiduY() {
        return BaiduY;
    }

    public void setBaiduY(double baiduY) {
        BaiduY = String.valueOf(baiduY);
    }

    public String getWaterDepth() {
        return WaterDepth;
    }

    public void setWaterDepth(String waterDepth) {
        WaterDepth = waterDepth;
    }

    public String getCableLength() {
        return CableLength;
    }

    public void setCableLength(String cableLength) {
        CableLength = cableLength;
    }

    public String getSedimentName() {
        return SedimentName;
    }

    public void setSedimentName(String sedimentName) {
        SedimentName = sedimentName;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String weight) {
        Weight = weight;
    }

    public String getBagsNum() {
        return BagsNum;
    }

    public void setBagsNum(String bagsNum) {
        BagsNum = bagsNum;
    }

    public String getBagsNo() {
        return BagsNo;
    }

    public void setBagsNo(String bagsNo) {
        BagsNo = bagsNo;
    }

    public String getPh() {
        return Ph;
    }

    public void setPh(String ph) {
        Ph = ph;
    }

    public String getTemperature() {
        return Temperature;
    }

    public void setTemperature(String temperature) {
        Temperature = temperature;
    }

    public String getInclusion() {
        return Inclusion;
    }

    public void setInclusion(String inclusion) {
        Inclusion = inclusion;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getBrokenDegree() {
        return BrokenDegree;
    }

    public void setBrokenDegree(String brokenDegree) {
        BrokenDegree = brokenDegree;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    public String getMaxMajorAxis() {
        return MaxMajorAxis;
    }

    public void setMaxMajorAxis(String maxMajorAxis) {
        MaxMajorAxis = maxMajorAxis;
    }

    public String getMuscoviteContent() {
        return MuscoviteContent;
    }

    public void setMuscoviteContent(String muscoviteContent) {
        MuscoviteContent = muscoviteContent;
    }

    public String getDarkMineralContent() {
        return DarkMineralContent;
    }

    public void setDarkMineralContent(String darkMineralContent) {
        DarkMineralContent = darkMineralContent;
    }

    public String getJhNumber() {
        return JhNumber;
    }

    public void setJhNumber(String jhNumber) {
        JhNumber = jhNumber;
    }

    public String getJhType() {
        return JhType;
    }

    public void setJhType(String jhType) {
        JhType = jhType;
    }

    public String getJhShape() {
        return JhShape;
    }

    public void setJhShape(String jhShape) {
        JhShape = jhShape;
    }

    public String getJhSize() {
        return JhSize;
    }

    public void setJhSize(String jhSize) {
        JhSize = jhSize;
    }

    public String getLithologicalDescription() {
        return LithologicalDescription;
    }

    public void setLithologicalDescription(String lithologicalDescription) {
        LithologicalDescription = lithologicalDescription;
    }

    /**
     * Only RecordID is compared, so two objects with different measurements but the same id are
     * equal, and two new records that both have a null RecordID are equal too.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses, and it rejects null.
        if (!(o instanceof SedimentRecordModel)) return false;
        String id = ((SedimentRecordModel) o).RecordID;
        // This is null-safe: a null RecordID equals only another null RecordID.
        return RecordID == null ? id == null : RecordID.equals(id);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null RecordID hashes to 0, which matches the null-equals-null
        // case.
        return RecordID == null ? 0 : RecordID.hashCode();
    }
}
