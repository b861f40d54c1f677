/*
 * Keeps history copies of water-level records, tied to a parent record by RID and to a hole by
 * HoleID, through an ORMLite Dao from the inherited helper. Each method catches SQLException, logs
 * it and returns an empty list, 0 or nothing, so a failed query looks like no data. Rows in
 * localState "1" form the upload queue, which can be counted or listed per RID or per hole, and
 * whole groups of rows are removed by RID or by hole.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.history.WaterlevelRecordH;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：水位记录历史操作
 */
public class WaterlevelRecordHDao extends BaseDao<WaterlevelRecordH> {

	public WaterlevelRecordHDao(Context context) {
		super(context);
	}

	@Override
	public Dao<WaterlevelRecordH, String> getDao() throws SQLException {
		return helper.getDao(WaterlevelRecordH.class);
	}

	/**
	 * 查询没有上传的记录数
	 * @param RID
	 * @return
	 */
	public long getLong(String RID) {
		// Stays 0 on a failed query, the same value as having no pending rows.
		long count = 0;
		try {
			QueryBuilder<WaterlevelRecordH, String> qb = getDao().queryBuilder();
			qb.where().eq("RID", RID).and().eq("localState","1");
			count = qb.countOf();
		} catch (SQLException e) {
			LogUtil.w(e);
		}

		return count;
	}

	/**
	 * 删除记录
	 * @param rid
	 */
	public void deleteListByRID(String rid){
		try {
			DeleteBuilder<WaterlevelRecordH, String> db = getDao().deleteBuilder();
			// Removes all history rows of the record in every state, including ones still in state
			// "1".
			db.where().eq("RID",rid );
			db.delete();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}
	
	/**
	 * 删除记录
	 * @param HoleID
	 */
	public void deleteListByHoleID(String HoleID){
		try {
			DeleteBuilder<WaterlevelRecordH, String> db = getDao().deleteBuilder();
			// Removes all history rows of the hole in every state.
			db.where().eq("HoleID",HoleID );
			db.delete();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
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
			QueryBuilder<WaterlevelRecordH, String> qb = getDao().queryBuilder();
			// Newest first; imported rows are excluded.
			qb.orderBy("RecordTime", false);
			Where<WaterlevelRecordH, String> where = qb.where();
			where.eq("HoleID", holeId);
			where.and().eq("IsHistory", false);// 不查询导入的
			List<WaterlevelRecordH> list = qb.query();
			// Copying into List<Record> only widens the element type for callers.
			for (WaterlevelRecordH i : list) {
				drs.add(i);
			}
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return drs;
	}

	/**
	 * Same filter as getLong, returning the rows instead of their count.
	 */
	public List<WaterlevelRecordH> getNotUploadRecordListByRID(String RID) {
		List<WaterlevelRecordH> list = new ArrayList<WaterlevelRecordH>();
		try {
			QueryBuilder<WaterlevelRecordH, String> qb = getDao().queryBuilder();
			qb.where().eq("RID", RID).and()
				.eq("localState", "1");
			list = qb.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return list;
	}
	
	/**
	 * Per-hole form of the upload queue; IsHistory is not checked.
	 */
	public List<WaterlevelRecordH> getNotUploadRecordListByHoleId(String HoleID) {
		List<WaterlevelRecordH> list = new ArrayList<WaterlevelRecordH>();
		try {
			QueryBuilder<WaterlevelRecordH, String> qb = getDao().queryBuilder();
			qb.where().eq("HoleID", HoleID).and()
				.eq("localState", "1");
			list = qb.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return list;
	}
}
