/*
 * Manages CloseHoleRecordH rows keyed by RID and HoleID: counting and listing those in local state
 * "1", deleting rows in bulk by RID or by hole, and listing a hole's non-history rows. Failures
 * are logged and give 0, an empty list or no deletion.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.history.CloseHoleRecordH;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CloseHoleRecordHDao extends BaseDao<CloseHoleRecordH> {
	
	public CloseHoleRecordHDao(Context context) {
		super(context);
	}
	
	@Override
	public Dao<CloseHoleRecordH, String> getDao() throws SQLException {
		return helper.getDao(CloseHoleRecordH.class);
	}
	
	/**
	 * Counts the rows that getNotUploadRecordListByRID would return; 0 when the query fails.
	 */
	public long getLong(String rid){
		long size= 0;
		try {
			Dao<CloseHoleRecordH, String> dao = getDao();
			QueryBuilder<CloseHoleRecordH, String> queryBuilder = dao.queryBuilder();
			queryBuilder.where().eq("RID", rid).and().eq("localState", "1");
			size=queryBuilder.countOf();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return size;
	}
	
	/**
	 * Deletes every row with this RID, whatever its local state.
	 */
	public void deleteListByRID(String rid) {
		try {
			DeleteBuilder<CloseHoleRecordH, String> deleteBuilder = getDao().deleteBuilder();
			deleteBuilder.where().eq("RID",rid);
			deleteBuilder.delete();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}
	/**
	 * Deletes every row of the hole, whatever its RID or local state.
	 */
	public void deleteListByHoleID(String holeID) {
		try {
			DeleteBuilder<CloseHoleRecordH, String> deleteBuilder = getDao().deleteBuilder();
			deleteBuilder.where().eq("HoleID",holeID);
			deleteBuilder.delete();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}
	
	public List<Record> getRecordNewListByHoleId(String holeID) {
		List<Record> records = new ArrayList<Record>();
		try {
			// Unlike the BackstageRecordH version, no orderBy is applied, so rows come back in
			// whatever order the database returns them.
			List<CloseHoleRecordH> closeHoleRecords = getDao().queryBuilder().where().eq("HoleID", holeID).and().eq("IsHistory",false).query();
			for(Record record : closeHoleRecords){
				records.add(record);
			}
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return records;
	}
	
	public List<CloseHoleRecordH> getNotUploadRecordListByRID(String rid) {
		List<CloseHoleRecordH> records = new ArrayList<CloseHoleRecordH>();
		try {
			QueryBuilder<CloseHoleRecordH, String> queryBuilder = getDao().queryBuilder();
			queryBuilder.where().eq("RID",rid).and().eq("localState", "1");
			records  = queryBuilder.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return records;
	}

	public List<CloseHoleRecordH> getNotUploadRecordListByHoleId(String holeID) {
		List<CloseHoleRecordH> records = new ArrayList<CloseHoleRecordH>();
		try {
			QueryBuilder<CloseHoleRecordH, String> queryBuilder = getDao().queryBuilder();
			queryBuilder.where().eq("HoleID", holeID).and().eq("localState", "1");
			records = queryBuilder.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return records;
	}
	
}
