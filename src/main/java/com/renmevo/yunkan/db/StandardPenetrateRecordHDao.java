/*
 * Reads and deletes standard-penetration history rows through the ORMLite Dao obtained from the
 * shared helper, filtering by RID, HoleID, localState and IsHistory. Rows with localState "1" are
 * counted or listed per RID or per hole, and the hole view returns only non-history rows, newest
 * first. Each query or delete logs any SQLException and falls back to zero, an empty list or no
 * change, so callers cannot tell a failure from an empty result.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.history.StandardPenetrateRecordH;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Des：标准贯入
 */
public class StandardPenetrateRecordHDao extends BaseDao<StandardPenetrateRecordH> {
    public StandardPenetrateRecordHDao(Context context) {
        super(context);
    }

    @Override
    public Dao<StandardPenetrateRecordH, String> getDao() throws SQLException {
        return helper.getDao(StandardPenetrateRecordH.class);
    }

    /**
     * Counts rows matching both the RID and localState "1". This is the same filter
     * getNotUploadRecordListByRID uses, so the count equals that list's size, and it is 0 on
     * error.
     */
    public long getLong(String RID) {
        long count = 0L;
        try {
            QueryBuilder<StandardPenetrateRecordH, String> builder = getDao().queryBuilder();
            builder.where().eq("RID", RID)
                    .and().eq("localState", "1");
            count = builder.countOf();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return count;
    }

    /**
     * Des:删除
     */
    public void deleteListByRID(String RID) {
        try {
            DeleteBuilder<StandardPenetrateRecordH, String> deleteBuilder = getDao().deleteBuilder();
            // Only RID narrows this delete, so rows with any IsHistory or localState value are
            // removed.
            deleteBuilder.where().eq("RID", RID);
            deleteBuilder.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public void deleteListByHoleID(String HoleID) {
        try {
            DeleteBuilder<StandardPenetrateRecordH, String> deleteBuilder = getDao().deleteBuilder();
            deleteBuilder.where().eq("HoleID", HoleID);
            deleteBuilder.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    /**
     * Des:查询
     */
    public List<Record> getRecordNewListByHoleId(String HoleID) {
        List<Record> list = new ArrayList<>();
        try {
            // Descending RecordTime puts the newest row first, and IsHistory false keeps only
            // current rows.
            List<StandardPenetrateRecordH> queryList = getDao().queryBuilder()
                    .orderBy("RecordTime", false)
                    .where().eq("HoleID", HoleID)
                    .and().eq("IsHistory", false)
                    .query();
            // Elements are copied one by one because a List<StandardPenetrateRecordH> cannot be
            // returned as a List<Record> under Java generics, even though each element is a
            // Record.
            for (StandardPenetrateRecordH record : queryList) {
                list.add(record);
            }
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }


    public List<StandardPenetrateRecordH> getNotUploadRecordListByRID(String RID) {
        List<StandardPenetrateRecordH> list = new ArrayList<>();
        try {
            QueryBuilder<StandardPenetrateRecordH, String> builder = getDao().queryBuilder();
            builder.where().eq("RID", RID)
                    .and().eq("localState", "1");
            list = builder.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    public List<StandardPenetrateRecordH> getNotUploadRecordListByHoleId(String holeID) {
        try {
            QueryBuilder<StandardPenetrateRecordH, String> builder = getDao().queryBuilder();
            builder.where().eq("HoleID", holeID)
                    .and().eq("localState", "1");
            return builder.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        // On error a fresh empty list is returned rather than null.
        return new ArrayList<StandardPenetrateRecordH>();
    }


}
