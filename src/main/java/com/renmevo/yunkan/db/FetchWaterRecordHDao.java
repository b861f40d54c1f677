/*
 * Stores history rows of water-taking records, linked to a record by RID and to a hole by HoleID.
 * Rows in localState "1" are pending, and are counted or listed per record. Rows can also be
 * saved, merged from a list, updated, or removed per record or per hole. The constructor fills the
 * single DAO field, and any SQLException is logged.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.record.model.history.FetchWaterRecordH;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FetchWaterRecordHDao {
    private DatabaseHelper helper;
    private Dao<FetchWaterRecordH, String> fetchWaterRecordDao;

    public FetchWaterRecordHDao(Context context) {
        this.helper = DatabaseHelper.getInstance(context);
        try {
            fetchWaterRecordDao = helper.getDao(FetchWaterRecordH.class);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    /**
     * 获取取水记录修改数
     */
    public long getLong(String recordID) {
        // On error this stays 0, the same result as a record with no pending history rows.
        long count = 0;
        try {
            QueryBuilder<FetchWaterRecordH, String> qb = fetchWaterRecordDao.queryBuilder();
            Where<FetchWaterRecordH, String> where = qb.where();
            where.eq("RID", recordID).and().eq("localState", "1");
            count = qb.countOf();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return count;
    }

    /**
     * Inserts or replaces by ID.
     */
    public void add(FetchWaterRecordH recordH) {
        try {
            fetchWaterRecordDao.createOrUpdate(recordH);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    /**
     * Items become localState "2" and so drop out of the pending count and list. No upload flag is
     * set, and an existing ID is skipped.
     */
    public void addIfNotExistsList(List<FetchWaterRecordH> list) {
        for (FetchWaterRecordH item : list) {
            item.setLocalState("2");
            try {
                fetchWaterRecordDao.createIfNotExists(item);
            } catch (SQLException e) {
                LogUtil.w(e);
            }
        }
    }

    public void deleteListByRID(String rid) {
        // deleteBuilder() is outside the try since it does not throw SQLException. The delete
        // covers every row of the record, pending ones included.
        DeleteBuilder<FetchWaterRecordH, String> deletebuilder = fetchWaterRecordDao.deleteBuilder();
        try {
            deletebuilder.where().eq("RID", rid);
            deletebuilder.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public void deleteListByHoleID(String holeID) {
        // Removes the history of all records in the hole, regardless of localState.
        DeleteBuilder<FetchWaterRecordH, String> deletebuilder = fetchWaterRecordDao.deleteBuilder();
        try {
            deletebuilder.where().eq("HoleID", holeID);
            deletebuilder.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    /**
     * Writes to an existing row only and creates none.
     */
    public void update(FetchWaterRecordH record) {
        try {
            fetchWaterRecordDao.update(record);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public List<FetchWaterRecordH> getNotUploadRecordListByRID(String rid) {
        // The pending rows getLong counts, in no set order, or an empty list if the query fails.
        List<FetchWaterRecordH> list = new ArrayList<FetchWaterRecordH>();
        try {
            QueryBuilder<FetchWaterRecordH, String> qb = fetchWaterRecordDao.queryBuilder();
            Where<FetchWaterRecordH, String> where = qb.where();
            where.eq("RID", rid).and().eq("localState", "1");
            list = qb.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }
}
