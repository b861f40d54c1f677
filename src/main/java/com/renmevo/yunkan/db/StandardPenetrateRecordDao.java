/*
 * Stores standard penetration records of holes through BaseDao's helper. addIfNotExistsList merges
 * downloaded records by ID. Before merging, it fills the JSON column standardParameters from the
 * record's parameter list when that column is empty. getRecordNo numbers the next "BG" record.
 * Other methods list a hole's current records newest or oldest first, its pending rows (state
 * "1"), or all its rows. A raw-SQL query returns only depth and blow-count columns, sorted
 * numerically by Start. SQL errors are logged, and the methods fall back to 1, null or an empty
 * list.
 */
package com.renmevo.yunkan.db;

import android.content.Context;
import android.text.TextUtils;

import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.StandardPenetrateRecord;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class StandardPenetrateRecordDao extends BaseDao<StandardPenetrateRecord> {

    public StandardPenetrateRecordDao(Context context) {
        super(context);
    }

    @Override
    public Dao<StandardPenetrateRecord, String> getDao() throws SQLException {
        return helper.getDao(StandardPenetrateRecord.class);
    }

    //获取下一个记录编号
    public long getRecordNo(HoleInfo holeInfo) {

        // The highest number after the hole number plus "BG" in this hole's RecordNo values, plus
        // one. For example, BG001 to BG004 give 5, and a failed query gives 1.
        long count;
        try {
            QueryBuilder<StandardPenetrateRecord, String> builder = getDao().queryBuilder();
            builder.where().eq("HoleID", holeInfo.getHoleID()).and().
                    like("RecordNo", holeInfo.getHoleNo() + "BG%");
            count = nextRecordNo(builder, holeInfo.getHoleNo() + "BG");
        } catch (SQLException e) {
            LogUtil.w(e);
            return 1;
        }
        return count;

    }
    /**
     * Merges by ID. An unknown ID is inserted. A stored row first takes the incoming hole and
     * group if HoleID differs (compared case-insensitively). It is then overwritten by the item
     * only when the stored row is already in state "2", so unsent local rows keep their data.
     * Errors are logged per item.
     */
    public void addIfNotExistsList(List<StandardPenetrateRecord> list) {
        for (StandardPenetrateRecord item : list) {
            item.setLocalState("2");
            item.setUplaod(true);//已上传
            List<StandardPenetrateRecord.StandardParameter> standardParameterList = item.getStandardParameterList();
            // When the item carries a parameter list but no JSON text, the list is serialized so
            // the stored column is filled. Existing non-empty text is kept as it is, even if the
            // list differs.
            if (standardParameterList != null){
                if (TextUtils.isEmpty(item.getStandardParameters())){
                    item.setStandardParameters(GsonHolder.toJson(standardParameterList));
                }
            }
            try {

                StandardPenetrateRecord queryItem = getDao().queryForId(item.getID());
                if (queryItem == null) {
                    getDao().create(item);
                } else {
                    if (!queryItem.getHoleID().equalsIgnoreCase(item.getHoleID())) {
                        queryItem.setHoleID(item.getHoleID());
                        queryItem.setGroupID(item.getGroupID());
                        getDao().update(queryItem);
                    }
                    // Reads the stored row's state, since the item itself was forced to "2" above.
                    if (queryItem.getLocalState().equals("2")) {
                        getDao().update(item);
                    }
                }
            } catch (SQLException exception) {
                LogUtil.w(exception);
            }
        }
    }

    /**
     * Returns current rows (IsHistory false), newest RecordTime first, copied into a List<Record>.
     */
    public List<Record> getRecordNewListByHoleId(String holeId) {
        List<Record> list = new ArrayList<>();
        try {
            QueryBuilder<StandardPenetrateRecord, String> querybuilder = getDao().queryBuilder()
                    .orderBy("RecordTime", false);
            Where where = querybuilder.where();
            where.eq("HoleID", holeId).and().eq("IsHistory", false);
            PreparedQuery<StandardPenetrateRecord> query = querybuilder.prepare();
            for (StandardPenetrateRecord item : getDao().query(query)) {
                list.add(item);
            }

        } catch (SQLException exception) {
            LogUtil.w(exception);
        }
        return list;
    }


    /**
     * Returns the same rows as getRecordNewListByHoleId, but oldest first and in the subclass
     * type.
     */
    public List<StandardPenetrateRecord> getRecordListByHoleId(String holeId) {
        List<StandardPenetrateRecord> list = new ArrayList<>();
        try {
            QueryBuilder<StandardPenetrateRecord, String> querybuilder = getDao().queryBuilder()
                    .orderBy("RecordTime", true);
            Where where = querybuilder.where();
            where.eq("HoleID", holeId).and().eq("IsHistory", false);
            PreparedQuery<StandardPenetrateRecord> query = querybuilder.prepare();
            list = getDao().query(query);

        } catch (SQLException exception) {
            LogUtil.w(exception);
        }
        return list;
    }

    /**
     * 根据holeId获取未上传的记录
     *
     * @param holeId
     * @return 未上传的记录
     */
    public List<StandardPenetrateRecord> getNotUploadRecordListByHoleId(String holeId) {
        List<StandardPenetrateRecord> list = new ArrayList<>();
        try {
            QueryBuilder<StandardPenetrateRecord, String> builder = getDao().queryBuilder();
            // localState "1" marks rows not yet uploaded.
            builder.where().eq("HoleID", holeId).and().eq("localState", "1");
            list = builder.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;

    }

    /**
     * Selects only five columns, so every other field of the returned objects keeps whatever the
     * no-argument constructor sets. History rows are included. "Start+0" makes SQLite sort the
     * text values numerically. For example, "2.5", "10" and "9" sort as 2.5, 9, 10, where plain
     * text order would give "10", "2.5", "9". An SQL error gives an empty list.
     */
    public List<StandardPenetrateRecord> getRecordDepthListByHoleId(String holeId) {
        List<StandardPenetrateRecord> list = new ArrayList<>();
        try {
            GenericRawResults<StandardPenetrateRecord> rawResults =
                    getDao().queryRaw("select Length,Start,End,HitNumber,standardParameters from standardPenetrateRecord where HoleID=?  order by Start+0 asc",
                            new RawRowMapper<StandardPenetrateRecord>() {
                                // The indexes follow the order of the SELECT list, so editing that
                                // list means editing these indexes too.
                                public StandardPenetrateRecord mapRow(String[] columnNames, String[] resultColumns) {
                                    StandardPenetrateRecord data = new StandardPenetrateRecord();
                                    data.setLength(resultColumns[0]);
                                    data.setStart(resultColumns[1]);
                                    data.setEnd(resultColumns[2]);
                                    data.setHitNumber(resultColumns[3]);
                                    data.setStandardParameters(resultColumns[4]);
                                    return data;

                                }
                            }, String.valueOf(holeId));
            list = rawResults.getResults();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    /**
     * Returns the row with this ID, or null when it is absent or the query fails.
     */
    public StandardPenetrateRecord queryById(String id) {
        try {
            return getDao().queryForId(id);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return null;
    }

    /**
     * Returns all of the hole's rows, history included and in no set order.
     */
    public List<StandardPenetrateRecord> getListByHoleId(String holeId){
        List<StandardPenetrateRecord> list = new ArrayList<>();
        try {
            list = getDao().queryForEq("HoleID", holeId);
        } catch (SQLException e){
            LogUtil.w(e);
        }
        return list;
    }
}
