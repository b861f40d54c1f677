/*
 * Runs depth-consistency checks on the borehole records kept in per-type SQLite tables through
 * ORMLite. Each static method gets a DAO from the DatabaseHelper singleton and queries one hole's
 * rows by HoleID, mostly filtered by a depth interval. It maps the rows to partly filled model
 * objects and reduces them to a boolean or a warning string, where an empty string means no
 * warning. Depth columns are written as "column+0" so SQLite compares the stored text as numbers.
 * The methods share no state, and a failed query is logged through LogUtil and ends in each
 * method's fixed default result.
 */
package com.renmevo.yunkan.db;

import android.content.Context;
import android.text.TextUtils;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.SamplingRecordEditActivity;
import com.renmevo.yunkan.ui.record.model.BackstageRecord;
import com.renmevo.yunkan.ui.record.model.DynamicExploreRecord;
import com.renmevo.yunkan.ui.record.model.FetchSamplingRecordModel;
import com.renmevo.yunkan.ui.record.model.GeoDescriptionRecordModel;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.RockSoilRecord;
import com.renmevo.yunkan.ui.record.model.StandardPenetrateRecord;
import com.renmevo.yunkan.ui.record.model.TeamMemberRecord;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds only static methods and no fields, so callers use it without an instance.
 */
public class UtilDbDao {
    /**
     * 判断该记录之后是否有其他记录，以防出现跳层情况(主要是记录开始和结束节点)
     *
     * @return true: 无跳层情况；  false: 有跳层情况，不可删除
     */
    public static boolean isDeleteContinuityRecord(Context context, Record record) {
        // The record type chooses the table to query, and getDepth() supplies the start depth that
        // is compared against that table's extremes.
        String recordType = record.getRecordType();
        double startDepth = record.getDepth();

        try {
            // The Record DAO is used only to run raw SQL, and the raw statements below read other
            // tables, so the DAO's entity type does not limit which table is queried.
            Dao<Record, String> recordDao = DatabaseHelper.getInstance(context).getDao(Record.class);
            String sql = "";
            // Each branch returns the smallest and largest start depth among the hole's rows of
            // one record type. Labels are matched ignoring case, and a label not listed here
            // leaves the SQL empty.
            if (recordType.equalsIgnoreCase("回尺记录")) {
                sql = "select min(DepthStart+0),max(DepthStart+0) from backstageRecord where HoleID=?";
            } else if (recordType.equalsIgnoreCase("岩土记录")) {
                sql = "select min(DepthStart+0),max(DepthStart+0) from rockSoilRecord where HoleID=?";
            } else if (recordType.equalsIgnoreCase("动探记录")) {
                sql = "select min(Start+0),max(Start+0) from dynamicExploreRecord where HoleID=?";
            } else if (recordType.equalsIgnoreCase("标贯记录")) {
                sql = "select min(Start+0),max(Start+0) from standardPenetrateRecord where HoleID=?";
            } else if (recordType.equalsIgnoreCase("取样记录")) {
                sql = "select min(DepthStart+0),max(DepthStart+0) from fetchSamplingRecordModel where HoleID=?";
            } else if (recordType.equalsIgnoreCase("模版记录")) {
                sql = "select min(CengDingShenDu+0),max(CengDingShenDu+0) from GeoDescriptionRecordModel where HoleID=?";
            } else if (recordType.equalsIgnoreCase("岩芯拍照")) {
                // Core photos only count rows whose CoreType is 0.
                sql = "select min(DepthStart+0),max(DepthStart+0) from corePhotoRecordModel where HoleID=? and CoreType=0";
            }
            // An unknown record type skips the query and falls through to true, so deletion is not
            // restricted.
            if (!TextUtils.isEmpty(sql)) {
                // An aggregate query without GROUP BY returns exactly one row, so get(0) exists.
                // When the hole has no rows both values are null, parseDouble throws, and the
                // catch turns that into true.
                final List<String[]> dists = recordDao.queryRaw(sql, record.getHoleID()).getResults();
                String[] startAndEnd = dists.get(0);

                // Deletion is allowed only when the record is the first or the last by start
                // depth, compared with exact double equality. Example: start depths 0, 2 and 5
                // allow deleting 0 or 5 but return false for 2, which would leave a gap.
                if (startDepth == Double.parseDouble(startAndEnd[0]) || startDepth == Double.parseDouble(startAndEnd[1])) {
                    return true;
                }
                return false;
            }

        } catch (Exception e) {
            // Any failure while querying or parsing is logged and then treated as deletable.
            LogUtil.w(e);
        }
        // Reached when no SQL was chosen or when an exception was caught.
        return true;
    }

    /**
     * 判断录入沿体深度是否跨层,跨层的节点名称
     *
     * @param recordName 页面名称
     */
    public static String isYTCrossLayer(String holeid, final String start, final String end, Context context, String recordName) {
        // Both lists are filled by the two raw queries below and are only read after both have
        // run.
        List<RockSoilRecord> rockSoils = null;
        List<GeoDescriptionRecordModel> modelRocks = null;
        try {
            String crossInfo = "";
            Dao<RockSoilRecord, String> rockDao = DatabaseHelper.getInstance(context).getDao(RockSoilRecord.class);
            // For a point depth (start equals end) the comparisons include the boundaries, so a
            // layer that ends or starts exactly at that depth still matches. Example: layer 2-5
            // and input 5-5 give 2 <= 5 and 5 >= 5, a match. With input 5-7 the strict test 5 > 5
            // fails, so a layer that only touches the range is skipped.
            final String lessOperator = Double.parseDouble(start) == Double.parseDouble(end) ? " <= " : " < ";//起止深度相同时比较包含边界
            final String greaterOperator = Double.parseDouble(start) == Double.parseDouble(end) ? " >= " : " > ";
            // Selects layers that intersect the input range, excluding merged and deleted rows.
            // The depth bounds are written into the SQL as parsed doubles, while the hole id is
            // bound to the single "?".
            String sql = "select DepthStart,DepthEnd,RockSoilName,NoStart,NoMiddle,NoEnd from rockSoilRecord" +
                    " where HoleID=?" +
                    "  and  DepthStart+0" + lessOperator + Double.parseDouble(end) +
                    "  and  DepthEnd+0" + greaterOperator + Double.parseDouble(start) + "  and IsMerge = 0 and IsDelete = 0";
            LogUtil.e(sql);
            // Columns are mapped by position, so the order here must match the select list above.
            rockSoils = rockDao.queryRaw(sql, new RawRowMapper<RockSoilRecord>() {
                @Override
                public RockSoilRecord mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                    RockSoilRecord model = new RockSoilRecord();
                    model.setDepthStart(resultColumns[0]);
                    model.setDepthEnd(resultColumns[1]);
                    model.setRockSoilName(resultColumns[2]);
                    model.setNoStart(resultColumns[3]);
                    model.setNoMiddle(resultColumns[4]);
                    model.setNoEnd(resultColumns[5]);
                    return model;
                }
            }, holeid).getResults();
            // The same overlap test is run on the template-description table. It goes through
            // rockDao because raw SQL is not tied to the DAO's entity type.
            sql = "select CengDingShenDu,CengDiShenDu,YanTuMingCheng,DiCengBianHao from GeoDescriptionRecordModel" +
                    " where HoleID=?" +
                    "  and  CengDingShenDu+0" + lessOperator + Double.parseDouble(end) +
                    "  and  CengDiShenDu+0" + greaterOperator + Double.parseDouble(start) + "  and IsMerge = 0 and IsDelete = 0";
            // Four positional columns are mapped, in the select-list order.
            modelRocks = rockDao.queryRaw(sql, new RawRowMapper<GeoDescriptionRecordModel>() {
                @Override
                public GeoDescriptionRecordModel mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                    GeoDescriptionRecordModel model = new GeoDescriptionRecordModel();
                    model.setCengDingShenDu(resultColumns[0]);
                    model.setCengDiShenDu(resultColumns[1]);
                    model.setYanTuMingCheng(resultColumns[2]);
                    model.setDiCengBianHao(resultColumns[3]);
                    return model;
                }
            }, holeid).getResults();
            // No overlapping layer in either table means the depth has no layer record yet. The
            // label in the message depends on YunKan.isJiaoGuiYuan().
            if (rockSoils.isEmpty() && modelRocks.isEmpty()) {
                crossInfo = "该深度下尚未进行" + (YunKan.isJiaoGuiYuan() ? "分层记录" : "岩土记录") + "，请注意！\n";
            } else {
                // With exactly one overlapping layer, the warning is raised only when neither
                // range contains the other. Example: layer 0-5 with input 3-4 is contained, so
                // there is no message. Layer 0-5 with input 4-6 overlaps only partly, so the
                // not-yet-recorded warning is returned.
                if (rockSoils.size() == 1 && modelRocks.isEmpty()) {
                    RockSoilRecord info = rockSoils.get(0);
                    if (!(info.getEndDepth() >= Double.parseDouble(end) && info.getDepth() <= Double.parseDouble(start)) &&
                            !(Double.parseDouble(end) >= info.getEndDepth() && Double.parseDouble(start) <= info.getDepth()))
                        crossInfo = "该深度下尚未进行" + (YunKan.isJiaoGuiYuan() ? "分层记录" : "岩土记录") + "，请注意！\n";
                } else if (rockSoils.isEmpty() && modelRocks.size() == 1) {
                    // The same single-layer rule is applied when the one overlapping layer comes
                    // from the template table.
                    GeoDescriptionRecordModel info = modelRocks.get(0);
                    if (!(info.getEndDepth() >= Double.parseDouble(end) && info.getDepth() <= Double.parseDouble(start)) &&
                            !(Double.parseDouble(end) >= info.getEndDepth() && Double.parseDouble(start) <= info.getDepth()))
                        crossInfo = "该深度下尚未进行" + (YunKan.isJiaoGuiYuan() ? "分层记录" : "岩土记录") + "，请注意！\n";
                } else if (Double.parseDouble(start) == Double.parseDouble(end)) {
                    // Several layers can meet a point depth only at a shared boundary, so a point
                    // input never counts as crossing layers.
                    crossInfo = "";
                } else {
                    // Reached with two or more overlapping layers, or one in each table. Every
                    // overlapping layer is listed as layer number, depth range and name, one per
                    // line.
                    crossInfo = "本次" + recordName + "深度出现跨层，请注意！\n" +
                            "跨层内容如下：\n层号/深度/岩土名称\n";
                    for (RockSoilRecord rockSoilModel : rockSoils) {
                        // A layer with an empty layer number is shown as "-".
                        crossInfo += ((rockSoilModel.getCengHao().length() == 0) ? "-" : rockSoilModel.getCengHao()) + "/" +
                                rockSoilModel.getDepth() + "-" +
                                rockSoilModel.getEndDepth() +
                                "/" + rockSoilModel.getRockSoilName() + "\n";
                    }
                    // Template rows are appended after the rock-soil rows, in the same
                    // number/depth/name format.
                    for (GeoDescriptionRecordModel rockSoilModel : modelRocks) {
                        crossInfo += ((rockSoilModel.getDiCengBianHao().length() == 0) ? "-" : rockSoilModel.getDiCengBianHao()) + "/" +
                                rockSoilModel.getDepth() + "-" +
                                rockSoilModel.getEndDepth() +
                                "/" + rockSoilModel.getYanTuMingCheng() + "\n";
                    }

                }
            }

            return crossInfo;
        } catch (Exception e) {
            // A failed query or an unparsable depth is logged and reported as no cross-layer
            // warning.
            LogUtil.w(e);
        }
        return "";
    }

    /**
     * 是否跨层(回尺记录)
     */
    public static String isHCCrossLayer(final String holeId, final String startDepth, final String endDepth, Context context) {
        try {
            // This DAO serves the one raw query below.
            Dao<BackstageRecord, String> dao = DatabaseHelper.getInstance(context).getDao(BackstageRecord.class);
            // Selects the hole's records that strictly overlap the input range. There is no merge
            // or delete filter here, and the JSON column carries the record's internal segments.
            String sql = "select DepthStart,DepthEnd,RockSoilName,LayerNo,BackRulerRecordDescribeModelListJson from backstageRecord" +
                    " where HoleID=?" +
                    "  and  DepthStart+0<" + Double.parseDouble(endDepth) +
                    "  and  DepthEnd+0>" + Double.parseDouble(startDepth);
            LogUtil.e(sql);
            // Five positional columns are mapped, including the segment JSON used further down.
            List<BackstageRecord> backstageModels = dao.queryRaw(sql, new RawRowMapper<BackstageRecord>() {
                @Override
                public BackstageRecord mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                    BackstageRecord model = new BackstageRecord();
                    model.setDepthStart(resultColumns[0]);
                    model.setDepthEnd(resultColumns[1]);
                    model.setRockSoilName(resultColumns[2]);
                    model.setLayerNo(resultColumns[3]);
                    model.setBackRulerRecordDescribeModelListJson(resultColumns[4]);
                    return model;
                }
            }, holeId).getResults();
            // No overlapping record means nothing to cross.
            if (backstageModels.isEmpty())
                return "";
            else {
                // Records are checked in query order, and the first one that settles the case
                // returns at once.
                for (int i = 0; i < backstageModels.size(); i++) {
                    // A record wholly inside the input range, or one with no segments that
                    // contains the range, ends the check without a warning. A record that only
                    // partly overlaps matches neither branch and is passed over.
                    BackstageRecord backstageModel = backstageModels.get(i);
                    //回尺记录完全位于录入深度范围内
                    if ((Double.parseDouble(backstageModel.getDepthStart()) >= Double.parseDouble(startDepth)
                            && Double.parseDouble(backstageModel.getDepthEnd()) <= Double.parseDouble(endDepth))) {
                        return "";
                    } else if (Double.parseDouble(backstageModel.getDepthStart()) <= Double.parseDouble(startDepth)
                            && Double.parseDouble(backstageModel.getDepthEnd()) >= Double.parseDouble(endDepth)) {
                        // The record contains the input range, so the input is checked against the
                        // record's internal segments.
                        String json = backstageModel.getBackRulerRecordDescribeModelListJson();
                        // Without segment JSON the record counts as one segment that already
                        // contains the input, which ends the check without a warning.
                        if (!TextUtils.isEmpty(json)) {
                            // Each parsed entry starts one segment, and the next entry's
                            // CrossLayerDepth is where that segment ends.
                            List<BackstageRecord.BackRulerRecordDescribe> backRulerList = GsonHolder.fromJsonArray(json, BackstageRecord.BackRulerRecordDescribe.class);
                            for (int j = 0; j < backRulerList.size(); j++) {
                                BackstageRecord.BackRulerRecordDescribe backRuler = backRulerList.get(j);
                                // Segment j runs from the record's start (for j = 0) or its own
                                // CrossLayerDepth to the next entry's CrossLayerDepth, or to the
                                // record's end for the last entry. Example: record 0-10 with
                                // entries at cross depths (unused), 4 and 7 gives segments 0-4,
                                // 4-7 and 7-10.
                                double rulerTopDepth = Double.parseDouble(j == 0 ? backstageModel.getDepthStart() : backRuler.getCrossLayerDepth());
                                double rulerEndDepth = j + 1 < backRulerList.size() ? Double.parseDouble(backRulerList.get(j + 1).getCrossLayerDepth()) :
                                        Double.parseDouble(backstageModel.getDepthEnd());
                                //录入深度位于某一分段内
                                if ((rulerEndDepth >= Double.parseDouble(endDepth) && rulerTopDepth <= Double.parseDouble(startDepth))
                                        || (Double.parseDouble(endDepth) >= rulerEndDepth && Double.parseDouble(startDepth) <= rulerTopDepth)) {
                                    // The input lies inside one segment, or covers it entirely, so
                                    // there is no warning. Example: input 5-6 falls in segment
                                    // 4-7.
                                    return "";
                                }
                            }
                            // No segment matched, for example input 3-5 against segments 0-4 and
                            // 4-7, so the next overlapping record is tried.
                            continue;
                        }
                        return "";
                    }
                }
                // Reached when every overlapping record either only partly overlaps the input or
                // has the input straddling its segment boundaries.
                return "本次记录深度在回尺记录中出现跨层，请注意！";//回尺的记录中没有判断岩土名称是否一致的！！！
            }
        } catch (Exception e) {
            // Failures are logged and reported as no warning.
            LogUtil.w(e);
        }
        return "";
    }

    /**
     * 录入动探深度是否在标贯或取样记录中存在
     */
    public static String isDTOverlapBGAndQY(String holeId, final String start, final String end, Context context) {
        // Collects the conflicting records of both kinds in one Record list for the message. The
        // list is declared outside the try, so records found before an exception are still
        // reported.
        List<Record> crossLayers = new ArrayList<>();
        try {
            Dao<StandardPenetrateRecord, String> standardPenetrateRecordDao = DatabaseHelper.getInstance(context).getDao(StandardPenetrateRecord.class);
            // All standard-penetration rows of the hole are read without a depth filter, because
            // their start depth comes from the JSON parameters rather than a column.
            String sql = "select standardParameters, End from standardPenetrateRecord where HoleID=?";
            // Only the parameter JSON and End are mapped, and Start is filled in later from the
            // parameters.
            List<StandardPenetrateRecord> cList = standardPenetrateRecordDao.queryRaw(sql, new RawRowMapper<StandardPenetrateRecord>() {
                @Override
                public StandardPenetrateRecord mapRow(String[] columnNames, String[] resultColumns) {
                    StandardPenetrateRecord model = new StandardPenetrateRecord();
                    model.setStandardParameters(resultColumns[0]);
                    model.setEnd(resultColumns[1]);
                    return model;
                }
            }, holeId).getResults();
            for (StandardPenetrateRecord model : cList) {
                String parameters = model.getStandardParameters();
                List<StandardPenetrateRecord.StandardParameter> parameterList = new ArrayList<>();
                // A null JSON column leaves an empty list, and such a row is skipped.
                if (parameters != null) {
                    parameterList = GsonHolder.fromJsonArray(parameters, StandardPenetrateRecord.StandardParameter.class);
                }
                if (parameterList != null && parameterList.size() > 0) {
                    // The parameters are sorted by their sort key with a Locale.CHINA Collator,
                    // and the first one supplies the start depth. Keys compare as text, so "10"
                    // sorts before "2".
                    Collections.sort(parameterList, new Comparator<StandardPenetrateRecord.StandardParameter>() {
                        @Override
                        public int compare(StandardPenetrateRecord.StandardParameter lhs, StandardPenetrateRecord.StandardParameter rhs) {
                            Collator instance = Collator.getInstance(Locale.CHINA);
                            return instance.compare(lhs.getSort(), rhs.getSort());
                        }
                    });
                    StandardPenetrateRecord.StandardParameter parameterModel = parameterList.get(0);
                    String defaultStart = parameterModel.getStart();
                    // Both bounds must be present. The overlap test here includes the boundaries,
                    // unlike the strict SQL used for sampling. Example: penetration 3-3.45 and
                    // input 3.45-5 give 3 <= 5 and 3.45 >= 3.45, so it conflicts.
                    if (!TextUtils.isEmpty(defaultStart) && !TextUtils.isEmpty(model.getEnd()))
                        if (Double.parseDouble(defaultStart) <= Double.parseDouble(end)
                                && Double.parseDouble(model.getEnd()) >= Double.parseDouble(start)) {
                            // The derived start is stored on the model so that the message below
                            // can print it.
                            model.setStart(parameterModel.getStart());
                            crossLayers.add(model);
                        }
                }
            }
            Dao<FetchSamplingRecordModel, String> fetchSamplingRecordModelDao = DatabaseHelper.getInstance(context).getDao(FetchSamplingRecordModel.class);
            // Sampling rows conflict when their range strictly overlaps the input range.
            sql = "select DepthStart,DepthEnd,OrderNo  from fetchSamplingRecordModel" +
                    " where HoleID=?" +
                    "  and  DepthStart+0<" + Double.parseDouble(end) +
                    "  and  DepthEnd+0 >" + Double.parseDouble(start);
            LogUtil.e(sql);
            // Depth bounds and the order number are mapped, and the order number is printed in the
            // message.
            List<FetchSamplingRecordModel> samplingModels = fetchSamplingRecordModelDao.queryRaw(sql, new RawRowMapper<FetchSamplingRecordModel>() {
                @Override
                public FetchSamplingRecordModel mapRow(String[] columnNames, String[] resultColumns) {
                    FetchSamplingRecordModel model = new FetchSamplingRecordModel();
                    model.setDepthStart(resultColumns[0]);
                    model.setDepthEnd(resultColumns[1]);
                    model.setOrderNo(resultColumns[2]);
                    return model;
                }
            }, holeId).getResults();

            crossLayers.addAll(samplingModels);
        } catch (Exception e) {
            LogUtil.w(e);
        }

        // No conflicts, or a failure before any were found, gives an empty string.
        if (crossLayers.isEmpty())
            return "";
        else {
            // Each conflict adds one "type/order/depth" line under the header. Penetration lines
            // use "-" in place of an order number.
            String crossInfo = "本次动探与取样或标贯深度发生冲突，请注意！\n" +
                    "冲突内容如下：\n类型/序号/深度\n";
            for (Record model : crossLayers) {
                if (model instanceof StandardPenetrateRecord)
                    crossInfo += "标贯/-/" + ((StandardPenetrateRecord) model).getStart() + "-" + model.getEndDepth() + "\n";
                // Sampling lines print the order number and the depth range of the sample.
                if (model instanceof FetchSamplingRecordModel)
                    crossInfo += "取样/" + ((FetchSamplingRecordModel) model).getOrderNo() + "/"
                            + model.getDepth() + "-" + model.getEndDepth() + "\n";
            }

            return crossInfo;
        }
    }

    /**
     * 录入标贯深度是否与动探或取样深度发生冲突
     */
    public static String isBGOverlapDTAndQY(String holeId, final String start, final String end, Context context) {
        // Collects overlapping records of both kinds, and anything found before a failure is still
        // reported.
        List<Record> crossLayers = new ArrayList<>();
        try {
            Dao<DynamicExploreRecord, String> dynamicExploreRecordDao = DatabaseHelper.getInstance(context).getDao(DynamicExploreRecord.class);
            // Dynamic-exploration rows conflict when their Start-End range strictly overlaps the
            // input, so ranges that only touch at one depth do not conflict.
            String sql = "select Start,End  from dynamicExploreRecord" +
                    " where HoleID=?" +
                    "  and  Start+0<" + Double.parseDouble(end) +
                    "  and  End+0 >" + Double.parseDouble(start);
            LogUtil.e(sql);
            // Only Start and End are mapped, which is all the message needs.
            List<DynamicExploreRecord> dynamicExploreModels = dynamicExploreRecordDao.queryRaw(sql, new RawRowMapper<DynamicExploreRecord>() {
                @Override
                public DynamicExploreRecord mapRow(String[] columnNames, String[] resultColumns) {
                    DynamicExploreRecord model = new DynamicExploreRecord();
                    model.setStart(resultColumns[0]);
                    model.setEnd(resultColumns[1]);
                    return model;
                }
            }, holeId).getResults();
            crossLayers.addAll(dynamicExploreModels);
            Dao<FetchSamplingRecordModel, String> fetchSamplingRecordModelDao = DatabaseHelper.getInstance(context).getDao(FetchSamplingRecordModel.class);
            // Sampling rows are matched with the same strict overlap, and the order number is kept
            // for the message.
            sql = "select DepthStart,DepthEnd,OrderNo  from fetchSamplingRecordModel" +
                    " where HoleID=?" +
                    "  and  DepthStart+0<" + Double.parseDouble(end) +
                    "  and  DepthEnd+0 >" + Double.parseDouble(start);
            LogUtil.e(sql);
            List<FetchSamplingRecordModel> samplingModels = fetchSamplingRecordModelDao.queryRaw(sql, new RawRowMapper<FetchSamplingRecordModel>() {
                @Override
                public FetchSamplingRecordModel mapRow(String[] columnNames, String[] resultColumns) {
                    FetchSamplingRecordModel model = new FetchSamplingRecordModel();
                    model.setDepthStart(resultColumns[0]);
                    model.setDepthEnd(resultColumns[1]);
                    model.setOrderNo(resultColumns[2]);
                    return model;
                }
            }, holeId).getResults();
            crossLayers.addAll(samplingModels);
        } catch (Exception e) {
            LogUtil.w(e);
        }
        // An empty list gives no message.
        if (crossLayers.isEmpty())
            return "";
        else {
            // The header is followed by one "type/order/depth" line per conflict, with "-" for a
            // missing order number.
            String crossInfo = "本次标贯与取样或动探深度发生冲突，请注意！\n" +
                    "冲突内容如下：\n类型/序号/深度\n";
            for (Record model : crossLayers) {
                if (model instanceof DynamicExploreRecord)
                    crossInfo += "动探/-/" + model.getDepth() + "-" + model.getEndDepth() + "\n";
                if (model instanceof FetchSamplingRecordModel)
                    crossInfo += "取样/" + ((FetchSamplingRecordModel) model).getOrderNo() + "/" +
                            model.getDepth() + "-" + model.getEndDepth() + "\n";
            }

            return crossInfo;
        }
    }

    /**
     * 录入取样深度是否与动探或标贯深度发生冲突
     */
    public static String isQYOverlapDTAndBG(String holeId, final String start, final String end, Context context) {
        // Overlapping records of both kinds are gathered in one list, which still holds any found
        // before a failure.
        List<Record> crossLayers = new ArrayList<>();
        try {
            Dao<DynamicExploreRecord, String> dynamicExploreRecordDao = DatabaseHelper.getInstance(context).getDao(DynamicExploreRecord.class);
            // Dynamic-exploration rows are matched with a strict overlap, as in the other checks.
            String sql = "select Start,End  from dynamicExploreRecord" +
                    " where HoleID=?" +
                    "  and  Start+0<" + Double.parseDouble(end) +
                    "  and  End+0 >" + Double.parseDouble(start);
            LogUtil.e(sql);
            List<DynamicExploreRecord> dynamicExploreModels = dynamicExploreRecordDao.queryRaw(sql, new RawRowMapper<DynamicExploreRecord>() {
                @Override
                public DynamicExploreRecord mapRow(String[] columnNames, String[] resultColumns) {
                    DynamicExploreRecord model = new DynamicExploreRecord();
                    model.setStart(resultColumns[0]);
                    model.setEnd(resultColumns[1]);
                    return model;
                }
            }, holeId).getResults();
            crossLayers.addAll(dynamicExploreModels);

            Dao<StandardPenetrateRecord, String> standardPenetrateRecordDao =
                    DatabaseHelper.getInstance(context).getDao(StandardPenetrateRecord.class);
            // Penetration rows are read without a depth filter, since their start depth comes from
            // the sorted JSON parameters.
            String sql1 = "select standardParameters, End from standardPenetrateRecord where HoleID=?";
            List<StandardPenetrateRecord> cList = standardPenetrateRecordDao.queryRaw(sql1, new RawRowMapper<StandardPenetrateRecord>() {
                @Override
                public StandardPenetrateRecord mapRow(String[] columnNames, String[] resultColumns) {
                    StandardPenetrateRecord model = new StandardPenetrateRecord();
                    model.setStandardParameters(resultColumns[0]);
                    model.setEnd(resultColumns[1]);
                    return model;
                }
            }, holeId).getResults();
            // The first parameter by collated sort key gives the start, and the inclusive test
            // decides the conflict, in the same way as in the dynamic-exploration check.
            for (StandardPenetrateRecord model : cList) {
                String parameters = model.getStandardParameters();
                List<StandardPenetrateRecord.StandardParameter> parameterList = new ArrayList<>();
                if (parameters != null) {
                    parameterList = GsonHolder.fromJsonArray(parameters, StandardPenetrateRecord.StandardParameter.class);
                }
                if (parameterList != null && parameterList.size() > 0) {
                    Collections.sort(parameterList, new Comparator<StandardPenetrateRecord.StandardParameter>() {
                        @Override
                        public int compare(StandardPenetrateRecord.StandardParameter lhs, StandardPenetrateRecord.StandardParameter rhs) {
                            Collator instance = Collator.getInstance(Locale.CHINA);
                            return instance.compare(lhs.getSort(), rhs.getSort());
                        }
                    });
                    StandardPenetrateRecord.StandardParameter parameterModel = parameterList.get(0);
                    String defaultStart = parameterModel.getStart();
                    if (!TextUtils.isEmpty(defaultStart) && !TextUtils.isEmpty(model.getEnd()))
                        if (Double.parseDouble(defaultStart) <= Double.parseDouble(end)
                                && Double.parseDouble(model.getEnd()) >= Double.parseDouble(start)) {
                            // The derived start is kept on the model so that the penetration line
                            // can print it.
                            model.setStart(parameterModel.getStart());
                            crossLayers.add(model);
                        }
                }
            }
        } catch (Exception e) {
            LogUtil.w(e);
        }
        // No conflicts gives an empty string.
        if (crossLayers.isEmpty())
            return "";
        else {
            // Only the two record types queried above can appear here, each on its own line.
            String crossInfo = "本次取样与动探或标贯深度发生冲突，请注意！\n" +
                    "冲突内容如下：\n类型/序号/深度\n";
            for (Record model : crossLayers) {
                if (model instanceof DynamicExploreRecord)
                    crossInfo += "动探/-/" + model.getDepth() + "-" + model.getEndDepth() + "\n";
                if (model instanceof StandardPenetrateRecord)
                    crossInfo += "标贯/-/" + ((StandardPenetrateRecord) model).getStart() + "-" + model.getEndDepth() + "\n";
            }

            return crossInfo;
        }
    }

    /**
     * 判断录入动探深度是否在标贯记录中存在
     */
    public static boolean isDTOverlapBG(String holeId, final String start, final String end, Context context) {
        // Only SQLException is caught here, and it is reported as no overlap.
        try {
            Dao<StandardPenetrateRecord, String> dao = DatabaseHelper.getInstance(context).getDao(StandardPenetrateRecord.class);
            // The query builder compares the Start and End columns with the given depths as numbers
            // and skips rows where IsHistory is set. A query failure reports no overlap.
            StandardPenetrateRecord standardPenetrateModel = dao.queryBuilder().where().eq("HoleID", holeId)
                    .and().raw("Start+0<(?+0)", new SelectArg(SqlType.STRING, end))
                    .and().raw("End+0>(?+0)", new SelectArg(SqlType.STRING, start))
                    .and().eq("IsHistory", false).queryForFirst();
            // Any single matching row is enough, so queryForFirst is used. The test is strict:
            // penetration 3-3.45 against input 3.45-4 fails End > 3.45 and does not overlap.
            if (standardPenetrateModel != null)
                return true;
        } catch (SQLException e) {
            // A failed query counts as no overlap, so the caller does not block input.
            LogUtil.w(e);
            return false;
        }

        return false;
    }

    /**
     * 判断录入标贯深度是否在动探记录中存在
     */
    public static boolean isBGOverlapDT(String holeId, final String start, final String end, Context context) {
        try {
            // Mirrors the previous check against dynamic-exploration rows, with history rows
            // excluded.
            Dao<DynamicExploreRecord, String> dao = DatabaseHelper.getInstance(context).getDao(DynamicExploreRecord.class);
            DynamicExploreRecord dynamicExploreModel = dao.queryBuilder().where().eq("HoleID", holeId)
                    .and().raw("Start+0<(?+0)", new SelectArg(SqlType.STRING, end))
                    .and().raw("End+0>(?+0)", new SelectArg(SqlType.STRING, start))
                    .and().eq("IsHistory", false).queryForFirst();
            // A single strictly overlapping dynamic-exploration row is enough to report an
            // overlap.
            if (dynamicExploreModel != null)
                return true;
        } catch (SQLException e) {
            // A query failure is logged and counts as no overlap.
            LogUtil.w(e);
            return false;
        }

        return false;
    }

    /**
     * 判断录入沿体深度是否在模板记录中存在
     */
    public static boolean isYTOverlapMB(String holeId, final String start, final String end, Context context) {
        try {
            // Raw SQL is used here, with the bounds written in as doubles and only the hole id
            // bound.
            Dao<GeoDescriptionRecordModel, String> dao = DatabaseHelper.getInstance(context).getDao(GeoDescriptionRecordModel.class);
            // Tests for a strict overlap with the template rows of the hole, without any merge or
            // delete filter.
            String sql = "select RecordID from GeoDescriptionRecordModel" +
                    " where HoleID=?" +
                    "  and  CengDingShenDu+0<" + Double.parseDouble(end) +
                    "  and  CengDiShenDu+0 >" + Double.parseDouble(start);
            LogUtil.e(sql);
            // Only the first column is mapped, because one row is enough to answer.
            GenericRawResults<String> rawResults = dao.queryRaw(sql, new RawRowMapper<String>() {
                @Override
                public String mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                    return resultColumns[0];
                }
            }, holeId);
            // Only the first row is read, through the iterator, instead of loading every result.
            Iterator<String> iterator = rawResults.iterator();
            String id = null;
            if (iterator.hasNext()) {
                id = iterator.next();
            }
            // Closes the raw results, because the iterator was not run to the end.
            rawResults.close();
            if (id != null)
                return true;
        } catch (Exception e) {
            // Any failure, including a depth that cannot be parsed, counts as no overlap.
            LogUtil.w(e);
            return false;
        }
        return false;
    }

    /**
     * 判断录入模版深度是否在沿体记录中存在
     */
    public static boolean isMBOverlapYT(String holeId, final String start, final String end, Context context) {
        try {
            Dao<RockSoilRecord, String> dao = DatabaseHelper.getInstance(context).getDao(RockSoilRecord.class);
            // Rock-soil rows that are merged or deleted are excluded before the strict overlap
            // test.
            String sql = "select GeotechnicalDescriptionRecordID from rockSoilRecord" +
                    " where HoleID=?" +
                    " and DepthStart+0<" + Double.parseDouble(end) +
                    "  and  DepthEnd+0 >" + Double.parseDouble(start) + "  and IsMerge = 0 and IsDelete = 0";
            LogUtil.e(sql);
            // Maps the first column, and the value is used only to tell whether a row came back.
            GenericRawResults<String> rawResults = dao.queryRaw(sql, new RawRowMapper<String>() {
                @Override
                public String mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                    return resultColumns[0];
                }
            }, holeId);
            // Reads at most one row and then closes the results, as in the template check.
            Iterator<String> iterator = rawResults.iterator();
            String id = null;
            if (iterator.hasNext()) {
                id = iterator.next();
            }
            rawResults.close();
            if (id != null)
                return true;
        } catch (Exception e) {
            // Failures count as no overlap.
            LogUtil.w(e);
            return false;
        }
        return false;
    }

    /**
     * 返回取样深度的岩土记录
     */
    public static List<Map<String, String>> getSamplingName(String holeId, final String start, final String end, Context context) {
        // Each map describes one layer under fixed keys (name, noLayer, plasticity,
        // weatheringDegree, compactness, color). The sources are tried in order: rock-soil, then
        // template, then back-ruler records, and a later source is used only when the earlier ones
        // matched nothing.
        List<Map<String, String>> samplings = new ArrayList<>();
        try {
            Dao<RockSoilRecord, String> dao = DatabaseHelper.getInstance(context).getDao(RockSoilRecord.class);
            // Loads the hole's current, unmerged rock-soil rows and filters them by depth in Java.
            List<RockSoilRecord> rockSoilRecords = dao.queryBuilder().where().eq("HoleID", holeId).and().eq("IsHistory", false)
                    .and().eq("IsMerge", false).query();
            for (RockSoilRecord rockSoil : rockSoilRecords) {
                // The layer must contain the whole sampling range, boundaries included. Example:
                // layer 2-6 matches sample 3-3.2 but not sample 5.8-6.2.
                if (Double.parseDouble(rockSoil.getDepthStart()) <= Double.parseDouble(start)
                        && Double.parseDouble(rockSoil.getDepthEnd()) >= Double.parseDouble(end)) {
                    // Layers with the same name are listed once, and the first one found supplies
                    // the details.
                    if (!contains(samplings, rockSoil.getRockSoilName())) {
                        Map<String, String> map = new HashMap<>();
                        map.put("name", rockSoil.getRockSoilName());
                        // The layer number joins NoStart with "-NoMiddle" and "-NoEnd" when these
                        // are non-empty. Example: "2", "1" and "" give "2-1".
                        String layerNo = "";
                        if (rockSoil.getNoStart() != null) layerNo = rockSoil.getNoStart();
                        if (!TextUtils.isEmpty(rockSoil.getNoMiddle())) layerNo += "-" + rockSoil.getNoMiddle();
                        if (!TextUtils.isEmpty(rockSoil.getNoEnd())) layerNo += "-" + rockSoil.getNoEnd();
                        map.put("noLayer", layerNo);
                        map.put("plasticity", rockSoil.getState());
                        map.put("weatheringDegree", rockSoil.getWeatheringDegree());
                        map.put("compactness", rockSoil.getCompactness());
                        map.put("color", rockSoil.getColor());
                        samplings.add(map);
                    }
                }
            }
            // Fallback to template rows, used only when no rock-soil layer contains the range.
            if (samplings.size() <= 0) {
                Dao<GeoDescriptionRecordModel, String> geoDescriptionRecordModelDao = DatabaseHelper.getInstance(context).getDao(GeoDescriptionRecordModel.class);
                List<GeoDescriptionRecordModel> geoDescriptionRecordModels = geoDescriptionRecordModelDao.queryBuilder().where().eq("HoleID", holeId)
                        .and().eq("IsHistory", false).query();
                for (GeoDescriptionRecordModel rockSoil : geoDescriptionRecordModels) {
                    // A blank bound is read as 0. A row with both bounds blank therefore matches
                    // only an input whose end is 0 or less.
                    double cengDingShenDu = TextUtils.isEmpty(rockSoil.getCengDingShenDu()) ? 0.00 : Double.parseDouble(rockSoil.getCengDingShenDu());
                    double cengDiShenDu = TextUtils.isEmpty(rockSoil.getCengDiShenDu()) ? 0.00 : Double.parseDouble(rockSoil.getCengDiShenDu());
                    if (cengDingShenDu <= Double.parseDouble(start)
                            && cengDiShenDu >= Double.parseDouble(end)) {
                        if (!contains(samplings, rockSoil.getYanTuMingCheng())) {
                            Map<String, String> map = new HashMap<>();
                            map.put("name", rockSoil.getYanTuMingCheng());
                            map.put("noLayer", rockSoil.getDiCengBianHao());
                            map.put("plasticity", rockSoil.getKeSuXing());
                            map.put("weatheringDegree", rockSoil.getFengHuaChengDu());
                            map.put("compactness", rockSoil.getMiShiDu());
                            map.put("color", rockSoil.getYanSe());
                            samplings.add(map);
                        }
                    }
                }
            }
            // Last fallback to back-ruler records, used only when neither earlier source matched.
            // This branch adds at most one entry and then stops.
            if (samplings.size() <= 0) {
                Dao<BackstageRecord, String> backstageDao = DatabaseHelper.getInstance(context).getDao(BackstageRecord.class);
                List<BackstageRecord> backstageModels = backstageDao.queryBuilder().where().eq("HoleID", holeId).and().eq("IsHistory", false).query();
                for (BackstageRecord backstageModel : backstageModels) {
                    if (Double.parseDouble(backstageModel.getDepthStart()) <= Double.parseDouble(start)
                            && Double.parseDouble(backstageModel.getDepthEnd()) >= Double.parseDouble(end)) {
                        // With segment JSON, the details come from a segment rather than from the
                        // record itself.
                        String json = backstageModel.getBackRulerRecordDescribeModelListJson();
                        if (!TextUtils.isEmpty(json)) {
                            List<BackstageRecord.BackRulerRecordDescribe> backRulerList = GsonHolder.fromJsonArray(json, BackstageRecord.BackRulerRecordDescribe.class);
                            // Walks the segments from the last to the first and takes the first
                            // whose CrossLayerDepth is at or above the sample start. Example:
                            // cross depths 0, 4 and 7 with start 5 skip 7 and pick 4.
                            for (int i = backRulerList.size() - 1; i >= 0; i--) {
                                BackstageRecord.BackRulerRecordDescribe backRuler = backRulerList.get(i);
                                if (Double.parseDouble(backRuler.getCrossLayerDepth()) <= Double.parseDouble(start)) {
                                    if (!contains(samplings, backRuler.getRockSoilName())) {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("name", backRuler.getRockSoilName());
                                        map.put("noLayer", !TextUtils.isEmpty(backRuler.getLayerNo()) ? backRuler.getLayerNo() : "");
                                        map.put("plasticity", backRuler.getState());
                                        map.put("weatheringDegree", backRuler.getWeatheringDegree());
                                        map.put("compactness", backRuler.getCompactness());
                                        map.put("color", backRuler.getColor());
                                        samplings.add(map);
                                        // Returns as soon as one segment supplies the entry,
                                        // without looking at other records.
                                        return samplings;
                                    }
                                }
                            }
                        } else {
                            // Without segments, the record's own name and layer number are used
                            // and the descriptive fields are empty strings.
                            if (!contains(samplings, backstageModel.getRockSoilName())) {
                                Map<String, String> map = new HashMap<>();
                                map.put("name", backstageModel.getRockSoilName());
                                map.put("noLayer", TextUtils.isEmpty(backstageModel.getLayerNo()) ? "" : backstageModel.getLayerNo());
                                map.put("plasticity", "");
                                map.put("weatheringDegree", "");
                                map.put("compactness", "");
                                map.put("color", "");
                                samplings.add(map);
                                // Stops scanning further records once one entry has been added.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure keeps whatever entries were collected before it.
            LogUtil.w(e);
        }
        return samplings;
    }

    /**
     * Matches the "name" entries with exact, case-sensitive equals and scans the list linearly,
     * which is enough for the few entries built here.
     */
    private static boolean contains(List<Map<String, String>> list, String name) {
        for (Map<String, String> map : list) {
            if (map.get("name").equals(name))
                return true;
        }
        return false;
    }

    /**
     * 判断当前用户是否属于编录组成员，若不存在则返回true，不做限制
     */
    public static boolean isTeamMember(String holeId, Context context) {
        try {
            // A new TeamMemberRecordDao is created on each call to read the hole's team list.
            TeamMemberRecordDao memberModelDao = new TeamMemberRecordDao(context);
            List<TeamMemberRecord> teamMemberModels = memberModelDao.getListByHoleId(holeId);
            // A hole with no team members puts no limit on who may edit it.
            if (teamMemberModels.isEmpty()) return true;
            List<String> describerIds = new ArrayList<>();
            // Only non-empty describer ids count toward membership.
            for (TeamMemberRecord memberModel : teamMemberModels) {
                if (!TextUtils.isEmpty(memberModel.getDescriberID()))
                    describerIds.add(memberModel.getDescriberID());
            }
            // When no member has a describer id, access is also unrestricted.
            if (describerIds.isEmpty())
                return true;
            else {
                // The current user is allowed only when YunKan.getUserId() is among the collected
                // ids.
                if (describerIds.contains(YunKan.getUserId())) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            // A lookup failure is logged and allows access rather than blocking the user.
            LogUtil.w(e);
            return true;
        }

    }

    /**
     * 判断当前是否存在回尺记录
     */
    public static boolean isExistFootage(String holeId, final String start, final String end, Context context) {
        try {
            // Only SQLException is caught, and it is reported as no back-ruler record.
            Dao<BackstageRecord, String> dao = DatabaseHelper.getInstance(context).getDao(BackstageRecord.class);
            // The three "?" bind holeId, end and start in that order, so the second is the end
            // depth. The overlap is strict in both bounds and both are compared as numbers.
            List<String> list = dao.queryRaw("select DepthStart from backstageRecord where HoleID=?" +
                            "  and  DepthStart+0<(?+0)  and  DepthEnd+0 >(?+0)",
                    new RawRowMapper<String>() {
                        @Override
                        public String mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                            return resultColumns[0];
                        }
                    }, holeId, end, start).getResults();
            // Any returned row means a back-ruler record covers part of the range.
            if (list.size() > 0)
                return true;
        } catch (SQLException e) {
            LogUtil.w(e);
            return false;
        }

        return false;
    }

    /**
     * 一致性校验：判断岩土、模板、回次、岩芯拍照记录的深度是否与钻孔起止深度一致
     *
     * @param startDepth 钻孔起始深度
     * @param endDepth   钻孔终止深度
     */
    public static String uniformityCheckRecord(HoleInfo holeModel, double startDepth, double endDepth, Context context) {
        // Start and end mismatches are collected separately and joined into two lines of the final
        // message.
        List<String> startInfos = new ArrayList<>();
        List<String> endInfos = new ArrayList<>();
        // The two flags record missing layer records and missing core photos, and when either is
        // set it replaces the mismatch text.
        Boolean layerIsNull = false;
        Boolean photoIsNull = false;
        try {
            Dao<RockSoilRecord, String> rockSoilModelDao = DatabaseHelper.getInstance(context).getDao(RockSoilRecord.class);
            // Gets the smallest start and the largest end over the hole's rock-soil rows, with no
            // delete or merge filter.
            List<String[]> results = rockSoilModelDao.queryRaw("select min(DepthStart+0),max(DepthEnd+0) from rockSoilRecord " +
                    "where HoleID=?", holeModel.getHoleID()).getResults();
            // The aggregate always returns one row, so an empty hole shows up as null columns
            // rather than an empty list.
            if (!results.isEmpty()) {

                String[] temp = results.get(0);
                if (temp[0] != null && temp[1] != null) {
                    double layerMinDepth = Double.parseDouble(temp[0]);
                    double layerMaxDepth = Double.parseDouble(temp[1]);
                    String layerType = YunKan.isJiaoGuiYuan() ? "分层记录" : "岩土记录";
                    // Values are compared with exact double equality. Example: hole 0-30 against
                    // rock-soil 0-28.5 adds only an end entry for 28.5.
                    if (layerMinDepth != startDepth) {
                        startInfos.add(layerType + "记录为" + layerMinDepth + "米");
                    }
                    if (layerMaxDepth != endDepth) {
                        endInfos.add(layerType + "记录为" + layerMaxDepth + "米");
                    }
                } else
                    layerIsNull = true;//岩土记录为空
            }
            // Without rock-soil rows, the template rows act as the layer record.
            if (layerIsNull) {
                Dao<GeoDescriptionRecordModel, String> geoDescriptionRecordModelDao =
                        DatabaseHelper.getInstance(context).getDao(GeoDescriptionRecordModel.class);
                results = geoDescriptionRecordModelDao.queryRaw("select min(CengDingShenDu+0),max(CengDiShenDu+0) from GeoDescriptionRecordModel " +
                        "where HoleID=?", holeModel.getHoleID()).getResults();
                if (!results.isEmpty()) {

                    String[] temp = results.get(0);
                    if (temp[0] != null && temp[1] != null) {
                        double layerMinDepth = Double.parseDouble(temp[0]);
                        double layerMaxDepth = Double.parseDouble(temp[1]);
                        if (layerMinDepth != startDepth) {
                            startInfos.add("模板描述记录为" + layerMinDepth + "米");
                        }
                        if (layerMaxDepth != endDepth) {
                            endInfos.add("模板描述记录为" + layerMaxDepth + "米");
                        }
                        // Template rows exist, so the layer is not reported as missing.
                        layerIsNull = false;
                    } else
                        layerIsNull = true;//模版描述记录为空
                } else
                    layerIsNull = true;//模版描述记录为空
            }

            // Runs only when nothing mismatched so far. After the template fallback has added
            // messages this is skipped, but when rock-soil rows matched, the template range is
            // checked too.
            if (startInfos.isEmpty() && endInfos.isEmpty()) {//尚无不一致信息时，再查询模板记录是否值一致
                results = rockSoilModelDao.queryRaw("select min(CengDingShenDu+0),max(CengDiShenDu+0) from GeoDescriptionRecordModel " +
                        "where HoleID=?", holeModel.getHoleID()).getResults();
                if (!results.isEmpty()) {
                    String[] temp = results.get(0);
                    if (temp[0] != null && temp[1] != null) {
                        double layerMinDepth = Double.parseDouble(temp[0]);
                        double layerMaxDepth = Double.parseDouble(temp[1]);
                        if (layerMinDepth != startDepth) {
                            startInfos.add("模板记录为" + layerMinDepth + "米");
                        }
                        if (layerMaxDepth != endDepth) {
                            endInfos.add("模板记录为" + layerMaxDepth + "米");
                        }
                    }
                }
            }

            // Back-ruler extremes are compared as well. A hole without these rows adds nothing and
            // sets no flag.
            results = rockSoilModelDao.queryRaw("select min(DepthStart+0),max(DepthEnd+0) from backstageRecord " +
                    "where HoleID=?", holeModel.getHoleID()).getResults();
            if (!results.isEmpty()) {
                String[] temp = results.get(0);
                if (temp[0] != null && temp[1] != null) {
                    double backstageMinDepth = Double.parseDouble(temp[0]);
                    double backstageMaxDepth = Double.parseDouble(temp[1]);
                    if (backstageMinDepth != startDepth) {
                        startInfos.add("回次进尺记录为" + backstageMinDepth + "米");
                    }
                    if (backstageMaxDepth != endDepth) {
                        endInfos.add("回次进尺记录为" + backstageMaxDepth + "米");
                    }
                }
            }

            // Core photos of type '0' are compared, and only their absence sets photoIsNull.
            results = rockSoilModelDao.queryRaw("select min(DepthStart+0),max(DepthEnd+0) from corePhotoRecordModel " +
                    "where HoleID=? and CoreType='0'", holeModel.getHoleID()).getResults();
            if (!results.isEmpty()) {
                String[] temp = results.get(0);
                if (temp[0] != null && temp[1] != null) {
                    double photoMinDepth = Double.parseDouble(temp[0]);
                    double photoMaxDepth = Double.parseDouble(temp[1]);
                    if (photoMinDepth != startDepth) {
                        startInfos.add("岩芯拍照记录为" + photoMinDepth + "米");
                    }
                    if (photoMaxDepth != endDepth) {
                        endInfos.add("岩芯拍照记录为" + photoMaxDepth + "米");
                    }
                } else {
                    photoIsNull = true;//岩芯拍照记录为空
                }
            }

            // Whole-hole core photos, type '1', are compared, but their absence is not flagged.
            results = rockSoilModelDao.queryRaw("select min(DepthStart+0),max(DepthEnd+0) from corePhotoRecordModel " +
                    "where HoleID=? and CoreType='1'", holeModel.getHoleID()).getResults();
            if (!results.isEmpty()) {
                String[] temp = results.get(0);
                if (temp[0] != null && temp[1] != null) {
                    double photoMinDepth = Double.parseDouble(temp[0]);
                    double photoMaxDepth = Double.parseDouble(temp[1]);
                    if (photoMinDepth != startDepth) {
                        startInfos.add("整孔岩芯记录为" + photoMinDepth + "米");
                    }
                    if (photoMaxDepth != endDepth) {
                        endInfos.add("整孔岩芯记录为" + photoMaxDepth + "米");
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.w(e);
        }
        // Each list is joined with a Chinese comma.
        String startMessage = TextUtils.join("，", startInfos);
        String endMessage = TextUtils.join("，", endInfos);
        // Puts the start mismatches first, then a newline and the end mismatches if there are any.
        // Example: no start entries and one end entry "A" give "\nA".
        String message = String.format("%s%s", startMessage, endInfos.isEmpty() ? "" : "\n" + endMessage);
        String layerType = YunKan.isJiaoGuiYuan() ? "分层记录" : "岩土记录";
        // Missing records override any mismatch text, so only the missing parts are reported.
        if (layerIsNull && photoIsNull) {
            message = "\n 当前钻孔无" + layerType + "、岩芯拍照记录";
        } else if (layerIsNull) {
            message = "\n 当前钻孔无" + layerType;
        } else if (photoIsNull) {
            message = "\n 当前钻孔无岩芯拍照记录";
        }
        return message;
    }

    /**
     * 判断录入动探深度是否跨层
     */
    public static String isDTCrossLayer(String holeId, final String start, final String end, Context context) {
        try {
            // Raw SQL with the bounds written in as doubles and the hole id bound.
            Dao<DynamicExploreRecord, String> dynamicExploreModelDao =
                    DatabaseHelper.getInstance(context).getDao(DynamicExploreRecord.class);
            // Selects the dynamic-exploration rows that strictly overlap the input range.
            String sql = "select Start,End from dynamicExploreRecord" +
                    " where HoleID=?" +
                    "  and  Start+0<" + Double.parseDouble(end) +
                    "  and  End+0>" + Double.parseDouble(start);
            LogUtil.e(sql);
            // Only Start and End are mapped, and the test below uses getDepth() and getEndDepth().
            List<DynamicExploreRecord> results =
                    dynamicExploreModelDao.queryRaw(sql, new RawRowMapper<DynamicExploreRecord>() {
                        @Override
                        public DynamicExploreRecord mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                            DynamicExploreRecord model = new DynamicExploreRecord();
                            model.setStart(resultColumns[0]);
                            model.setEnd(resultColumns[1]);
                            return model;
                        }
                    }, holeId).getResults();
            // No overlapping row means there is nothing to cross.
            if (results.isEmpty())
                return "";
            else {
                // Warns on the first overlapping row where neither range contains the other.
                // Several contained rows are accepted. Example: row 2-4 with input 3-5 warns,
                // while input 2.5-3 does not.
                for (DynamicExploreRecord dynamicExploreModel : results) {
                    if (!(dynamicExploreModel.getEndDepth() >= Double.parseDouble(end)
                            && dynamicExploreModel.getDepth() <= Double.parseDouble(start)) &&
                            !(Double.parseDouble(end) >= dynamicExploreModel.getEndDepth()
                                    && Double.parseDouble(start) <= dynamicExploreModel.getDepth()))
                        return "本次记录深度在动探记录中出现跨层，请注意！";
                }
            }
        } catch (Exception e) {
            // Failures are logged and give no warning.
            LogUtil.w(e);
        }
        return "";
    }

    /**
     * 判断录入取样深度是否跨层
     */
    public static String isQYCrossLayer(String holeId, final String start, final String end, Context context) {
        try {
            Dao<FetchSamplingRecordModel, String> fetchSamplingRecordModelDao =
                    DatabaseHelper.getInstance(context).getDao(FetchSamplingRecordModel.class);
            // Unlike the checks built with the query builder, this query does not exclude history
            // rows.
            String sql = "select DepthStart,DepthEnd from fetchSamplingRecordModel" +
                    " where HoleID=?" +
                    "  and  DepthStart+0<" + Double.parseDouble(end) +
                    "  and  DepthEnd+0>" + Double.parseDouble(start);
            LogUtil.e(sql);
            // Only the two depth columns are mapped for the containment test.
            List<FetchSamplingRecordModel> results =
                    fetchSamplingRecordModelDao.queryRaw(sql, new RawRowMapper<FetchSamplingRecordModel>() {
                        @Override
                        public FetchSamplingRecordModel mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                            FetchSamplingRecordModel model = new FetchSamplingRecordModel();
                            model.setDepthStart(resultColumns[0]);
                            model.setDepthEnd(resultColumns[1]);
                            return model;
                        }
                    }, holeId).getResults();
            // No overlap gives no warning.
            if (results.isEmpty())
                return "";
            else if (results.size() == 1) {
                // With one overlapping sample, containment in either direction is accepted and
                // anything else warns.
                for (FetchSamplingRecordModel samplingModel : results) {
                    if ((samplingModel.getEndDepth() >= Double.parseDouble(end)
                            && samplingModel.getDepth() <= Double.parseDouble(start)) ||
                            (Double.parseDouble(end) >= samplingModel.getEndDepth()
                                    && Double.parseDouble(start) <= samplingModel.getDepth()))
                        return "";
                }
                return "本次记录深度在取样记录中出现跨层，请注意！";
            } else {
                // Two or more overlapping samples always warn. Example: samples 1-1.2 and 1.5-1.7
                // with input 1-2.
                return "本次记录深度在取样记录中出现跨层，请注意！";
            }

        } catch (Exception e) {
            // Failures are logged and give no warning.
            LogUtil.w(e);
        }
        return "";
    }

    /**
     * 判断录入标贯深度是否跨层
     */
    public static String isBGCrossLayer(String holeId, final String start, final String end, Context context) {
        try {
            Dao<StandardPenetrateRecord, String> standardPenetrateRecordDao =
                    DatabaseHelper.getInstance(context).getDao(StandardPenetrateRecord.class);
            // Penetration rows are matched on their Start and End columns with a strict overlap.
            String sql = "select Start,End from standardPenetrateRecord" +
                    " where HoleID=?" +
                    "  and  Start+0<" + Double.parseDouble(end) +
                    "  and  End+0>" + Double.parseDouble(start);
            LogUtil.e(sql);
            // Start and End are mapped so that getDepth() and getEndDepth() can be compared below.
            List<StandardPenetrateRecord> results =
                    standardPenetrateRecordDao.queryRaw(sql, new RawRowMapper<StandardPenetrateRecord>() {
                        @Override
                        public StandardPenetrateRecord mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                            StandardPenetrateRecord model = new StandardPenetrateRecord();
                            model.setStart(resultColumns[0]);


                            model.setEnd(resultColumns[1]);
                            return model;
                        }
                    }, holeId).getResults();
            // No overlapping penetration row gives no warning.
            if (results.isEmpty())
                return "";
            else if (results.size() == 1) {
                // Exactly one overlapping row passes only when one range contains the other.
                for (StandardPenetrateRecord standardPenetrateModel : results) {
                    if ((standardPenetrateModel.getEndDepth() >= Double.parseDouble(end)
                            && standardPenetrateModel.getDepth() <= Double.parseDouble(start)) ||
                            (Double.parseDouble(end) >= standardPenetrateModel.getEndDepth()
                                    && Double.parseDouble(start) <= standardPenetrateModel.getDepth()))
                        return "";
                }
                return "本次记录深度在标贯记录中出现跨层，请注意！";
            } else {
                // Two or more overlapping penetration rows always warn.
                return "本次记录深度在标贯记录中出现跨层，请注意！";
            }

        } catch (Exception e) {
            // Failures are logged and give no warning.
            LogUtil.w(e);
        }
        return "";
    }

    /**
     * 判断岩土名称与该深度范围内的取样类型是否冲突
     */
    public static String getSamplingType(String holeId, String
            rockSoilName, String start, String end, Context context) {
        try {
            Dao<FetchSamplingRecordModel, String> fetchSamplingRecordDao = DatabaseHelper.getInstance(context).getDao(FetchSamplingRecordModel.class);
            // Loads the hole's current sampling rows and filters them by depth in Java.
            List<FetchSamplingRecordModel> fetchSamplingRecordModelList = fetchSamplingRecordDao.queryBuilder().where().eq("HoleID", holeId).and().eq("IsHistory", false).query();
            for (FetchSamplingRecordModel fetchSamplingRecordModel : fetchSamplingRecordModelList) {
                // Only samples that strictly overlap the layer's range are checked.
                if (Double.parseDouble(fetchSamplingRecordModel.getDepthStart()) < Double.parseDouble(end) && Double.parseDouble(fetchSamplingRecordModel
                        .getDepthEnd()) > Double.parseDouble(start)) {
                    // A category from SamplingRecordEditActivity.TYPE_SOIL conflicts with a name
                    // containing the character 岩.
                    if (Arrays.asList(SamplingRecordEditActivity.TYPE_SOIL).contains(fetchSamplingRecordModel.getCategory())) {
                        if (rockSoilName.contains("岩"))
                            return "岩土名称和取样类型冲突，请注意！";
                    }
                    // A category from TYPE_ROCK conflicts with a name containing 土 or 溶洞. The
                    // first conflicting sample ends the check.
                    if (Arrays.asList(SamplingRecordEditActivity.TYPE_ROCK).contains(fetchSamplingRecordModel.getCategory())) {
                        if (rockSoilName.contains("土") || rockSoilName.contains("溶洞"))
                            return "岩土名称和取样类型冲突，请注意！";
                    }
                }
            }
        } catch (Exception e) {
            // Failures are logged and treated as no conflict.
            LogUtil.w(e);
        }

        // Empty when no overlapping sample conflicts with the name.
        return "";
    }

    /**
     * 判定溶洞记录是否已填写状态及密实度
     */
    public static String caveValueCheckRecord(HoleInfo holeModel, Context context) {
        // Lines from both tables are added to this string. Each table has its own try, so a
        // failure in one still lets the other run.
        String caveInfo = "";
        try {
            Dao<GeoDescriptionRecordModel, String> geoDescriptionRecordModelDao =
                    DatabaseHelper.getInstance(context).getDao(GeoDescriptionRecordModel.class);
            // Template rows named 溶洞 are checked for an empty ZhuangTai value, with their depth
            // range printed.
            List<String[]> results = geoDescriptionRecordModelDao.queryRaw("select ZhuangTai, CengDingShenDu,CengDiShenDu from GeoDescriptionRecordModel " +
                    "where HoleID=? and YanTuMingCheng = '溶洞'", holeModel.getHoleID()).getResults();
            for (String[] temp : results) {
                // Each template row that is missing the value adds one line.
                if (TextUtils.isEmpty(temp[0])) {
                    caveInfo += "模板记录" + temp[1] + "-" + temp[2] + "中溶洞未填写状态\n";
                }
            }

        } catch (Exception e) {
            LogUtil.w(e);
        }
        try {
            Dao<RockSoilRecord, String> rockSoilModelDao = DatabaseHelper.getInstance(context).getDao(RockSoilRecord.class);
            // Rock-soil rows named 溶洞 are checked for an empty Compactness value. The label again
            // depends on YunKan.isJiaoGuiYuan().
            List<String[]> results = rockSoilModelDao.queryRaw("select Compactness, DepthStart,DepthEnd from rockSoilRecord " +
                    "where HoleID=? and RockSoilName = '溶洞'", holeModel.getHoleID()).getResults();
            for (String[] temp : results) {
                if (TextUtils.isEmpty(temp[0])) {
                    caveInfo += (YunKan.isJiaoGuiYuan() ? "分层记录" : "岩土记录") + temp[1] + "-" + temp[2] + "中溶洞未填写密实度\n";
                }
            }

        } catch (Exception e) {
            LogUtil.w(e);
        }
        // Empty when every matching row is filled in or when there are no such rows.
        return caveInfo;
    }
}
