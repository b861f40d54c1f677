/*
 * Stores and fetches geotechnical description templates keyed by enterprise or project through the
 * ORMLite Dao from the shared helper. When a SQLException occurs it is only logged: reads return
 * an empty list or null, and deletes do nothing. update is overridden so that saving a template
 * inserts it when its ID is not yet stored.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.model.GeotechnicalDescriptionTemplate;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述 岩土描述模板表
 */
public class TemplateDao extends BaseDao<GeotechnicalDescriptionTemplate> {
    public TemplateDao(Context context) {
        super(context);
    }

    @Override
    public Dao<GeotechnicalDescriptionTemplate, String> getDao() throws SQLException {
        return helper.getDao(GeotechnicalDescriptionTemplate.class);
    }

    /**
     * Returns every template of the enterprise; an empty list covers both no match and a database
     * error.
     */
    public List<GeotechnicalDescriptionTemplate> getList(String enterpriseID) {
        List<GeotechnicalDescriptionTemplate> list = new ArrayList<>();
        try {
            list = getDao().queryForEq("EnterpriseID", enterpriseID);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    public void deleteList(String enterpriseID){
        try {
            DeleteBuilder<GeotechnicalDescriptionTemplate, String> deleteBuilder = getDao().deleteBuilder();
            deleteBuilder.where().eq("EnterpriseID", enterpriseID);
            deleteBuilder.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    /**
     * 根据项目id删除
     */
    public void deleteByProjectID(String projectID) {
        try {
            DeleteBuilder<GeotechnicalDescriptionTemplate, String> deleteBuilder = getDao().deleteBuilder();
            deleteBuilder.where().eq("ProjectID", projectID);
            deleteBuilder.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }


    /**
     * 查询
     */
    public GeotechnicalDescriptionTemplate getByProjectID(String projectID) {
        // No ordering is applied, so if several templates share the project ID the row returned is
        // whichever the database yields first. It is null when none matches or on error.
        try {
            QueryBuilder<GeotechnicalDescriptionTemplate, String> builder = getDao().queryBuilder();
            builder.where().eq("ProjectID", projectID);
            return builder.queryForFirst();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return null;
    }

    @Override
    public void update(GeotechnicalDescriptionTemplate table) {
        try {
            // createOrUpdate inserts when no row has this ID and updates otherwise, so a template
            // can be saved without first checking whether it is stored.
            getDao().createOrUpdate(table);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }
}
