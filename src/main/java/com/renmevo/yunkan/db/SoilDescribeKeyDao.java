/*
 * Adds, updates, deletes and lists SoilDescribeKey rows through one ORMLite DAO. The DAO is looked
 * up from the shared DatabaseHelper instance in the constructor. Listing is by describe type, with
 * the highest number first. Each call catches SQLException and logs it.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.model.SoilDescribeKey;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SoilDescribeKeyDao {
    /**
     * Looked up once in the constructor and reused by every method; it stays null if that lookup
     * failed.
     */
    private Dao<SoilDescribeKey, String> soilDescribeKeyDao;
    private DatabaseHelper helper;

    public SoilDescribeKeyDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
        try {
            soilDescribeKeyDao = helper.getDao(SoilDescribeKey.class);
        } catch (SQLException exception) {
            LogUtil.w(exception);
        }
    }

    public void add(SoilDescribeKey soilDescribeKey) {
        try {
            soilDescribeKeyDao.create(soilDescribeKey);
        } catch (SQLException exception) {
            LogUtil.w(exception);
        }
    }

    public void update(SoilDescribeKey soilDescribeKey) {
        try {
            soilDescribeKeyDao.update(soilDescribeKey);
        } catch (SQLException exception) {
            LogUtil.w(exception);
        }
    }

    /**
     * Returns true whenever the delete call does not throw. The number of rows it removed is
     * ignored, so true also covers a key that matched nothing.
     */
    public boolean delete(SoilDescribeKey soilDescribeKey) {
        try {
            soilDescribeKeyDao.delete(soilDescribeKey);
            return true;
        } catch (SQLException exception) {
            LogUtil.w(exception);
            return false;
        }
    }

    /**
     * A single try surrounds the whole loop, so the first failing update stops the rest. Updates
     * before it stay applied, because no transaction wraps them.
     */
    public void updateList(List<SoilDescribeKey> list) {
        try {
            for (SoilDescribeKey soilDescribeKey : list)
                soilDescribeKeyDao.update(soilDescribeKey);
        } catch (SQLException exception) {
            LogUtil.w(exception);
        }
    }

    /**
     * Returns the keys of one describe type, sorted by number in descending order (false passed to
     * orderBy). An SQL error gives an empty list.
     */
    public List queryForByTypeId(String describeTypeId) {
        List<SoilDescribeKey> list = new ArrayList<>();
        try {
            QueryBuilder<SoilDescribeKey, String> builder = soilDescribeKeyDao.queryBuilder()
                    .orderBy("number", false);
            builder.where().eq("DescribeTypeId", describeTypeId);
            list = builder.query();

        } catch (SQLException exception) {
            LogUtil.w(exception);
        }
        return list;
    }

}
