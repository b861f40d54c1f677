/*
 * Stores soil-taking records through one DAO field that the constructor fills from the shared
 * DatabaseHelper. It numbers new records per hole with the "QT" prefix, saves single records,
 * merges a received list and lists a hole's pending rows (localState "1"). Errors are logged and
 * not passed to the caller.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.model.FetchSoilRecord;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FetchSoilRecordDao {
    private DatabaseHelper helper;
    private Dao<FetchSoilRecord, String> fetchSoilRecordDao;

    /**
     * If getDao throws, the error is only logged and the DAO field stays unset.
     */
    public FetchSoilRecordDao(Context context) {
        this.helper = DatabaseHelper.getInstance(context);
        try {
            fetchSoilRecordDao = helper.getDao(FetchSoilRecord.class);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public long getRecordNo(HoleInfo holeInfo) {
        try {
            QueryBuilder<FetchSoilRecord, String> qb = fetchSoilRecordDao.queryBuilder();
            // One more than the highest number after the hole number plus "QT" in this hole's
            // RecordNo values. QT001 and QT002 give 3, and an error gives 1.
            qb.where().eq("HoleID", holeInfo.getHoleID()).and().like("RecordNo", holeInfo.getHoleNo() + "QT%");
            return BaseDao.nextRecordNo(qb, holeInfo.getHoleNo() + "QT");
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return 1;
    }

    /**
     * Inserts a new ID or replaces the stored row with the same ID.
     */
    public void add(FetchSoilRecord record) {
        try {
            fetchSoilRecordDao.createOrUpdate(record);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    /**
     * Each item is marked localState "2" and uploaded before the insert, even when it is then
     * skipped. createIfNotExists leaves an existing row with the same ID untouched. Unlike the
     * sampling DAO, a changed HoleID is not carried over.
     */
    public void addIfNotExistsList(List<FetchSoilRecord> list) {
        for (FetchSoilRecord item : list) {
            item.setLocalState("2");
            item.setUplaod(true);
            try {
                fetchSoilRecordDao.createIfNotExists(item);
            } catch (SQLException e) {
                LogUtil.w(e);
            }
        }
    }

    /**
     * Writes only to an existing row with this ID and inserts nothing.
     */
    public void update(FetchSoilRecord record) {
        try {
            fetchSoilRecordDao.update(record);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public List<FetchSoilRecord> getNotUploadRecordListByHoleId(String holeId) {
        // Rows of this hole with localState "1", unordered. Rows stored through addIfNotExistsList
        // are "2" and are left out.
        List<FetchSoilRecord> list = new ArrayList<FetchSoilRecord>();
        try {
            QueryBuilder<FetchSoilRecord, String> qb = fetchSoilRecordDao.queryBuilder();
            Where<FetchSoilRecord, String> where = qb.where();
            where.eq("HoleID", holeId).and().eq("localState", "1");
            list = qb.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }
}
