/*
 * Keeps the list of stored user accounts through an ORMLite Dao looked up once in the constructor.
 * Reads return an empty list on SQLException. add and delete report success as a boolean, which is
 * false only when a SQLException was caught and logged.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述 切换账号Dao
 */
public class UserModelDao {
    private DatabaseHelper helper;
    private Dao<UserModel, String> daoOpe;

    public UserModelDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
        try {
            daoOpe = helper.getDao(UserModel.class);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public List<UserModel> queryForAll() {
        List<UserModel> list = new ArrayList<>();
        try {
            list = daoOpe.queryForAll();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    /**
     * Returns every stored account whose UserID differs from the given one, so the given user is
     * left out.
     */
    public List<UserModel> queryForNoCurrentList(String UserID) {
        List<UserModel> list = new ArrayList<>();
        try {
            list = daoOpe.queryBuilder().where()
                    .ne("UserID", UserID).query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    public boolean add(UserModel userModel) {
        boolean succeed = true;
        try {
            // createOrUpdate stores a new account or overwrites the one with the same primary key,
            // so adding the same account again does not duplicate it.
            daoOpe.createOrUpdate(userModel);
        } catch (SQLException e) {
            LogUtil.w(e);
            succeed = false;
        }
        return succeed;
    }

    public boolean delete(UserModel userModel) {
        boolean succeed = true;
        try {
            daoOpe.delete(userModel);
        } catch (SQLException e) {
            LogUtil.w(e);
            succeed = false;
        }
        return succeed;
    }
}
