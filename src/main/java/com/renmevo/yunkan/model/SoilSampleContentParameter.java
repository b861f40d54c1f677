/*
 * Maps one row of the ORMLite table "SoilSampleContentParameter": a typed name/value pair tied to
 * a project id, keyed by RecordID. The class has no logic beyond plain accessors.
 */
package com.renmevo.yunkan.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SoilSampleContentParameter")
public class SoilSampleContentParameter {
    /// 土样测试参数表;
    @DatabaseField(id=true)
    private String RecordID;
    /**
     * ProjectID is an ordinary column, not a key, so many parameter rows can share one project.
     */
    @DatabaseField
    private String ProjectID;
    @DatabaseField
    private String Type;
    @DatabaseField
    private String Name;
    /**
     * Value is held as text whatever Type says, and nothing here converts or checks it.
     */
    @DatabaseField
    private String Value;

    public String getRecordID() {
        return RecordID;
    }

    public void setRecordID(String recordID) {
        RecordID = recordID;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
