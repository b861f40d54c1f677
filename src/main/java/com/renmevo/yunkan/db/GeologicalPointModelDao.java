/*
 * Stores geological points through ORMLite. It supports saving one point or a batch, lookup by ID,
 * project-scoped lists, and a cleanup that deletes stored points missing from a given list. A
 * batch save sets each point to state "2". deleteLocalData removes only points whose state is
 * empty or "2", so points in other states survive. Errors are logged through LogUtil rather than
 * thrown, and lookups then return null or an empty list.
 */
package com.renmevo.yunkan.db;

import android.content.Context;
import android.text.TextUtils;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.ui.geologicalsurvey.model.GeologicalPointModel;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GeologicalPointModelDao extends BaseDao<GeologicalPointModel> {

	private Context mContext;
	
	public GeologicalPointModelDao(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public Dao<GeologicalPointModel, String> getDao() throws SQLException {
		return helper.getDao(GeologicalPointModel.class);
	}
	
	/**
	 * ORMLite's createOrUpdate inserts the point when its ID is not yet stored and updates the
	 * existing row otherwise.
	 */
	public void createOrUpdate(GeologicalPointModel obj) {
		try {
			getDao().createOrUpdate(obj);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}

	public void createOrUpdate(List<GeologicalPointModel> pointList) {
		for (GeologicalPointModel obj : pointList) {
			// The state is overwritten before saving, so any state the caller had set is lost.
			obj.setLocalState("2");
			createOrUpdate(obj);
		}
	}

	public GeologicalPointModel getQuery(String ID) {
		try {
			GeologicalPointModel geologicalPointModel = getDao().queryForId(ID);
			return geologicalPointModel;
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return null;
	}

	/**
	 * Only points created by the current user (YunKan.getUserId()) are returned, newest first. The
	 * state and number filters apply only when their argument is non-empty.
	 */
	public List<GeologicalPointModel> queryForMy(String ProjectID, String state, String geologicalPointNo) {
		List<GeologicalPointModel> points = new ArrayList<>();
		try {
			QueryBuilder<GeologicalPointModel, String> qb = getDao().queryBuilder().orderBy("RecordTime", false);
			Where<GeologicalPointModel, String> where = qb.where().eq("ProjectID", ProjectID);
			where.and().eq("CreateUserID", YunKan.getUserId());
			if (!TextUtils.isEmpty(state))
				where.and().eq("LocalState", state);
			// Substring match: "12" matches "GP-120" and "12A".
			if (!TextUtils.isEmpty(geologicalPointNo))
				where.and().like("GeologicalPointNo", "%"+geologicalPointNo+"%");
			points = qb.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return points;
	}

	/**
	 * Same as queryForMy but without the creator filter or the state filter.
	 */
	public List<GeologicalPointModel> queryForAll(String ProjectID, String geologicalPointNo) {
		List<GeologicalPointModel> points = new ArrayList<>();
		try {
			QueryBuilder<GeologicalPointModel, String> qb = getDao().queryBuilder().orderBy("RecordTime", false);
			Where<GeologicalPointModel, String> where = qb.where().eq("ProjectID", ProjectID);
			if (!TextUtils.isEmpty(geologicalPointNo))
				where.and().like("GeologicalPointNo", "%"+geologicalPointNo+"%");
			points = qb.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return points;
	}

	public void delete(GeologicalPointModel point) {
		try {
			getDao().delete(point);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}

	public void deleteLocalData(List<GeologicalPointModel> pointListUI, String ProjectID) {
		// Passing null skips the number filter, so every point of the project is loaded.
		List<GeologicalPointModel> pointListDB = queryForAll(ProjectID, null);
		for (GeologicalPointModel pointUI : pointListUI) {
			for (GeologicalPointModel pointDB : pointListDB)
				if (pointUI.getGeologicalPointID().equalsIgnoreCase(pointDB.getGeologicalPointID())) {
					// Removing from the list inside a for-each is possible only because the break
					// leaves the inner loop at once; continuing to iterate after remove would
					// throw ConcurrentModificationException.
					pointListDB.remove(pointDB);
					break;
				}
		}
		// 删除本地已同步但不在列表中的地质点
		for (GeologicalPointModel pointDB : pointListDB) {
			// A stored point with an empty state counts as removable, the same as state "2".
			if (TextUtils.isEmpty(pointDB.getLocalState()) || pointDB.getLocalState().equals("2"))
				delete(pointDB);
		}
	}

}
