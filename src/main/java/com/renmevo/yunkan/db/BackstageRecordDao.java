/*
 * Stores and reads BackstageRecord rows through the ORMLite Dao that getDao fetches from the
 * shared DatabaseHelper, filtering them by hole id, local state and the IsHistory flag. Incoming
 * records pass through addIfNotExistsList, which serialises their nested model lists to JSON and
 * merges them with any stored row of the same id. getRecordNo derives the next record number for a
 * hole from the stored "HC" numbers. The other queries return newest-first, not-yet-uploaded,
 * depth-ordered or single-row views. Each method logs a SQLException and falls back to an empty
 * list, null or 1 instead of throwing.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.model.BackstageRecord;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BackstageRecordDao extends BaseDao<BackstageRecord> {
	
	public BackstageRecordDao(Context context) {
		super(context);
	}

	@Override
	public Dao<BackstageRecord, String> getDao() throws SQLException {
		return helper.getDao(BackstageRecord.class);
	}
	
	/**
	 * Delegates to nextRecordNo over this hole's rows whose RecordNo starts with the hole number
	 * plus "HC". For hole number "ZK1" with "ZK1HC1" and "ZK1HC3" stored, the result is 4. With no
	 * matching rows, or when the query throws, the result is 1.
	 */
	public long getRecordNo(HoleInfo holeInfo){
		long size= 0;
		try {
			QueryBuilder<BackstageRecord, String> queryBuilder = getDao().queryBuilder();
			queryBuilder.where().eq("HoleID",holeInfo.getHoleID()).and()
					.like("RecordNo", holeInfo.getHoleNo() + "HC%");
			// The prefix must equal the like pattern without its "%", because nextRecordNo skips
			// rows that do not start with it and parses the remainder as a number.
			return nextRecordNo(queryBuilder, holeInfo.getHoleNo() + "HC");
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return (size + 1);
	}
	
	/**
	 * Each incoming record is marked local state "2" with the upload flag set before it is stored,
	 * so records written here are never picked up by the localState "1" queries.
	 */
	public void addIfNotExistsList(List<BackstageRecord> list) {
		for(BackstageRecord backstageRecord : list){
			backstageRecord.setLocalState("2");
			backstageRecord.setUplaod(true);
			List<BackstageRecord.BackRulerCoreModel> coreModelList = backstageRecord.getBackRulerCoreModelList();
			// A null nested list leaves the record's JSON field as it was, and an empty list is
			// still written as JSON.
			if(coreModelList != null){
				backstageRecord.setCoreModelListJson(GsonHolder.toJson(coreModelList));
			}
			List<BackstageRecord.BackRulerRecordDescribe> describeModelList = backstageRecord.getBackRulerRecordDescribeModelList();
			if(describeModelList != null){
				backstageRecord.setBackRulerRecordDescribeModelListJson(GsonHolder.toJson(describeModelList));
			}
			try {
				// A new id is simply inserted; an existing row is merged in the two steps below.
				BackstageRecord record = getDao().queryForId(backstageRecord.getID());
				if(record==null){
					getDao().create(backstageRecord);
				}else {
					// A stored row filed under another hole is moved to the incoming HoleID and
					// GroupID whatever its local state.
					if(!record.getHoleID().equalsIgnoreCase(backstageRecord.getHoleID())){
						record.setHoleID(backstageRecord.getHoleID());
						record.setGroupID(backstageRecord.getGroupID());
						getDao().update(record);
					}
					// The full incoming record overwrites the stored row only when that row is in
					// state "2"; a row in any other state, such as "1", keeps its local content
					// apart from the hole move above.
					if(record.getLocalState().equals("2")){
						getDao().update(backstageRecord);
					}
				}
			} catch (SQLException e) {
				// A failure on one record is logged and the loop carries on with the next one.
				LogUtil.w(e);
			}
		}
		
	}

	public List<Record> getRecordNewListByHoleId(String holeID) {
		List<Record> records = new ArrayList<Record>();
		try {
			// Newest RecordTime first, leaving out rows flagged IsHistory; each row is copied into
			// a list of the Record supertype.
			List<BackstageRecord> backstageRecords = getDao().queryBuilder().orderBy("RecordTime",false).where().eq("HoleID", holeID).and().eq("IsHistory",false).query();
			for(Record record : backstageRecords){
				records.add(record);
			}
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return records;
	}
	
	public List<BackstageRecord> getProtectwallIsTubingRecordList(String holeID,String recordId) {
		List<BackstageRecord> records = new ArrayList<BackstageRecord>();
		try {
			// Rows for the hole that are not history and have the fixed ProtectwallMethod value,
			// newest first.
			QueryBuilder<BackstageRecord, String> queryBuilder = getDao().queryBuilder().orderBy("RecordTime", false);
			Where<BackstageRecord, String> where = queryBuilder.where();
			where.eq("HoleID", holeID).and().eq("IsHistory",false);
			where.and().eq("ProtectwallMethod","\u5957\u7ba1");
			// A non-null recordId leaves that one record out of the result; null keeps every
			// match.
			if (recordId != null) {
				where.and().ne("BackRulerRecordID",recordId);
			}
			List<BackstageRecord> backstageRecords = queryBuilder.query();
			for(BackstageRecord record : backstageRecords){
				records.add(record);
			}
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return records;
	}
	
	public List<BackstageRecord> getNotUploadRecordListByHoleId(String holeID) {
		List<BackstageRecord> records = new ArrayList<BackstageRecord>();
		try {
			QueryBuilder<BackstageRecord, String> queryBuilder = getDao().queryBuilder();
			// Local state "1" is the state this and the other not-uploaded queries select on;
			// records stored by addIfNotExistsList are in state "2" instead.
			queryBuilder.where().eq("HoleID",holeID).and().eq("localState", "1");
			records = queryBuilder.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return records;
	}

	public List<BackstageRecord> getRecordDepthListByHoleId(String holeID) {
		List<BackstageRecord> records = new ArrayList<BackstageRecord>();
		try {
			// 深度起始段
			String depthSql = "select DepthStart,DepthEnd,ProtectwallMethod,DrillEnterMethod from backstageRecord where HoleID=? "
					+ " order by DepthStart+0 asc";
			// The mapper reads columns by position, so the indexes must follow the select list
			// order; all other fields of each returned record stay at their defaults.
			GenericRawResults<BackstageRecord> rawResults = getDao().queryRaw(depthSql, new RawRowMapper<BackstageRecord>() {
				@Override
				public BackstageRecord mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
					BackstageRecord record = new BackstageRecord();
					record.setDepthStart(resultColumns[0]);
					record.setDepthEnd(resultColumns[1]);
					record.setProtectwallMethod(resultColumns[2]);
					record.setDrillEnterMethod(resultColumns[3]);
					return record;
				}
			}, String.valueOf(holeID));
			records = rawResults.getResults();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return records;
	}

	/**
	 * Only these four columns are loaded, so the other fields of the result are left unset;
	 * returns the first match, or null when none matches or the query fails.
	 */
	public BackstageRecord queryById(String backRulerRecordID) {
		try {
			BackstageRecord record = getDao().queryBuilder()
			.selectColumns("BackRulerRecordID","DepthStart","DepthEnd","localState")
			.where()
			.eq("BackRulerRecordID",backRulerRecordID)
			.queryForFirst();
			return record;
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return null;
	}
	
	/**
	 * Every row of the hole, history rows included, in no set order.
	 */
	public List<BackstageRecord> getRecordListByHoleId(String holeID) {
		try {
			List<BackstageRecord> backstageRecords = getDao().queryBuilder().where().eq("HoleID", holeID).query();
			return backstageRecords;
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return new ArrayList<BackstageRecord>();
	}


}
