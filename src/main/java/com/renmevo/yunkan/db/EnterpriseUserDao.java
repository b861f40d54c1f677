/*
 * Keeps the local table of enterprise users in step with a list supplied by the caller, through
 * one ORMLite DAO obtained from the shared DatabaseHelper. The constructor must succeed in getting
 * that DAO before any other method is useful. Every database error is logged and absorbed.
 * queryForAll then returns an empty list, and delete and add return false.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.model.EnterpriseUser;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class EnterpriseUserDao {
    private DatabaseHelper helper;
    private Dao<EnterpriseUser, String> daoOpe;

    /**
     * If getDao throws, the exception is only logged and daoOpe is left unset.
     */
    public EnterpriseUserDao(Context context) {
        this.helper = DatabaseHelper.getInstance(context);
        try {
            daoOpe = helper.getDao(EnterpriseUser.class);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public List<EnterpriseUser> queryForAll() {
        List<EnterpriseUser> list = new ArrayList<EnterpriseUser>();
        try {
            list = daoOpe.queryForAll();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    public boolean delete(EnterpriseUser user) {
        try {
            daoOpe.delete(user);
            return true;
        } catch (SQLException e) {
            LogUtil.w(e);
            return false;
        }
    }

    public boolean add(EnterpriseUser user) {
        try {
            daoOpe.createOrUpdate(user);
            return true;
        } catch (SQLException e) {
            LogUtil.w(e);
            return false;
        }
    }

    /**
     * 执行数据同步操作。<br>
     * 具体内容如下：<br>
     * 1 查询本地所有数据记录<br>
     * 若有，则把本地的数据中存在于队列list中的数据记录删除<br>
     * 剩余的数据记录即为当前已不存在于服务器中的数据记录。<br>
     * 依次删除<br>
     * 2 依次添加队列中的数据记录
     *
     * @param list 同步后的数据记录
     */
    public void synchronization(List<EnterpriseUser> list) {
        // Which local rows count as still present is decided by removeAll, so it depends on
        // EnterpriseUser.equals. For example, local rows A, B, C and list B, C, D delete A, then
        // createOrUpdate writes B, C and D. The booleans from delete and add are ignored, so one
        // failed row does not stop the rest.
        List<EnterpriseUser> users = queryForAll();
        users.removeAll(list);
        for (EnterpriseUser user : users) {
            delete(user);
        }
        for (EnterpriseUser user : list) {
            add(user);
        }
    }
}
