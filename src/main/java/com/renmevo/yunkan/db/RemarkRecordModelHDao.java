/*
 * Manages RemarkRecordModelH history rows, each linked to a parent record by RID and to a hole by
 * HoleID, through an ORMLite DAO fetched once from the shared DatabaseHelper. Rows with localState
 * "1" are counted or listed per RID. Lists are merged in as state "2", single rows are saved or
 * updated, and whole sets are removed per RID or per hole. Every SQLException is logged and
 * swallowed.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.record.model.history.RemarkRecordModelH;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RemarkRecordModelHDao {

    private DatabaseHelper helper;
    /**
     * Fetched once in the constructor; stays null if getDao throws there.
     */
    private Dao<RemarkRecordModelH, String> remarkRecordModelDao;

    public RemarkRecordModelHDao(Context mContext) {
        helper = DatabaseHelper.getInstance(mContext);
        try {
            remarkRecordModelDao = helper.getDao(RemarkRecordModelH.class);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    /**
     * Counts the record's history rows in state "1" with a SQL COUNT, without loading them;
     * returns 0 both when none exist and when the query fails.
     */
    public long getLong(String rID) {
        try {
            QueryBuilder<RemarkRecordModelH, String> qb = remarkRecordModelDao.queryBuilder();
            qb.where().eq("RID",rID).and()
                    .eq("localState", "1");
            long n = qb.countOf();
            return n;
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return 0;
    }

    /**
     * 增加描述记录
     */
    public void add(RemarkRecordModelH remarkRecordModel) {
        try {
            remarkRecordModelDao.createOrUpdate(remarkRecordModel);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    /**
     * 增加所有记录信息
     * @param list
     */
    public void addIfNotExistsList(List<RemarkRecordModelH> list) {
        for (RemarkRecordModelH model : list) {
            // Only localState is set here, not an upload flag; rows arrive as "2", so getLong and
            // getNotUploadRecordListByRID ignore them, and an existing row with the same id is
            // left as it is.
            model.setLocalState("2");
            try {
                remarkRecordModelDao.createIfNotExists(model);
            }  catch (SQLException e) {
                LogUtil.w(e);
            }
        }
    }

    /**
     * 更新信息
     *
     */
    public void update(RemarkRecordModelH remarkRecordModel) {
        try {
            // update writes by the model's id; a model whose id is not stored changes nothing.
            remarkRecordModelDao.update(remarkRecordModel);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    /**
     * 获取指定记录ID下未上传的历史数据
     * @param rid
     */
    public List<RemarkRecordModelH> getNotUploadRecordListByRID(String rid) {
        List<RemarkRecordModelH> list = new ArrayList<>();
        try {
            QueryBuilder<RemarkRecordModelH, String> qb = remarkRecordModelDao.queryBuilder();
            qb.where().eq("RID",rid).and()
                    .eq("localState", "1");
            list = qb.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    public void deleteListByRID(String rID) {
        // Removes every history row of record rID whatever its localState, including rows in state
        // "1".
        DeleteBuilder<RemarkRecordModelH, String> db = remarkRecordModelDao.deleteBuilder();
        try {
            db.where().eq("RID",rID);
            db.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public void deleteListByHoleID(String holeID) {
        // Removes all history rows of the hole in any state, across every parent record.
        DeleteBuilder<RemarkRecordModelH, String> db = remarkRecordModelDao.deleteBuilder();
        try {
            db.where().eq("HoleID",holeID);
            db.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

}
