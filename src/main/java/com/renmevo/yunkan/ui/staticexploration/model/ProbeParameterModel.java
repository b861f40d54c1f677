/*
 * Holds one probe's calibration parameters as a record that Gson maps through the JSON keys in
 * @SerializedName and ORMLite stores in the probeParameterModel table, keyed by id. Intercepts and
 * coefficients are kept as strings, so the class itself does no numeric parsing. isCalibration and
 * isUplaod have no @SerializedName, so Gson uses their field names for them. Identity for equals
 * and hashCode rests on id alone, so two objects with the same id compare equal whatever their
 * other fields hold.
 */
package com.renmevo.yunkan.ui.staticexploration.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 功   能：探头参数实体类
 */

@DatabaseTable(tableName = "probeParameterModel")
public class ProbeParameterModel implements  Serializable{

    /**
     * id is the primary key and the only field that equals and hashCode read. It has no
     * initializer, so it stays null until it is set or filled from JSON or the database.
     */
    @SerializedName("ID")
    @DatabaseField(id = true)
    private String id;

    //探头的工程id
    @SerializedName("ProjectID")
    @DatabaseField
    private String projectId;

    @SerializedName("HoleID"  )
    @DatabaseField
    private String holeId;

    //Probe_number
    @SerializedName("ProbeNumber")
    @DatabaseField
    private String probeNumber;

    //是否已校验
    @DatabaseField
    private boolean isCalibration;

    //描述：是否“已准备”（准备试验）
    @SerializedName("IsProbeCheck")
    @DatabaseField
    private boolean isProbeCheck;



    //侧壁截距
    @SerializedName("SideWallSection")
    @DatabaseField
    private String sideWallSection;

    //侧壁系数(倾斜参数)
    @SerializedName("SideWallCoefficient")
    @DatabaseField
    private String sideWallCoefficient;

    //锥头截距
    @SerializedName("ConeSection")
    @DatabaseField
    private String coneSection;

    //锥头系数(倾斜参数)
    @SerializedName("ConeCoefficient")
    @DatabaseField
    private String coneCoefficient;

    //孔压系数
    @SerializedName("HoleCoefficient")
    @DatabaseField
    private String holeCoefficient;


    /**
     * The record time is kept as the string received under RecordTime; nothing here formats or
     * parses it.
     */
    @SerializedName("RecordTime")
    @DatabaseField
    private String time;

    /**
     * Leaves id null. Before id is set, equals matches only other instances whose id is also null.
     */
    public ProbeParameterModel() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHoleId() {
        return holeId;
    }

    public void setHoleId(String holeId) {
        this.holeId = holeId;
    }

    public String getProbeNumber() {
        return probeNumber;
    }

    public void setProbeNumber(String probeNumber) {
        this.probeNumber = probeNumber;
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

    public String getHoleCoefficient() {
        return holeCoefficient;
    }

    public void setHoleCoefficient(String holeCoefficient) {
        this.holeCoefficient = holeCoefficient;
    }


    public boolean isProbeCheck() {
        return isProbeCheck;
    }

    public void setProbeCheck(boolean probeCheck) {
        isProbeCheck = probeCheck;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public boolean isCalibration() {
        return isCalibration;
    }

    public void setCalibration(boolean calibration) {
        isCalibration = calibration;
    }

    @DatabaseField
    protected boolean isUplaod;

    public boolean isUplaod() {
        return isUplaod;
    }

    public void setUplaod(boolean uplaod) {
        isUplaod = uplaod;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Only id decides equality, which keeps it in step with hashCode.
     */
    @Override
    public boolean equals( Object obj )
    {
        if ( this == obj )
            return true;
        if ( obj == null )
            return false;
        // instanceof also accepts subclasses, so a subclass instance with the same id is equal to
        // this one.
        if ( obj instanceof ProbeParameterModel )
        {
            ProbeParameterModel other = (ProbeParameterModel) obj;
            // Two null ids are equal. If only one id is null, the result is false.
            return id == null ? other.getId() == null : id.equals( other.getId() );

        }
        return false;
    }

    /**
     * Mixes in only id, matching equals. With a null id the result is 31*5+0 = 155, so every
     * instance without an id has the same hash.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 5;
        result = prime * result + ( ( id == null ) ? 0 : id.hashCode() );

        return result;
    }
}
