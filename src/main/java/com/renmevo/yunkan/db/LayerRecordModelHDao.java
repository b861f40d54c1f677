/*
 * Keeps LayerRecordModelH rows, keyed by RID and HoleID, through one DAO fetched in the
 * constructor from the shared DatabaseHelper. Rows enter in localState "2" through
 * addIfNotExistsList or as given through add. getLong and getNotUploadRecordListByRID count and
 * list an RID's rows in state "1", and the delete methods clear a whole RID or hole regardless of
 * state. Each SQLException is logged rather than thrown.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.record.model.history.LayerRecordModelH;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LayerRecordModelHDao {
	
	private DatabaseHelper helper;
	private Dao<LayerRecordModelH, String> layerRecordModelDao;

	public LayerRecordModelHDao(Context context){
		helper = DatabaseHelper.getInstance(context);
		try {
			layerRecordModelDao = helper.getDao(LayerRecordModelH.class);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}


	/**
	 * 添加或修改
	 * @param object
	 */
	public void add(LayerRecordModelH object) {
		// createOrUpdate overwrites a row that already has this ID.
		try {
			layerRecordModelDao.createOrUpdate(object);
		}
		catch (SQLException e) {
			LogUtil.w(e);
		}
	}
	/**
	 * 下载存在
	 * @param object
	 */
	public void addIfNotExistsList(LayerRecordModelH object) {
		// The state is set before insert, so the caller's object changes even when an existing row
		// with this ID is kept unchanged.
		object.setLocalState("2");
		try {
			layerRecordModelDao.createIfNotExists(object);
		}
		catch (SQLException e) {
			LogUtil.w(e);
		}
	}

	/**
	 * Counts the RID's rows in state "1"; 0 is also returned when the query fails.
	 */
	public long getLong(String rid) {
		long count = 0;
		try {
			QueryBuilder<LayerRecordModelH, String> queryBuilder = layerRecordModelDao.queryBuilder();
			Where<LayerRecordModelH, String> where = queryBuilder.where();
			where.eq("RID", rid).and().eq("localState", "1");
			count = queryBuilder.countOf();
		}catch (SQLException e) {
			LogUtil.w(e);
		}
		return count;
	}

	/**
	 * Deletes all rows of the RID whatever their localState.
	 */
	public void deleteListByRID(String rid) {
		DeleteBuilder<LayerRecordModelH, String> deleteBuilder = layerRecordModelDao.deleteBuilder();
		try {
			deleteBuilder.where().eq("RID", rid);
			deleteBuilder.delete();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}

	/**
	 * Deletes all rows of the hole, across every RID and state.
	 */
	public void deleteListByHoleID(String holeId) {
		DeleteBuilder<LayerRecordModelH, String> deleteBuilder = layerRecordModelDao.deleteBuilder();
		try {
			deleteBuilder.where().eq("HoleID", holeId);
			deleteBuilder.delete();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}

	public void update(LayerRecordModelH record) {
		try {
			layerRecordModelDao.update(record);
		}catch (SQLException e) {
			LogUtil.w(e);
		}
	}

	public List<LayerRecordModelH> getNotUploadRecordListByRID(String id) {
		List<LayerRecordModelH> infos = new ArrayList<>();
		try {
			QueryBuilder<LayerRecordModelH, String> queryBuilder = layerRecordModelDao.queryBuilder();
			Where<LayerRecordModelH, String> where = queryBuilder.where();
			where.eq("RID", id).and().eq("localState", "1");
			infos = queryBuilder.query();
		}
		catch (SQLException e) {
			LogUtil.w(e);
		}
		return infos;
	}
}
