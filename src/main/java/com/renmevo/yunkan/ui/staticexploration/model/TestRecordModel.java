/*
 * Holds one measurement point of a test: cone tip, side wall and pore pressure readings at a
 * depth. It also carries slope, temperature, soil type, a dissipation flag and GCJ02 coordinates,
 * is stored in testRecordModel and is mapped through Gson. The constructor that takes a
 * TestParameterModel links the two. It copies the test's id and hole id, gives the record a new
 * GUID and stamps it with the current user and time. The no-arg constructor leaves every field at
 * its default for ORMLite and Gson to fill.
 */
package com.renmevo.yunkan.ui.staticexploration.model;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 功   能：试验各测点记录实体类
 */
@DatabaseTable(tableName = "testRecordModel")
public class TestRecordModel  implements Serializable {
    /**
     * There is no initializer, so id stays null unless the TestParameterModel constructor, setId,
     * or loaded data sets it.
     */
    @SerializedName("ID")
    @DatabaseField(id = true)
    private String id;

    //试验id
    @SerializedName("TestID")
    @DatabaseField
    private String testId;

    @SerializedName("HoleID")
    @DatabaseField
    private String holeId;


    //锥头
    @SerializedName("ConeTipValue")
    @DatabaseField
    private float coneTipValue;

    //侧壁
    @SerializedName("SideWallValue")
    @DatabaseField
    private float sideWallValue;

    //孔压值
    @SerializedName("PorePressureValue")
    @DatabaseField
    private float porePressureValue;

    //深度
    @SerializedName("Depth")
    @DatabaseField
    private float depth;

    //倾斜角度
    @SerializedName("Slope")
    @DatabaseField
    private String slope;

    //温度
    @SerializedName("Temperature")
    @DatabaseField
    private String temperature;

    //record_time
    @SerializedName("RecordTime")
    @DatabaseField
    private String  time;

    //GCJ02_X
    @DatabaseField
    protected String GCJ02X;

    //GCJ02_Y
    @DatabaseField
    protected String GCJ02Y;

    /**
     * 该点是否是消散点
     */
    @SerializedName("IsDissipation")
    @DatabaseField
    private boolean isDissipation;

    //土类型
    @SerializedName("SoilType")
    @DatabaseField
    private SoilType soilType;

    //记录者id
    @SerializedName("RecorderID")
    @DatabaseField
    private String recorderID;

    /**
     * Leaves all fields null, 0 or false; ORMLite and Gson set the values afterwards.
     */
    public TestRecordModel(){

    }
    /**
     * model must not be null. Readings, depth, slope, temperature, soil type and coordinates are
     * left at 0 or null for the caller to set before saving.
     */
    public TestRecordModel(TestParameterModel model ){
        this.id = Common.getGUID();
        // testId takes the test's id at this moment, so a later change to the test's id is not
        // reflected in this record.
        this.testId = model.getId();
        this.recorderID = YunKan.getUserId();
        this.holeId = model.getHoleId();
        // The time is taken when the record is built, not when it is saved.
        this.time =  DateUtil.getCurrentTime();

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public float getConeTipValue() {
        return coneTipValue;
    }

    public void setConeTipValue(float coneTipValue) {
        this.coneTipValue = coneTipValue;
    }

    public float getSideWallValue() {
        return sideWallValue;
    }

    public void setSideWallValue(float sideWallValue) {
        this.sideWallValue = sideWallValue;
    }

    public float getPorePressureValue() {
        return porePressureValue;
    }

    public void setPorePressureValue(float porePressureValue) {
        this.porePressureValue = porePressureValue;
    }

    public String getSlope() {
        return slope;
    }

    public void setSlope(String slope) {
        this.slope = slope;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public float getDepth() {
        return depth;
    }

    public void setDepth(float depth) {
        this.depth = depth;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isDissipation() {
        return isDissipation;
    }

    public void setDissipation(boolean dissipation) {
        isDissipation = dissipation;
    }

    public SoilType getSoilType() {
        return soilType;
    }

    public void setSoilType(SoilType soilType) {
        this.soilType = soilType;
    }

    public String getRecorderID() {
        return recorderID;
    }

    public void setRecorderID(String recorderID) {
        this.recorderID = recorderID;
    }

    public String getHoleId() {
        return holeId;
    }

    public void setHoleId(String holeId) {
        this.holeId = holeId;
    }

    public String getGCJ02X() {
        return GCJ02X;
    }

    public void setGCJ02X(String GCJ02X) {
        this.GCJ02X = GCJ02X;
    }

    public String getGCJ02Y() {
        return GCJ02Y;
    }

    public void setGCJ02Y(String GCJ02Y) {
        this.GCJ02Y = GCJ02Y;
    }

    @DatabaseField
    protected boolean isUplaod;

    public boolean isUplaod() {
        return isUplaod;
    }

    public void setUplaod(boolean uplaod) {
        isUplaod = uplaod;
    }
}
