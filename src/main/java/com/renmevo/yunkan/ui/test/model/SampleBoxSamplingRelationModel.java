/*
 * Links one sampling record to a sample box within a project and carries the hole number, order
 * number and depth range that list rows display. Identity is SamplingRecordID alone: equals and
 * hashCode both use it, so list lookups such as contains and remove treat two instances with the
 * same record id as one item whatever their other fields hold. The class is Parcelable and writes
 * and reads its eight strings in one fixed order.
 */
package com.renmevo.yunkan.ui.test.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SampleBoxSamplingRelationModel implements Parcelable {
    private String SampleBoxID;
    private String ProjectID;
    private String SamplingRecordID;
    private String TestNo;
    private String HoleNo;
    private String OrderNo;
    private String DepthStart;
    private String DepthEnd;

    public SampleBoxSamplingRelationModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Swapping two lines on
     * either side would silently put one value into another field.
     */
    protected SampleBoxSamplingRelationModel(Parcel in) {
        SampleBoxID = in.readString();
        ProjectID = in.readString();
        SamplingRecordID = in.readString();
        TestNo = in.readString();
        HoleNo = in.readString();
        OrderNo = in.readString();
        DepthStart = in.readString();
        DepthEnd = in.readString();
    }

    /**
     * Parcelable requires this static field, which the platform finds by name to rebuild single
     * instances and arrays.
     */
    public static final Creator<SampleBoxSamplingRelationModel> CREATOR = new Creator<SampleBoxSamplingRelationModel>() {
        @Override
        public SampleBoxSamplingRelationModel createFromParcel(Parcel in) {
            return new SampleBoxSamplingRelationModel(in);
        }

        @Override
        public SampleBoxSamplingRelationModel[] newArray(int size) {
            return new SampleBoxSamplingRelationModel[size];
        }
    };

    public String getSampleBoxID() {
        return SampleBoxID;
    }

    public void setSampleBoxID(String sampleBoxID) {
        SampleBoxID = sampleBoxID;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public String getSamplingRecordID() {
        return SamplingRecordID;
    }

    public void setSamplingRecordID(String samplingRecordID) {
        SamplingRecordID = samplingRecordID;
    }

    public String getHoleNo() {
        return HoleNo;
    }

    public void setHoleNo(String holeNo) {
        HoleNo = holeNo;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getDepthStart() {
        return DepthStart;
    }

    public void setDepthStart(String depthStart) {
        DepthStart = depthStart;
    }

    public String getDepthEnd() {
        return DepthEnd;
    }

    public void setDepthEnd(String depthEnd) {
        DepthEnd = depthEnd;
    }

    public String getTestNo() {
        return TestNo;
    }

    public void setTestNo(String testNo) {
        TestNo = testNo;
    }

    /**
     * Two instances with SamplingRecordID "R1" are equal even when their SampleBoxID, depths or
     * other fields differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof SampleBoxSamplingRelationModel) {
            return getSamplingRecordID().equals(((SampleBoxSamplingRelationModel) obj).getSamplingRecordID());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, and equal ids hash alike, which keeps hash-based collections
        // consistent with equals.
        return SamplingRecordID == null ? 0 : SamplingRecordID.hashCode();
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must stay box, project, sampling record, test number, hole, order, depth
        // start, depth end, to match the Parcel constructor.
        dest.writeString(SampleBoxID);
        dest.writeString(ProjectID);
        dest.writeString(SamplingRecordID);
        dest.writeString(TestNo);
        dest.writeString(HoleNo);
        dest.writeString(OrderNo);
        dest.writeString(DepthStart);
        dest.writeString(DepthEnd);
    }
}
