/*
 * Stores LabourForceManagement rows per project through ORMLite, with the isUplaod column
 * splitting rows loaded through addIfNotExistsList (true) from the others (false).
 * deleteListByUpload and addIfNotExistsList together replace a project's flagged rows, while the
 * NoUpload methods list and count the unflagged ones. SQL errors are logged and become empty
 * lists, 0 or false.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.model.LabourForceManagement;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LabourForceManagementDao extends BaseDao<LabourForceManagement> {

    public LabourForceManagementDao(Context context) {
        super(context);
    }

    @Override
    public Dao<LabourForceManagement, String> getDao() throws SQLException {
        return helper.getDao(LabourForceManagement.class);
    }


    /**
     * Removes only rows with isUplaod true, so the project's unflagged rows survive.
     */
    public void deleteListByUpload(String projectID) {

        try {
            DeleteBuilder<LabourForceManagement, String> deleteBuilder = getDao().deleteBuilder();
            Where<LabourForceManagement, String> where = deleteBuilder.where();
            where.eq("ProjectID", projectID).and().eq("isUplaod", true);
            deleteBuilder.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }

    }

    public void addIfNotExistsList(List<LabourForceManagement> infos) {
        for (LabourForceManagement info : infos) {
            // Each item is flagged before insert, and the caller's objects keep that flag.
            // createIfNotExists skips any ID already stored, so an earlier copy is replaced only
            // after deleteListByUpload has removed it. A failing item is logged and the rest are
            // still inserted.
            info.setUplaod(true);
            try {
                getDao().createIfNotExists(info);
            } catch (SQLException e) {
                LogUtil.w(e);
            }
        }

    }

    public List<LabourForceManagement> getRecordListByProjectId(String projectId) {
        try {
            // Returns every row of the project, flagged or not.
            return getDao().queryForEq("ProjectID", projectId);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return new ArrayList<>();
    }

    /**
     * True unless the delete throws, so a record with no matching row also gives true.
     */
    public boolean delete(LabourForceManagement record) {
        try {
            getDao().delete(record);
            return true;
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return false;

    }

    public List<LabourForceManagement> getNoUploadRecordListByProjectId(String projectId) {
        try {
            QueryBuilder<LabourForceManagement, String> queryBuilder = getDao().queryBuilder();
            Where<LabourForceManagement, String> where = queryBuilder.where();
            where.eq("ProjectID", projectId).and().eq("isUplaod", false);
            return queryBuilder.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return new ArrayList<>();
    }

    public int getNoUploadCountByProjectId(String projectId) {
        try {
            QueryBuilder<LabourForceManagement, String> queryBuilder = getDao().queryBuilder();
            Where<LabourForceManagement, String> where = queryBuilder.where();
            where.eq("ProjectID", projectId).and().eq("isUplaod", false);
            long counts = queryBuilder.countOf();
            // countOf yields a long, narrowed here to int; 0 is also returned on failure.
            return (int) counts;
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return 0;
    }

}
