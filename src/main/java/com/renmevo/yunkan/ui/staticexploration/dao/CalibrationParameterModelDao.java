/*
 * Persists calibration parameter rows through an ORMLite Dao with String ids, taken from the
 * shared DatabaseHelper instance when the object is built. Every method catches SQLException and
 * logs it with LogUtil.w instead of throwing, so a failed write just returns and the probe query
 * falls back to an empty list.
 */
package com.renmevo.yunkan.ui.staticexploration.dao;

import android.content.Context;

import com.renmevo.yunkan.db.DatabaseHelper;
import com.renmevo.yunkan.ui.staticexploration.model.CalibrationParameterModel;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CalibrationParameterModelDao {

    Dao<CalibrationParameterModel, String> dao;

    public CalibrationParameterModelDao(Context context) {
        try {
            dao = DatabaseHelper.getInstance(context).getDao(CalibrationParameterModel.class);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public void add(CalibrationParameterModel calibrationParameter) {
        try {
            // createOrUpdate inserts when no row has this object's id and otherwise overwrites
            // that row, so adding the same id twice leaves a single record.
            dao.createOrUpdate(calibrationParameter);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public List<CalibrationParameterModel> queryListByProbeId(String id) {
        List<CalibrationParameterModel> list;
        try {
            list = dao.queryForEq("probeId", id);
        } catch (SQLException e) {
            list = new ArrayList<>();
            LogUtil.w(e);
        }
        return list;
    }

    public void delete(CalibrationParameterModel item) {
        try {
            dao.delete(item);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }
}
