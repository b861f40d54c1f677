/*
 * Stores one interval entry of the dynamicExploreRecord table. Each entry holds text start and end
 * depths, hit counts, correction values, a per-hole record number and a discard flag. The context
 * constructor chains a new entry onto the hole's deepest non-discarded entry, which getRecord
 * finds. It copies that entry's type, length and hit fields, starts at its End, then sets End a
 * fixed step beyond Start that depends on Type. Before saving, callers can check a proposed
 * from–to interval against the hole's other rows with isRepeat and isContinuity. The Record
 * overrides supply labels, the depth pair and the discard flag.
 */
package com.renmevo.yunkan.ui.record.model;

import android.content.Context;
import android.text.TextUtils;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.DatabaseHelper;
import com.renmevo.yunkan.db.DynamicExploreRecordDao;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.FormulaUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 动探记录
 */
@DatabaseTable(tableName = "dynamicExploreRecord")
public class DynamicExploreRecord extends Record implements Serializable, Cloneable {

    /**
     * Every field is text; the SQL compares Start and End as numbers through +0.
     */
    @DatabaseField
    private String Length = "";
    @DatabaseField
    private String Type = "";
    @DatabaseField
    private String Start = "";
    @DatabaseField
    private String End = "";
    @DatabaseField
    private String HitNmber = "";
    @DatabaseField
    private String ConvertHitNumber = "";
    @DatabaseField
    private String CorrectionCoefficient = "";
    @DatabaseField
    private String CorrectionHitNumber = "";
    @DatabaseField
    private String RecordNo = "";
    @DatabaseField(id = true)
    private String DynamicExplorationRecordID;
    @DatabaseField
    private String updateTime;
    /**
     * Gson maps the JSON key IsDiscard onto this field. Rows flagged true are skipped by getRecord
     * and isRepeat, but isContinuity still counts them.
     */
    @SerializedName("IsDiscard")
    @DatabaseField
    private boolean isDiscard;

    public DynamicExploreRecord() {
    }

    /**
     * Steps run in a fixed order: record number, then the previous entry, then the start override,
     * then End, then the IDs. An exception at any step is logged and leaves every later field
     * unset; for example, a non-numeric Start leaves ProjectID and HoleID null.
     */
    public DynamicExploreRecord(Context context, HoleInfo holeInfo, String start) {
        try {
            DynamicExplorationRecordID = Common.getGUID();
            DynamicExploreRecordDao dynamicExploreRecordDao = new DynamicExploreRecordDao(context);
            DecimalFormat df = new DecimalFormat("000");
            // The record number is the hole number, the literal DT and the DAO number padded to
            // three digits; for example, 12 gives ...DT012.
            RecordNo = holeInfo.getHoleNo() + "DT" + df.format(dynamicExploreRecordDao.getRecordNo(holeInfo));

            Start = "0";

            DynamicExploreRecord dynamicExploreRecord = getRecord(context, holeInfo.getHoleID());
            if (dynamicExploreRecord != null) {
                // The new entry starts at the previous End, so a hole's entries follow on without
                // gaps unless a start is passed in.
                copyRecord(dynamicExploreRecord);
                Start = dynamicExploreRecord.getEnd();
            }

            // A non-null start argument overrides both the default "0" and the previous End.
            if (start != null) {
                Start = start;
            }

            // Type is copied from the previous entry, so a hole's first entry has Type "" and
            // takes the 0.1 step. For example, Start 1.2 gives End 1.5 under the 轻型 label, matched
            // ignoring case, and 1.3 otherwise.
            if (Type.equalsIgnoreCase("轻型")) {
                End = String.valueOf(FormulaUtil.add(Double.valueOf(Start), 0.3));
            } else {
                End = String.valueOf(FormulaUtil.add(Double.valueOf(Start), 0.1));
            }

            ProjectID = holeInfo.getProjectID();
            HoleID = holeInfo.getHoleID();
            RecordTime = DateUtil.getCurrentTime();
            updateTime = DateUtil.getCurrentTime();
            RecorderID = YunKan.getUserId();
            GroupID = holeInfo.getHoleID();
        } catch (Exception e) {
            LogUtil.w(e);
        }
    }

    /**
     * Carries over only the settings that repeat between consecutive entries; depths, correction
     * values, record number and IDs are not copied.
     */
    private void copyRecord(DynamicExploreRecord dynamicExploreRecord) {
        Length = dynamicExploreRecord.getLength();
        Type = dynamicExploreRecord.getType();
        HitNmber = dynamicExploreRecord.getHitNmber();
        ConvertHitNumber = dynamicExploreRecord.getConvertHitNumber();
    }

    /**
     * 通过孔号获取一条数据
     *
     * @return
     */
    public DynamicExploreRecord getRecord(Context context, String holeID) {
        DynamicExploreRecord dynamicExploreRecord = null;
        try {
            DatabaseHelper helper = DatabaseHelper.getInstance(context);
            Dao<DynamicExploreRecord, String> dao = helper.getDao(DynamicExploreRecord.class);
            // Selects this hole's non-discarded row with the largest numeric End, limited to one
            // ID, and loads it with queryForId. The result is null when no row matches or an
            // exception occurs.
            GenericRawResults<String> rawResults =
                    dao.queryRaw("select DynamicExplorationRecordID from dynamicExploreRecord where HoleID=?"
                            + " and isDiscard = 0 order by End+0 desc limit 0,1", new RawRowMapper<String>() {
                        public String mapRow(String[] columnNames, String[] resultColumns) {
                            return resultColumns[0];
                        }
                    }, String.valueOf(holeID));
            for (String id : rawResults) {
                dynamicExploreRecord = dao.queryForId(id);
            }
        } catch (Exception e) {
            LogUtil.w(e);
        }
        return dynamicExploreRecord;
    }

    /**
     * 判断区间是否重复
     *
     * @param context
     * @param from
     * @param to
     * @return
     */
    public boolean isRepeat(Context context, String from, String to) {

        boolean ret = false;
        try {
            DatabaseHelper helper = DatabaseHelper.getInstance(context);
            Dao<DynamicExploreRecord, String> dao = helper.getDao(DynamicExploreRecord.class);
            // Another row overlaps when it starts strictly before 'to' and ends strictly after
            // 'from', so touching intervals pass. Discarded rows and this record's own ID are left
            // out. A non-numeric bound throws, is logged, and the result stays false.
            String sql = "select DynamicExplorationRecordID from dynamicExploreRecord where " + "HoleID=?"
                    + " " + " and isDiscard = 0 and DynamicExplorationRecordID!=?" + " "
                    + " and Start+0<" + Double.parseDouble(to) + "  and  End+0 >" + Double.parseDouble(from);
            LogUtil.e(sql);
            GenericRawResults<String> rawResults = dao.queryRaw(sql, new RawRowMapper<String>() {
                public String mapRow(String[] columnNames, String[] resultColumns) {
                    return resultColumns[0];
                }
            }, String.valueOf(HoleID), String.valueOf(DynamicExplorationRecordID));
            String id = null;
            for (String temp : rawResults) {
                id = temp;
            }
            if (id != null) {
                ret = true;
            }
        } catch (Exception e) {
            LogUtil.w(e);
        }
        return ret;
    }

    public boolean isContinuity(Context context, String from, String to) {
        // Defaults to true, and any exception is logged and also ends in true.
        boolean ret = true;
        try {
            DatabaseHelper helper = DatabaseHelper.getInstance(context);
            Dao<DynamicExploreRecord, String> dao = helper.getDao(DynamicExploreRecord.class);
            // Finds the span covered by this hole's other rows, including discarded ones. When
            // there are no other rows, the aggregates come back as nulls, so both values stay -1
            // and the interval is accepted.
            GenericRawResults<String[]> rawResults = dao
                    .queryRaw("select min(Start+0),max(End+0) from dynamicExploreRecord where " + "HoleID=?"
                            + " " + " and DynamicExplorationRecordID!=?",
                            String.valueOf(HoleID), String.valueOf(DynamicExplorationRecordID));
            List<String[]> Results = rawResults.getResults();
            double minStart = -1, maxEnd = -1;
            if (Results.isEmpty()) {
                return true;
            } else {
                String[] strings = Results.get(0);
                if (strings[0] != null && strings[1] != null) {
                    minStart = Double.parseDouble(strings[0]);
                    maxEnd = Double.parseDouble(strings[1]);
                }
            }
            if (minStart == -1 || maxEnd == -1) {
                return true;
            }
            // a neighbour either starts where this interval ends or ends where it starts
            rawResults = dao.queryRaw("select Start,End from dynamicExploreRecord where " + "HoleID=?" + " "
                    + " and  (Start+0=" + Double.parseDouble(to) + " or End+0 =" + Double.parseDouble(from)
                    + ") and DynamicExplorationRecordID!=?",
                    String.valueOf(HoleID), String.valueOf(DynamicExplorationRecordID));
            // The existing comment above describes the neighbour test, which uses exact numeric
            // equality of the from/to bounds.
            Results = rawResults.getResults();
            // With no neighbour at either end, the interval is detached, so the result is false.
            if (Results.isEmpty()) {
                return false;
            }
            // With exactly one neighbour, the interval must sit on an outer edge of the span,
            // either from == maxEnd or to == minStart. For example, with rows 0–1 and 2–3, the
            // interval 3–3.3 passes, but 1–1.5 fails because 1 ≠ 3 and 1.5 ≠ 0. Two neighbours, as
            // with 1–2 filling the gap, pass.
            if (Results.size() == 1 && Double.parseDouble(from) != maxEnd && Double.parseDouble(to) != minStart) {
                return false;
            }
        } catch (Exception e) {
            LogUtil.w(e);
        }
        return ret;
    }

    public String getDynamicExplorationRecordID() {
        return DynamicExplorationRecordID;
    }

    public void setDynamicExplorationRecordID(String value) {
        this.DynamicExplorationRecordID = value;
    }

    public String getEnd() {
        return End;
    }

    public void setEnd(String value) {
        this.End = value;
    }

    public String getHitNmber() {
        // Returns "" instead of null.
        return HitNmber == null ? "" : HitNmber;
    }

    public void setHitNmber(String value) {
        this.HitNmber = value;
    }

    public String getLength() {
        return Length;
    }

    public void setLength(String value) {
        this.Length = value;
    }

    public String getRecordNo() {
        return RecordNo;
    }

    public void setRecordNo(String value) {
        this.RecordNo = value;
    }

    public String getStart() {
        return Start;
    }

    public void setStart(String value) {
        this.Start = value;
    }

    public String getType() {
        return Type;
    }

    public void setType(String value) {
        this.Type = value;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    @Override
    public double getDepth() {
        // A null or unparseable Start is logged and reported as 0; getEndDepth does the same for
        // End.
        try {
            return Double.parseDouble(Start);
        } catch (Exception e) {
            LogUtil.w(e);
            return 0;
        }
    }

    @Override
    public double getEndDepth() {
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

    @Override
    public String getID() {
        return DynamicExplorationRecordID;
    }

    @Override
    public String getRecordNO() {
        return RecordNo;
    }

    @Override
    public String getContect() {
        // For example, Start 1.2, End 1.5 and HitNmber 12 give "1.2m～1.5m   12击"; an empty count
        // leaves only 击 after the spaces.
        return Start + "m～" + End + "m   " + (TextUtils.isEmpty(HitNmber) ? "" : HitNmber) + "击";
    }

    public String getConvertHitNumber() {
        return ConvertHitNumber;
    }

    public void setConvertHitNumber(String convertHitNumber) {
        ConvertHitNumber = convertHitNumber;
    }

    /**
     * If super.clone() throws, the exception is logged and null is returned.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        DynamicExploreRecord o = null;
        try {
            o = (DynamicExploreRecord) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.w(e);
        }
        return o;
    }

    public String getCorrectionCoefficient() {
        return CorrectionCoefficient;
    }

    public void setCorrectionCoefficient(String correctionCoefficient) {
        CorrectionCoefficient = correctionCoefficient;
    }

    public String getCorrectionHitNumber() {
        return CorrectionHitNumber;
    }

    public void setCorrectionHitNumber(String correctionHitNumber) {
        CorrectionHitNumber = correctionHitNumber;
    }

    @Override
    public boolean isDiscard() {
        return isDiscard;
    }

    public void setDiscard(boolean discard) {
        isDiscard = discard;
    }

    @Override
    public String getImageType() {
        return "DynamicExploration";
    }

    @Override
    public String getListTitle() {
        return "动探记录";
    }

    @Override
    public String getRecordType() {
        return "动探记录";
    }
}
