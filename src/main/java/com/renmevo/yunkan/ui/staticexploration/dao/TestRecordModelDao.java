/*
 * Handles test records, each carrying a test id and a hole id, through an ORMLite Dao from the
 * shared DatabaseHelper. Records are saved one at a time or as a batch marked uploaded. They can
 * be queried by test (all records or only dissipation ones), by hole for those not yet uploaded,
 * or as the deepest record of a test, and they are deleted in bulk by test id. SQLException is
 * logged in every method; list queries then return an empty list and the depth lookup returns
 * null.
 */
package com.renmevo.yunkan.ui.staticexploration.dao;

import android.content.Context;

import com.renmevo.yunkan.db.DatabaseHelper;
import com.renmevo.yunkan.ui.staticexploration.model.TestRecordModel;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 测试记录数据库操作
 */
public class TestRecordModelDao {

    Dao<TestRecordModel, String> dao;

    public TestRecordModelDao(Context context) {
        try {
            dao = DatabaseHelper.getInstance(context).getDao(TestRecordModel.class);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public void add(TestRecordModel record) {
        try {
            dao.createOrUpdate(record);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public void addIfNotExistsList(List<TestRecordModel> list) {
        for (TestRecordModel model : list) {
            // Each record is flagged as uploaded before saving. Because createOrUpdate overwrites
            // rows that already exist, stored rows also take the flag, and a failing item is
            // logged while the loop goes on.
            model.setUplaod(true);
            try {
                dao.createOrUpdate(model);
            } catch (SQLException e) {
                LogUtil.w(e);
            }
        }
    }

    public void update(TestRecordModel record) {
        try {
            dao.update(record);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public List<TestRecordModel> queryListByTestIdDissipation(String id) {
        List<TestRecordModel> list;
        try {
            list = dao.queryBuilder().where().eq("testId", id).and().eq("isDissipation", true).query();
        } catch (SQLException e) {
            list = new ArrayList<>();
            LogUtil.w(e);
        }
        return list;
    }

    public List<TestRecordModel> queryListByTestId(String id) {
        List<TestRecordModel> list;
        try {
            list = dao.queryBuilder().where().eq("testId", id).query();
        } catch (SQLException e) {
            list = new ArrayList<>();
            LogUtil.w(e);
        }
        return list;
    }

    public List<TestRecordModel> queryNotUploadByHoleId(String id) {
        List<TestRecordModel> list;
        try {
            list = dao.queryBuilder().where().eq("holeId", id).and().eq("isUplaod", false).query();
        } catch (SQLException e) {
            list = new ArrayList<>();
            LogUtil.w(e);
        }
        return list;
    }

    public TestRecordModel queryMaxDepth(String id) {
        TestRecordModel record;
        try {
            QueryBuilder<TestRecordModel, String> queryBuilder = dao.queryBuilder();
            // Sorting by depth in descending order makes queryForFirst return the deepest record:
            // depths 1.2, 3.5 and 2.0 yield the 3.5 one, and a test with no records yields null.
            queryBuilder.orderBy("depth", false);
            Where<TestRecordModel, String> where = queryBuilder.where();
            where.eq("testId", id);
            record = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            LogUtil.w(e);
            record = null;
        }
        return record;
    }

    public void deleteListByTestId(String testId) {
        try {
            DeleteBuilder<TestRecordModel, String> deleteBuilder = dao.deleteBuilder();
            // Removes all records of the given test in a single delete statement.
            deleteBuilder.where().eq("testId", testId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }
}
