/*
 * Handles test parameter rows through an ORMLite Dao from the shared DatabaseHelper:
 * create-or-overwrite, update, delete, and lookup by hole id, optionally limited to rows still
 * marked isUplaod false. Each call logs any SQLException through LogUtil.w. The lookups then
 * return null, the same value they give when no row matches.
 */
package com.renmevo.yunkan.ui.staticexploration.dao;

import android.content.Context;

import com.renmevo.yunkan.db.DatabaseHelper;
import com.renmevo.yunkan.ui.staticexploration.model.TestParameterModel;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

/**
 * 测试参数数据库操作类
 */
public class TestParameterModelDao {

    Dao<TestParameterModel, String> dao;

    public TestParameterModelDao(Context context) {
        try {
            dao = DatabaseHelper.getInstance(context).getDao(TestParameterModel.class);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public void add(TestParameterModel testParameter) {
        try {
            dao.createOrUpdate(testParameter);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public TestParameterModel queryByHoleId(String id) {
        TestParameterModel model;
        try {
            QueryBuilder<TestParameterModel, String> queryBuilder = dao.queryBuilder();
            Where<TestParameterModel, String> where = queryBuilder.where();
            where.eq("holeId", id);
            model = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            LogUtil.w(e);
            model = null;
        }
        return model;
    }

    public TestParameterModel queryNotUploadByHoleId(String id) {
        TestParameterModel model;
        try {
            QueryBuilder<TestParameterModel, String> queryBuilder = dao.queryBuilder();
            // The three calls that follow build holeId = id AND isUplaod = false, and and() has to
            // come between the two eq calls to join them.
            Where<TestParameterModel, String> where = queryBuilder.where();
            where.eq("holeId", id);
            where.and();
            where.eq("isUplaod", false);
            model = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            LogUtil.w(e);
            model = null;
        }
        return model;
    }

    public void delete(TestParameterModel testParameter) {
        try {
            // delete matches on the object's id, so the row removed is the one with that id,
            // whatever the other fields hold.
            dao.delete(testParameter);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public void update(TestParameterModel testParameter) {
        try {
            dao.update(testParameter);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }
}
