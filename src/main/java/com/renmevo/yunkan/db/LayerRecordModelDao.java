/*
 * Writes and queries LayerRecordModel rows through one DAO fetched in the constructor from the
 * shared DatabaseHelper instance. addIfNotExistsList inserts rows in localState "2", while
 * getNotUploadRecordListByHoleId returns a hole's rows in state "1".
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.record.model.LayerRecordModel;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LayerRecordModelDao {
	
	private DatabaseHelper helper;
	private Dao<LayerRecordModel, String> layerRecordModelDao;

	public LayerRecordModelDao(Context context){
		helper = DatabaseHelper.getInstance(context);
		try {
			layerRecordModelDao = helper.getDao(LayerRecordModel.class);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}


	/**
	 * 添加或修改
	 * @param object
	 */
	public void add(LayerRecordModel object) {
		// Despite the name, createOrUpdate overwrites a row that already has this ID.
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
	public void addIfNotExistsList(LayerRecordModel object) {
		// The state is set on the object before insert. It changes even if createIfNotExists then
		// finds the ID stored and leaves that row as it was.
		object.setLocalState("2");
		try {
			layerRecordModelDao.createIfNotExists(object);
		}
		catch (SQLException e) {
			LogUtil.w(e);
		}
	}

	/**
	 * Updates by ID; a record with no stored row changes nothing.
	 */
	public void update(LayerRecordModel record) {
		try {
			layerRecordModelDao.update(record);
		}catch (SQLException e) {
			LogUtil.w(e);
		}
	}

	public List<LayerRecordModel> getNotUploadRecordListByHoleId(String holeID) {
		List<LayerRecordModel> infos = new ArrayList<>();
		try {
			QueryBuilder<LayerRecordModel, String> queryBuilder = layerRecordModelDao.queryBuilder();
			Where<LayerRecordModel, String> where = queryBuilder.where();
			where.eq("HoleID", holeID).and().eq("localState", "1");
			infos = queryBuilder.query();
		}
		catch (SQLException e) {
			LogUtil.w(e);
		}
		return infos;
	}
}
