/*
 * Keeps RemarkRecordModel rows for holes through an ORMLite DAO fetched once in the constructor
 * from the shared DatabaseHelper. Records are numbered per hole with a hole-number + "BZ" prefix,
 * saved singly or merged in bulk from a list marked with localState "2", and picked out later by
 * localState "1". Every SQLException is logged and swallowed.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.model.RemarkRecordModel;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RemarkRecordModelDao {

    private DatabaseHelper helper;
    /**
     * Set only in the constructor; if getDao throws, the failure is logged and the field stays
     * null.
     */
    private Dao<RemarkRecordModel, String> remarkRecordModelDao;

    public RemarkRecordModelDao(Context mContext) {
        helper = DatabaseHelper.getInstance(mContext);
        try {
            remarkRecordModelDao = helper.getDao(RemarkRecordModel.class);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public long getRecordNo(HoleInfo holeInfo) {
        try {
            QueryBuilder<RemarkRecordModel, String> qb = remarkRecordModelDao.queryBuilder();
            // Only rows of this hole whose RecordNo starts with the hole number plus "BZ" count,
            // e.g. hole number "ZK1" matches "ZK1BZ1" and "ZK1BZ12"; BaseDao.nextRecordNo takes
            // the same prefix to derive the next number.
            qb.where().eq("HoleID", holeInfo.getHoleID()).and().like("RecordNo",
                    holeInfo.getHoleNo() + "BZ%");
            return BaseDao.nextRecordNo(qb, holeInfo.getHoleNo() + "BZ");
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        // Reached only after a SQLException, so numbering falls back to 1 when the query fails.
        return 1;
    }

    /**
     * 增加描述记录
     */
    public void add(RemarkRecordModel remarkRecordModel) {
        try {
            // createOrUpdate inserts when the id is new and overwrites the stored row otherwise.
            remarkRecordModelDao.createOrUpdate(remarkRecordModel);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    /**
     * 增加所有记录信息
     * @param list
     */
    public void addIfNotExistsList(List<RemarkRecordModel> list) {
        for (RemarkRecordModel model : list) {
            // Items are set to state "2" and marked uploaded before the insert, so
            // getNotUploadRecordListByHoleId, which wants "1", skips them; createIfNotExists
            // leaves a row with the same id untouched, and each item's own try means a failure
            // skips only that item.
            model.setLocalState("2");
            model.setUplaod(true);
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
    public void update(RemarkRecordModel remarkRecordModel) {
        try {
            remarkRecordModelDao.update(remarkRecordModel);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    /**
     * 获取未上传记录数据
     * @param holeId
     */
    public List<RemarkRecordModel> getNotUploadRecordListByHoleId(String holeId) {
        List<RemarkRecordModel> list = new ArrayList<>();
        try {
            QueryBuilder<RemarkRecordModel, String> qb = remarkRecordModelDao.queryBuilder();
            qb.where().eq("HoleID", holeId).and()
                    .eq("localState", "1");
            list = qb.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }
}
