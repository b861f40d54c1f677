/*
 * ORMLite entity for a remark attached to a hole, kept in its own table with RemarkRecordID as the
 * key; it does not extend Record, though it repeats several of the same columns. The hole-based
 * constructor fills the key, a per-hole sequence number taken from RemarkRecordModelDao, the
 * project and hole ids, both timestamps and the recorder. The no-argument constructor leaves every
 * field to later setters or to ORMLite when it loads a row, and clone gives a field-by-field copy.
 */
package com.renmevo.yunkan.ui.record.model;

import android.content.Context;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.RemarkRecordModelDao;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.text.DecimalFormat;

@DatabaseTable(tableName = "remarkRecordModel")
public class RemarkRecordModel implements Serializable, Cloneable {
    @DatabaseField(id = true)
    private String RemarkRecordID;
    @DatabaseField
    private String ProjectID;
    @DatabaseField
    private String HoleID;
    @DatabaseField
    private String RecordNo;
    @DatabaseField
    private String RecordTime;
    @DatabaseField
    private String RecorderID;
    @DatabaseField
    private String BaiduX;
    @DatabaseField
    private String BaiduY;
    @DatabaseField
    private String updateTime;

    /**
     * ORMLite needs a no-argument constructor to create instances when it reads rows; every field
     * then keeps its declared default.
     */
    public RemarkRecordModel() {

    }

    /**
     * Builds a new remark for the given hole. If any step throws, the exception is logged and
     * rethrown, so no partly filled record is returned.
     */
    public RemarkRecordModel(Context context, HoleInfo holeInfo) {
        try {
            // A new GUID becomes the primary key, so each call produces a distinct row id.
            RemarkRecordID = Common.getGUID();
            RemarkRecordModelDao remarkRecordModelDao = new RemarkRecordModelDao(context);
            // The index comes from RemarkRecordModelDao for this hole; the record itself is not
            // written to the database here.
            long i = remarkRecordModelDao.getRecordNo(holeInfo);
            // The pattern pads to at least three digits and never cuts longer ones: with hole
            // number ZK02, index 7 gives ZK02BZ007 and index 1234 gives ZK02BZ1234.
            DecimalFormat df = new DecimalFormat("000");
            /*编号生成规则是钻孔编号+BZ+序号
             * */
            this.RecordNo = holeInfo.getHoleNo() + "BZ" + df.format(i);

            this.ProjectID = holeInfo.getProjectID();
            this.HoleID = holeInfo.getHoleID();
            RecordTime = DateUtil.getCurrentTime();
            updateTime = DateUtil.getCurrentTime();

            RecorderID = YunKan.getUserId();

        } catch (Exception e) {
            LogUtil.w(e);
            // Wrapping in the unchecked IllegalStateException keeps a throws clause off the
            // constructor while keeping the original cause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * These fields are declared after the constructor, but their initializers still run before its
     * body, so Description is "" and localState is "0" on every new instance.
     */
    @DatabaseField
    private String Description = "";//描述
    /**
     * Unlike the copy in Record, no default is given, so this stays null until set.
     */
    @DatabaseField
    private String MoveDistance;
    @DatabaseField
    private String localState = "0";
    @DatabaseField
    private boolean IsHistory;
    @DatabaseField
    private boolean isUplaod = false;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getHoleID() {
        return HoleID;
    }

    public void setHoleID(String holeID) {
        HoleID = holeID;
    }

    public String getLocalState() {
        return localState;
    }

    public void setLocalState(String localState) {
        this.localState = localState;
    }

    public String getMoveDistance() {
        return MoveDistance;
    }

    public void setMoveDistance(String moveDistance) {
        MoveDistance = moveDistance;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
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

    public String getRemarkRecordID() {
        return RemarkRecordID;
    }

    public void setRemarkRecordID(String remarkRecordID) {
        RemarkRecordID = remarkRecordID;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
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

    public String getRecorderID() {
        return RecorderID;
    }

    public void setRecorderID(String recorderID) {
        RecorderID = recorderID;
    }

    public boolean isHistory() {
        return IsHistory;
    }

    public void setHistory(boolean history) {
        IsHistory = history;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        RemarkRecordModel remarkRecordModel = null;
        try {
            remarkRecordModel = (RemarkRecordModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.w(e);
        }
        return remarkRecordModel;
    }
    public boolean isUplaod() {
        return isUplaod;
    }

    public void setUplaod(boolean uplaod) {
        isUplaod = uplaod;
    }
}
