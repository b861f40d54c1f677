/*
 * Holds one drilling record as a row of the ORMLite table "backstageRecord", with its depth
 * interval (start and end) and its tubing, tool, water level and core fields, all kept as strings.
 * The Context constructor numbers a new record and starts it where the deepest saved record of the
 * same hole ends, copying part of that record's settings. The second constructor fills a record
 * from a given start and end without touching the database. Query methods run raw SQL on the same
 * table and compare depths as numbers by adding 0. isRepeat and isContinuity leave out this
 * record's own ID, so they work while it is being edited. The two nested Serializable classes hold
 * core lengths and layer descriptions for the two List fields.
 */
package com.renmevo.yunkan.ui.record.model;

import android.content.Context;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.BackstageRecordDao;
import com.renmevo.yunkan.db.DatabaseHelper;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.FormulaUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.List;

/**
 * [后台记录]model类
 */
@DatabaseTable(tableName = "backstageRecord")
public class BackstageRecord extends Record implements Serializable,
        java.lang.Cloneable {

    /* 开孔深度 */
    @DatabaseField
    private String DepthStart = "";
    /* 终孔深度 */
    @DatabaseField
    private String DepthEnd = "";
    /* 护壁方式 */
    @DatabaseField
    private String ProtectwallMethod = "";

    /* 下管深度 */
    @DatabaseField
    private String TubingDepth = "";

    /* 进钻方式 */
    @DatabaseField
    private String DrillEnterMethod = "";

    /* 钻进工具尺寸 */
    @DatabaseField
    private String DrillingSize = "";

    /**
     * Built by the Context constructor as hole number, then "HC", then a number padded to three
     * digits, e.g. hole "ZK1" and number 7 give "ZK1HC007"; the other constructor leaves it "".
     */
    @DatabaseField
    private String RecordNo = "";

    /* 开始时间 */
    @DatabaseField
    private String StartTime = "";

    /* 结束时间 */
    @DatabaseField
    private String EndTime = "";


    /**
     * Both constructors set this to the current time; nothing else in this class writes it.
     */
    @DatabaseField
    private String updateTime;


    // 下管直径（mm）
    @DatabaseField
    private String TubingDiameter;

    // 下管数量（根）
    @DatabaseField
    private String TubingNumber;

    // 下管总长度（m）
    @DatabaseField
    private String TubingTotalLength;

    // 下管在土层中深度（m）
    @DatabaseField
    private String TubingInSoilDepth;

    // 钻具类型
    @DatabaseField
    private String DrillingToolType;
    // 钻具规格（mm）
    @DatabaseField
    private String DrillingToolSpec;

    // 钻具长度（m）
    @DatabaseField
    private String DrillingToolLength;

    // 钻杆数量（根）
    @DatabaseField
    private String DrillingRodNumber;

    // 钻杆长度（m）
    @DatabaseField
    private String DrillingRodLength;

    // 其中主动钻杆长度（m）
    @DatabaseField
    private String DrillingRodInitiativeLength;

    // 钻具长度（m）
    @DatabaseField
    private String DrillingRodPassiveLength;

    // 地面钻具长度（m）
    @DatabaseField
    private String RodTooleGroundLength;

    // 钻具总长度（m）
    @DatabaseField
    private String RodToolTotalLength;

    // 水位观测深度m
    @DatabaseField
    private String WaterLevelObserveDepth;

    // 水位观测时间
    @DatabaseField
    private String WaterLevelObserveTime;

    // 钻进情况及特殊现象
    @DatabaseField
    private String DrillingSituation;

    // 岩土名称
    @DatabaseField
    private String RockSoilName;

    // 分层编号
    @DatabaseField
    private String LayerNo;

    // 岩芯描述
    @DatabaseField
    private String BackRulerDescribe;

    // 岩芯总长度（m）
    @DatabaseField
    private String CoreTotalLength;

    // 岩芯采取率%
    @DatabaseField
    private String CoreAdoptionRate;

    // > 10cm岩芯总长度（m）
    @DatabaseField
    private String MoreThenTenCoreTotalLength;

    // RQD
    @DatabaseField
    private String RQD;

    // 岩芯集合Json
    @DatabaseField
    private String CoreModelListJson;

    // 岩芯描述集合Json
    @DatabaseField
    private String BackRulerRecordDescribeModelListJson;


    private List<BackRulerCoreModel> BackRulerCoreModelList;
    /**
     * Also not a column, so it is null on loaded records until setBackRulerRecordDescribeModelList
     * is called.
     */
    private List<BackRulerRecordDescribe> BackRulerRecordDescribeModelList;
    /**
     * Primary key, so queryForId looks records up by it. Both constructors fill it from
     * Common.getGUID, and every query here that skips "this record" compares against it.
     */
    @DatabaseField(id = true)
    private String BackRulerRecordID;


    /**
     * ORMLite needs a no-argument constructor to build objects from rows; the fields keep their
     * initial values, "" for the first group and null for the rest.
     */
    public BackstageRecord() {

    }

    /**
     * 构造函数
     */
    public BackstageRecord(Context ctx, HoleInfo holeinfo, boolean isNext) {
        // Everything runs in one try, so if the DAO or the lookup fails, the error is logged and
        // the object stays half built, for example with HoleID and RecorderID still unset.
        try {
            BackRulerRecordID = Common.getGUID();
            // getRecordNo is given the hole, so the number is taken per hole.
            BackstageRecordDao dao = new BackstageRecordDao(ctx);
            // 获取记录编号
            long no = dao.getRecordNo(holeinfo);
            // "000" pads to at least three digits (12 becomes "012") but never cuts, so 1234 stays
            // "1234".
            DecimalFormat df = new DecimalFormat("000");
            RecordNo = holeinfo.getHoleNo() + "HC" + df.format(no);
            // Start depth for the first record of a hole; the block below replaces it when an
            // earlier record exists.
            DepthStart = "0";
            // The saved record with the greatest numeric end depth for this hole. Its end becomes
            // this start, so a new interval begins where the deepest one stopped.
            BackstageRecord bs = getRecord(ctx, holeinfo.getHoleID());
            if (bs != null) {
                DepthStart = bs.getDepthEnd();
                // isNext picks which fields carry over: copyRecordNew takes the tool fields,
                // copyRecord takes TubingDepth. Both take the drilling size, entry method, wall
                // method and the two rod lengths.
                if (isNext) {
                    copyRecordNew(bs);
                } else {
                    copyRecord(bs);
                }
            }
            // Only the non-next case gets a default end, the start plus 0.5, so start "0" gives
            // end "0.5". A next record keeps the empty end. If the carried-over end was blank or
            // null, Double.valueOf throws here; that error is logged and the end stays as it was.
            if (!isNext) {
                try {
                    double value = FormulaUtil.add(Double.valueOf(DepthStart), 0.5);
                    DepthEnd = String.valueOf(value);
                } catch (Exception e) {
                    LogUtil.w(e);
                }
            }

            // Ownership fields inherited from Record. They are set after the depth work, so a
            // failure earlier in the try leaves them empty.
            this.ProjectID = holeinfo.getProjectID();
            this.HoleID = holeinfo.getHoleID();
            this.RecordTime = DateUtil.getCurrentTime();
            updateTime = DateUtil.getCurrentTime();
            this.RecorderID = YunKan.getUserId();
            // GroupID gets the hole ID, the same value as HoleID.
            this.GroupID = holeinfo.getHoleID();
        } catch (Exception e) {
            LogUtil.w(e);
        }
    }

    /**
     * Builds a record for a given interval without reading the database, so RecordNo stays "" and
     * no earlier settings are copied. Start and end are stored as given, unchecked.
     */
    public BackstageRecord(HoleInfo holeinfo, String start, String end) {
        BackRulerRecordID = Common.getGUID();
        this.ProjectID = holeinfo.getProjectID();
        this.HoleID = holeinfo.getHoleID();
        this.RecordTime = DateUtil.getCurrentTime();
        updateTime = DateUtil.getCurrentTime();
        this.RecorderID = YunKan.getUserId();
        this.GroupID = holeinfo.getHoleID();
        DepthStart = start;
        DepthEnd = end;
        // Sets the inherited localState flag to "1"; the Context constructor leaves it at whatever
        // Record sets.
        localState = "1";
        // Start and end time both get the current hour and minute, so the record starts with no
        // time span.
        StartTime = DateUtil.getCurrentHourAndMinute();
        EndTime = DateUtil.getCurrentHourAndMinute();

        // 钻具长度
        DrillingToolLength = "0";

        // 地面钻具长度
        RodTooleGroundLength = "0";

        // 钻杆长度
        DrillingRodLength = end;

        // 钻具长度
        DrillingRodPassiveLength = "0";

        // 主动钻杆长度
        DrillingRodInitiativeLength = "0";

    }

    // 复制属性值
    private void copyRecord(BackstageRecord bs) {

        // Used when isNext is false. It copies six fields, TubingDepth among them, but not the
        // tool type, spec, length or ground length.
        ProtectwallMethod = bs.getProtectwallMethod();// 护壁方式

        DrillEnterMethod = bs.getDrillEnterMethod();// 进钻方式

        DrillingSize = bs.getDrillingSize();// 钻进工具尺寸

        TubingDepth = bs.getTubingDepth();// 下管深度

        DrillingRodPassiveLength = bs.getDrillingRodPassiveLength();// 钻具长度

        DrillingRodInitiativeLength = bs.getDrillingRodInitiativeLength();//主动钻杆长度

    }

    // 复制属性
    private void copyRecordNew(BackstageRecord bs) {

        // Used when isNext is true. It copies the tool type, spec, length and ground length too,
        // but not TubingDepth. The strings are shared, which is harmless because String cannot
        // change.
        DrillingSize = bs.getDrillingSize();// 钻进工具尺寸

        DrillEnterMethod = bs.getDrillEnterMethod();// 进钻方式

        ProtectwallMethod = bs.getProtectwallMethod();// 护壁方式


        DrillingToolType = bs.getDrillingToolType(); // 钻具类型

        DrillingToolSpec = bs.getDrillingToolSpec(); // 钻具规格

        DrillingToolLength = bs.getDrillingToolLength();// 钻具长度

        RodTooleGroundLength = bs.getRodTooleGroundLength();// 地面钻具长度

        DrillingRodPassiveLength = bs.getDrillingRodPassiveLength();// 钻具长度

        DrillingRodInitiativeLength = bs.getDrillingRodInitiativeLength();//主动钻杆长度

    }

    /**
     * 取得最后一次记录（终孔深度）
     */
    public BackstageRecord getRecord(Context context, String holeID) {
        // Gives the deepest record of a hole, or null when the hole has none or any step throws;
        // the error is logged.
        BackstageRecord result = null;
        try {
            Dao<BackstageRecord, String> dao = DatabaseHelper.getInstance(
                    context).getDao(BackstageRecord.class);
            // DepthEnd+0 makes SQLite compare the stored text as a number. Plain text order would
            // put "9" above "10", and a blank end counts as 0. "limit 0,1" keeps at most one ID.
            String sql = "select BackRulerRecordID from backstageRecord where HoleID=?"
                    + " order by DepthEnd+0 desc limit 0,1";

            // The mapper returns only the first column, the ID; queryForId then loads the full
            // row.
            List<String> ids = dao.queryRaw(sql, new RawRowMapper<String>() {
                public String mapRow(String[] columnNames, String[] resultColumns) {
                    return resultColumns[0];
                }
            }, String.valueOf(holeID)).getResults();
            // The loop only takes the first ID, if there is one, and stops.
            for (String id : ids) {
                result = dao.queryForId(id);
                break;
            }
            return result;
        } catch (Exception e) {
            LogUtil.w(e);
        }
        return null;
    }

    /**
     * 取得最后一次记录（终孔深度）
     */
    public BackstageRecord getRecord(Context context, String holeID, String recordID) {
        // Like the two-argument form, but it skips the given record ID and keeps only records
        // whose CoreModelListJson is neither null nor the text "[]". An empty string still passes
        // that filter.
        BackstageRecord result = null;
        try {
            Dao<BackstageRecord, String> dao = DatabaseHelper.getInstance(
                    context).getDao(BackstageRecord.class);
            String sql = "select BackRulerRecordID from backstageRecord where HoleID=?"
                    + " and BackRulerRecordID !=?"
                    + " and CoreModelListJson is not null  and CoreModelListJson!='[]'  order by DepthEnd+0 desc limit 0,1";

            List<String> ids = dao.queryRaw(sql, new RawRowMapper<String>() {
                public String mapRow(String[] columnNames, String[] resultColumns) {
                    return resultColumns[0];
                }
            }, String.valueOf(holeID), String.valueOf(recordID)).getResults();
            for (String id : ids) {
                result = dao.queryForId(id);
                break;
            }
            return result;
        } catch (Exception e) {
            LogUtil.w(e);
        }
        return null;
    }

    /**
     * 回尺记录之前的终孔深度
     */
    public String getPreviousDepthEnd(Context context, String holeID) {
        // Gives the DepthEnd text of the deepest other record of the hole, leaving out this record
        // by its own ID. It returns "" when there is no such record.
        Dao<BackstageRecord, String> dao;
        String back = "";
        try {
            dao = DatabaseHelper.getInstance(context).getDao(
                    BackstageRecord.class);
            String sql = "select DepthEnd from backstageRecord where HoleID=?"
                    + "  and BackRulerRecordID !=?"
                    + " order by DepthEnd+0 desc limit 0,1";

            List<String> ids = dao.queryRaw(sql, new RawRowMapper<String>() {
                public String mapRow(String[] columnNames, String[] resultColumns) {
                    return resultColumns[0];
                }
            }, String.valueOf(holeID), String.valueOf(BackRulerRecordID)).getResults();
            for (String id : ids) {
                back = id;
                break;
            }
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return back;
    }

    /**
     * 检查深度是否重复
     *
     * @param context    context
     * @return 有重复返回true；无重复返回false；
     */
    public boolean isRepeat(Context context, String start, String end) {
        try {
            Dao<BackstageRecord, String> dao = DatabaseHelper.getInstance(
                    context).getDao(BackstageRecord.class);
            // Finds another record of this hole whose interval overlaps [start, end]: its start is
            // below the new end and its end is above the new start. Existing 1–3 against new 2–4
            // overlaps. Existing 0–2 against new 2–3 does not, because 2 > 2 is false, so records
            // that only touch are allowed.
            String sql = "select BackRulerRecordID from backstageRecord where HoleID=?"
                    + "  and BackRulerRecordID!=?"
                    + "  and DepthStart+0<"
                    + Double.parseDouble(end)
                    + "  and  DepthEnd+0 >"
                    + Double.parseDouble(start);
            LogUtil.e(sql);
            List<String> ids = dao.queryRaw(sql, new RawRowMapper<String>() {
                public String mapRow(String[] columnNames, String[] resultColumns) {
                    return resultColumns[0];
                }
            }, String.valueOf(HoleID), String.valueOf(BackRulerRecordID)).getResults();
            String s = null;
            for (String id : ids) {
                s = id;
                break;
            }
            // True as soon as one overlapping record exists.
            return s != null;
        } catch (Exception e) {
            LogUtil.w(e);
        }
        // Reached only after an exception, which then counts as no overlap.
        return false;
    }

    /**
     * 检查深度是否连续
     *
     * @param context    context
     * @return 不连续返回false；连续返回true；
     */
    public boolean isContinuity(Context context, String start, String end) {
        // Returns false when [start, end] would leave a gap next to this hole's other records, and
        // true in every other case, including errors.
        try {
            Dao<BackstageRecord, String> dao = DatabaseHelper.getInstance(
                    context).getDao(BackstageRecord.class);
            // An aggregate with no GROUP BY returns exactly one row, with NULLs when no other
            // record exists. That null case, not an empty list, is what normally shows there are
            // no neighbours.
            String sql = "select min(DepthStart+0),max(DepthEnd+0) from backstageRecord where HoleID=?"
                    + " and BackRulerRecordID!=?";
            List<String[]> list = dao.queryRaw(sql, String.valueOf(HoleID),
                    String.valueOf(BackRulerRecordID)).getResults();
            if (list.isEmpty()) {
                return true;
            } else {
                String[] str = list.get(0);
                // -1 marks "no other records": it stays -1 when either aggregate is null, and the
                // method then returns true, so the first record of a hole always passes.
                double min = -1, max = -1;
                if (str[0] != null && str[1] != null) {
                    min = Double.parseDouble(str[0]);
                    max = Double.parseDouble(str[1]);
                }
                if (min == -1 || max == -1) {
                    return true;
                } else {
                    // Looks for neighbours that touch the new interval, either a record starting
                    // at the new end or one ending at the new start; the depths are parsed as in
                    // isRepeat.
                    sql = "select DepthStart,DepthEnd from backstageRecord where HoleID=?"
                            + "  and  (DepthStart+0="
                            + Double.parseDouble(end)
                            + " or DepthEnd+0 ="
                            + Double.parseDouble(start)
                            + ") and BackRulerRecordID!=?";
                    List<String[]> l = dao.queryRaw(sql, String.valueOf(HoleID),
                            String.valueOf(BackRulerRecordID)).getResults();

                    // No touching record means the new interval stands apart from the others, so
                    // it is not continuous.
                    if (l.isEmpty()) {
                        return false;
                    } else if (l.size() == 1
                            && (Double.parseDouble(start) != max && Double
                            .parseDouble(end) != min)) {
                        // One neighbour is enough only at the outer edge. With others 0–2 and 3–5
                        // (min 0, max 5), a new 5–6 passes because start equals max. A new 2–2.5
                        // touches only 0–2, and with 2 ≠ 5 and 2.5 ≠ 0 it fails. A new 2–3 touches
                        // both and passes.
                        return false;
                    }

                }
            }
        } catch (Exception e) {
            // A parse or database error is logged and the method falls through to true, so an
            // error never blocks continuity.
            LogUtil.w(e);
        }
        return true;
    }

    /**
     * 获取终孔深度
     *
     * @return the depthEnd ,return null is unknow.
     */
    public String getDepthEnd() {
        return DepthEnd;
    }

    /**
     * 设置终孔深度
     *
     * @param depthEnd
     */
    public void setDepthEnd(String depthEnd) {
        // Stored as text. Queries here order and compare it through "+0", where non-numeric text
        // counts as 0, and getEndDepth parses it.
        DepthEnd = depthEnd;
    }

    /**
     * 获取开孔深度
     *
     * @return the depthStart ,return null is unknow.
     */
    public String getDepthStart() {
        return DepthStart;
    }

    /**
     * 设置开孔深度
     *
     * @param depthStart
     */
    public void setDepthStart(String depthStart) {
        // getDepth parses this value, and the queries here read it numerically through "+0".
        DepthStart = depthStart;
    }

    /**
     * 获取钻进工具尺寸
     *
     * @return DrillingSize ,return null is unknow.
     */
    public String getDrillingSize() {
        return DrillingSize;
    }

    /**
     * 设置钻进工具尺寸
     *
     * @param drillingSize
     */
    public void setDrillingSize(String drillingSize) {
        DrillingSize = drillingSize;
    }

    /**
     * 获取进钻方式
     *
     * @return DrillEnterMethod ,return null is unknow.
     */
    public String getDrillEnterMethod() {
        return DrillEnterMethod;
    }

    /**
     * 设置进钻方式
     *
     * @param drillEnterMethod
     */
    public void setDrillEnterMethod(String drillEnterMethod) {
        DrillEnterMethod = drillEnterMethod;
    }

    @Override
    public String getID() {
        // Same value as getBackRulerRecordID, the primary key.
        return BackRulerRecordID;
    }

    @Override
    public String getRecordNO() {
        // Returns the same field as getRecordNo.
        return RecordNo;
    }

    @Override
    public String getContect() {
        // Joins the two depth strings with units, e.g. start "0" and end "0.5" give "0m～0.5m"; a
        // null depth shows up as "null".
        return DepthStart + "m～" + DepthEnd + "m";
    }

    /**
     * 获取护壁方式
     *
     * @return ProtectwallMethod ,return null is unknow.
     */
    public String getProtectwallMethod() {
        return ProtectwallMethod;
    }

    /**
     * 设置护壁方式
     *
     * @param protectwallMethod
     */
    public void setProtectwallMethod(String protectwallMethod) {
        ProtectwallMethod = protectwallMethod;
    }

    /**
     * 获取记录编号
     *
     * @return RecordNo ,return null is unknow.
     */
    public String getRecordNo() {
        return RecordNo;
    }

    /**
     * 设置记录编号
     *
     * @param recordNo
     */
    public void setRecordNo(String recordNo) {
        RecordNo = recordNo;
    }

    /**
     * 获取更新时间
     *
     * @return the updateTime ,return null is unknow.
     */
    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * 设置更新时间
     *
     * @param updateTime
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public double getDepth() {
        // Parses the start depth. If it is empty, null or not a number, the error is logged and 0
        // is returned, so "" and "0" give the same result.
        double depth = 0;
        try {
            depth = Double.parseDouble(DepthStart);
        } catch (Exception e) {
            LogUtil.w(e);
        }
        return depth;
    }


    @Override
    public double getEndDepth() {
        // Same fallback for the end depth: anything that cannot be parsed gives 0 after a log
        // entry.
        double depth = 0;
        try {
            depth = Double.parseDouble(DepthEnd);
        } catch (Exception e) {
            LogUtil.w(e);
        }
        return depth;
    }

    /**
     * 获取回尺记录ID
     *
     * @return the backRulerRecordID ,return null is unknow.
     */
    public String getBackRulerRecordID() {
        return BackRulerRecordID;
    }

    /**
     * 设置回尺记录ID
     *
     * @param backRulerRecordID
     */
    public void setBackRulerRecordID(String backRulerRecordID) {
        // Changing the key changes which row ORMLite writes, and which row isRepeat, isContinuity
        // and getPreviousDepthEnd leave out.
        BackRulerRecordID = backRulerRecordID;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // A CloneNotSupportedException from super.clone is logged rather than thrown, so this
        // method returns null in that case and callers must check for it.
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.w(e);
        }
        return obj;
    }

    /**
     * 获取下管深度
     *
     * @return TubingDepth ,return null is unknow.
     */
    public String getTubingDepth() {
        return TubingDepth;
    }

    /**
     * 设置下管深度
     *
     * @param tubingDepth
     */
    public void setTubingDepth(String tubingDepth) {
        this.TubingDepth = tubingDepth;
    }

    /**
     * 获取开始时间
     *
     * @return StartTime ,return null is unknow.
     */
    public String getStartTime() {
        return StartTime;
    }

    /**
     * 设置开始时间
     *
     * @param startTime
     */
    public void setStartTime(String startTime) {
        this.StartTime = startTime;
    }

    /**
     * 获取结束时间
     *
     * @return EndTime ,return null is unknow.
     */
    public String getEndTime() {
        return EndTime;
    }

    /**
     * 设置结束时间
     *
     * @param endTime
     */
    public void setEndTime(String endTime) {
        this.EndTime = endTime;
    }

    /**
     * 获取下管直径（mm）
     *
     * @return TubingDiameter ,return null is unknow.
     */
    public String getTubingDiameter() {
        return TubingDiameter;
    }

    /**
     * 设置TubingDiameter（mm）
     *
     * @param tubingDiameter
     */
    public void setTubingDiameter(String tubingDiameter) {
        this.TubingDiameter = tubingDiameter;
    }

    /**
     * 获取下管数量（根）
     *
     * @return TubingNumber ,return null is unknow.
     */
    public String getTubingNumber() {
        return TubingNumber;
    }

    /**
     * 设置下管数量（根）
     *
     * @param tubingNumber
     */
    public void setTubingNumber(String tubingNumber) {
        this.TubingNumber = tubingNumber;
    }

    /**
     * 获取下管总长度（m）
     *
     * @return TubingTotalLength ,return null is unknow.
     */
    public String getTubingTotalLength() {
        return TubingTotalLength;
    }

    /**
     * 设置下管总长度（m）
     *
     * @param tubingTotalLength
     */
    public void setTubingTotalLength(String tubingTotalLength) {
        this.TubingTotalLength = tubingTotalLength;
    }

    /**
     * 获取下管在土层中深度（m）
     *
     * @return TubingInSoilDepth ,return null is unknow.
     */
    public String getTubingInSoilDepth() {
        return TubingInSoilDepth;
    }

    /**
     * 设置下管在土层中深度（m）
     *
     * @param tubingInSoilDepth
     */
    public void setTubingInSoilDepth(String tubingInSoilDepth) {
        this.TubingInSoilDepth = tubingInSoilDepth;
    }

    /**
     * 获取钻具类型
     *
     * @return DrillingToolType ,return null is unknow.
     */
    public String getDrillingToolType() {
        return DrillingToolType;
    }

    /**
     * 设置钻具类型
     *
     * @param drillingToolType
     */
    public void setDrillingToolType(String drillingToolType) {
        this.DrillingToolType = drillingToolType;
    }

    /**
     * 获取钻具规格（mm）
     *
     * @return DrillingToolSpec ,return null is unknow.
     */
    public String getDrillingToolSpec() {
        return DrillingToolSpec;
    }

    /**
     * 设置钻具规格（mm）
     *
     * @param drillingToolSpec
     */
    public void setDrillingToolSpec(String drillingToolSpec) {
        this.DrillingToolSpec = drillingToolSpec;
    }

    /**
     * 获取钻具长度（m）
     *
     * @return DrillingToolLength ,return null is unknow.
     */
    public String getDrillingToolLength() {
        return DrillingToolLength;
    }

    /**
     * 设置钻具长度（m）
     *
     * @param drillingToolLength
     */
    public void setDrillingToolLength(String drillingToolLength) {
        this.DrillingToolLength = drillingToolLength;
    }

    /**
     * 获取钻杆数量（根）
     *
     * @return DrillingRodNumber ,return null is unknow.
     */
    public String getDrillingRodNumber() {
        return DrillingRodNumber;
    }

    /**
     * 设置钻杆数量（根）
     *
     * @param drillingRodNumber
     */
    public void setDrillingRodNumber(String drillingRodNumber) {
        this.DrillingRodNumber = drillingRodNumber;
    }

    /**
     * 获取钻杆长度（m）
     *
     * @return DrillingRodLength ,return null is unknow.
     */
    public String getDrillingRodLength() {
        return DrillingRodLength;
    }

    /**
     * 设置钻杆长度（m）
     *
     * @param drillingRodLength
     */
    public void setDrillingRodLength(String drillingRodLength) {
        // The second constructor fills this with the end depth.
        this.DrillingRodLength = drillingRodLength;
    }

    /**
     * 获取其中主动钻杆长度（m）
     *
     * @return DrillingRodInitiativeLength ,return null is unknow.
     */
    public String getDrillingRodInitiativeLength() {
        return DrillingRodInitiativeLength;
    }

    /**
     * 设置其中主动钻杆长度（m）
     *
     * @param drillingRodInitiativeLength
     */
    public void setDrillingRodInitiativeLength(
            String drillingRodInitiativeLength) {
        // Copied from the previous record by both copy methods; the second constructor sets it to
        // "0".
        this.DrillingRodInitiativeLength = drillingRodInitiativeLength;
    }

    /**
     * 获取钻具长度（m）
     *
     * @return DrillingRodPassiveLength ,return null is unknow.
     */
    public String getDrillingRodPassiveLength() {
        return DrillingRodPassiveLength;
    }

    /**
     * 设置钻具长度（m）
     *
     * @param drillingRodPassiveLength
     */
    public void setDrillingRodPassiveLength(String drillingRodPassiveLength) {
        // Copied by both copy methods as well; the second constructor sets it to "0".
        this.DrillingRodPassiveLength = drillingRodPassiveLength;
    }

    /**
     * 获取地面钻具长度(m)
     *
     * @return RodTooleGroundLength ,return null is unknow.
     */
    public String getRodTooleGroundLength() {
        return RodTooleGroundLength;
    }

    /**
     * 设置地面钻具长度(m)
     *
     * @param rodTooleGroundLength
     */
    public void setRodTooleGroundLength(String rodTooleGroundLength) {
        // Copied only by copyRecordNew, that is, when a "next" record is built.
        this.RodTooleGroundLength = rodTooleGroundLength;
    }


    /**
     * 获取钻具总长度(m)
     *
     * @return RodToolTotalLength ,return null is unknow.
     */
    public String getRodToolTotalLength() {
        return RodToolTotalLength;
    }

    /**
     * 设置回尺钻具总长度(m)
     *
     * @param rodToolTotalLength
     */
    public void setRodToolTotalLength(String rodToolTotalLength) {
        this.RodToolTotalLength = rodToolTotalLength;
    }

    /**
     * 获取水位观测深度(m)
     *
     * @return WaterLevelObserveDepth ,return null is unknow.
     */
    public String getWaterLevelObserveDepth() {
        return WaterLevelObserveDepth;
    }

    /**
     * 设置水位观测深度(m)
     *
     * @param waterLevelObserveDepth
     */
    public void setWaterLevelObserveDepth(String waterLevelObserveDepth) {
        this.WaterLevelObserveDepth = waterLevelObserveDepth;
    }

    /**
     * 获取水位观测时间
     *
     * @return WaterLevelObserveTime ,return null is unknow.
     */
    public String getWaterLevelObserveTime() {
        return WaterLevelObserveTime;
    }

    /**
     * 设置水位观测时间
     *
     * @param WaterLevelObserveTime
     */
    public void setWaterLevelObserveTime(String WaterLevelObserveTime) {
        this.WaterLevelObserveTime = WaterLevelObserveTime;
    }

    /**
     * 获取钻进情况及特殊现象
     *
     * @return DrillingSituation ,return null is unknow.
     */
    public String getDrillingSituation() {
        return DrillingSituation;
    }

    /**
     * 设置钻进情况及特殊现象
     *
     * @param drillingSituation
     */
    public void setDrillingSituation(String drillingSituation) {
        this.DrillingSituation = drillingSituation;
    }

    /**
     * 获取岩土名称
     *
     * @return RockSoilName ,return null is unknow.
     */
    public String getRockSoilName() {
        return RockSoilName;
    }

    /**
     * 设置岩土名称
     *
     * @param rockSoilName
     */
    public void setRockSoilName(String rockSoilName) {
        this.RockSoilName = rockSoilName;
    }

    /**
     * 获取分层编号
     *
     * @return LayerNo ,return null is unknow.
     */
    public String getLayerNo() {
        return LayerNo;
    }

    /**
     * 设置分层编号
     *
     * @param layerNo
     */
    public void setLayerNo(String layerNo) {
        this.LayerNo = layerNo;
    }

    /**
     * 获取岩芯描述
     *
     * @return BackRulerDescribe ,return null is unknow.
     */
    public String getBackRulerDescribe() {
        return BackRulerDescribe;
    }

    /**
     * 设置岩芯描述
     *
     * @param backRulerDescribe
     */
    public void setBackRulerDescribe(String backRulerDescribe) {
        this.BackRulerDescribe = backRulerDescribe;
    }

    /**
     * 获取岩芯总长度
     *
     * @return CoreTotalLength ,return null is unknow.
     */
    public String getCoreTotalLength() {
        return CoreTotalLength;
    }

    /**
     * 设置岩芯总长度
     *
     * @param coreTotalLength
     */
    public void setCoreTotalLength(String coreTotalLength) {
        this.CoreTotalLength = coreTotalLength;
    }

    /**
     * 获取岩芯采取率
     *
     * @return CoreAdoptionRate ,return null is unknow.
     */
    public String getCoreAdoptionRate() {
        return CoreAdoptionRate;
    }

    /**
     * 设置岩芯采取率
     *
     * @param coreAdoptionRate
     */
    public void setCoreAdoptionRate(String coreAdoptionRate) {
        this.CoreAdoptionRate = coreAdoptionRate;
    }

    /**
     * 获取>10cm岩芯总长度
     *
     * @return MoreThenTenCoreTotalLength ,return null is unknow.
     */
    public String getMoreThenTenCoreTotalLength() {
        return MoreThenTenCoreTotalLength;
    }

    /**
     * 设置>10cm岩芯总长度
     *
     * @param moreThenTenCoreTotalLength
     */
    public void setMoreThenTenCoreTotalLength(String moreThenTenCoreTotalLength) {
        this.MoreThenTenCoreTotalLength = moreThenTenCoreTotalLength;
    }

    /**
     * 获取RQD
     *
     * @return RQD ,return null is unknow.
     */
    public String getRQD() {
        return RQD;
    }

    /**
     * 设置RQD
     *
     * @param rQD
     */
    public void setRQD(String rQD) {
        RQD = rQD;
    }

    /**
     * 获取岩芯集合Json
     *
     * @return coreModelListJson ,return null is unknow.
     */
    public String getCoreModelListJson() {
        return CoreModelListJson;
    }

    /**
     * 设置岩芯集合Json
     *
     * @param coreModelListJson
     */
    public void setCoreModelListJson(String coreModelListJson) {
        // The two-argument getRecord checks this column against null and the text "[]" when it
        // picks an earlier record.
        CoreModelListJson = coreModelListJson;
    }


    /**
     * 获取岩芯描述集合Json
     *
     * @return BackRulerRecordDescribeModelListJson ,return null is unknow.
     */
    public String getBackRulerRecordDescribeModelListJson() {
        return BackRulerRecordDescribeModelListJson;
    }

    /**
     * 设置岩芯集合描述Json
     *
     * @param backRulerRecordDescribeModelListJson
     */
    public void setBackRulerRecordDescribeModelListJson(String backRulerRecordDescribeModelListJson) {
        BackRulerRecordDescribeModelListJson = backRulerRecordDescribeModelListJson;
    }


    /**
     * 获取岩芯集合
     *
     * @return backRulerCoreModelList ,return null is unknow.
     */
    public List<BackRulerCoreModel> getBackRulerCoreModelList() {
        return BackRulerCoreModelList;
    }

    /**
     * 设置岩芯集合
     *
     * @param backRulerCoreModelList
     */
    public void setBackRulerCoreModelList(
            List<BackRulerCoreModel> backRulerCoreModelList) {
        // The list object is stored as given, not copied, so changes the caller makes later show
        // up here.
        BackRulerCoreModelList = backRulerCoreModelList;
    }


    /**
     * 获取岩芯描述集合
     *
     * @return BackRulerRecordDescribeModelList ,return null is unknow.
     */
    public List<BackRulerRecordDescribe> getBackRulerRecordDescribeModelList() {
        return BackRulerRecordDescribeModelList;
    }

    /**
     * 设置岩芯集合描述
     *
     * @param backRulerRecordDescribeModelList
     */
    public void setBackRulerRecordDescribeModelList(List<BackRulerRecordDescribe> backRulerRecordDescribeModelList) {
        // Also stored as given; it is not a column, so it is not saved when the record is written.
        BackRulerRecordDescribeModelList = backRulerRecordDescribeModelList;
    }

    @Override
    public String getImageType() {
        // A fixed tag for this record type; it does not depend on any field.
        return "BackRuler";
    }

    /**
     * A plain Serializable holder for one layer description, with no ORMLite annotations, so it
     * has no table of its own. Some fields have no accessors in this class.
     */
    public static class BackRulerRecordDescribe implements Serializable {

        private String BackRulerRecordID; // 记录ID
        private String RecordID;
        private int ID;// ID
        private String ProjectID; // 工程ID
        private String HoleID;// 钻孔ID
        private String SatelliteRecord;// 卫星记录
        private String LayerNo; // 分层编号
        private String CrossLayerDepth;// 穿越分层深度
        private String RockSoilName; // 岩土名称
        private String SoilName;// 土名称
        private String Color;// 颜色
        private String WeatheringDegree;// 风化程度
        private String Humidity;// 湿度
        private String Compactness; // 密实度
        private String State; // 状态
        private String RecorderID;// 录入人
        private String BaiduX;// 百度X坐标
        private String BaiduY;// 百度Y坐标
        private String GCJ02X;// 谷歌X坐标
        private String GCJ02Y;// 谷歌Y坐标
        private String GeologEra;
        private String GeologYear;
        private String GeologicalCauses;
        private String RecordTime;
        private String CreateTime;
        private String SoilDescription;
        private String GroupID;
        /**
         * Starts false for every new description.
         */
        private boolean IsDelete = false;

        public String getBackRulerRecordID() {
            return BackRulerRecordID;
        }

        public void setBackRulerRecordID(String backRulerRecordID) {
            BackRulerRecordID = backRulerRecordID;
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

        public String getCrossLayerDepth() {
            return CrossLayerDepth;
        }

        public void setCrossLayerDepth(String crossLayerDepth) {
            CrossLayerDepth = crossLayerDepth;
        }

        public String getRockSoilName() {
            return RockSoilName;
        }

        public void setRockSoilName(String rockSoilName) {
            RockSoilName = rockSoilName;
        }

        public String getSoilName() {
            return SoilName;
        }

        public void setSoilName(String soilName) {
            SoilName = soilName;
        }

        public String getColor() {
            return Color;
        }

        public void setColor(String color) {
            Color = color;
        }

        public String getWeatheringDegree() {
            return WeatheringDegree;
        }

        public void setWeatheringDegree(String weatheringDegree) {
            WeatheringDegree = weatheringDegree;
        }

        public String getHumidity() {
            return Humidity;
        }

        public void setHumidity(String humidity) {
            Humidity = humidity;
        }

        public String getCompactness() {
            return Compactness;
        }

        public void setCompactness(String compactness) {
            Compactness = compactness;
        }

        public String getState() {
            return State;
        }

        public void setState(String state) {
            State = state;
        }

        public String getRecorderID() {
            return RecorderID;
        }

        public void setRecorderID(String recorderID) {
            RecorderID = recorderID;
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

        public String getLayerNo() {
            return LayerNo;
        }

        public void setLayerNo(String layerNo) {
            LayerNo = layerNo;
        }

        public String getGCJ02X() {
            return GCJ02X;
        }

        public void setGCJ02X(String gCJ02X) {
            GCJ02X = gCJ02X;
        }

        public String getGCJ02Y() {
            return GCJ02Y;
        }

        public void setGCJ02Y(String gCJ02Y) {
            GCJ02Y = gCJ02Y;
        }

        public String getGeologEra() {
            return GeologEra;
        }

        public void setGeologEra(String geologEra) {
            GeologEra = geologEra;
        }

        public String getGeologYear() {
            return GeologYear;
        }

        public void setGeologYear(String geologYear) {
            GeologYear = geologYear;
        }

        public String getGeologicalCauses() {
            return GeologicalCauses;
        }

        public void setGeologicalCauses(String geologicalCauses) {
            GeologicalCauses = geologicalCauses;
        }

        public String getRecordTime() {
            return RecordTime;
        }

        public void setRecordTime(String recordTime) {
            RecordTime = recordTime;
        }

        public String getSoilDescription() {
            return SoilDescription;
        }

        public void setSoilDescription(String soilDescription) {
            SoilDescription = soilDescription;
        }


    }

    /**
     * 岩芯listmodel
     */
    public static class BackRulerCoreModel implements Serializable {
        /**
         * Sort holds an order number and CoreLength a length as a double; both are 0 until set.
         */
        private int Sort;
        private double CoreLength;
        private String BackRulerRecordID;

        public String getBackRulerRecordID() {
            return BackRulerRecordID;
        }

        public void setBackRulerRecordID(String backRulerRecordID) {
            BackRulerRecordID = backRulerRecordID;
        }

        /**
         * 获取
         *
         * @return Sort ,return 0 is unknow.
         */
        public int getSort() {
            return Sort;
        }

        /**
         * 设置
         *
         * @param sort
         */
        public void setSort(int sort) {
            this.Sort = sort;
        }

        /**
         * 获取岩芯长度
         *
         * @return CoreLength ,return 0 is unknow.
         */
        public double getCoreLength() {
            return CoreLength;
        }

        /**
         * 设置岩芯长度
         *
         * @param coreLength
         */
        public void setCoreLength(double coreLength) {
            this.CoreLength = coreLength;
        }


    }

    @Override
    public String getListTitle() {
        // getListTitle and getRecordType both return the same fixed title for this record type.
        return "回尺记录";
    }

    @Override
    public String getRecordType() {
        return "回尺记录";
    }


}
