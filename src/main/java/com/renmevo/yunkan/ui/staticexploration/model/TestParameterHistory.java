/*
 * Stores a saved set of test settings in the testParameterHistory table, keyed by project and
 * probe number. The settings are elevation, water table, the three alarm values, sampling space
 * and test type. Every value is a string, including the numbers and the test type, unlike the
 * float, Float and enum fields of TestParameterModel. Any conversion between the two classes
 * therefore has to parse or format them. There are no @SerializedName keys, so this class is built
 * for ORMLite storage only.
 */
package com.renmevo.yunkan.ui.staticexploration.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 功   能：试验参数的历史记录
 */
@DatabaseTable( tableName = "testParameterHistory" )
public class TestParameterHistory
{
    /**
     * generatedId makes ORMLite assign the key on insert; a new object has id 0 until it is saved.
     */
    @DatabaseField( generatedId = true )
    private int id;

    @DatabaseField
    private String projectId;


    @DatabaseField
    private String probeNumber;


    /**
     * Numeric values such as elevation are kept as text, so an empty or non-numeric string is
     * stored exactly as given.
     */
    @DatabaseField
    private String elevation;

    @DatabaseField
    private String waterTable;


    @DatabaseField
    private String sideWallAlarmValue;


    @DatabaseField
    private String coneAlarmValue;


    @DatabaseField
    private String crossAlarmValue;

    @DatabaseField
    private String samplingSpace;

    /**
     * testType is free text here rather than the TestType enum, so nothing checks that it names a
     * valid type.
     */
    @DatabaseField
    private String testType;

    public int getId()
    {
        return id;
    }

    /**
     * ORMLite normally fills this field after insert, so a value set here before saving may not be
     * the stored key.
     */
    public void setId( int id )
    {
        this.id = id;
    }

    public String getProjectId()
    {
        return projectId;
    }

    public void setProjectId( String projectId )
    {
        this.projectId = projectId;
    }

    public String getProbeNumber()
    {
        return probeNumber;
    }

    public void setProbeNumber( String probeNumber )
    {
        this.probeNumber = probeNumber;
    }

    public String getElevation()
    {
        return elevation;
    }

    public void setElevation( String elevation )
    {
        this.elevation = elevation;
    }

    public String getWaterTable()
    {
        return waterTable;
    }

    public void setWaterTable( String waterTable )
    {
        this.waterTable = waterTable;
    }

    public String getSideWallAlarmValue()
    {
        return sideWallAlarmValue;
    }

    public void setSideWallAlarmValue( String sideWallAlarmValue )
    {
        this.sideWallAlarmValue = sideWallAlarmValue;
    }

    public String getConeAlarmValue()
    {
        return coneAlarmValue;
    }

    public void setConeAlarmValue( String coneAlarmValue )
    {
        this.coneAlarmValue = coneAlarmValue;
    }

    public String getCrossAlarmValue()
    {
        return crossAlarmValue;
    }

    public void setCrossAlarmValue( String crossAlarmValue )
    {
        this.crossAlarmValue = crossAlarmValue;
    }

    public String getSamplingSpace()
    {
        return samplingSpace;
    }

    public void setSamplingSpace( String samplingSpace )
    {
        this.samplingSpace = samplingSpace;
    }

    public String getTestType()
    {
        return testType;
    }

    public void setTestType( String testType )
    {
        this.testType = testType;
    }
}
