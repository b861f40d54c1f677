/*
 * Stores rock-and-soil description records per hole through the DAO from BaseDao's helper. Records
 * get per-hole numbers with a hole-number + "YT" prefix. A server list is synced in by inserting,
 * moving, overwriting or pruning local rows according to localState. Reads return a hole's current
 * rows in either time order, rows in state "1", a depth-ordered projection, or single records.
 * SQLException is logged everywhere and gives an empty list, null or 1.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.RockSoilRecord;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 岩土记录
 *
 */
public class RockSoilRecordDao extends BaseDao<RockSoilRecord> {

	public RockSoilRecordDao(Context context) {
		super(context);
	}

	@Override
	public Dao<RockSoilRecord, String> getDao() throws SQLException {
		return helper.getDao(RockSoilRecord.class);
	}

	public long getRecordNo(HoleInfo holeInfo) {
		try {
			QueryBuilder<RockSoilRecord, String> qb = getDao().queryBuilder();
			// Counts only this hole's rows whose RecordNo starts with hole number + "YT", e.g.
			// "ZK1YT%" for hole number "ZK1"; nextRecordNo gets the same prefix.
			qb.where().eq("HoleID", holeInfo.getHoleID()).and().like("RecordNo",
					holeInfo.getHoleNo() + "YT%");
			return nextRecordNo(qb, holeInfo.getHoleNo() + "YT");
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		// Reached only after a SQLException, so numbering falls back to 1.
		return 1;
	}

	/**
	 * 增加所有记录信息
	 * @param list
	 */
	public void addIfNotExistsList(List<RockSoilRecord> list) {
		for (RockSoilRecord model : list) {
			// Each server item is stored as state "2" and marked uploaded, so it never appears in
			// getNotUploadRecordListByHoleId.
			model.setLocalState("2");
			model.setUplaod(true);
			try {
				RockSoilRecord rockSoilRecordLocal = getDao().queryForId(model.getID());
				if(rockSoilRecordLocal == null){
					getDao().create(model);
				} else {
					// A stored row whose hole differs, compared case-insensitively, takes the
					// server's hole and group even if it has local edits.
					if(!rockSoilRecordLocal.getHoleID().equalsIgnoreCase(model.getHoleID())){
						rockSoilRecordLocal.setHoleID(model.getHoleID());
						rockSoilRecordLocal.setGroupID(model.getGroupID());
						getDao().update(rockSoilRecordLocal);
					}
					// The whole server row replaces the stored one only when the stored row is in
					// state "2"; a row in state "1" keeps its local content.
					if(rockSoilRecordLocal.getLocalState().equals("2")){
						getDao().update(model);
					}
				}
			} catch (SQLException e) {
				LogUtil.w(e);
			}
		}
		// Pruning pass: getRecordList yields the 50 newest rows across all holes, and each whose
		// ID is not in list (case-insensitive) and whose state is "2" is deleted. E.g. list {A,B}
		// and newest rows A, C("2"), D("1") delete only C; rows older than the newest 50 are not
		// checked.
		List<Record> newrecords = getRecordList();
		for(Record lM:newrecords){
			boolean deleteFlag = true;
			//本地记录在服务器列表中存在
			for(Record lS:list){
				if(lM.getID().equalsIgnoreCase(lS.getID())){
					deleteFlag = false;
					break;
				}
			}
			//不在服务器上
			if(deleteFlag){
				if(lM.getLocalState().equals("2")){
					delete((RockSoilRecord)lM);
				}
			}
		}
	}

	/**
	 * 获取最新记录数据
	 * @param holeId
	 */
	public List<RockSoilRecord> getRecordListByHoleId(String holeId) {
		List<RockSoilRecord> recordList = new ArrayList<>();
		try {
			// Oldest first by RecordTime; rows flagged IsHistory or IsMerge are left out.
			QueryBuilder<RockSoilRecord,String> qb = getDao().queryBuilder().orderBy("RecordTime", true);
			recordList = qb.where().eq("HoleID", holeId).and().eq("IsHistory", false)
			.and().eq("IsMerge", false).query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return recordList;
	}

	public List<Record> getRecordList() {
		List<Record> recordList = new ArrayList<>();
		try {
			QueryBuilder<RockSoilRecord,String> qb = getDao().queryBuilder().orderBy("RecordTime", false);
			// Newest first, capped at 50 rows, over every hole; addIfNotExistsList prunes against
			// this set.
			List<RockSoilRecord> bListTmp = qb.limit(50L).query();
			for(RockSoilRecord r : bListTmp) recordList.add(r);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return recordList;
	}

	public List<Record> getRecordNewListByHoleId(String holeId) {
		List<Record> recordList = new ArrayList<>();
		try {
			// Same filters as getRecordListByHoleId but newest first, with each row added to a
			// Record list.
			QueryBuilder<RockSoilRecord,String> qb = getDao().queryBuilder().orderBy("RecordTime", false);
			List<RockSoilRecord> bListTmp = qb.where().eq("HoleID", holeId).and().eq("IsHistory", false)
			.and().eq("IsMerge", false).query();
			for(RockSoilRecord r : bListTmp) recordList.add(r);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return recordList;
	}

	public List<RockSoilRecord> getRecordListByHoleId2(String holeId){
		List<RockSoilRecord> recordList = new ArrayList<>();
		try {
			// Same query as getRecordNewListByHoleId, but the result keeps the RockSoilRecord
			// type.
			QueryBuilder<RockSoilRecord,String> qb = getDao().queryBuilder().orderBy("RecordTime", false);
			recordList = qb.where().eq("HoleID", holeId).and().eq("IsHistory", false)
					.and().eq("IsMerge", false).query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return recordList;
	}

	/**
	 * 获取未上传记录数据
	 * @param holeId
	 */
	public List<RockSoilRecord> getNotUploadRecordListByHoleId(String holeId) {
		List<RockSoilRecord> list = new ArrayList<>();
		try {
			QueryBuilder<RockSoilRecord, String> qb = getDao().queryBuilder();
			qb.where().eq("HoleID", holeId).and()
					.eq("localState", "1");
			list = qb.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return list;
	}

	/**
	 * 获取记录深度数据
	 * @param holeId
	 */
	public List<Record> getRecordDepthListByHoleId(String holeId) {
		List<Record> recordList = new ArrayList<>();
		try {
			// Adding 0 to DepthStart makes SQLite order depths as numbers, so "10" follows "9.5"
			// instead of coming before "2". Unlike the other hole queries, this one keeps history
			// and merged rows.
			GenericRawResults<RockSoilRecord> rawResults = getDao().queryRaw("select DepthStart,DepthEnd,RockSoilName,Color,Compactness,State,NoStart,NoMiddle,NoEnd" +
							" from rockSoilRecord where HoleID=? " +
							" order by DepthStart+0 asc",
					new RawRowMapper<RockSoilRecord>() {
						@Override
						public RockSoilRecord mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
							RockSoilRecord record = new RockSoilRecord();
							// resultColumns is positional: indexes 0 to 8 follow the order of the
							// select list, so both must change together.
							record.setDepthStart(resultColumns[0]);
							record.setDepthEnd(resultColumns[1]);
							record.setRockSoilName(resultColumns[2]);
							record.setColor(resultColumns[3]);
							record.setCompactness(resultColumns[4]);
							record.setState(resultColumns[5]);
							record.setNoStart(resultColumns[6]);
							record.setNoMiddle(resultColumns[7]);
							record.setNoEnd(resultColumns[8]);
			                return record;
			            }
			        }, holeId);

			// The raw cast turns the List<RockSoilRecord> into the List<Record> that is returned.
			recordList = (List) rawResults.getResults();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return recordList;
	}

	public RockSoilRecord queryById(String id) {
		RockSoilRecord record = null;
		try {
			// Loads only the id, the depth range and localState; every other field of the returned
			// record stays unset.
			QueryBuilder<RockSoilRecord,String> qb =
					getDao().queryBuilder().selectColumns(
							"GeotechnicalDescriptionRecordID",
							"DepthStart",
							"DepthEnd",
							"localState");
			// queryForFirst gives null when no row has this id, the same result as a failed query.
			record = qb.where().eq("GeotechnicalDescriptionRecordID", id).queryForFirst();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return record;
	}

	public RockSoilRecord query(String id) {
		RockSoilRecord record = null;
		try {
			// Loads the full row by primary key; returns null when it is absent or the query
			// fails.
			record = getDao().queryForId(id);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return record;
	}

	public List<RockSoilRecord> getListByHoleId(String holeId) {
		List<RockSoilRecord> list = new ArrayList<>();
		try {
			// Returns every row of the hole, history and merged rows included, in no fixed order.
			list = getDao().queryForEq("HoleID", holeId);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return list;
	}

	public void delete(RockSoilRecord record) {
		try {
			getDao().delete(record);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}
}
