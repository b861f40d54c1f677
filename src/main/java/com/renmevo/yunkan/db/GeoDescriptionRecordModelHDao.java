/*
 * Deletes and looks up GeoDescriptionRecordModelH rows by RID or HoleID, through the ORMLite DAO
 * from BaseDao's helper. Deletions use a DeleteBuilder, so one statement removes every matching
 * row. List queries that return Record are ordered newest first. The not-uploaded queries select
 * localState "1" with no ordering. Each method logs SQLException and then either returns an empty
 * list or does nothing.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.history.GeoDescriptionRecordModelH;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GeoDescriptionRecordModelHDao extends BaseDao<GeoDescriptionRecordModelH> {
	
	public GeoDescriptionRecordModelHDao(Context context) {
		super(context);
	}
	
	@Override
	public Dao<GeoDescriptionRecordModelH, String> getDao() throws SQLException {
		return helper.getDao(GeoDescriptionRecordModelH.class);
	}
	
	/**
	 * Removes every row with this RID in one statement; if nothing matches, nothing is deleted.
	 */
	public void deleteListByRID(String RID) {
		try {
			DeleteBuilder<GeoDescriptionRecordModelH, String> db = getDao().deleteBuilder();
			db.where().eq("RID", RID);
			db.delete();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}
	
	public void deleteListByHoleID(String HoleID) {
		try {
			DeleteBuilder<GeoDescriptionRecordModelH, String> db = getDao().deleteBuilder();
			db.where().eq("HoleID", HoleID);
			db.delete();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}
	
	/**
	 * Newest first with no IsHistory or IsMerge filter, unlike the one-argument query in
	 * GeoDescriptionRecordModelDao.
	 */
	public List<Record> getRecordListByHoleId(String HoleID) {
		List<Record> records = new ArrayList<Record>();
		try {
			List<GeoDescriptionRecordModelH> models = getDao().queryBuilder().orderBy("RecordTime", false).where().eq("HoleID", HoleID).query();
			for (GeoDescriptionRecordModelH obj : models)
				records.add(obj);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return records;
	}

	/**
	 * @param HoleID 钻孔ID
	 * @param templateID 模板ID
	 */
	public List<Record> getRecordListByHoleId(String HoleID, String templateID) {
		List<Record> records = new ArrayList<Record>();
		try {
			// Filters on both hole and template; the template must match exactly.
			List<GeoDescriptionRecordModelH> models = getDao().queryBuilder().orderBy("RecordTime", false).where().eq("HoleID", HoleID).and().eq("TemplateID", templateID).query();
			for (GeoDescriptionRecordModelH obj : models)
				records.add(obj);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return records;
	}

	/**
	 * @param RID 记录ID
	 */
	public List<GeoDescriptionRecordModelH> getNotUploadRecordListByRID(String RID) {
		List<GeoDescriptionRecordModelH> records = new ArrayList<GeoDescriptionRecordModelH>();
		try {
			QueryBuilder<GeoDescriptionRecordModelH, String> qb = getDao().queryBuilder();
			// State "1" marks the rows this method returns as not uploaded.
			qb.where().eq("RID", RID).and().eq("localState", "1");
			records = qb.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return records;

	}

	/**
	 * @param HoleID 钻孔ID
	 */
	public List<GeoDescriptionRecordModelH> getNotUploadRecordListByHoleId(String HoleID) {
		try {
			QueryBuilder<GeoDescriptionRecordModelH, String> qb = getDao().queryBuilder();
			qb.where().eq("HoleID", HoleID).and().eq("localState", "1");
			// The query result is returned directly; a new empty list is created only when the
			// query throws.
			return qb.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return new ArrayList<GeoDescriptionRecordModelH>();

	}
	
}
