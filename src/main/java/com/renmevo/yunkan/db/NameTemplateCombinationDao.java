/*
 * Stores, lists and deletes template combination rows by TemplateID. It uses an ORMLite Dao
 * fetched once in the constructor from the shared DatabaseHelper. SQL errors are logged rather
 * than thrown.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.model.EnterpriseParameterNameTemplateCombination;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NameTemplateCombinationDao {

    /**
     * Stays null if getDao fails in the constructor. Every method then throws
     * NullPointerException, which their SQLException handlers do not catch.
     */
    private Dao<EnterpriseParameterNameTemplateCombination, String> nameTemplateDao;
    private DatabaseHelper helper;

    public NameTemplateCombinationDao(Context context) {
        helper = DatabaseHelper.getInstance(context);

        try {
            nameTemplateDao = helper.getDao(EnterpriseParameterNameTemplateCombination.class);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    /**
     * createOrUpdate inserts the row, or updates it when a row with the same ID already exists.
     * The inner braces only form a block.
     */
    public void add(EnterpriseParameterNameTemplateCombination nameTemplate) {
        {
            try {
                nameTemplateDao.createOrUpdate(nameTemplate);
            } catch (SQLException e) {
                LogUtil.w(e);
            }
        }

    }

    /**
     * TemplateID is matched exactly as passed. The list is empty when nothing matches or the query
     * throws.
     */
    public List<EnterpriseParameterNameTemplateCombination> getList(String TemplateID) {
        List<EnterpriseParameterNameTemplateCombination> list = new ArrayList<>();
        try {
            list = nameTemplateDao.queryForEq("TemplateID", TemplateID);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    /**
     * Removes every combination row of the template in one DELETE; failures show only in the log.
     */
    public void deleteList(String TemplateID) {
        try {
            DeleteBuilder<EnterpriseParameterNameTemplateCombination, String> deleteBuilder = nameTemplateDao.deleteBuilder();
            deleteBuilder.where().eq("TemplateID", TemplateID);
            deleteBuilder.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }
}
