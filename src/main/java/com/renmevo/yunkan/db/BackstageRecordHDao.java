/*
 * Manages BackstageRecordH rows, which carry both an RID and a HoleID. It counts and lists the
 * rows in local state "1", deletes rows in bulk by RID or by hole, and lists a hole's non-history
 * rows newest first. Failures are logged and yield 0, an empty list or no deletion.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.history.BackstageRecordH;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BackstageRecordHDao extends BaseDao<BackstageRecordH> {
	
	public BackstageRecordHDao(Context context) {
		super(context);
	}

	@Override
	public Dao<BackstageRecordH, String> getDao() throws SQLException {
		return helper.getDao(BackstageRecordH.class);
	}
	
	/**
	 * Uses the same RID plus localState "1" filter as getNotUploadRecordListByRID, so the count
	 * equals that list's size; returns 0 when the query fails.
	 */
	public long getLong(String rid){
		long size= 0;
		try {
			Dao<BackstageRecordH, String> backRulerRecorddao = getDao();
			QueryBuilder<BackstageRecordH, String> queryBuilder = backRulerRecorddao.queryBuilder();
			queryBuilder.where().eq("RID", rid).and().eq("localState", "1");
			size=queryBuilder.countOf();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return size;
	}

	/**
	 * Deletes every row of the hole, whatever its local state or RID.
	 */
	public void deleteListByHoleID(String holeID) {
		try {
			DeleteBuilder<BackstageRecordH, String> deleteBuilder = getDao().deleteBuilder();
			deleteBuilder.where().eq("HoleID",holeID);
			deleteBuilder.delete();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}

	/**
	 * Deletes every row with this RID, whatever its hole or local state.
	 */
	public void deleteListByRID(String rid) {
		try {
			DeleteBuilder<BackstageRecordH, String> deleteBuilder = getDao().deleteBuilder();
			deleteBuilder.where().eq("RID",rid);
			deleteBuilder.delete();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}
	
	public List<Record> getRecordNewListByHoleId(String holeID) {
		List<Record> records = new ArrayList<Record>();
		try {
			// Newest RecordTime first, history rows left out, widened to Record.
			List<BackstageRecordH> backstageRecords = getDao().queryBuilder().orderBy("RecordTime",false).where().eq("HoleID", holeID).and().eq("IsHistory",false).query();
			for(Record record : backstageRecords){
				records.add(record);
			}
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return records;
	}
	public List<BackstageRecordH> getNotUploadRecordListByRID(String rid) {
		List<BackstageRecordH> records = new ArrayList<BackstageRecordH>();
		try {
			QueryBuilder<BackstageRecordH, String> queryBuilder = getDao().queryBuilder();
			queryBuilder.where().eq("RID",rid).and().eq("localState", "1");
			records = queryBuilder.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return records;
	}
	
	public List<BackstageRecordH> getNotUploadRecordListByHoleId(String holeID) {
		List<BackstageRecordH> records = new ArrayList<BackstageRecordH>();
		try {
			QueryBuilder<BackstageRecordH, String> queryBuilder = getDao().queryBuilder();
			queryBuilder.where().eq("HoleID",holeID).and().eq("localState", "1");
			records = queryBuilder.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return records;
	}
	
}
