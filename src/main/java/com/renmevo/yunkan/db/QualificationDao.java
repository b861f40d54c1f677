/*
 * Lists Qualification rows by the UserID column and deletes single rows, using the ORMLite DAO
 * from BaseDao's helper; both methods log SQLException instead of throwing it.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.model.Qualification;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class QualificationDao extends BaseDao<Qualification> {

	public QualificationDao(Context mContext) {
		super(mContext);
	}

	@Override
	public Dao<Qualification, String> getDao() throws SQLException {
		return helper.getDao(Qualification.class);
	}

	public List<Qualification> getQualificationList(String id) {
		// Starts empty, so a failed query returns an empty list and never null.
		List<Qualification> list = new ArrayList<>();
		try {
			list = getDao().queryForEq("UserID", id);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return list;
	}

	public boolean delete(Qualification qualification) {
		try {
			getDao().delete(qualification);
			return true;
		} catch (SQLException e) {
			LogUtil.w(e);
			// false only means the delete threw; deleting a row that was not stored still returns
			// true.
			return false;
		}
	}
}
