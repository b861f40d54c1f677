/*
 * Holds one sample box record as plain strings: its ids, box number, serial number, project,
 * recorder and record time, each with a getter and setter. It is Serializable without a declared
 * serialVersionUID, so Java computes that id from the class shape. Adding, removing or retyping a
 * field therefore changes the id seen by previously serialized data.
 */
package com.renmevo.yunkan.ui.test.model;

import java.io.Serializable;

/**
 * 描述：样品箱实体
 **/
public class SampleBoxRecord implements Serializable {
    private String SampleBoxID;
    private String SampleBoxNo;
    private String SerialNumber;
    private String ProjectID;
    private String RecorderID;
    /**
     * Kept as an unparsed string; this class does no date handling.
     */
    private String RecordTime;

    public String getSampleBoxID() {
        return SampleBoxID;
    }

    public void setSampleBoxID(String sampleBoxID) {
        SampleBoxID = sampleBoxID;
    }

    public String getSampleBoxNo() {
        return SampleBoxNo;
    }

    public void setSampleBoxNo(String sampleBoxNo) {
        SampleBoxNo = sampleBoxNo;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public String getRecorderID() {
        return RecorderID;
    }

    public void setRecorderID(String recorderID) {
        RecorderID = recorderID;
    }

    public String getRecordTime() {
        return RecordTime;
    }

    public void setRecordTime(String recordTime) {
        RecordTime = recordTime;
    }

}
