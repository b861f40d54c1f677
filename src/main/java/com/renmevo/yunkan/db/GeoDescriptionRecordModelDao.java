/*
 * Reads and writes geological description records through the ORMLite DAO that getDao obtains from
 * the helper held by BaseDao. addIfNotExistsList merges an incoming list: it stamps each item with
 * state "2" and creates or updates it, then deletes recent stored records that are absent from the
 * list and also in state "2". The query methods filter by hole, template, the IsHistory/IsMerge
 * flags or local state "1". They copy GeoDescriptionRecordModel results into Record lists where
 * callers want that type. Every method catches SQLException and logs it through LogUtil, returning
 * an empty list or null instead of throwing.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.record.model.GeoDescriptionRecordModel;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GeoDescriptionRecordModelDao extends BaseDao<GeoDescriptionRecordModel> {

	public GeoDescriptionRecordModelDao(Context context) {
		super(context);
	}

	@Override
	public Dao<GeoDescriptionRecordModel, String> getDao() throws SQLException {
		return helper.getDao(GeoDescriptionRecordModel.class);
	}

	/**
	 * Every incoming object is set to state "2" with the upload flag true before it is stored, so
	 * the cleanup pass below treats it the same as other stored rows in state "2".
	 */
	public void addIfNotExistsList(List<GeoDescriptionRecordModel> objects) {
		for (GeoDescriptionRecordModel obj : objects) {
			obj.setLocalState("2");
			obj.setUplaod(true);
			try {
				// Matching is by primary ID: if no row has it the object is inserted; otherwise
				// the existing row is adjusted in the two steps below.
				GeoDescriptionRecordModel geo = getDao().queryForId(obj.getID());
				if (geo == null) {
					getDao().create(obj);
				} else {
					// If the stored row now belongs to a different hole, its HoleID and GroupID
					// are moved first; the stored HoleID must be non-null for this comparison.
					if (!geo.getHoleID().equalsIgnoreCase(obj.getHoleID())) {
						geo.setHoleID(obj.getHoleID());
						geo.setGroupID(obj.getGroupID());
						getDao().update(geo);
					}

					// The incoming object replaces the stored row only when the stored state is
					// "2". Rows in other states, such as "1", keep their local content apart from
					// the hole/group change above.
					if (geo.getLocalState().equals("2"))
						getDao().update(obj);
				}
			} catch (SQLException e) {
				// A failure on one item is logged and the loop moves on to the next item.
				LogUtil.w(e);
			}
		}
		// 删除本地已同步但不在列表中的记录
		for (Record db : getRecordList()) {
			boolean mark = false;
			for (Record ui : objects) {
				if (db.getID().equalsIgnoreCase(ui.getID())) {
					mark = true;
					break;
				}
			}
			if (!mark && db.getLocalState().equals("2"))
				delete((GeoDescriptionRecordModel) db);
		}
	}
	
	/**
	 * @param HoleID
	 *            钻孔ID
	 */
	public List<Record> getRecordListByHoleId(String HoleID) {
		List<Record> records = new ArrayList<>();
		try {
			// Newest first; history and merged rows are left out.
			List<GeoDescriptionRecordModel> models = getDao().queryBuilder().orderBy("RecordTime", false).where().eq("HoleID", HoleID).and().eq("IsHistory", false).and().eq("IsMerge", false).query();
			for (GeoDescriptionRecordModel obj : models)
				records.add(obj);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return records;
	}
	
	/**
	 * Oldest first, with no history, merge or state filter, so every row of the hole is returned.
	 */
	public List<GeoDescriptionRecordModel> getRecordNewListByHoleId(String HoleID) {
		List<GeoDescriptionRecordModel> records = new ArrayList<>();
		try {
			records = getDao().queryBuilder().orderBy("RecordTime", true).where().eq("HoleID", HoleID).query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return records;
	}

	/**
	 * @param HoleID
	 *            钻孔ID
	 * @param templateID
	 *            模板ID
	 */
	public List<Record> getRecordListByHoleId(String HoleID, String templateID) {
		List<Record> records = new ArrayList<>();
		try {
			// Unlike the one-argument overload, rows are not filtered on IsHistory, only on
			// IsMerge.
			List<GeoDescriptionRecordModel> models = getDao().queryBuilder().orderBy("RecordTime", false).where().eq("HoleID", HoleID).and().eq("TemplateID", templateID).and().eq("IsMerge", false).query();
			for (GeoDescriptionRecordModel obj : models)
				records.add(obj);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return records;
	}

	public List<Record> getRecordList() {
		List<Record> records = new ArrayList<>();
		try {
			// Capped at 50 rows, newest RecordTime first.
			List<GeoDescriptionRecordModel> models = getDao().queryBuilder().orderBy("RecordTime", false).limit(50L).query();
			for (GeoDescriptionRecordModel obj : models)
				records.add(obj);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return records;
	}

	/**
	 * @param HoleID
	 *            钻孔ID
	 */
	public List<GeoDescriptionRecordModel> getNotUploadRecordListByHoleId(String HoleID) {
		List<GeoDescriptionRecordModel> records = new ArrayList<>();
		try {
			QueryBuilder<GeoDescriptionRecordModel, String> qb = getDao().queryBuilder();
			// Rows in local state "1" are the ones this method reports as not uploaded.
			qb.where().eq("HoleID", HoleID).and().eq("localState", "1");
			records = qb.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return records;
	}

	/**
	 * 获取地质描述层深
	 */
	public List<Record> getRecordDepthListByHoleId(String HoleID) {
		// Raw list type, because the mapper yields GeoDescriptionRecordModel while the method
		// returns List<Record>.
		List records = new ArrayList<>();
		try {
			// "+0" makes the depth text sort as a number, so "10" comes after "9" rather than
			// before "2" as plain text ordering would put it.
			records = getDao().queryRaw("select CengDingShenDu,CengDiShenDu,YanTuMingCheng,YanSe,MiShiDu,DiCengBianHao  from GeoDescriptionRecordModel where HoleID=?  order by CengDingShenDu+0 asc", new RawRowMapper<GeoDescriptionRecordModel>() {

				@Override
				public GeoDescriptionRecordModel mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
					GeoDescriptionRecordModel record = new GeoDescriptionRecordModel();
					record.setCengDingShenDu(resultColumns[0]);
					record.setCengDiShenDu(resultColumns[1]);
					record.setYanTuMingCheng(resultColumns[2]);
					record.setYanSe(resultColumns[3]);
					record.setMiShiDu(resultColumns[4]);
					record.setDiCengBianHao(resultColumns[5]);
					return record;
				}
			}, HoleID).getResults();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return records;
	}

	public GeoDescriptionRecordModel queryById(String id) {
		try {
			// Only these four columns are loaded; all other fields of the returned object stay at
			// their defaults. Returns null when no row matches or the query fails.
			GeoDescriptionRecordModel model = getDao().queryBuilder().selectColumns(new String[] {"RecordID","CengDingShenDu","CengDiShenDu","localState"}).where().eq("RecordID", id).queryForFirst();
			return model;
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return null;
	}
	
	public List<GeoDescriptionRecordModel> getListByHoleId(String HoleID) {
		List<GeoDescriptionRecordModel> records = new ArrayList<>();
		try {
			// Unordered, and includes rows in every state and flag combination.
			records = getDao().queryForEq("HoleID", HoleID);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return records;
	}

	public void delete(GeoDescriptionRecordModel obj) {
		try {
			getDao().delete(obj);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}

}
