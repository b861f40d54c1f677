/*
 * Persists WaterlevelRecord rows through ORMLite and answers per-hole queries: record lists, the
 * upload queue and the next record number. addIfNotExistsList merges server records: each is
 * stamped uploaded, inserted when its ID is new, and otherwise written over the stored row only
 * when that row is itself in state "2", so a stored row in another state keeps its values apart
 * from hole and group. Query errors are logged and become an empty list, null or the default
 * number.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.WaterlevelRecord;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class WaterlevelRecordDao extends BaseDao<WaterlevelRecord> {
	
	public WaterlevelRecordDao(Context context) {
		super(context);
	}

	@Override
	public Dao<WaterlevelRecord, String> getDao() throws SQLException {
		return helper.getDao(WaterlevelRecord.class);
	}

	/**
	 * 从服务器更新数据
	 *
	 * @param records
	 */
	public void addIfNotExistsList(List<WaterlevelRecord> records) {
		for (WaterlevelRecord r : records) {
			// Stamped before the lookup so both the insert and the overwrite save the record as
			// uploaded.
			r.setLocalState("2");
			r.setUplaod(true);
			try {
				WaterlevelRecord stored = getDao().queryForId(r.getID());
				if (stored == null){// 数据表不存在记录
					getDao().create(r);
				} else { // 存在则更新
					// A changed hole moves the stored row to the incoming HoleID and GroupID even
					// when its other values are kept. E.g. a stored row in state "1" under hole A,
					// sent under hole B: only HoleID and GroupID change.
					if(!stored.getHoleID().equalsIgnoreCase(r.getHoleID())){
						stored.setHoleID(r.getHoleID());
						stored.setGroupID(r.getGroupID());
						getDao().update(stored);
					}
					// A row in state "2" is replaced whole by the server copy; getLocalState must
					// not be null here, since equals is called on it.
					if (stored.getLocalState().equals("2")){
						getDao().update(r);
					}
				}
			} catch (SQLException e) {
				LogUtil.w(e);
			}
		}
	}
	
	/**
	 * 获取钻孔下的最新记录编号
	 * 
	 * @param info
	 * @return
	 */
	public long getRecordNo(HoleInfo info) {
		// Next number is the highest matching number plus 1. For example, hole "H1" with H1SW1 and
		// H1SW3 stored gives 4. The result falls back to 1 on error. "_" or "%" in the hole number
		// act as LIKE wildcards.
		long count = 1;
		try {
			QueryBuilder<WaterlevelRecord, String> qb = getDao().queryBuilder();
			Where<WaterlevelRecord, String> where = qb.where();
			where.eq("HoleID", info.getHoleID());
			where.and();
			where.like("RecordNo", info.getHoleNo() + "SW%");
			count = nextRecordNo(qb, info.getHoleNo() + "SW");
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return count;
	}

	/**
	 * 根据钻孔id查询最新的记录
	 * 
	 * @param holeId
	 * @return
	 */
	public List<Record> getRecordNewListByHoleId(String holeId) {
		List<Record> drs = new ArrayList<Record>();
		try {
			QueryBuilder<WaterlevelRecord, String> qb = getDao().queryBuilder();
			// Newest first; copying into List<Record> only widens the element type for callers.
			qb.orderBy("RecordTime", false);
			Where<WaterlevelRecord, String> where = qb.where();
			where.eq("HoleID", holeId);
			where.and().eq("IsHistory", false);// 不查询导入的
			List<WaterlevelRecord> list = qb.query();
			for (WaterlevelRecord i : list) {
				drs.add(i);
			}
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return drs;
	}
	
	/**
	 * 根据钻孔ID查询水位记录
	 * 
	 * @param holeId
	 * @return
	 */
	public List<WaterlevelRecord> getRecordListByHoleId(String holeId) {
		List<WaterlevelRecord> prs = new ArrayList<WaterlevelRecord>();
		try {
			QueryBuilder<WaterlevelRecord, String> qb = getDao().queryBuilder();
			qb.orderBy("RecordTime", true);// 正序
			Where<WaterlevelRecord, String> where = qb.where();
			where.eq("HoleID", holeId);
			where.and().eq("IsHistory", false);// 不查询导入的
			prs = qb.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}

		return prs;
	}

	/**
	 * 获取钻孔下所有未上传水位记录表资料
	 * @param HoleID
	 * @return
	 */
	public List<WaterlevelRecord> getNotUploadRecordListByHoleId(String HoleID) {
		List<WaterlevelRecord> list = new ArrayList<WaterlevelRecord>();
		try {
			QueryBuilder<WaterlevelRecord, String> qb = getDao().queryBuilder();
			// Rows in state "1" whatever their IsHistory flag.
			qb.where().eq("HoleID", HoleID).and()
					.eq("localState", "1");
			list = qb.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return list;
	}

	public WaterlevelRecord queryById(String id) {
		try {
			return  getDao().queryForId(id);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return null;
	}

	public List<WaterlevelRecord> getListByHoleId(String holeID) {
		List<WaterlevelRecord> list = new ArrayList<WaterlevelRecord>();
		try {
			// Unlike getRecordListByHoleId, imported rows are included and no order is set.
			list = getDao().queryForEq("HoleID",holeID);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return list;
	}
	
}
