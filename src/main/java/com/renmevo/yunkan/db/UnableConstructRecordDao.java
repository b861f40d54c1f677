/*
 * Handles unable-to-construct records directly through a Dao field looked up once in the
 * constructor. Records are written with createOrUpdate or update, deleted by hole or by RID, and
 * read by hole, by ID or by localState "1". addIfNotExistsList stores downloaded records marked
 * localState "2" and uploaded. It inserts unknown IDs and only reassigns the hole and group of
 * known ones. SQLExceptions are logged and give null, an empty list or no change.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.record.model.UnableConstructRecord;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UnableConstructRecordDao {
    private DatabaseHelper helper;
    private Dao<UnableConstructRecord, String> dao;

    /**
     * A failed lookup is only logged, which leaves dao null for every later call.
     */
    public UnableConstructRecordDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
        try {
            dao = helper.getDao(UnableConstructRecord.class);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public void add(UnableConstructRecord dirNameModel) {
        try {
            // createOrUpdate inserts a record whose ID is new and overwrites the stored one
            // otherwise.
            dao.createOrUpdate(dirNameModel);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public void deleteListByRID(String RID) {
        DeleteBuilder<UnableConstructRecord, String> deleteBuilder = dao.deleteBuilder();
        try {
            // Only history rows (IsHistory true) with this RID are deleted.
            deleteBuilder.where().eq("RID", RID)
                    .and().eq("IsHistory", true);
            deleteBuilder.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public void deleteListByHoleID(String HoleID) {
        DeleteBuilder<UnableConstructRecord, String> deleteBuilder = dao.deleteBuilder();
        try {
            deleteBuilder.where().eq("HoleID", HoleID);
            deleteBuilder.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public void addIfNotExistsList(List<UnableConstructRecord> list) {
        for (UnableConstructRecord record : list) {
            record.setLocalState("2");
            record.setUplaod(true);
            try {
                // Each record has its own try, so a failure on one is logged and the rest are
                // still stored.
                UnableConstructRecord queryRecord = dao.queryForId(record.getID());
                if (queryRecord == null)
                    dao.create(record);
                else {
                    // An existing record never has its content replaced here. Only a HoleID that
                    // differs, ignoring case, causes its HoleID and GroupID to be taken from the
                    // incoming record. Example: a row stored on hole A in state "1" meets an
                    // incoming row on hole B, so it moves to B and keeps its other fields.
                    if (!queryRecord.getHoleID().equalsIgnoreCase(record.getHoleID())) {
                        queryRecord.setHoleID(record.getHoleID());
                        queryRecord.setGroupID(record.getGroupID());
                        dao.update(queryRecord);
                    }
                }
            } catch (SQLException e) {
                LogUtil.w(e);
            }
        }
    }

    public void update(UnableConstructRecord trepanRecord) {
        try {
            dao.update(trepanRecord);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public UnableConstructRecord getRecordByHoleId(String holeId) {
        try {
            // Picks the newest current record of the hole by sorting RecordTime descending,
            // keeping IsHistory false and taking the first row. It returns null when there is
            // none.
            return dao.queryBuilder()
                    .orderBy("RecordTime", false)
                    .where().eq("HoleID", holeId)
                    .and().eq("IsHistory", false)
                    .queryForFirst();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return null;
    }

    public List<UnableConstructRecord> getListByHoleId(String HoleID) {
        try {
            return dao.queryForEq("HoleID", HoleID);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return new ArrayList<UnableConstructRecord>();
    }

    public List<UnableConstructRecord> getNotUploadRecordListByHoleId(String holeID) {
        List<UnableConstructRecord> list = new ArrayList<>();
        try {
            QueryBuilder<UnableConstructRecord, String> builder = dao.queryBuilder();
            builder.where().eq("HoleID", holeID)
                    .and().eq("localState", "1");
            list = builder.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }
    public UnableConstructRecord queryById(String id){
        try {
            return dao.queryForId(id);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return null;
    }



}
