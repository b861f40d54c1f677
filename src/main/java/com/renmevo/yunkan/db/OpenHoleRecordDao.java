/*
 * Saves and reads a hole's construction records through ORMLite. addIfNotExists marks every record
 * it stores with localState "2" and the upload flag. getNotUploadRecordListByHoleId selects
 * records whose localState is "1". The two latest-record methods share one query, and return its
 * result as a list or as a single record.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.record.model.OpenHoleRecord;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class OpenHoleRecordDao extends BaseDao<OpenHoleRecord> {

    public OpenHoleRecordDao(Context context) {
        super(context);
    }

    @Override
    public Dao<OpenHoleRecord, String> getDao() throws SQLException {
        return helper.getDao(OpenHoleRecord.class);
    }

    /**
     * The incoming record is marked localState "2" and uploaded before anything else, which
     * changes the caller's object. A new ID is inserted. For an existing ID, a changed HoleID
     * (compared ignoring case) is copied with GroupID onto the stored row. The whole incoming
     * record replaces the stored row only if that row is already in state "2". Example: a stored
     * row in state "1" with HoleID "h1", and an incoming record with "h2", changes only HoleID and
     * GroupID.
     */
    public void addIfNotExists(OpenHoleRecord record) {
        record.setLocalState("2");
        record.setUplaod(true);
        try {
            OpenHoleRecord stored = getDao().queryForId(record.getID());
            if (stored == null) {
                getDao().create(record);
            } else {
                if (!stored.getHoleID().equalsIgnoreCase(record.getHoleID())) {
                    stored.setHoleID(record.getHoleID());
                    stored.setGroupID(record.getGroupID());
                    getDao().update(stored);
                }
                if (stored.getLocalState().equals("2")) {
                    getDao().update(record);
                }

            }
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    /**
     * 根据钻孔ID获取最新一条施工记录
     */
    public List<Record> getRecordNewListByHoleId(String holeID) {
        // Sorting by RecordTime descending and taking the first non-history row gives the newest
        // one. The list holds that record or is empty, and never has more than one entry.
        List<Record> list = new ArrayList<>();
        try {
            OpenHoleRecord record = getDao().queryBuilder().orderBy("RecordTime", false).where().eq("HoleID", holeID).and().eq("IsHistory", false).queryForFirst();
            if (record != null)
                list.add(record);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    public List<OpenHoleRecord> getNotUploadRecordListByHoleId(String HoleID) {
        List<OpenHoleRecord> list = new ArrayList<>();
        try {
            QueryBuilder<OpenHoleRecord, String> qb = getDao().queryBuilder();
            // Selects local state "1". Records stored by addIfNotExists carry "2" and are not
            // matched while in that state.
            qb.where().eq("HoleID", HoleID).and().eq("localState", "1");
            list = qb.query();

        } catch (SQLException e) {
            LogUtil.w(e);
        }

        return list;
    }


    public OpenHoleRecord queryById(String id) {
        try {
            // Returns null both when no row has this ID and when the query fails.
            return getDao().queryForId(id);
        } catch (SQLException e) {
            LogUtil.w(e);
            return null;
        }
    }

    public List<OpenHoleRecord> getRecordListByHoleId(String HoleID) {
        List<OpenHoleRecord> list = new ArrayList<>();
        try {
            // Returns every record of the hole, history included, with no ORDER BY.
            list = getDao().queryForEq("HoleID", HoleID);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    /**
     * 根据钻孔ID获取最新一条施工记录
     */
    public OpenHoleRecord getRecordByHoleId(String holeID) {
        try {
            // Same newest-record query as getRecordNewListByHoleId. It returns null when the hole
            // has no non-history record or the query fails.
            return getDao().queryBuilder().orderBy("RecordTime", false).where().eq("HoleID", holeID).and().eq("IsHistory", false).queryForFirst();
        } catch (SQLException e) {
            LogUtil.w(e);
            return null;
        }
    }

}
