/*
 * Stores water-taking records through one DAO field set by the constructor from the shared
 * DatabaseHelper. It numbers new records per hole with the "QS" prefix, saves or updates single
 * records, merges a received list and lists a hole's pending rows (localState "1"). Failures are
 * logged and never reach the caller.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.model.FetchWaterRecord;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FetchWaterRecordDao {
    private DatabaseHelper helper;
    private Dao<FetchWaterRecord, String> fetchWaterRecordDao;

    /**
     * If getDao throws, it is logged and the field stays unset.
     */
    public FetchWaterRecordDao(Context context) {
        this.helper = DatabaseHelper.getInstance(context);
        try {
            fetchWaterRecordDao = helper.getDao(FetchWaterRecord.class);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public long getRecordNo(HoleInfo holeInfo) {
        try {
            QueryBuilder<FetchWaterRecord, String> qb = fetchWaterRecordDao.queryBuilder();
            // One more than the highest number after the hole number plus "QS" in this hole's
            // RecordNo values. QS001 and QS002 give 3, and an error gives 1.
            qb.where().eq("HoleID", holeInfo.getHoleID()).and().like("RecordNo", holeInfo.getHoleNo() + "QS%");
            return BaseDao.nextRecordNo(qb, holeInfo.getHoleNo() + "QS");
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return 1;
    }

    /**
     * Inserts a new ID or overwrites the stored row.
     */
    public void add(FetchWaterRecord record) {
        try {
            fetchWaterRecordDao.createOrUpdate(record);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    /**
     * Each item is marked localState "2" and uploaded before createIfNotExists, which leaves an
     * existing row with the same ID unchanged. The items in the list are modified even when
     * nothing is inserted.
     */
    public void addIfNotExistsList(List<FetchWaterRecord> list) {
        for (FetchWaterRecord item : list) {
            item.setLocalState("2");
            item.setUplaod(true);
            try {
                fetchWaterRecordDao.createIfNotExists(item);
            } catch (SQLException e) {
                LogUtil.w(e);
            }
        }
    }

    /**
     * Affects only a row that already has this ID.
     */
    public void update(FetchWaterRecord record) {
        try {
            fetchWaterRecordDao.update(record);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public List<FetchWaterRecord> getNotUploadRecordListByHoleId(String holeId) {
        // Unordered rows of the hole still in state "1". Merged rows are "2" and are excluded.
        List<FetchWaterRecord> list = new ArrayList<FetchWaterRecord>();
        try {
            QueryBuilder<FetchWaterRecord, String> qb = fetchWaterRecordDao.queryBuilder();
            Where<FetchWaterRecord, String> where = qb.where();
            where.eq("HoleID", holeId).and().eq("localState", "1");
            list = qb.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }
}
