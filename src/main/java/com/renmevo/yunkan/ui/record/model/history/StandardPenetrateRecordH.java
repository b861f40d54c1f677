/*
 * Keeps a history snapshot of a standard penetration test record as a row of the ORMLite table
 * standardPenetrateRecordH and exposes it through the Record overrides. The copying constructor
 * takes the test interval, blow counts, correction values and parameter text from a
 * StandardPenetrateRecord, plus the shared location fields. It then assigns a new GUID key and
 * stores the source key in RID. Test parameters appear twice: as the persisted standardParameters
 * string and as an unpersisted ParameterList, and nothing in this class derives one from the
 * other. The depth methods parse Start and End and return 0 on failure.
 */
package com.renmevo.yunkan.ui.record.model.history;

import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.StandardPenetrateRecord;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 标贯记录
 */
@DatabaseTable(tableName = "standardPenetrateRecordH")
public class StandardPenetrateRecordH extends Record implements Serializable {
    public StandardPenetrateRecordH() {
    }

    /**
     * Snapshot constructor. ParameterList is not copied, so it stays null until
     * setStandardParameterList is called; only the standardParameters text carries the parameters
     * into the row. ProperValue is copied into an int field, so it cannot hold null the way the
     * copied strings can.
     */
    public StandardPenetrateRecordH(StandardPenetrateRecord standard) {
        this.StandardRecordID = Common.getGUID();
        this.RID = standard.getStandardRecordID();
        this.ProjectID = standard.getProjectID();
        this.HoleID = standard.getHoleID();
        this.RecorderID = standard.getRecorderID();
        this.RecordTime = standard.getRecordTime();
        this.RecordNo = standard.getRecordNo();
        this.updateTime = standard.getUpdateTime();
        this.MoveDistance = standard.getMoveDistance();
        this.localState = "1";
        this.BaiduX = standard.getBaiduX();
        this.BaiduY = standard.getBaiduY();
        this.GCJ02X = standard.getGCJ02X();
        this.GCJ02Y = standard.getGCJ02Y();
        this.IsHistory = true;
        this.Length = standard.getLength();
        this.Start = standard.getStart();
        this.End = standard.getEnd();
        this.HitNumber = standard.getHitNumber();
        this.ConvertHitNumber = standard.getConvertHitNumber();
        this.CorrectionCoefficient = standard.getCorrectionCoefficient();
        this.CorrectionHitNumber = standard.getCorrectionHitNumber();
        this.ProperValue = standard.getProperValue();
        this.standardParameters = standard.getStandardParameters();
        this.SatelliteRecord = standard.getSatelliteRecord();
        this.GroupID = standard.getGroupID();
    }

    /**
     * Length kept as text; the "" default is overwritten by whatever the source holds, null
     * included.
     */
    @DatabaseField
    private String Length = "";

    public String getLength() {
        return Length;
    }

    public void setLength(String length) {
        Length = length;
    }

    @DatabaseField
    private String RecordNo = "";

    public String getRecordNo() {
        return RecordNo;
    }

    public void setRecordNo(String recordNo) {
        RecordNo = recordNo;
    }

    /**
     * Primary key, a new GUID for each snapshot and never the source ID.
     */
    @DatabaseField(id = true)
    private String StandardRecordID;

    private List<StandardPenetrateRecord.StandardParameter> ParameterList;

    /**
     * Persisted text form of the test parameters, copied unchanged from the source.
     */
    @DatabaseField
    private String standardParameters;

    public String getStandardRecordID() {
        return StandardRecordID;
    }

    public void setStandardRecordID(String StandardRecordID) {
        this.StandardRecordID = StandardRecordID;
    }

    public List<StandardPenetrateRecord.StandardParameter> getStandardParameterList() {
        return ParameterList;
    }

    public void setStandardParameterList(List<StandardPenetrateRecord.StandardParameter> list) {
        ParameterList = list;
    }

    public String getStandardParameters() {
        return standardParameters;
    }

    public void setStandardParameters(String standardParameters) {
        this.standardParameters = standardParameters;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Parses Start on every call. For example, "2.15" gives 2.15, while "", null or non-numeric
     * text is logged and gives 0.
     */
    @Override
    public double getDepth() {
        try{
            return Double.parseDouble(getStart());

        }catch (Exception e){
            LogUtil.w(e);
            return 0;
        }
    }

    /**
     * Applies the same parse-or-0 rule to End.
     */
    @Override
    public double getEndDepth(){
        try {
            return Double.parseDouble(getEnd());
        } catch (Exception e) {
            LogUtil.w(e);
            return 0;
        }
    }

    @DatabaseField
    private String updateTime;

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String getID() {
        return this.StandardRecordID;
    }

    @Override
    public String getRecordNO() {
        return RecordNo;
    }

    /**
     * Builds the summary from the raw strings; for example, Start "2.0" and End "2.45" give "2.0m
     * ~ 2.45m", with spaces around the tilde unlike the rock and soil summary.
     */
    @Override
    public String getContect() {
        return getStart()+"m ~ "+getEnd()+"m";
    }

    //对应原记录的ID
    @DatabaseField
    private String RID;

    public String getRID() {
        return RID;
    }

    public void setRID(String RID) {
        this.RID = RID;
    }

    /**
     * Fixed image type key for standard penetration records.
     */
    public String getImageType() {
        return "Standard";
    }

    @Override
    public String getListTitle() {
        return "标贯记录";
    }

    public String getStart() {
        return Start;
    }

    public void setStart(String start) {
        this.Start = start;
    }

    public String getEnd() {
        return End;
    }

    public void setEnd(String end) {
        End = end;
    }

    public String getHitNumber() {
        return HitNumber;
    }

    public void setHitNumber(String hitNumber) {
        this.HitNumber = hitNumber;
    }

    public String getConvertHitNumber() {
        return ConvertHitNumber;
    }

    public void setConvertHitNumber(String convertHitNumber) {
        this.ConvertHitNumber = convertHitNumber;
    }

    @Override
    public String getRecordType(){
        return "标贯记录";
    }

    @DatabaseField
    private String Start = "";
    @DatabaseField
    private String End = "";

    @DatabaseField
    private String HitNumber = "";
    /**
     * ConvertHitNumber, CorrectionCoefficient and CorrectionHitNumber have no default and stay
     * null on a no-arg instance until set.
     */
    @DatabaseField
    private String ConvertHitNumber;

    @DatabaseField
    private String CorrectionCoefficient;

    @DatabaseField
    private String CorrectionHitNumber;

    /**
     * Stored as an int, so it reads 0 when never set.
     */
    @DatabaseField
    private int ProperValue;
}
