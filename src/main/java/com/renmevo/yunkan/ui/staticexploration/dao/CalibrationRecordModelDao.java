/*
 * Stores and reads calibration records through an ORMLite Dao from the shared DatabaseHelper.
 * Writes use createOrUpdate, and the per-test query returns records sorted by load. SQL errors are
 * logged and swallowed, and the query then falls back to an empty list.
 */
package com.renmevo.yunkan.ui.staticexploration.dao;

import android.content.Context;

import com.renmevo.yunkan.db.DatabaseHelper;
import com.renmevo.yunkan.ui.staticexploration.model.CalibrationRecordModel;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CalibrationRecordModelDao {

    Dao<CalibrationRecordModel, String> dao;

    public CalibrationRecordModelDao(Context context) {
        try {
            dao = DatabaseHelper.getInstance(context).getDao(CalibrationRecordModel.class);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public void add(CalibrationRecordModel record) {
        try {
            dao.createOrUpdate(record);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public void addList(List<CalibrationRecordModel> list) {
        try {
            // One try wraps the whole loop, so an exception on one item stops the remaining ones,
            // while items already written stay stored.
            for (CalibrationRecordModel model : list) {
                dao.createOrUpdate(model);
            }
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public List<CalibrationRecordModel> queryByTestId(String id) {
        List<CalibrationRecordModel> list;
        try {
            // Ascending by load, so stored loads 5, 2 and 9 come back as 2, 5, 9.
            list = dao.queryBuilder().orderBy("load", true).where().eq("testId", id).query();
        } catch (SQLException e) {
            list = new ArrayList<>();
            LogUtil.w(e);
        }
        return list;
    }
}
