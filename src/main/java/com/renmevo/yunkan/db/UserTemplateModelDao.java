/*
 * Stores per-user template rows through the Dao from the shared helper. It deletes by row or by
 * user, updates in batches, and reads all, not-uploaded (isUpload false) or counted rows for a
 * user. Deletes return false only when a SQLException was caught; reads fall back to an empty list
 * or 0.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.model.UserTemplateModel;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UserTemplateModelDao extends BaseDao<UserTemplateModel> {
    public UserTemplateModelDao(Context context) {
        super(context);
    }

    @Override
    public Dao<UserTemplateModel, String> getDao() throws SQLException {
        return helper.getDao(UserTemplateModel.class);
    }
    public boolean delete(UserTemplateModel userTemplateModel) {
        boolean succeed = true;
        try {
            getDao().delete(userTemplateModel);
        } catch (SQLException e) {
            LogUtil.w(e);
            succeed = false;
        }
        return succeed;
    }
    /**
     * Removes every row of the user. The result is false only when a SQLException occurred, not
     * when nothing matched.
     */
    public boolean deleteListByUserID(String userID) {
        boolean succeed = true;
        try {
            DeleteBuilder<UserTemplateModel, String> deleteBuilder = getDao().deleteBuilder();
            deleteBuilder.where().eq("UserID", userID);
            deleteBuilder.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
            succeed = false;
        }
        return succeed;
    }


    /**
     * One try wraps the whole loop, so the first failing update stops the rest while earlier
     * updates stay saved. Example: with three models and the second failing, only the first is
     * written.
     */
    public void updateList(List<UserTemplateModel> list){
        try {
            for (UserTemplateModel userTemplateModel : list) {
                getDao().update(userTemplateModel);
            }
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }
    public List<UserTemplateModel> queryForByUserID(String userID) {
        try {
            // Descending RecordTime puts the newest template first.
            List<UserTemplateModel> queryForAll = getDao().queryBuilder()
                    .orderBy("RecordTime", false)
                    .where().eq("UserID", userID).query();
            return queryForAll;
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return new ArrayList<>();
    }



    public List<UserTemplateModel> getNoUploadList(String userID) {
        try {
            QueryBuilder<UserTemplateModel, String> builder = getDao().queryBuilder();
            builder.where().eq("UserID", userID)
                    .and().eq("isUpload", false);
            return builder.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return new ArrayList<>();
    }

    /**
     * Counts all of the user's rows regardless of isUpload; 0 also stands for a database error.
     */
    public long getCount(String userID) {
        long count = 0;
        try {
            QueryBuilder<UserTemplateModel, String> builder = getDao().queryBuilder();
            builder.where().eq("UserID", userID);
            count = builder.countOf();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return count;

    }
}
