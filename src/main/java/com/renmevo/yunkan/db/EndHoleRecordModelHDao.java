/*
 * Works on history copies of end-hole records, which carry an RID and a hole ID. Local state "1"
 * marks rows not yet uploaded: getLong counts them by RID and the getNotUpload methods list them
 * by RID or hole. The delete methods remove all rows of an RID or a hole. Errors are logged and
 * turned into 0, an empty list or nothing.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.history.EndHoleRecordModelH;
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
 * 终孔记录表Dao
 *
 */
public class EndHoleRecordModelHDao extends BaseDao<EndHoleRecordModelH> {

    public EndHoleRecordModelHDao(Context context) {
        super(context);
    }

    @Override
    public Dao<EndHoleRecordModelH, String> getDao() throws SQLException {
        return helper.getDao(EndHoleRecordModelH.class);
    }

    public long getLong(String rid) {
        long max = 0;
        try {
            QueryBuilder<EndHoleRecordModelH, String> qb = getDao()
                    .queryBuilder();
            qb.where().eq("RID", rid).and().eq("localState", "1");
            // A failed count also gives 0, so 0 can't be told apart from nothing pending.
            max = qb.countOf();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return max;
    }

    public void deleteListByRID(String rid) {
        try {
            DeleteBuilder<EndHoleRecordModelH, String> qb = getDao()
                    .deleteBuilder();
            // Every row of the RID is deleted, whatever its state, and a failure is only logged.
            qb.where().eq("RID", rid);
            qb.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }
    public void deleteListByHoleID(String holeID) {
        try {
            DeleteBuilder<EndHoleRecordModelH, String> qb = getDao()
                    .deleteBuilder();
            qb.where().eq("HoleID", holeID);
            qb.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }
    /**
     * 查询终孔记录集合
     *
     * @param holeid
     * @return
     */
    public List<Record> getRecordNewListByHoleId(String holeid) {
        List<Record> list = new ArrayList<Record>();
        try {
            QueryBuilder<EndHoleRecordModelH, String> qb = getDao()
                    .queryBuilder();
            // Unlike the other history Daos here, no RecordTime ordering is set, so rows come back
            // in whatever order the database yields. They are filtered only by hole and IsHistory,
            // then copied into a List of Record.
            Where<EndHoleRecordModelH, String> where = qb.where();
            where.eq("HoleID", holeid).and()
                    .eq("IsHistory", false);
            Iterator<EndHoleRecordModelH> iterator=qb.query().iterator();

            EndHoleRecordModelH model = null;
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
    public List<EndHoleRecordModelH> getNotUploadRecordListByRID(String rid) {

        List<EndHoleRecordModelH> list = new ArrayList<EndHoleRecordModelH>();
        try {
            QueryBuilder<EndHoleRecordModelH, String> qb = getDao()
                    .queryBuilder();
            Where<EndHoleRecordModelH, String> where = qb.where();
            where.eq("RID", rid).and()
                    .eq("localState", "1");
            // The typed ORMLite result replaces the initial empty list, which is kept only when
            // the query fails.
            list = qb.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }
    public List<EndHoleRecordModelH> getNotUploadRecordListByHoleId(String holeID) {
        try {
            QueryBuilder<EndHoleRecordModelH, String> qb = getDao()
                    .queryBuilder();
            Where<EndHoleRecordModelH, String> where = qb.where();
            where.eq("HoleID", holeID).and()
                    .eq("localState", "1");
            // Returns the query's list directly, and a fresh empty list only on failure.
            return qb.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return new ArrayList<>();
    }
}
