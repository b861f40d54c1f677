/*
 * Reads and writes probe parameter rows through an ORMLite Dao from the shared DatabaseHelper. The
 * lookups by hole id, by primary key, or by hole id with isUplaod false return null both when no
 * row matches and when an SQLException is caught, so callers cannot tell the two apart. The
 * calibration query returns an empty list on error.
 */
package com.renmevo.yunkan.ui.staticexploration.dao;

import android.content.Context;

import com.renmevo.yunkan.db.DatabaseHelper;
import com.renmevo.yunkan.ui.staticexploration.model.ProbeParameterModel;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ProbeParameterModelDao {

    Dao<ProbeParameterModel, String> dao;

    public ProbeParameterModelDao(Context context) {
        try {
            dao = DatabaseHelper.getInstance(context).getDao(ProbeParameterModel.class);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public void add(ProbeParameterModel probe) {
        try {
            dao.createOrUpdate(probe);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public ProbeParameterModel queryByHoleId(String id) {
        ProbeParameterModel model;
        try {
            QueryBuilder<ProbeParameterModel, String> queryBuilder = dao.queryBuilder();
            Where<ProbeParameterModel, String> where = queryBuilder.where();
            where.eq("holeId", id);
            // queryForFirst returns just one row and no ordering is set, so when several rows
            // share a hole id, the one returned is whichever the database yields first.
            model = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            LogUtil.w(e);
            model=null;
        }
        return model;
    }

    public ProbeParameterModel queryById(String id) {
        ProbeParameterModel model;
        try {
            // Looks up by the String primary key and gives null when no row has that id.
            model = dao.queryForId(id);
        } catch (SQLException e) {
            LogUtil.w(e);
            model=null;
        }
        return model;
    }

    public List<ProbeParameterModel> queryByCalibration() {
        List<ProbeParameterModel> list;
        try {
            list = dao.queryForEq("isCalibration", true);
        } catch (SQLException e) {
            list = new ArrayList<>();
            LogUtil.w(e);
        }
        return list;
    }

    public ProbeParameterModel queryNotUploadByHoleId(String id) {
        ProbeParameterModel model;
        try {
            model = dao.queryBuilder().where().eq("holeId", id).and().eq("isUplaod", false).queryForFirst();
        } catch (SQLException e) {
            model = null;
            LogUtil.w(e);
        }
        return model;
    }

    public void update(ProbeParameterModel probe) {
        try {
            // update rewrites the row with this object's id but never inserts, so an object that
            // was never added changes nothing.
            dao.update(probe);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }
}
