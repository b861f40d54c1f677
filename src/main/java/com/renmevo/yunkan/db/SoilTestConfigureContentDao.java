/*
 * Saves SoilTestConfigureContent rows with createOrUpdate, one at a time or as a list, deletes
 * them per ConfigureID, and lists them per CategoryID. The DAO comes once from the shared
 * DatabaseHelper, and errors are logged.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.model.SoilTestConfigureContent;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SoilTestConfigureContentDao {

    private Dao<SoilTestConfigureContent, String> modelDao;
    private DatabaseHelper helper;

    public SoilTestConfigureContentDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
        try {
            modelDao = helper.getDao(SoilTestConfigureContent.class);
        } catch (SQLException exception) {
            LogUtil.w(exception);
        }
    }

    public void add(SoilTestConfigureContent model) {
        try {
            modelDao.createOrUpdate(model);
        } catch (SQLException exception) {
            LogUtil.w(exception);
        }
    }

    /**
     * A null list is ignored. Each item goes through add on its own, so one failing item is logged
     * and the remaining items are still saved.
     */
    public void addList(List<SoilTestConfigureContent> list) {
        if (list != null) {
            for (SoilTestConfigureContent item : list) {
                add(item);
            }
        }
    }


    /**
     * Removes every row with this ConfigureID in one delete statement.
     */
    public void deleteListByConfigureID(String configureID) {
        try {
            DeleteBuilder<SoilTestConfigureContent, String> deleteBuilder = modelDao.deleteBuilder();
            deleteBuilder.where().eq("ConfigureID", configureID);
            deleteBuilder.delete();
        } catch (SQLException es) {
            LogUtil.w(es);
        }
    }

    /**
     * Matches CategoryID as an int; an SQL error returns a new empty list.
     */
    public List<SoilTestConfigureContent> getListByCategoryID(int categoryID) {
        try {
            return modelDao.queryForEq("CategoryID", categoryID);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return new ArrayList<>();

    }

}
