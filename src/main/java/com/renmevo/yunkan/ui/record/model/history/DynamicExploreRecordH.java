/*
 * Keeps a history snapshot of one dynamic exploration reading, stored by ORMLite in the table
 * dynamicExploreRecordH. The copy constructor reads a live DynamicExploreRecord field by field. It
 * fills both the fields declared here and those inherited from Record: readings, depths, recorder,
 * time, coordinates and grouping. The source record's id goes into RID, and the snapshot gets its
 * own primary key. Depths stay as text. The Record overrides parse them only when asked, so a
 * blank or non-numeric depth reads as 0 instead of throwing.
 */
package com.renmevo.yunkan.ui.record.model.history;

import com.renmevo.yunkan.ui.record.model.DynamicExploreRecord;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@SuppressWarnings("serial")
@DatabaseTable(tableName = "dynamicExploreRecordH")
public class DynamicExploreRecordH extends Record implements Serializable {
    /**
     * Id of the live record this snapshot was copied from. Several snapshots of one record can
     * share the same RID, while each row keeps its own primary key.
     */
    @DatabaseField
    private String RID;
    @DatabaseField
    private String Length = "";
    @DatabaseField
    private String Type = "";// 触探类型
    @DatabaseField
    private String Start = "";// 起始深度
    @DatabaseField
    private String End = "";// 结束深度
    @DatabaseField
    private String HitNmber = "";// 读数
    @DatabaseField
    private String ConvertHitNumber = "";// 换算击数
    @DatabaseField
    private String RecordNo = "";// 记录编号
    @DatabaseField
    private String CorrectionCoefficient;// 修正系数
    @DatabaseField
    private String CorrectionHitNumber;// 修正动贯入击数
    @DatabaseField
    private String updateTime;

    /**
     * Primary key for ORMLite. The copy constructor fills it from Common.getGUID() instead of
     * copying the source's id, which goes into RID.
     */
    @DatabaseField(id = true) // 将id字段设置为id，不允许重复出现。
    private String DynamicExplorationRecordID;// 记录ID

    /**
     * ORMLite needs a no-argument constructor to build the rows it reads. Here the text fields
     * keep their empty defaults, and RID, the two correction fields and updateTime stay null.
     */
    public DynamicExploreRecordH() {
    }

    /**
     * 从正式表DynamicExploreRecord导入。
     */
    public DynamicExploreRecordH(DynamicExploreRecord dynammicExploreRecord) {
        // The whole copy sits in one try block. If any getter throws, for example because the
        // source is null, the exception is logged. The fields not yet reached keep their defaults,
        // and the half-filled object is still returned to the caller.
        try {
            DynamicExplorationRecordID = Common.getGUID();
            RID = dynammicExploreRecord.getDynamicExplorationRecordID();
            Length = dynammicExploreRecord.getLength();
            Type = dynammicExploreRecord.getType();
            Start = dynammicExploreRecord.getStart();
            End = dynammicExploreRecord.getEnd();
            HitNmber = dynammicExploreRecord.getHitNmber();
            ConvertHitNumber = dynammicExploreRecord.getConvertHitNumber();
            CorrectionCoefficient = dynammicExploreRecord
                    .getCorrectionCoefficient();
            CorrectionHitNumber = dynammicExploreRecord
                    .getCorrectionHitNumber();
            RecordNo = dynammicExploreRecord.getRecordNo();
            MoveDistance = dynammicExploreRecord.getMoveDistance();
            RecorderID = dynammicExploreRecord.getRecorderID();
            RecordTime = dynammicExploreRecord.getRecordTime();
            updateTime = dynammicExploreRecord.getUpdateTime();
            // The snapshot's local state is set to "1" and IsHistory to true, whatever the source
            // held.
            localState = "1";
            BaiduX = dynammicExploreRecord.getBaiduX();
            BaiduY = dynammicExploreRecord.getBaiduY();
            GCJ02X = dynammicExploreRecord.getGCJ02X();
            GCJ02Y = dynammicExploreRecord.getGCJ02Y();

            IsHistory = true;

            ProjectID = dynammicExploreRecord.getProjectID();
            HoleID = dynammicExploreRecord.getHoleID();
            SatelliteRecord = dynammicExploreRecord.getSatelliteRecord();
            GroupID = dynammicExploreRecord.getGroupID();
        } catch (Exception e) {
            LogUtil.w(e);
        }

    }

    public String getDynamicExplorationRecordID() {
        return DynamicExplorationRecordID;
    }

    public void setDynamicExplorationRecordID(
            String dynamicExplorationRecordID) {
        DynamicExplorationRecordID = dynamicExplorationRecordID;
    }

    public String getEnd() {
        return End;
    }

    public void setEnd(String end) {
        End = end;
    }

    public String getHitNmber() {
        return HitNmber;
    }

    public void setHitNmber(String hitNmber) {
        HitNmber = hitNmber;
    }

    public String getLength() {
        return Length;
    }

    public void setLength(String length) {
        Length = length;
    }

    public String getRecordNo() {
        return RecordNo;
    }

    public void setRecordNo(String recordNo) {
        RecordNo = recordNo;
    }

    public String getStart() {
        return Start;
    }

    public void setStart(String start) {
        Start = start;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renmevo.yunkan.ui.record.model.Record#getDepth()
     */
    @Override
    public double getDepth() {
        // A null Start throws NullPointerException, and text such as "" or "1,5" throws
        // NumberFormatException. Both are caught, logged and returned as 0. For example, Start
        // "2.5" gives 2.5, while the empty default gives 0.
        try {
            return Double.parseDouble(Start);
        } catch (Exception e) {
            LogUtil.w(e);
            return 0;
        }
    }

    @Override
    public double getEndDepth() {
        // Parses End in the same way. End "4.0" gives 4.0, but an interval with no end yet reads
        // as 0, which is shallower than any positive start.
        try {
            return Double.parseDouble(End);
        } catch (Exception e) {
            LogUtil.w(e);
            return 0;
        }
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renmevo.yunkan.ui.record.model.Record#getID()
     */
    @Override
    public String getID() {
        // The Record-level id is this snapshot's own key, not the source id kept in RID.
        return DynamicExplorationRecordID;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renmevo.yunkan.ui.record.model.Record#getRecordNO()
     */
    @Override
    public String getRecordNO() {
        return RecordNo;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renmevo.yunkan.ui.record.model.Record#getContect()
     */
    @Override
    public String getContect() {
        // Joins the raw strings without parsing them. Start "1.5" and End "2.0" give "1.5m～2.0m".
        // The empty defaults give "m～m", and a null copied from the source prints as "null".
        return Start + "m～" + End + "m";
    }

    public String getRID() {
        return RID;
    }

    public void setRID(String rid) {
        RID = rid;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renmevo.yunkan.ui.record.model.Record#getImageType()
     */
    @Override
    public String getImageType() {
        return "DynamicExploration";
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renmevo.yunkan.ui.record.model.Record#getListTitle()
     */
    @Override
    public String getListTitle() {
        // The list title and getRecordType return the same text.
        return "动探记录";
    }

    @Override
    public String getRecordType() {
        return "动探记录";
    }
}
