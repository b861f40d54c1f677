/*
 * Holds one received sampling record: project, hole and record ids, hole and order numbers, depth
 * range, recorder, time, two coordinate pairs kept as strings, and the sample box it may sit in.
 * It also holds a UI expand flag and a list of child records of the same type. Equality is by box
 * when a box is set and by sampling record otherwise, and hashCode picks the same key, so sets and
 * list lookups treat all records in one box as a single entry. It is Parcelable, writing 17
 * strings, the flag as a byte, and the child list recursively, then reading them back in the same
 * order.
 */
package com.renmevo.yunkan.ui.test.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SamplingRecieveRecordModel implements Parcelable {
    private String ProjectID;
    private String HoleID;
    private String RecieveRecordID;
    private String SamplingRecordID;
    private String HoleNo;
    private String OrderNo;
    private String DepthStart;
    private String DepthEnd;
    private String RecorderID;
    private String RecordTime;
    private String BaiduX;
    private String BaiduY;
    private String GCJ02X;
    private String GCJ02Y;
    private String SampleBoxID;
    private String SampleBoxNo;
    private String SerialNumber;
    /**
     * The expand state for a tree-style list. It is parcelled too, so a restored record keeps its
     * open or closed state.
     */
    private boolean isExpand;
    /**
     * This may be null after construction, or after a parcel round trip with no list.
     * getChildrenList hides that case by creating an empty list.
     */
    private List<SamplingRecieveRecordModel> childrenList;

    public SamplingRecieveRecordModel() {
    }

    protected SamplingRecieveRecordModel(Parcel in) {
        ProjectID = in.readString();
        HoleID = in.readString();
        RecieveRecordID = in.readString();
        SamplingRecordID = in.readString();
        HoleNo = in.readString();
        OrderNo = in.readString();
        DepthStart = in.readString();
        DepthEnd = in.readString();
        RecorderID = in.readString();
        RecordTime = in.readString();
        BaiduX = in.readString();
        BaiduY = in.readString();
        GCJ02X = in.readString();
        GCJ02Y = in.readString();
        SampleBoxID = in.readString();
        SampleBoxNo = in.readString();
        SerialNumber = in.readString();
        // The flag travels as a byte, 1 for true and 0 for false, and any non-zero byte reads as
        // true.
        isExpand = in.readByte() != 0;
        // Children are rebuilt with this class's own CREATOR, so nested levels restore
        // recursively. A list written as null comes back as null.
        childrenList = in.createTypedArrayList(SamplingRecieveRecordModel.CREATOR);
    }

    public static final Creator<SamplingRecieveRecordModel> CREATOR = new Creator<SamplingRecieveRecordModel>() {
        @Override
        public SamplingRecieveRecordModel createFromParcel(Parcel in) {
            return new SamplingRecieveRecordModel(in);
        }

        @Override
        public SamplingRecieveRecordModel[] newArray(int size) {
            return new SamplingRecieveRecordModel[size];
        }
    };

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public String getHoleID() {
        return HoleID;
    }

    public void setHoleID(String holeID) {
        HoleID = holeID;
    }

    public String getRecieveRecordID() {
        return RecieveRecordID;
    }

    public void setRecieveRecordID(String recieveRecordID) {
        RecieveRecordID = recieveRecordID;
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

    public String getBaiduX() {
        return BaiduX;
    }

    public void setBaiduX(String baiduX) {
        BaiduX = baiduX;
    }

    public String getBaiduY() {
        return BaiduY;
    }

    public void setBaiduY(String baiduY) {
        BaiduY = baiduY;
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

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    /**
     * Creates and stores an empty list on first use, so it never returns null, and anything a
     * caller adds to the result stays on this record.
     */
    public List<SamplingRecieveRecordModel> getChildrenList() {
        // 子记录
        if (childrenList == null) {
            childrenList = new ArrayList<>();
        }
        return childrenList;
    }

    /**
     * Null is accepted here; the next getChildrenList call then stores a new empty list in its
     * place.
     */
    public void setChildrenList(List<SamplingRecieveRecordModel> childrenList) {
        this.childrenList = childrenList;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof SamplingRecieveRecordModel) {
            // Examples: a null box here and "B1" on the other gives false. "B1" on both gives true
            // even for different sampling records. Null on both falls back to comparing sampling
            // record ids, where two null ids count as equal.
            if (getSampleBoxID() == null && ((SamplingRecieveRecordModel) obj).getSampleBoxID() != null) {
                //样品箱为空，别的不为空
                return false;
            } else if (getSampleBoxID() != null && ((SamplingRecieveRecordModel) obj).getSampleBoxID() == null) {
                return false;
            } else if (getSampleBoxID() != null && ((SamplingRecieveRecordModel) obj).getSampleBoxID() != null) {
                //都不为空判断样品箱
                return getSampleBoxID().equals(((SamplingRecieveRecordModel) obj).getSampleBoxID());
            } else if (getSampleBoxID() == null && ((SamplingRecieveRecordModel) obj).getSampleBoxID() == null) {
                // 都为空判断样品
                return TextUtils.equals(getSamplingRecordID(), ((SamplingRecieveRecordModel) obj).getSamplingRecordID());
            }

        }
        // Reached only for objects of another type, because the four branches above cover every
        // null combination of the two box ids and each one returns.
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same key that equals compares: the box id first, and the sampling record id
        // when there is no box. Two records in box "B1" therefore hash alike, which keeps HashSet
        // and HashMap consistent with equals.
        String key = getSampleBoxID() != null ? getSampleBoxID() : getSamplingRecordID();
        return key == null ? 0 : key.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ProjectID);
        dest.writeString(HoleID);
        dest.writeString(RecieveRecordID);
        dest.writeString(SamplingRecordID);
        dest.writeString(HoleNo);
        dest.writeString(OrderNo);
        dest.writeString(DepthStart);
        dest.writeString(DepthEnd);
        dest.writeString(RecorderID);
        dest.writeString(RecordTime);
        dest.writeString(BaiduX);
        dest.writeString(BaiduY);
        dest.writeString(GCJ02X);
        dest.writeString(GCJ02Y);
        dest.writeString(SampleBoxID);
        dest.writeString(SampleBoxNo);
        dest.writeString(SerialNumber);
        // Must mirror the reads in the Parcel constructor: 17 strings, then this byte, then the
        // child list.
        dest.writeByte((byte) (isExpand ? 1 : 0));
        // writeTypedList writes each child with its own writeToParcel, so the whole tree is
        // flattened. A null list is written as null.
        dest.writeTypedList(childrenList);
    }
}
