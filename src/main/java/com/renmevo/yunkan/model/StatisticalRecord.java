/*
 * Holds one statistical record in memory: a record type, a category, a depth, a record time and a
 * type string. Six string constants name the recorded actions.
 */
package com.renmevo.yunkan.model;

public class StatisticalRecord {
    /**
     * The six constants are string codes for action kinds; no setter here checks that a field
     * holds one of them.
     */
    public final static String TYPE_QY = "FetchSampling";//取样行为
    public final static String TYPE_ZK = "EndHole";//终孔行为
    public final static String TYPE_KK = "OpenHole";//开孔行为
    public final static String TYPE_DT = "DynamicExploration";//勘探行为
    public final static String TYPE_BG = "Standard";//标贯行为
    public final static String TYPE_HC = "BackRuler";//回弹行为
    private String RecordType;
    private String Category;
    /**
     * Depth is a double that is 0.0 until set; no unit is defined here.
     */
    private double Depth;
    private String RecordTime;
    /**
     * Type is separate from RecordType, and both setters store any string unchecked.
     */
    private String Type;           //记录类型

    public String getRecordType() {
        return RecordType;
    }

    public void setRecordType(String recordType) {
        RecordType = recordType;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public double getDepth() {
        return Depth;
    }

    public void setDepth(double depth) {
        Depth = depth;
    }

    public String getRecordTime() {
        return RecordTime;
    }

    public void setRecordTime(String recordTime) {
        RecordTime = recordTime;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
