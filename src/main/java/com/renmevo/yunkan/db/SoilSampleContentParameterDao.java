/*
 * Holds per-project SoilSampleContentParameter rows. They are saved with createOrUpdate, counted,
 * cleared for a whole project, and looked up by project, name and optionally type. isROCKCustom
 * picks the first stored Value that is not one of four fixed labels. The DAO is fetched once in
 * the constructor from the shared DatabaseHelper, and SQL errors are logged rather than thrown.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.model.SoilSampleContentParameter;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SoilSampleContentParameterDao {
    private Dao<SoilSampleContentParameter, String> soilSampleContentDao;
    private DatabaseHelper helper;

    public SoilSampleContentParameterDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
        try {
            soilSampleContentDao = helper.getDao(SoilSampleContentParameter.class);
        } catch (SQLException exception) {
            LogUtil.w(exception);
        }
    }

    /**
     * createOrUpdate replaces a stored row with the same ID instead of failing on the duplicate.
     */
    public void add(SoilSampleContentParameter data) {
        try {
            soilSampleContentDao.createOrUpdate(data);
        } catch (SQLException exception) {
            LogUtil.w(exception);
        }
    }

    /**
     * Returns the number of rows for this project. Both an empty project and an SQL error give 0.
     */
    public long getCount(String projectId) {
        try {
            QueryBuilder<SoilSampleContentParameter, String> builder = soilSampleContentDao.queryBuilder();
            builder.where().eq("ProjectID", projectId);
            return builder.countOf();
        } catch (SQLException exception) {
           LogUtil.w(exception);
        }
        return 0;
    }

    /**
     * Deletes every row of the project in one statement.
     */
    public void deleteByProjectID(String projectId) {
        DeleteBuilder<SoilSampleContentParameter, String> builder = soilSampleContentDao.deleteBuilder();
        try {
            builder.where().eq("ProjectID", projectId);
            builder.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    /**
     * Returns the rows whose project, type and name all match exactly; an error gives an empty
     * list.
     */
    public List<SoilSampleContentParameter> getList(String projectId, String type, String name) {
        List<SoilSampleContentParameter> list = new ArrayList<>();
        QueryBuilder<SoilSampleContentParameter, String> builder = soilSampleContentDao.queryBuilder();
        try {
            list = builder.where().eq("ProjectID", projectId).and().eq("Type", type).and().
                    eq("Name", name).query();
        } catch (SQLException exception) {
            LogUtil.w(exception);
        }
        return list;
    }

    /**
     * Like the three-argument overload, but matches rows of any type.
     */
    public List<SoilSampleContentParameter> getList(String projectId, String name) {
        List<SoilSampleContentParameter> list = new ArrayList<>();
        QueryBuilder<SoilSampleContentParameter, String> builder = soilSampleContentDao.queryBuilder();
        try {
            list = builder.where().eq("ProjectID", projectId).and().
                    eq("Name", name).query();
        } catch (SQLException exception) {
            LogUtil.w(exception);
        }
        return list;
    }

    /**
     * Filters the matching rows down to those whose Value is none of the four fixed labels, and
     * returns the Value of the first one left. For example, rows holding "饱和抗压" and "X" give "X".
     * A NULL Value is excluded as well, since an SQL inequality with NULL is never true. With no
     * order set, the first of several candidates is not fixed. No match or an error gives "".
     */
    public String isROCKCustom(String projectId, String type, String name) {
        QueryBuilder<SoilSampleContentParameter, String> builder = soilSampleContentDao.queryBuilder();
        try {
            List<SoilSampleContentParameter> list = builder.where().eq("ProjectID", projectId).and().
                    eq("Type", type).and().eq("Name", name).and().ne("Value", "天然风干")
                    .and().ne("Value", "饱和抗压").and().ne("Value", "烘干抗压").and()
            .ne("Value", "风干抗压").query();

            if (list.size() > 0) {
                return list.get(0).getValue();
            }
        } catch (SQLException exception) {
            LogUtil.w(exception);
        }
        return "";
    }
}
