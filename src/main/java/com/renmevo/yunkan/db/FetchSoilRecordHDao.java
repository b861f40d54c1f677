/*
 * Stores history rows of soil-taking records, linked to a record by RID and to a hole by HoleID.
 * Pending rows (localState "1") can be counted or listed per record. Rows can be saved singly,
 * merged from a list, or deleted per record or per hole. The DAO field is filled once by the
 * constructor, and errors are logged rather than thrown.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.record.model.history.FetchSoilRecordH;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FetchSoilRecordHDao {
    private DatabaseHelper helper;
    private Dao<FetchSoilRecordH, String> fetchSoilRecordDao;

    public FetchSoilRecordHDao(Context context) {
        this.helper = DatabaseHelper.getInstance(context);
        try {
            fetchSoilRecordDao = helper.getDao(FetchSoilRecordH.class);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    /**
     * 获取取土记录修改数
     */
    public long getLong(String recordID) {
        // The count starts at 0 and stays there on error, so a failed query looks the same as a
        // record with no pending edits.
        long count = 0;
        try {
            QueryBuilder<FetchSoilRecordH, String> qb = fetchSoilRecordDao.queryBuilder();
            Where<FetchSoilRecordH, String> where = qb.where();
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
    public void add(FetchSoilRecordH recordH) {
        try {
            fetchSoilRecordDao.createOrUpdate(recordH);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    /**
     * Each item is marked localState "2", which keeps it out of getLong and
     * getNotUploadRecordListByRID. No upload flag is set here, unlike FetchSoilRecordDao. An
     * existing ID is left as it is.
     */
    public void addIfNotExistsList(List<FetchSoilRecordH> list) {
        for (FetchSoilRecordH item : list) {
            item.setLocalState("2");
            try {
                fetchSoilRecordDao.createIfNotExists(item);
            } catch (SQLException e) {
                LogUtil.w(e);
            }
        }
    }

    public void deleteListByRID(String rid) {
        // The builder is made before the try because only where().eq and delete() throw
        // SQLException. All rows of the record are removed, whatever their localState.
        DeleteBuilder<FetchSoilRecordH, String> deletebuilder = fetchSoilRecordDao.deleteBuilder();
        try {
            deletebuilder.where().eq("RID", rid);
            deletebuilder.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public void deleteListByHoleID(String holeID) {
        // Same as deleteListByRID, over every record of the hole.
        DeleteBuilder<FetchSoilRecordH, String> deletebuilder = fetchSoilRecordDao.deleteBuilder();
        try {
            deletebuilder.where().eq("HoleID", holeID);
            deletebuilder.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    /**
     * Changes an existing row only.
     */
    public void update(FetchSoilRecordH record) {
        try {
            fetchSoilRecordDao.update(record);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public List<FetchSoilRecordH> getNotUploadRecordListByRID(String rid) {
        // The rows getLong counts, unordered, as an empty list on error.
        List<FetchSoilRecordH> list = new ArrayList<FetchSoilRecordH>();
        try {
            QueryBuilder<FetchSoilRecordH, String> qb = fetchSoilRecordDao.queryBuilder();
            Where<FetchSoilRecordH, String> where = qb.where();
            where.eq("RID", rid).and().eq("localState", "1");
            list = qb.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }
}
