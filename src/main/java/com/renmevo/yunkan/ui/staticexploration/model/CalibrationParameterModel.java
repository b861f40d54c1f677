/*
 * Holds one calibration or probe test parameter set as a bean that serves both as an OrmLite row
 * in table calibrationParameterModel and as a Gson-mapped JSON object. Fields with SerializedName
 * use those keys, such as ID and ProbeID, while the rest fall back to their Java field names under
 * Gson's default naming. Serializable lets a whole instance be handed between components. There is
 * no logic beyond getters and setters, apart from the int conversions on the calibration count and
 * series.
 */
package com.renmevo.yunkan.ui.staticexploration.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 标定、检测参数
 * ClassName:CalibrationParameterModel
 * Package:com.renmevo.yunkan.ui.staticexploration.model
 */
@DatabaseTable(tableName = "calibrationParameterModel")
public class CalibrationParameterModel implements Serializable {

    /**
     * Marked id = true and never generated here, so the caller must assign the key before the row
     * is created; two records with the same value collide on one row.
     */
    @SerializedName("ID")
    @DatabaseField(id = true)
    private String id;//主键id

    @SerializedName("ProbeID")
    @DatabaseField
    private String probeId;//探头id

    @SerializedName("TestDate")
    @DatabaseField
    private String testDate;//测试日期

    /**
     * This field and the seven after it, through isUnload, have no SerializedName, so Gson reads
     * and writes them under their own field names, e.g. probeNumber.
     */
    @DatabaseField
    private String probeNumber;//探头编号

    @DatabaseField
    private String cableSpecBefore;//标定之前线缆规格

    @DatabaseField
    private String cableSpecAfter;//标定之后线缆规格

    @DatabaseField
    private String cableLength;//线缆长度

    @DatabaseField
    private Float loadGradient;//加载梯度

    /**
     * Boxed so the column can be null, but the getter returns int; reading it before any value is
     * set throws NullPointerException from unboxing.
     */
    @DatabaseField
    private Integer calibrationNumber;//标定次数

    /**
     * Same boxing rule as calibrationNumber: getCalibrationSeries unboxes it, so it must be set
     * before it is read.
     */
    @DatabaseField
    private Integer calibrationSeries; //标定系列

    /**
     * Primitive, so a new instance reads false until set; in JSON the key is isUnload, while the
     * accessors are isUnload and setUnload.
     */
    @DatabaseField
    private boolean isUnload;//是否卸载

    @SerializedName("ConeSection")
    @DatabaseField
    private Float coneSection;//锥尖面积

    @SerializedName("SideWallSection")
    @DatabaseField
    private Float sideWallSection;//侧壁面积

    @SerializedName("PlateHeadLength")
    @DatabaseField
    private Float plateHeadLength;//板头长度

    @SerializedName("PlateHeadWidth")
    @DatabaseField
    private Float plateHeadWidth;//板头宽度

    /**
     * This field and every field below except startTime, endTime and recorderID has no
     * SerializedName and uses its field name as the JSON key.
     */
    @DatabaseField
    private Float initValue;//初始值

    @SerializedName("StartTime")
    @DatabaseField
    private String startTime;//开始时间

    @SerializedName("EndTime")
    @DatabaseField
    private String endTime;//结束时间

    @SerializedName("RecorderID")
    @DatabaseField
    private String recorderID;//记录员id

    /**
     * Protected and initialised to false, so a new record counts as not uploaded until
     * setUplaod(true); the field name, spelling included, is also the column name and JSON key.
     */
    @DatabaseField
    protected boolean isUplaod = false;//是否上传

    /**
     * In JSON the enum travels as its own SerializedName codes, the strings 1 to 4, not as the
     * constant names.
     */
    @DatabaseField
    private CalibrationType calibrationType;//标定类型

    /**
     * The four error figures and the coefficient are boxed Double, so an unset value stays null
     * instead of reading as 0.0.
     */
    @DatabaseField
    private Double nonlinearError;//非线性误差

    @DatabaseField
    private Double repeatabilityError;//重复性误差

    @DatabaseField
    private Double delayError;//滞后误差

    @DatabaseField
    private Double zeroingError;//归零误差

    /**
     * Primitive, so a record counts as not qualified until setQualified(true) is called.
     */
    @DatabaseField
    private boolean isQualified;//是否合格

    @DatabaseField
    private Double coefficient;//标定系数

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


    public String getTestDate() {
        return testDate;
    }

    public void setTestDate(String testDate) {
        this.testDate = testDate;
    }

    public String getProbeNumber() {
        return probeNumber;
    }

    public void setProbeNumber(String probeNumber) {
        this.probeNumber = probeNumber;
    }

    public String getCableSpecBefore() {
        return cableSpecBefore;
    }

    public void setCableSpecBefore(String cableSpecBefore) {
        this.cableSpecBefore = cableSpecBefore;
    }

    public String getCableSpecAfter() {
        return cableSpecAfter;
    }

    public void setCableSpecAfter(String cableSpecAfter) {
        this.cableSpecAfter = cableSpecAfter;
    }

    public String getCableLength() {
        return cableLength;
    }

    public void setCableLength(String cableLength) {
        this.cableLength = cableLength;
    }

    public Float getLoadGradient() {
        return loadGradient;
    }

    public void setLoadGradient(Float loadGradient) {
        this.loadGradient = loadGradient;
    }

    /**
     * Auto-unboxes the Integer field, so this throws NullPointerException on a record where
     * calibrationNumber was never set.
     */
    public int getCalibrationNumber() {
        return calibrationNumber;
    }

    /**
     * Takes an int and autoboxes it, so after this call the getter cannot fail on null.
     */
    public void setCalibrationNumber(int calibrationNumber) {
        this.calibrationNumber = calibrationNumber;
    }

    public int getCalibrationSeries() {
        return calibrationSeries;
    }

    public void setCalibrationSeries(int calibrationSeries) {
        this.calibrationSeries = calibrationSeries;
    }


    public boolean isUnload() {
        return isUnload;
    }

    public void setUnload(boolean unload) {
        isUnload = unload;
    }

    public Float getConeSection() {
        return coneSection;
    }

    public void setConeSection(Float coneSection) {
        this.coneSection = coneSection;
    }

    public Float getSideWallSection() {
        return sideWallSection;
    }

    public void setSideWallSection(Float sideWallSection) {
        this.sideWallSection = sideWallSection;
    }

    public Float getPlateHeadLength() {
        return plateHeadLength;
    }

    public void setPlateHeadLength(Float plateHeadLength) {
        this.plateHeadLength = plateHeadLength;
    }

    public Float getPlateHeadWidth() {
        return plateHeadWidth;
    }

    public void setPlateHeadWidth(Float plateHeadWidth) {
        this.plateHeadWidth = plateHeadWidth;
    }

    public Float getInitValue() {
        return initValue;
    }

    public void setInitValue(Float initValue) {
        this.initValue = initValue;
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

    public String getRecorderID() {
        return recorderID;
    }

    public void setRecorderID(String recorderID) {
        this.recorderID = recorderID;
    }

    public boolean isUplaod() {
        return isUplaod;
    }

    public void setUplaod(boolean uplaod) {
        isUplaod = uplaod;
    }

    public CalibrationType getCalibrationType() {
        return calibrationType;
    }

    public void setCalibrationType(CalibrationType calibrationType) {
        this.calibrationType = calibrationType;
    }

    public Double getNonlinearError() {
        return nonlinearError;
    }

    public void setNonlinearError(Double nonlinearError) {
        this.nonlinearError = nonlinearError;
    }

    public Double getRepeatabilityError() {
        return repeatabilityError;
    }

    public void setRepeatabilityError(Double repeatabilityError) {
        this.repeatabilityError = repeatabilityError;
    }

    public Double getDelayError() {
        return delayError;
    }

    public void setDelayError(Double delayError) {
        this.delayError = delayError;
    }

    public Double getZeroingError() {
        return zeroingError;
    }

    public void setZeroingError(Double zeroingError) {
        this.zeroingError = zeroingError;
    }

    public boolean isQualified() {
        return isQualified;
    }

    public void setQualified(boolean qualified) {
        isQualified = qualified;
    }

    public Double getCoefficient() {
        return coefficient;
    }

    public void setCoefficient(Double coefficient) {
        this.coefficient = coefficient;
    }
}
