/*
 * Lists and deletes parameter-name template rows by TemplateID. Each call fetches the ORMLite Dao
 * from the helper through getDao, and SQL errors are logged instead of thrown.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.model.EnterpriseParameterNameTemplate;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NameTemplateDao extends BaseDao<EnterpriseParameterNameTemplate> {


    public NameTemplateDao(Context context) {
        super(context);
    }

    @Override
    public Dao<EnterpriseParameterNameTemplate, String> getDao() throws SQLException {
        return helper.getDao(EnterpriseParameterNameTemplate.class);
    }

    /**
     * queryForEq compares TemplateID exactly, and the empty list is kept when the query throws.
     */
    public List<EnterpriseParameterNameTemplate> getParameterNameList(String templateID) {

        List<EnterpriseParameterNameTemplate> list = new ArrayList<>();
        try {
            list = getDao().queryForEq("TemplateID", templateID);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    /**
     * Deletes all rows of the template with one DELETE. Nothing is returned, so failures show only
     * in the log.
     */
    public void deleteList(String templateID) {
        try {
            DeleteBuilder<EnterpriseParameterNameTemplate, String> deleteBuilder = getDao().deleteBuilder();
            deleteBuilder.where().eq("TemplateID", templateID);
            deleteBuilder.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }
}
