/*
 * Stores dynamic probing records per hole and serves them in several shapes. Display lists come
 * from ORMLite query builders filtered by hole and IsHistory false and sorted by RecordTime in
 * either direction. Depth views come from raw SQL that reads a few columns, sorts Start
 * numerically and maps each row by position into a partly filled record. addIfNotExistsList merges
 * incoming records into state "2", while state "1" marks those awaiting upload. Errors are logged
 * and replaced with an empty list, null or the default number.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.model.DynamicExploreRecord;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 动探记录表Dao
 *
 */
public class DynamicExploreRecordDao extends BaseDao<DynamicExploreRecord> {

    public DynamicExploreRecordDao(Context context) {
        super(context);
    }

    @Override
    public Dao<DynamicExploreRecord, String> getDao() throws SQLException {
        return helper.getDao(DynamicExploreRecord.class);
    }

    /**
     * 查询动探记录表最大编号
     *
     * @param holeInfo 孔口信息
     * @return 记录编号
     */
    public long getRecordNo(HoleInfo holeInfo) {
        // The next number is the highest number after the hole number plus "DT" in this hole's
        // RecordNo values, plus one. For example, DT001 and DT003 give 4. A failed query returns
        // 0, a value success never gives.
        long max = 0;
        try {
            QueryBuilder<DynamicExploreRecord, String> qb = getDao()
                    .queryBuilder();
            qb.where().eq("HoleID", holeInfo.getHoleID()).and()
                    .like("RecordNo", holeInfo.getHoleNo() + "DT"+"%");
            max = nextRecordNo(qb, holeInfo.getHoleNo() + "DT");
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return max;
    }

    /**
     * 如果不存就插入
     *
     * @param list
     */
    public void addIfNotExistsList(List<DynamicExploreRecord> list) {
        // Each model becomes state "2" and uploaded, and a missing ID is created. For an existing
        // ID, a changed hole and group are copied to the stored row, and the stored row is
        // overwritten only if it is itself in state "2". Each model has its own try, so one
        // failure doesn't stop the rest.
        for (DynamicExploreRecord model : list) {
            model.setLocalState("2");
            model.setUplaod(true);
            try {
                DynamicExploreRecord md = getDao().queryForId(model.getID());
                if (md == null) {
                    getDao().create(model);
                } else {
                    if (!md.getHoleID().equalsIgnoreCase(model.getHoleID())) {
                        md.setHoleID(model.getHoleID());
                        md.setGroupID(model.getGroupID());
                        getDao().update(md);
                    }
                    if (md.getLocalState().equals("2")) {
                        getDao().update(model);
                    }
                }
            } catch (SQLException e) {
                LogUtil.w(e);
            }
        }
    }

    /**
     * 按记录时间升序查询
     *
     * @param holeid 孔号
     * @return 列表
     */
    public List<DynamicExploreRecord> getRecordListByHoleId(String holeid) {
        List<DynamicExploreRecord> list = new ArrayList<DynamicExploreRecord>();
        try {
            QueryBuilder<DynamicExploreRecord, String> qb = getDao()
                    .queryBuilder();
            // Sorts oldest RecordTime first, the reverse of getRecordNewListByHoleId, and keeps
            // only rows not flagged IsHistory.
            Where<DynamicExploreRecord, String> where = qb.orderBy("RecordTime", true)
                    .where();
            where.eq("HoleID", holeid).and().eq("IsHistory", false);
            list = qb.query();

        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    /**
     * 按起始深度（按数值排序）升序查询（Start，End，HitNmber）
     *
     * @param holeid 孔号
     * @return 列表
     */
    public List<DynamicExploreRecord> getRecordListByHoleIdOrderByStartAsc(
            String holeid) {
        List<DynamicExploreRecord> list = new ArrayList<DynamicExploreRecord>();
        try {
            // Start+0 makes SQLite compare Start as a number, not as text, so "2" < "9" < "10"
            // instead of "10" < "2" < "9". Unlike the builder queries, no IsHistory filter is
            // applied, so history rows appear too.
            String sql = "select Start,End,HitNmber from dynamicExploreRecord where HoleID=?"
                    + " order by Start+0 asc";
            RawRowMapper<DynamicExploreRecord> mapper = new RawRowMapper<DynamicExploreRecord>() {
                @Override
                public DynamicExploreRecord mapRow(String[] colNames, String[] values) throws SQLException {
                    DynamicExploreRecord record = new DynamicExploreRecord();
                    record.setStart(values[0]);
                    record.setEnd(values[1]);
                    record.setHitNmber(values[2]);
                    return record;
                }
            };
            CloseableIterator<DynamicExploreRecord> closeableIterator = getDao()
                    .queryRaw(sql, mapper, String.valueOf(holeid)).closeableIterator();
            while (closeableIterator.hasNext()) {
                DynamicExploreRecord model = closeableIterator.next();
                list.add(model);

            }
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    /**
     * 按起始深度（按数值排序）降序查询（Start，End）
     *
     * @param holeid 孔号
     * @return 列表
     */
    public List<DynamicExploreRecord> getRecordListByHoleIdOrderByStart(String holeid) {
        List<DynamicExploreRecord> list = new ArrayList<DynamicExploreRecord>();
        try {
            // Uses the same numeric Start ordering, but descending, and reads only Start and End,
            // so HitNmber stays unset on the results.
            String sql = "select Start,End from dynamicExploreRecord where HoleID=?"
                    + " order by Start+0 desc";
            RawRowMapper<DynamicExploreRecord> mapper = new RawRowMapper<DynamicExploreRecord>() {
                @Override
                public DynamicExploreRecord mapRow(String[] colNames, String[] values) throws SQLException {
                    DynamicExploreRecord record = new DynamicExploreRecord();
                    record.setStart(values[0]);
                    record.setEnd(values[1]);
                    return record;
                }
            };
            CloseableIterator<DynamicExploreRecord> closeableIterator = getDao()
                    .queryRaw(sql, mapper, String.valueOf(holeid)).closeableIterator();
            while (closeableIterator.hasNext()) {
                DynamicExploreRecord model = closeableIterator.next();
                list.add(model);

            }
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    /**
     * 查询动探记录集合
     *
     * @param holeid 孔口ID
     * @return 列表
     */
    public List<Record> getRecordNewListByHoleId(String holeid) {
        // Newest RecordTime first, non-history rows only. The copy into a List of Record is needed
        // because Java generics don't let the typed result list stand in for it.
        List<Record> list = new ArrayList<Record>();
        try {
            QueryBuilder<DynamicExploreRecord, String> qb = getDao().queryBuilder();
            Where<DynamicExploreRecord, String> where = qb.orderBy("RecordTime", false).where();
            where.eq("HoleID", holeid).and().eq("IsHistory", false);
            Iterator<DynamicExploreRecord> iterator=qb.query().iterator();
            DynamicExploreRecord model = null;
            while(iterator.hasNext()){
                model=iterator.next();
                list.add(model);
            }
            } catch (SQLException e) {
                LogUtil.w(e);
            }
            return list;
        }

    /**
     * 查询未上传记录信息根据孔号
     *
     * @param holeid 孔口id
     * @return 动探记录列表
     */
    public List<DynamicExploreRecord> getNotUploadRecordListByHoleId(String holeid) {

        // Returns rows in local state "1" for the hole, history rows included. An empty list also
        // results from a failed query.
        List<DynamicExploreRecord> list = new ArrayList<DynamicExploreRecord>();
        try {
            QueryBuilder<DynamicExploreRecord, String> qb = getDao()
                    .queryBuilder();
            Where<DynamicExploreRecord, String> where = qb.where();
            where.eq("HoleID", holeid).and()
                    .eq("localState", "1");
            list = qb.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    /**
     * 获取深度平面数据
     *
     * @param holeid 孔口id
     * @return 动探记录列表
     */
    public List<DynamicExploreRecord> getRecordDepthListByHoleId(String holeid) {
        List<DynamicExploreRecord> list = new ArrayList<DynamicExploreRecord>();
        try {
            // Five columns are mapped by position in mapRow: Start, End, Length, Type, HitNmber.
            // getResults reads every row into the list at once, sorted numerically ascending on
            // Start with no IsHistory filter.
            String sql = "select Start,End,Length,Type,HitNmber from dynamicExploreRecord where HoleID=?"
                    + "  order by Start+0 asc";
            RawRowMapper<DynamicExploreRecord> rawRowMapper = new RawRowMapper<DynamicExploreRecord>() {
                @Override
                public DynamicExploreRecord mapRow(String[] colNames, String[] values) throws SQLException {
                    DynamicExploreRecord realInfo = new DynamicExploreRecord();
                    realInfo.setStart(values[0]);
                    realInfo.setEnd(values[1]);
                    realInfo.setLength(values[2]);
                    realInfo.setType(values[3]);
                    realInfo.setHitNmber(values[4]);
                    return realInfo;
                }
            };
            list = getDao().queryRaw(sql, rawRowMapper, String.valueOf(holeid)).getResults();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    /**
     * 按id查询
     * @param ID
     * @return
     */
    public DynamicExploreRecord queryById(String ID) {
        try {
            // Matches on the DynamicExplorationRecordID column through a where clause, and
            // queryForFirst takes only the first match. Null covers both no match and a logged
            // failure.
            DynamicExploreRecord record= getDao().queryBuilder().where().eq("DynamicExplorationRecordID", ID).queryForFirst();
            return record;
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return null;
    }
    /**
     * 按孔口
     * @param id  孔口
     * @return 动探记录列表
     */
    public List<DynamicExploreRecord> getListByHoleId(String id) {
        List<DynamicExploreRecord> list = new ArrayList<>();
        try {
            // Returns every row for the hole, history included, with no ordering requested.
            list = getDao().queryForEq("HoleID", id);
            return list;
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }
}
