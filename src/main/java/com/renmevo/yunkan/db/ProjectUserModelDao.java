/*
 * Stores and reads ProjectUserModel rows, grouped by the ProjectID column, through the ORMLite DAO
 * that BaseDao's helper supplies. One method removes all users of a project and the other lists
 * them. Both log any SQLException and return normally.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.model.ProjectUserModel;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ProjectUserModelDao extends BaseDao<ProjectUserModel> {
	public ProjectUserModelDao(Context mContext) {
		super(mContext);
	}

	@Override
	public Dao<ProjectUserModel, String> getDao() throws SQLException {
		return helper.getDao(ProjectUserModel.class);
	}

	/**
	 * 删除指定工程的用户数据
	 * @param projectId
	 */
	public void deleteList(String projectId) {
		try {
			// Deletes every row whose ProjectID equals projectId; when no row matches, nothing is
			// removed and no error is raised.
			DeleteBuilder<ProjectUserModel, String> db = getDao().deleteBuilder();
			db.where().eq("ProjectID", projectId);
			db.delete();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}

	/**
	 * 根据工程ID获取用户列表
	 * @param projectId
	 * @return
	 */
	public List<ProjectUserModel> getListByProjectID(String projectId) {
		try {
			return getDao().queryForEq("ProjectID", projectId);
		} catch (SQLException e) {
			LogUtil.w(e);
			// A failed query gives an empty list, so callers cannot tell a failure from a project
			// that has no users.
			return new ArrayList<>();
		}
	}
}
