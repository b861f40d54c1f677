/*
 * Persists ControlPointModel rows per project, with list queries sorted newest UpdateDate first.
 * addOrUpdate decides from a stored row's local state whether an incoming point may overwrite it.
 * deleteLocalData reconciles the project's rows for a recorder with a supplied list.
 * validatorPointNameExist checks name clashes within a project. Failures are logged and give an
 * empty list or false.
 */
package com.renmevo.yunkan.db;

import android.content.Context;
import android.text.TextUtils;

import com.renmevo.yunkan.ui.geologicalpoint.ControlPointModel;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ControlPointModelDao extends BaseDao<ControlPointModel> {

	public ControlPointModelDao(Context context) {
		super(context);
	}

	@Override
	public Dao<ControlPointModel, String> getDao() throws SQLException {
		return helper.getDao(ControlPointModel.class);
	}

	/**
	 * An empty or null recorderId drops the recorder filter; controlPointNo is matched as a
	 * substring of ControlPointName.
	 */
	public List<ControlPointModel> getList(String ProjectId, String recorderId,String controlPointNo) {
		List<ControlPointModel> list = new ArrayList<>();
		try {
			QueryBuilder<ControlPointModel, String> queryBuilder = getDao().queryBuilder()
					.orderBy("UpdateDate", false);
			Where<ControlPointModel, String> where = queryBuilder.where();
			where.eq("ProjectID", ProjectId);
			if (!TextUtils.isEmpty(recorderId))
				where.and().eq("RecorderID", recorderId);
			if (!TextUtils.isEmpty(controlPointNo))
				where.and().like("ControlPointName", "%" + controlPointNo + "%");
			list = queryBuilder.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return list;
	}
	
	/**
	 * An existing row with no state, state "2" or getID() equal to 0 is overwritten; otherwise
	 * createIfNotExists inserts a missing point and leaves a stored row, for example one in state
	 * "1", unchanged.
	 */
	public void addOrUpdate(ControlPointModel controlPointModel) {
		try {
			ControlPointModel model = getDao().queryForId(controlPointModel.getControlPointID());//查找是否存在
			if (model != null && (TextUtils.isEmpty(model.getLocalState()) || model.getLocalState().equals("2") || model.getID()==0 )) {
				getDao().createOrUpdate(controlPointModel);
			} else {
				getDao().createIfNotExists(controlPointModel);
			}
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}
	
	/**
	 * The same two-step reconciliation as BoundaryLineModelDao.deleteLocalData; a null or empty
	 * RecorderID widens it to every recorder in the project.
	 */
	public void deleteLocalData(List<ControlPointModel> list, String projectID, String RecorderID){
		List<ControlPointModel> curList = getList(projectID, RecorderID,null);
		for(ControlPointModel model : list){
			for(ControlPointModel temp : curList){
				if(model.getControlPointID().equalsIgnoreCase(temp.getControlPointID())){
					curList.remove(temp);
					break;
				}
			}
		}
		for(ControlPointModel temp : curList){
			if(TextUtils.isEmpty(temp.getLocalState()) || temp.getLocalState().equals("2")){
				delete(temp);
			}
		}
	}

	/**
	 * Returns true unless the delete throws.
	 */
	public boolean delete(ControlPointModel model) {
		try {
			getDao().delete(model);
			return true;
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return false;
	}
	
	/**
	 * A clash is another point in the same project with exactly this name; excluding pointId lets
	 * a point keep its own name. If the query fails the list stays empty and the result is false.
	 */
	public boolean validatorPointNameExist(String newPointName, String pointId, String projectId) {
		List<ControlPointModel> list = new ArrayList<>();
		boolean exist = false;
		try {
			QueryBuilder<ControlPointModel, String> queryBuilder = getDao().queryBuilder()
					.orderBy("UpdateDate", false);
			queryBuilder.where().eq("ControlPointName", newPointName).and().ne("ControlPointID", pointId).and().eq("ProjectID", projectId);
			list = queryBuilder.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		if(list.size()>0){
			exist = true;
		}
		return exist;
	}

}
