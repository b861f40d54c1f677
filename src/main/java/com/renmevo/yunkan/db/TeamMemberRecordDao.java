/*
 * Manages team-member records per hole and per RID through the ORMLite Dao from the shared helper.
 * Downloaded records enter through addIfNotExistsList, which marks them localState "2" and
 * uploaded. It inserts new IDs, moves existing rows to a new hole and overwrites only rows already
 * in state "2". Readers return current rows newest first, all rows of a hole, or rows still in
 * localState "1". SQLExceptions are logged and turned into null, an empty list or no change.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.TeamMemberRecord;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TeamMemberRecordDao extends BaseDao<TeamMemberRecord> {

    public TeamMemberRecordDao(Context context) {
        super(context);
    }

    @Override
    public Dao<TeamMemberRecord, String> getDao() throws SQLException {
        return helper.getDao(TeamMemberRecord.class);
    }

    /**
     * Only rows flagged IsHistory true are removed; current rows with the same RID stay.
     */
    public void deleteListByRID(String RID) {
        try {
            DeleteBuilder<TeamMemberRecord, String> deleteBuilder = getDao().deleteBuilder();
            deleteBuilder.where().eq("RID", RID)
                    .and().eq("IsHistory", true);
            deleteBuilder.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public void deleteListByHoleID(String HoleID) {
        try {
            DeleteBuilder<TeamMemberRecord, String> deleteBuilder = getDao().deleteBuilder();
            deleteBuilder.where().eq("HoleID", HoleID);
            deleteBuilder.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    /**
     * queryForFirst without ordering gives whichever matching row the database yields first. It
     * returns null when none matches or on error.
     */
    public TeamMemberRecord getByHoleId(String holeID) {
        try {
            QueryBuilder<TeamMemberRecord, String> builder = getDao().queryBuilder();
            builder.where().eq("HoleID", holeID);
            return builder.queryForFirst();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return null;
    }

    /**
     * Stores downloaded records as uploaded; existing records moved to another hole are reassigned.
     */
    public void addIfNotExistsList(List<TeamMemberRecord> list) {
        // Each record is handled in its own try, so one failing record is logged and the loop
        // continues with the next.
        for (TeamMemberRecord record : list) {
            record.setLocalState("2");
            record.setUplaod(true);
            try {
                TeamMemberRecord queryRecord = getDao().queryForId(record.getID());
                if (queryRecord == null)
                    getDao().create(record);
                else {
                    // HoleID is compared ignoring case. On a difference the stored row takes the
                    // incoming HoleID and GroupID and is saved, whatever its localState.
                    if (!queryRecord.getHoleID().equalsIgnoreCase(record.getHoleID())) {
                        queryRecord.setHoleID(record.getHoleID());
                        queryRecord.setGroupID(record.getGroupID());
                        getDao().update(queryRecord);
                    }
                    // A stored row still in localState "1" keeps its local content; only a row
                    // already in "2" is replaced by the incoming record. Example: a stored row in
                    // state "1" on hole A meets an incoming row on hole B, so the row moves to B
                    // but its other fields stay.
                    if (queryRecord.getLocalState().equals("2"))
                        getDao().update(record);
                }
            } catch (SQLException e) {
                LogUtil.w(e);
            }
        }
    }

    /**
     * Des:查询
     */
    public List<Record> getRecordNewListByHoleId(String HoleID) {
        List<Record> list = new ArrayList<>();
        try {
            List<TeamMemberRecord> queryList = getDao().queryBuilder()
                    .orderBy("RecordTime", false)
                    .where().eq("HoleID", HoleID)
                    .and().eq("IsHistory", false)
                    .query();
            // Copied element by element since a List<TeamMemberRecord> is not assignable to a
            // List<Record>.
            for (TeamMemberRecord record : queryList) {
                list.add(record);
            }
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    public List<TeamMemberRecord> getListByHoleId(String HoleID) {
        try {
            return getDao().queryForEq("HoleID", HoleID);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return new ArrayList<TeamMemberRecord>();
    }

    public List<TeamMemberRecord> getNotUploadRecordListByHoleId(String holeID) {
        List<TeamMemberRecord> list = new ArrayList<>();
        try {
            QueryBuilder<TeamMemberRecord, String> builder = getDao().queryBuilder();
            builder.where().eq("HoleID", holeID)
                    .and().eq("localState", "1");
            list = builder.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }
    public TeamMemberRecord queryById(String id){
        try {
            return getDao().queryForId(id);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return null;
    }
}
