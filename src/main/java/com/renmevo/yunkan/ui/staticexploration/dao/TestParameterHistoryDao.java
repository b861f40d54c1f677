/*
 * Saves and loads test parameter history rows through an ORMLite Dao from the shared
 * DatabaseHelper. add inserts or overwrites by id. queryByProjectID returns the first row for a
 * project, or null when none matches or when an SQLException has been logged.
 */
package com.renmevo.yunkan.ui.staticexploration.dao;

import android.content.Context;

import com.renmevo.yunkan.db.DatabaseHelper;
import com.renmevo.yunkan.ui.staticexploration.model.TestParameterHistory;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public class TestParameterHistoryDao {

    Dao<TestParameterHistory, String> dao;

    public TestParameterHistoryDao(Context context) {
        try {
            dao = DatabaseHelper.getInstance(context).getDao(TestParameterHistory.class);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public void add(TestParameterHistory testParameterHistory) {
        try {
            dao.createOrUpdate(testParameterHistory);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public TestParameterHistory queryByProjectID(String id) {
        TestParameterHistory model;
        try {
            QueryBuilder<TestParameterHistory, String> queryBuilder = dao.queryBuilder();
            Where<TestParameterHistory, String> where = queryBuilder.where();
            where.eq("projectId", id);
            // No order is applied, so with several rows for one project, the row returned is the
            // first one the database yields.
            model = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            LogUtil.w(e);
            model=null;
        }
        return model;
    }
}
