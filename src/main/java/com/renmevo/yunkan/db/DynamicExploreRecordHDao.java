/*
 * Handles history copies of dynamic probing records, which are keyed both by RID and by hole.
 * Local state "1" marks rows not yet uploaded: getLong counts them and the getNotUpload methods
 * list them. The delete methods clear all rows of an RID or a hole. Failures are logged and turned
 * into 0, an empty list or nothing.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.history.DynamicExploreRecordH;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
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
public class DynamicExploreRecordHDao extends BaseDao<DynamicExploreRecordH> {

    public DynamicExploreRecordHDao(Context context) {
        super(context);
    }

    @Override
    public Dao<DynamicExploreRecordH, String> getDao() throws SQLException {
        return helper.getDao(DynamicExploreRecordH.class);
    }

    public long getLong(String rid) {

        long max = 0;
        try {
            QueryBuilder<DynamicExploreRecordH, String> qb = getDao()
                    .queryBuilder();
            // Returns 0 both when no state "1" rows exist for the RID and when the query fails.
            qb.where().eq("RID", rid).and().eq("localState", "1");
            max = qb.countOf();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return max;
    }

    public void deleteListByRID(String rid) {
        try {
            DeleteBuilder<DynamicExploreRecordH, String> qb = getDao()
                    .deleteBuilder();
            // Deletes every row for the RID whatever its local state, and errors are only logged.
            qb.where().eq("RID", rid);
            qb.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }
    public void deleteListByHoleID(String holeID) {
        try {
            DeleteBuilder<DynamicExploreRecordH, String> qb = getDao()
                    .deleteBuilder();
            // Clears all rows of the hole, rows still pending upload included.
            qb.where().eq("HoleID", holeID);
            qb.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }
    /**
     * 查询动探记录集合
     *
     * @param holeid
     * @return
     */
    public List<Record> getRecordNewListByHoleId(String holeid) {
        List<Record> list = new ArrayList<Record>();
        // 按记录时间倒序
        try {
            QueryBuilder<DynamicExploreRecordH, String> qb = getDao().queryBuilder();
            // The builder result is copied element by element into a List of Record, which the
            // typed result list can't be assigned to.
            Where<DynamicExploreRecordH, String> where = qb.orderBy("RecordTime", false).where();
            where.eq("HoleID", holeid).and().eq("IsHistory", false);
            Iterator<DynamicExploreRecordH> iterator=qb.query().iterator();
            DynamicExploreRecordH model = null;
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
     * 根据RID查询未上传记录信息
     *
     * @param rid 记录ID
     * @return 记录列表
     */
    public List<DynamicExploreRecordH> getNotUploadRecordListByRID(String rid) {

        List<DynamicExploreRecordH> list = new ArrayList<DynamicExploreRecordH>();
        try {
            QueryBuilder<DynamicExploreRecordH, String> qb = getDao()
                    .queryBuilder();
            Where<DynamicExploreRecordH, String> where = qb.where();
            where.eq("RID", rid).and()
                    .eq("localState", "1");
            // The query's list replaces the initial empty one, which is returned only when the
            // query fails.
            list = qb.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }
    public List<DynamicExploreRecordH> getNotUploadRecordListByHoleId(String holeID) {
        try {
            QueryBuilder<DynamicExploreRecordH, String> qb = getDao()
                    .queryBuilder();
            Where<DynamicExploreRecordH, String> where = qb.where();
            where.eq("HoleID", holeID).and()
                    .eq("localState", "1");
            // The query's own list is returned on success, and a new empty list only on failure.
            return qb.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return new ArrayList<>();
    }
}
