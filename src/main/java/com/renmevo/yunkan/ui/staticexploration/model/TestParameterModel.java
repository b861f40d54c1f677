/*
 * Describes one test's setup as a row in testParameterModel and as JSON through Gson. It holds
 * links to the probe, hole and project, calibration values as strings, alarm thresholds, sampling
 * space, test type and state. A new instance already has a random UUID id, the current user from
 * YunKan.getUserId() as recorder and the state 未开始. TestRecordModel's constructor reads id and
 * holeId from an instance to tie each measurement to its test. Dates and times are plain strings;
 * getTestDate trims the stored date to its first ten characters when it is read.
 */
package com.renmevo.yunkan.ui.staticexploration.model;

import com.renmevo.yunkan.YunKan;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.UUID;

/**
 * 功   能：试验参数实体类
 */

@DatabaseTable(tableName = "testParameterModel")
public class TestParameterModel implements Serializable {

    /**
     * A random UUID is assigned when the object is built, so each new test gets its own key. A
     * value from JSON, the database or setId replaces it.
     */
    @SerializedName("ID")
    @DatabaseField(id = true)
    private String id = UUID.randomUUID().toString();


    //探头id
    @SerializedName("ProbeID")
    @DatabaseField
    private String probeId;

    @SerializedName("HoleID")
    @DatabaseField
    private String holeId;

    @DatabaseField
    private String probeNumber;

    //Test_Date
    @SerializedName("TestDate")
    @DatabaseField
    private String testDate;

    /**
     * The user id is read when the object is built. It also runs when ORMLite or Gson creates the
     * object, before they overwrite the field with the stored value.
     */
    @SerializedName("RecorderID")
    @DatabaseField
    private String recorderID = YunKan.getUserId();

    /**
     * Elevation and water table are primitive floats, so a key missing from the JSON leaves them
     * at 0.0 rather than null.
     */
    @SerializedName("Elevation")
    @DatabaseField
    private float elevation;

    //地下水埋深(Water_Level_embedment)
    @SerializedName("WaterTable")
    @DatabaseField
    private float waterTable;

    //侧壁截距(Connected_wall_intercept)
    @SerializedName("SideWallSection")
    @DatabaseField
    private String sideWallSection;

    //侧壁系数(Connected_wall_coefficient)
    @SerializedName("SideWallCoefficient")
    @DatabaseField
    private String sideWallCoefficient;

    /**
     * The initial values for side wall, cone and pore pressure are stored as strings, as received.
     */
    @SerializedName("SideWallInitValue")
    @DatabaseField
    private String sideWallInitValue;

    //侧壁报警值(浮点型)(SideWallCollector_Alarm)
    @SerializedName("SideWallAlarmValue")
    @DatabaseField
    private Float sideWallAlarmValue;

    //锥头截距(Cone_Intercept)
    @SerializedName("ConeSection")
    @DatabaseField
    private String coneSection;

    //锥头系数(Cone_Slope)
    @SerializedName("ConeCoefficient")
    @DatabaseField
    private String coneCoefficient;

    @SerializedName("ConeInitValue")
    @DatabaseField
    private String coneInitValue;

    //锥头报警值(浮点型)(Engine_head_alarm)
    @SerializedName("ConeAlarmValue")
    @DatabaseField
    private Float coneAlarmValue;

    /**
     * The JSON key is spelled "ProePressureInitValue", unlike the field name. The JSON on the
     * other side must use exactly that key for this value to map.
     */
    @SerializedName("ProePressureInitValue")
    @DatabaseField
    private String porePressureInitValue;

    //孔压系数
    @SerializedName("HoleCoefficient")
    @DatabaseField
    private String holeCoefficient;

    //采样间隔(浮点型)（Sampling_Interval）
    @SerializedName("SamplingSpace")
    @DatabaseField
    private float samplingSpace;

    /**
     * Every new test starts in 未开始; Gson maps the state by its numeric codes.
     */
    @SerializedName("TestState")
    @DatabaseField
    private TestState testState = TestState.未开始;

    /**
     * The test type has no default and stays null until it is set or read from JSON by its codes
     * "1" to "4".
     */
    @SerializedName("TestType")
    @DatabaseField
    private TestType testType;

    @SerializedName("ProjectID")
    @DatabaseField
    private String projectId;

    @SerializedName("StartTime")
    @DatabaseField
    private String startTime;

    @SerializedName("EndTime")
    @DatabaseField
    private String endTime;

    //plate_head_coffcient
    @SerializedName("PlateHeadCoefficient")
    @DatabaseField
    private String plateHeadCoefficient;

    /**
     * The alarm values are boxed Float, unlike samplingSpace, so they can be null when no value
     * was given.
     */
    @SerializedName("CrossAlarmValue")
    @DatabaseField
    private Float crossAlarmValue;

    //plate_head_length
    @SerializedName("PlateHeadLength")
    @DatabaseField
    private String plateHeadLength;

    //plate_head_width
    @SerializedName("PlateHeadWidth")
    @DatabaseField
    private String plateHeadWidth;

    /**
     * Needed by ORMLite and Gson. The field initializers still run, so the id, recorderID and
     * testState defaults apply before any stored values are copied in.
     */
    public TestParameterModel() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProbeId() {
        return probeId;
    }

    public void setProbeId(String probeId) {
        this.probeId = probeId;
    }

    public String getHoleId() {
        return holeId;
    }

    public void setHoleId(String holeId) {
        this.holeId = holeId;
    }

    /**
     * Returns the first 10 characters only when the string is longer than 11. A 19-character value
     * such as "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd". Null, or a string of 11 characters or
     * fewer, comes back unchanged.
     */
    public String getTestDate() {
        //yyyy-MM-dd T HH:mm:ss.SSS 只保留日期部分
        return testDate != null && testDate.length() > 11 ? testDate.substring(0, 10) : testDate;
    }

    /**
     * Stores the full string; only the getter trims it, so the database and JSON keep the whole
     * value.
     */
    public void setTestDate(String testDate) {
        this.testDate = testDate;
    }

    public String getProbeNumber() {
        return probeNumber;
    }

    public void setProbeNumber(String probeNumber) {
        this.probeNumber = probeNumber;
    }

    public float getElevation() {
        return elevation;
    }

    public void setElevation(float elevation) {
        this.elevation = elevation;
    }

    public float getWaterTable() {
        return waterTable;
    }

    public void setWaterTable(float waterTable) {
        this.waterTable = waterTable;
    }

    public String getSideWallSection() {
        return sideWallSection;
    }

    public void setSideWallSection(String sideWallSection) {
        this.sideWallSection = sideWallSection;
    }

    public String getSideWallCoefficient() {
        return sideWallCoefficient;
    }

    public void setSideWallCoefficient(String sideWallCoefficient) {
        this.sideWallCoefficient = sideWallCoefficient;
    }

    /**
     * May return null, and unboxing the result into a float then throws NullPointerException.
     */
    public Float getSideWallAlarmValue() {
        return sideWallAlarmValue;
    }

    public void setSideWallAlarmValue(Float sideWallAlarmValue) {
        this.sideWallAlarmValue = sideWallAlarmValue;
    }

    public String getConeSection() {
        return coneSection;
    }

    public void setConeSection(String coneSection) {
        this.coneSection = coneSection;
    }

    public String getConeCoefficient() {
        return coneCoefficient;
    }

    public void setConeCoefficient(String coneCoefficient) {
        this.coneCoefficient = coneCoefficient;
    }

    public Float getConeAlarmValue() {
        return coneAlarmValue;
    }

    public void setConeAlarmValue(Float coneAlarmValue) {
        this.coneAlarmValue = coneAlarmValue;
    }

    public String getHoleCoefficient() {
        return holeCoefficient;
    }

    public void setHoleCoefficient(String holeCoefficient) {
        this.holeCoefficient = holeCoefficient;
    }

    public float getSamplingSpace() {
        return samplingSpace;
    }

    public void setSamplingSpace(float samplingSpace) {
        this.samplingSpace = samplingSpace;
    }

    public TestType getTestType() {
        return testType;
    }

    public void setTestType(TestType testType) {
        this.testType = testType;
    }

    public TestState getTestState() {
        return testState;
    }

    public void setTestState(TestState testState) {
        this.testState = testState;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @DatabaseField
    protected boolean isUplaod;

    public boolean isUplaod() {
        return isUplaod;
    }

    public void setUplaod(boolean uplaod) {
        isUplaod = uplaod;
    }

    public String getPlateHeadCoefficient() {
        return plateHeadCoefficient;
    }

    public void setPlateHeadCoefficient(String plateHeadCoefficient) {
        this.plateHeadCoefficient = plateHeadCoefficient;
    }

    public Float getCrossAlarmValue() {
        return crossAlarmValue;
    }

    public void setCrossAlarmValue(Float crossAlarmValue) {
        this.crossAlarmValue = crossAlarmValue;
    }

    public String getConeInitValue() {
        return coneInitValue;
    }

    public void setConeInitValue(String coneInitValue) {
        this.coneInitValue = coneInitValue;
    }

    public String getSideWallInitValue() {
        return sideWallInitValue;
    }

    public void setSideWallInitValue(String sideWallInitValue) {
        this.sideWallInitValue = sideWallInitValue;
    }

    public String getPorePressureInitValue() {
        return porePressureInitValue;
    }

    public void setPorePressureInitValue(String porePressureInitValue) {
        this.porePressureInitValue = porePressureInitValue;
    }

    public String getPlateHeadLength() {
        return plateHeadLength;
    }

    public void setPlateHeadLength(String plateHeadLength) {
        this.plateHeadLength = plateHeadLength;
    }

    public String getPlateHeadWidth() {
        return plateHeadWidth;
    }

    public void setPlateHeadWidth(String plateHeadWidth) {
        this.plateHeadWidth = plateHeadWidth;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getRecorderID() {
        return recorderID;
    }

    public void setRecorderID(String recorderID) {
        this.recorderID = recorderID;
    }
}
