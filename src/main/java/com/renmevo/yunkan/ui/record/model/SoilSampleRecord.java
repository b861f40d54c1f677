/*
 * ORMLite and Gson entity for a soil sample taken from a hole, stored in the soilSampleRecord
 * table with SoilSampleRecordID as key; it does not extend Record and keeps its own copies of the
 * shared columns. Two fields carry Gson names that differ from their Java names, so JSON uses
 * SamplingRecordID and SamplingName while the table columns keep the field names. The hole-based
 * constructor builds a new sample with a GUID, a per-hole number from SoilSampleRecordDao and
 * creation data. The id-only and empty constructors leave the other fields at their defaults, and
 * TestContentList lives only in memory and JSON, not in the table.
 */
package com.renmevo.yunkan.ui.record.model;

import android.content.Context;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.SoilSampleRecordDao;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 土样实体类
 */
@DatabaseTable(tableName = "soilSampleRecord")
public class SoilSampleRecord implements Serializable {
    /**
     * Gson reads and writes this key as SamplingRecordID; ORMLite still uses the field name for
     * the column.
     */
    @DatabaseField(id = true)
    @SerializedName("SamplingRecordID")
    private String SoilSampleRecordID;
    @DatabaseField
    private String ProjectID;
    @DatabaseField
    private String HoleID;
    @DatabaseField
    private String RecordNo = "";
    @DatabaseField
    private String RecordTime;
    @DatabaseField
    private String RecorderID;
    /**
     * Gson maps this to SamplingName in JSON; the column keeps the field name.
     */
    @DatabaseField
    @SerializedName("SamplingName")
    private String SoilSampleName = "";
    /**
     * Depths are kept as text and start empty, so a new sample has no range until both are set,
     * and any numeric use has to parse them first.
     */
    @DatabaseField
    private String DepthStart = "";
    @DatabaseField
    private String DepthEnd = "";
    @DatabaseField
    private String ThickDensity = "";
    @DatabaseField
    private String Structure = "";
    @DatabaseField
    private String ExperimentalContent = "";
    /**
     * No default is given and no constructor here sets it, so it stays null until setCreateTime is
     * called.
     */
    @DatabaseField
    private String CreateTime;
    @DatabaseField
    private String MoveDistance = "";
    @DatabaseField
    private String Remark;
    /**
     * Starts as "0" for every instance, from any constructor, since field initializers run first.
     */
    @DatabaseField
    private String localState = "0";
    @DatabaseField
    private String BaiduX;
    @DatabaseField
    private String BaiduY;
    @DatabaseField
    private String TestNo = "";
    @DatabaseField
    private String TestContent;
    @DatabaseField
    private boolean IsHistory;
    @DatabaseField
    private boolean isUplaod = false;
    @DatabaseField
    private String updateTime;
    private List<FetchSamplingRecordModel.SoilSampleTestContent> TestContentList;

    /**
     * Builds a new sample for the given hole. A failure is logged and rethrown unchecked, so no
     * partly built sample is returned.
     */
    public SoilSampleRecord(Context context, HoleInfo holeInfo) {
        try {
            // A new GUID becomes the primary key for this sample.
            SoilSampleRecordID = Common.getGUID();
            SoilSampleRecordDao soilSampleRecordDao = new SoilSampleRecordDao(context);
            long i = soilSampleRecordDao.getRecordNo(holeInfo);
            // Pads the DAO index to at least three digits: with hole number ZK05, index 12 gives
            // ZK05TS012 and index 1000 gives ZK05TS1000.
            DecimalFormat df = new DecimalFormat("000");
            /*编号生成规则是钻孔编号+TS+序号如：ZK01TS001
          * */
            RecordNo = holeInfo.getHoleNo() + "TS" + df.format(i);
            ProjectID = holeInfo.getProjectID();
            HoleID = holeInfo.getHoleID();
            // Record time and update time both take the current time here, while CreateTime is
            // left unset.
            RecordTime = DateUtil.getCurrentTime();
            updateTime = DateUtil.getCurrentTime();
            RecorderID = YunKan.getUserId();
        } catch (Exception e) {
            LogUtil.w(e);
            // After logging, the failure is wrapped in the unchecked IllegalStateException with
            // the original cause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets only the key; every other field keeps its declared default ("" where one is given, "0"
     * for localState, null or false otherwise).
     */
    public SoilSampleRecord(String soilSampleRecordID) {
        SoilSampleRecordID = soilSampleRecordID;
    }

    /**
     * ORMLite needs this to build instances from rows; because it exists, Gson also calls it, so
     * declared defaults hold for fields that are missing from the JSON.
     */
    public SoilSampleRecord() {
    }

    public String getSoilSampleRecordID() {
        return SoilSampleRecordID;
    }

    public void setSoilSampleRecordID(String soilSampleRecordID) {
        SoilSampleRecordID = soilSampleRecordID;
    }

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

    public String getRecordNo() {
        return RecordNo;
    }

    public void setRecordNo(String recordNo) {
        RecordNo = recordNo;
    }

    public String getRecordTime() {
        return RecordTime;
    }

    public void setRecordTime(String recordTime) {
        RecordTime = recordTime;
    }

    public String getRecorderID() {
        return RecorderID;
    }

    public void setRecorderID(String recorderID) {
        RecorderID = recorderID;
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

    public String getStructure() {
        return Structure;
    }

    public void setStructure(String structure) {
        Structure = structure;
    }

    public String getExperimentalContent() {
        return ExperimentalContent;
    }

    public void setExperimentalContent(String experimentalContent) {
        ExperimentalContent = experimentalContent;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getMoveDistance() {
        return MoveDistance;
    }

    public void setMoveDistance(String moveDistance) {
        MoveDistance = moveDistance;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getLocalState() {
        return localState;
    }

    public void setLocalState(String localState) {
        this.localState = localState;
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

    public String getSoilSampleName() {
        return SoilSampleName;
    }

    public void setSoilSampleName(String soilSampleName) {
        SoilSampleName = soilSampleName;
    }

    public String getThickDensity() {
        return ThickDensity;
    }

    public void setThickDensity(String thickDensity) {
        ThickDensity = thickDensity;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getTestContent() {
        return TestContent;
    }

    public void setTestContent(String testContent) {
        TestContent = testContent;
    }

    public String getTestNo() {
        return TestNo;
    }

    public void setTestNo(String testNo) {
        TestNo = testNo;
    }

    /**
     * Returns the held list itself, so changes made through it alter this sample.
     */
    public List<FetchSamplingRecordModel.SoilSampleTestContent> getTestContentList() {
        return TestContentList;
    }

    public void setTestContentList(List<FetchSamplingRecordModel.SoilSampleTestContent> testContentList) {
        TestContentList = testContentList;
    }

    public boolean isHistory() {
        return IsHistory;
    }

    public void setHistory(boolean history) {
        IsHistory = history;
    }

    public boolean isUplaod() {
        return isUplaod;
    }

    public void setUplaod(boolean uplaod) {
        isUplaod = uplaod;
    }
}
