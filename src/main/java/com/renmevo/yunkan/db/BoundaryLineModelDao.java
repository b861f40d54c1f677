/*
 * Persists BoundaryLineModel rows per project and reconciles them with a list supplied by the
 * caller. Every list query filters on ProjectID and sorts newest RecordTime first, and some add
 * filters on creator, local state or a substring of BoundaryLineNo. deleteLocalData uses getList
 * to find the project's rows missing from the supplied list and deletes only those with no local
 * state or state "2". Failures are logged and give an empty list or null.
 */
package com.renmevo.yunkan.db;

import android.content.Context;
import android.text.TextUtils;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.ui.geologicalsurvey.model.BoundaryLineModel;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BoundaryLineModelDao extends BaseDao<BoundaryLineModel> {
	private Context mContext;

	public BoundaryLineModelDao(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public Dao<BoundaryLineModel, String> getDao() throws SQLException {
		return helper.getDao(BoundaryLineModel.class);
	}

	public void createOrUpdate(BoundaryLineModel boundaryLineModel) {
		try {
			getDao().createOrUpdate(boundaryLineModel);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}

	public BoundaryLineModel getQuery(String boundaryLineID) {
		BoundaryLineModel boundaryLineModel = null;
		try {
			boundaryLineModel = getDao().queryForId(boundaryLineID);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return boundaryLineModel;
	}

	/**
	 * Only rows created by the current user (YunKan.getUserId()); an empty or null localState or
	 * boundaryLineNo drops that condition, and the number is matched as a substring, so "12" also
	 * finds "BL-120".
	 */
	public List<BoundaryLineModel> queryForMy(String ProjectId, String localState, String boundaryLineNo) {
		List<BoundaryLineModel> list = new ArrayList<>();
		try {
			QueryBuilder<BoundaryLineModel, String> queryBuilder = getDao().queryBuilder()
					.orderBy("RecordTime", false);
			Where<BoundaryLineModel, String> where = queryBuilder.where();
			where.eq("ProjectID", ProjectId);
			where.and().eq("CreateUserID", YunKan.getUserId());
			if (!TextUtils.isEmpty(localState))
				where.and().eq("LocalState", localState);// 查询条件
			if (!TextUtils.isEmpty(boundaryLineNo))
				where.and().like("BoundaryLineNo", "%" + boundaryLineNo + "%");
			list = queryBuilder.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return list;
	}

	/**
	 * Same as queryForMy but across all creators and local states.
	 */
	public List<BoundaryLineModel> queryForAll(String ProjectId, String boundaryLineNo) {
		List<BoundaryLineModel> list = new ArrayList<>();
		try {
			QueryBuilder<BoundaryLineModel, String> queryBuilder = getDao().queryBuilder()
					.orderBy("RecordTime", false);
			Where<BoundaryLineModel, String> where = queryBuilder.where();
			where.eq("ProjectID", ProjectId);
			if (!TextUtils.isEmpty(boundaryLineNo))
				where.and().like("BoundaryLineNo", "%" + boundaryLineNo + "%");
			list = queryBuilder.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return list;
	}

	public void delete(BoundaryLineModel boundaryLineModel) {
		try {
			getDao().delete(boundaryLineModel);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}

	public List<BoundaryLineModel> getList(String ProjectId) {
		List<BoundaryLineModel> list = new ArrayList<BoundaryLineModel>();
		try {
			QueryBuilder<BoundaryLineModel, String> queryBuilder = getDao().queryBuilder()
					.orderBy("RecordTime", false);
			Where<BoundaryLineModel, String> where = queryBuilder.where();
			where.eq("ProjectID", ProjectId);
			list = queryBuilder.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return list;
	}

	/**
	 * First strips from the project's rows each one whose id, compared ignoring case, appears in
	 * list; every id in list must be non-null.
	 */
	public void deleteLocalData(List<BoundaryLineModel> list, String projectID) {
		List<BoundaryLineModel> curList = getList(projectID);
		for (BoundaryLineModel model : list) {
			for (BoundaryLineModel temp : curList) {
				if (model.getBoundaryLineID().equalsIgnoreCase(temp.getBoundaryLineID())) {
					// The break ends the inner loop right after the removal, which keeps the
					// for-each iterator from being advanced over a modified list.
					curList.remove(temp);
					break;
				}
			}
		}
		// The rows left are absent from list; those with an empty or "2" state are deleted, while
		// rows in any other state, such as "1", are kept.
		for (BoundaryLineModel temp : curList) {
			if (TextUtils.isEmpty(temp.getLocalState()) || temp.getLocalState().equals("2")) {
				delete(temp);
			}
		}
	}
}
