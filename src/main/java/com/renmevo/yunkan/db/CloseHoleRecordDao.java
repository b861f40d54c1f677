/*
 * Stores and reads CloseHoleRecord rows for holes. addIfNotExists merges one incoming record with
 * any stored row of the same id, moving it between holes or overwriting it depending on its local
 * state. The queries pick a hole's newest non-history record, its rows in local state "1", all its
 * rows, or one row by id. Failures are logged and give null or an empty list.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.record.model.CloseHoleRecord;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CloseHoleRecordDao extends BaseDao<CloseHoleRecord> {
	
	public CloseHoleRecordDao(Context context) {
		super(context);
	}
	
	@Override
	public Dao<CloseHoleRecord, String> getDao() throws SQLException {
		return helper.getDao(CloseHoleRecord.class);
	}
	
	/**
	 * Same merge as BackstageRecordDao.addIfNotExistsList, for one record with no nested lists:
	 * the record is marked state "2" with the upload flag set, a new id is inserted, a stored row
	 * under another hole gets the new HoleID and GroupID, and a stored row in state "2" is
	 * overwritten.
	 */
	public void addIfNotExists(CloseHoleRecord closeHoleRecord){
		closeHoleRecord.setLocalState("2");
		closeHoleRecord.setUplaod(true);
		try {
			
			CloseHoleRecord record = getDao().queryForId(closeHoleRecord.getID());
			if(record==null){
				getDao().create(closeHoleRecord);
			}else {
				if(!record.getHoleID().equalsIgnoreCase(closeHoleRecord.getHoleID())){
					record.setHoleID(closeHoleRecord.getHoleID());
					record.setGroupID(closeHoleRecord.getGroupID());
					getDao().update(record);
				}
				if(record.getLocalState().equals("2")){
					getDao().update(closeHoleRecord);
				}
			}
			
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}

	
	public List<Record> getRecordNewListByHoleId(String holeID) {
		List<Record> records = new ArrayList<Record>();
		try {
			// Takes only the newest non-history record, so the list holds zero or one entry.
			CloseHoleRecord closeHoleRecord = getDao().queryBuilder().orderBy("RecordTime",false).where().eq("HoleID", holeID).and().eq("IsHistory",false).queryForFirst();
			if(closeHoleRecord != null){
				records.add(closeHoleRecord);
			}
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return records;
	}
	
	public List<CloseHoleRecord> getNotUploadRecordListByHoleId(String holeID) {
		List<CloseHoleRecord> records = new ArrayList<CloseHoleRecord>();
		try {
			QueryBuilder<CloseHoleRecord, String> queryBuilder = getDao().queryBuilder();
			queryBuilder.where().eq("HoleID", holeID).and().eq("localState", "1");
			records = queryBuilder.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return records;
	}
	
	public CloseHoleRecord queryById(String closeholerecordid){
		try {
			CloseHoleRecord closeHoleRecord = getDao().queryForId(closeholerecordid);
			return closeHoleRecord;
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return null;
	}
	
	public List<CloseHoleRecord> getRecordListByHoleId(String holeID) {
		List<CloseHoleRecord> records = new ArrayList<CloseHoleRecord>();
		try {
			// All rows of the hole, history included, in no set order.
			records = getDao().queryForEq("HoleID", holeID);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return records;
	}

	public CloseHoleRecord getRecordByHoleId(String holeID) {
		try {
			// Same query as getRecordNewListByHoleId, returning the record itself, or null when
			// there is none.
			CloseHoleRecord closeHoleRecord = getDao().queryBuilder().orderBy("RecordTime",false).where().eq("HoleID", holeID).and().eq("IsHistory",false).queryForFirst();
			return closeHoleRecord;
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return null;
	}

}
