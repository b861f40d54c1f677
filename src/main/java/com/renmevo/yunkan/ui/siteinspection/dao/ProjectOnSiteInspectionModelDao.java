/*
 * Wraps an ORMLite Dao for site-inspection records keyed by their string Id, and adds, updates,
 * deletes, counts and queries them by project. Each method catches SQLException and logs it
 * instead of throwing. On failure it returns an empty list, zero or false, or simply returns.
 * Records stored through addIfNotExistsList get local state "2", while the not-uploaded query and
 * count select state "1".
 */
package com.renmevo.yunkan.ui.siteinspection.dao;

import android.content.Context;

import com.renmevo.yunkan.db.DatabaseHelper;
import com.renmevo.yunkan.ui.siteinspection.model.ProjectOnSiteInspectionModel;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ProjectOnSiteInspectionModelDao {

    private Dao<ProjectOnSiteInspectionModel, String> dao;

    public ProjectOnSiteInspectionModelDao(Context context) {
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        try {
            dao = helper.getDao(ProjectOnSiteInspectionModel.class);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    /**
     * Each model is marked "2" before its insert, which changes the caller's objects too.
     * createIfNotExists skips any record whose Id is already stored, so existing rows keep their
     * old values. A failure on one item is logged and the loop continues with the next.
     */
    public void addIfNotExistsList(List<ProjectOnSiteInspectionModel> models){
        for (ProjectOnSiteInspectionModel item : models) {
            item.setLocalState("2");
            try {
                dao.createIfNotExists(item);
            } catch (SQLException e) {
                LogUtil.w(e);
            }
        }
    }

    /**
     * This single-record overload also sets the upload flag to true before the same
     * skip-if-present insert.
     */
    public void addIfNotExistsList(ProjectOnSiteInspectionModel model){
        model.setLocalState("2");
        model.setUplaod(true);
        try {
            dao.createIfNotExists(model);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public void update(ProjectOnSiteInspectionModel model){
        try {
            dao.update(model);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    /**
     * createOrUpdate inserts a new row or overwrites the row with the same Id, unlike the
     * addIfNotExists methods, which leave existing rows untouched.
     */
    public void add(ProjectOnSiteInspectionModel model){
        try {
            dao.createOrUpdate(model);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    // 根据projectID获取現場踏勘表
    public List<ProjectOnSiteInspectionModel> getRecordListByProjectId(String projectID){
        try {
            return dao.queryForEq("ProjectID", projectID);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return new ArrayList<>();
    }

    // 根據projectID獲取未上傳的表
    public List<ProjectOnSiteInspectionModel> getNotUploadRecordListByProjectID(String projectID){
        List<ProjectOnSiteInspectionModel> list = new ArrayList<>();
        try {
            // Both conditions are joined with AND: ProjectID must equal the argument and
            // localState must equal "1". The column names must match those in the table.
            QueryBuilder<ProjectOnSiteInspectionModel, String> builder = dao.queryBuilder();
            Where<ProjectOnSiteInspectionModel, String> where = builder.where();
            where.eq("ProjectID", projectID).and().eq("localState", "1");
            list = builder.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    // 根據projectID獲取未上傳的表數量
    public int getNoUploadCountByProjectId(String projectId){
        try {
            QueryBuilder<ProjectOnSiteInspectionModel, String> builder = dao.queryBuilder();
            Where<ProjectOnSiteInspectionModel, String> where = builder.where();
            where.eq("ProjectID", projectId).and().eq("localState", "1");
            // countOf runs a COUNT query with the same WHERE clause instead of loading the rows,
            // and the long result is narrowed to int.
            long result = builder.countOf();
            return (int)result;
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return 0;
    }

    /**
     * Returns true whenever no SQLException is thrown, including when no stored row matched the
     * model.
     */
    public boolean delete(ProjectOnSiteInspectionModel model){
        try {
            dao.delete(model);
            return true;
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return false;
    }

}
