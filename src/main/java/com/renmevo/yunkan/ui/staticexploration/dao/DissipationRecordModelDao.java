/*
 * Manages dissipation records through an ORMLite Dao from the shared DatabaseHelper: single and
 * batch writes, lookups by record, test or hole id, and bulk deletion by test id. The isUplaod
 * column tracks sync state. queryNotUploadByHoleId picks rows where it is still false, and
 * addIfNotExistsList sets it true on the items it inserts. Each method logs SQLException and
 * carries on, with list queries returning an empty list.
 */
package com.renmevo.yunkan.ui.staticexploration.dao;

import android.content.Context;

import com.renmevo.yunkan.db.DatabaseHelper;
import com.renmevo.yunkan.ui.staticexploration.model.DissipationRecordModel;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DissipationRecordModelDao {

    Dao<DissipationRecordModel, String> dao;

    public DissipationRecordModelDao(Context context) {
        try {
            dao = DatabaseHelper.getInstance(context).getDao(DissipationRecordModel.class);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public void add(DissipationRecordModel record) {
        try {
            dao.createOrUpdate(record);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public void addList(List<DissipationRecordModel> list) {
        try {
            // The try surrounds the loop, so the first failing item ends the batch and the earlier
            // items remain saved.
            for (DissipationRecordModel model : list) {
                dao.createOrUpdate(model);
            }
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public void addIfNotExistsList(List<DissipationRecordModel> list) {
        for (DissipationRecordModel model : list) {
            // The flag is set before inserting, so new rows are stored as uploaded;
            // createIfNotExists leaves a row whose id already exists untouched, so such rows keep
            // their stored flag.
            model.setUplaod(true);
            // The try sits inside the loop, so a failed item is only logged and the rest are still
            // tried.
            try {
                dao.createIfNotExists(model);
            } catch (SQLException e) {
                LogUtil.w(e);
            }
        }
    }

    public List<DissipationRecordModel> queryListByRecordId(String id) {
        List<DissipationRecordModel> list;
        try {
            list = dao.queryForEq("recordId", id);
        } catch (SQLException e) {
            list = new ArrayList<>();
            LogUtil.w(e);
        }
        return list;
    }

    public List<DissipationRecordModel> queryListByTestId(String id) {
        List<DissipationRecordModel> list;
        try {
            list = dao.queryForEq("testId", id);
        } catch (SQLException e) {
            list = new ArrayList<>();
            LogUtil.w(e);
        }
        return list;
    }

    public void update(DissipationRecordModel dissipationRecord) {
        try {
            dao.update(dissipationRecord);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public List<DissipationRecordModel> queryNotUploadByHoleId(String id) {
        List<DissipationRecordModel> list;
        try {
            list = dao.queryBuilder().where().eq("holeId", id).and().eq("isUplaod", false).query();
        } catch (SQLException e) {
            list = new ArrayList<>();
            LogUtil.w(e);
        }
        return list;
    }

    public void deleteListByTestId(String testId) {
        try {
            // Removes every row whose testId equals the argument in one statement; when nothing
            // matches, nothing is removed.
            DeleteBuilder<DissipationRecordModel, String> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("testId", testId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }
}
