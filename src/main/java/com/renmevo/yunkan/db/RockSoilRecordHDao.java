/*
 * Manages RockSoilRecordH history rows, linked to a parent record by RID and to a hole by HoleID,
 * through the DAO from BaseDao's helper. Rows in state "1" are counted or listed per record and
 * listed per hole, whole sets are deleted per record or per hole, and a hole's current rows are
 * listed newest first. Each SQLException is logged and becomes 0 or an empty list.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.history.RockSoilRecordH;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 岩土记录(历史记录)
 *
 */
public class RockSoilRecordHDao extends BaseDao<RockSoilRecordH> {

	public RockSoilRecordHDao(Context context) {
		super(context);
	}

	@Override
	public Dao<RockSoilRecordH, String> getDao() throws SQLException {
		return helper.getDao(RockSoilRecordH.class);
	}


	public long getLong(String rId) {
		try {
			QueryBuilder<RockSoilRecordH, String> qb = getDao().queryBuilder();
			// Counts with a SQL COUNT instead of loading rows; returns 0 both when nothing matches
			// and on failure.
			qb.where().eq("RID", rId).and().eq("localState", "1");
			return qb.countOf();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return 0;
	}

	/**
	 * 删除指定记录ID的历史信息
	 * @param rID
	 */
	public void deleteListByRID(String rID) {
		try {
			DeleteBuilder<RockSoilRecordH, String> db = getDao().deleteBuilder();
			// Deletes every history row of the record whatever its localState, including rows in
			// state "1".
			db.where().eq("RID", rID);
			db.delete();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}

	/**
	 * 删除指定孔号下的历史信息
	 * @param holeID
	 */
	public void deleteListByHoleID(String holeID) {
		try {
			DeleteBuilder<RockSoilRecordH, String> db = getDao().deleteBuilder();
			// Deletes all history rows of the hole across every parent record, in any state.
			db.where().eq("HoleID", holeID);
			db.delete();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}

	public List<Record> getRecordNewListByHoleId(String holeId) {
		List<Record> recordList = new ArrayList<>();
		try {
			QueryBuilder<RockSoilRecordH, String> qb = getDao().queryBuilder().orderBy("RecordTime", false);
			// Newest first by RecordTime, leaving out rows flagged IsHistory or IsMerge; each row
			// is added to a Record list.
			List<RockSoilRecordH> bListTmp = qb.where().eq("HoleID", holeId).and().eq("IsHistory", false)
					.and().eq("IsMerge", false).query();
			for (RockSoilRecordH r : bListTmp) recordList.add(r);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return recordList;
	}

	/**
	 * 获取指定记录ID下未上传的历史数据
	 * @param rid
	 */
	public List<RockSoilRecordH> getNotUploadRecordListByRID(String rid) {
		List<RockSoilRecordH> list = new ArrayList<>();
		try {
			QueryBuilder<RockSoilRecordH, String> qb = getDao().queryBuilder();
			// Only this record's rows in state "1"; rows merged in as "2" are not returned.
			qb.where().eq("RID", rid).and().eq("localState", "1");
			list = qb.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return list;

	}

	/**
	 * 获取指定孔下未上传的历史数据
	 * @param holeId
	 */
	public List<RockSoilRecordH> getNotUploadRecordListByHoleId(String holeId) {
		List<RockSoilRecordH> list = new ArrayList<>();
		try {
			QueryBuilder<RockSoilRecordH, String> qb = getDao().queryBuilder();
			// Same state filter as getNotUploadRecordListByRID, but across every record of the
			// hole.
			qb.where().eq("HoleID", holeId).and()
					.eq("localState", "1");
			list = qb.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return list;
	}


}
