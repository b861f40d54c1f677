/*
 * Keeps scene photo records in the local database through the ORMLite DAO that BaseDao's helper
 * hands out. Records fetched from elsewhere enter through addIfNotExistsList, which marks them as
 * uploaded with local state "2". Rows in state "1" are the ones still waiting for upload. The
 * remaining methods number a hole's next record and photo category, and list a hole's records.
 * Apart from getDao, each method catches SQLException, logs it, and falls back to an empty list,
 * null or a first number.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.ScenePhotoRecord;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ScenePhotoRecordDao extends BaseDao<ScenePhotoRecord> {
    public ScenePhotoRecordDao(Context context) {
        super(context);
    }

    @Override
    public Dao<ScenePhotoRecord, String> getDao() throws SQLException {
        return helper.getDao(ScenePhotoRecord.class);
    }

    /**
     * Merges records by ID. An unknown ID is inserted. For a known ID, the stored row first takes
     * the incoming hole and group if its HoleID differs (compared case-insensitively). It is then
     * replaced by the incoming item only when the stored row is already in state "2", so a stored
     * row in state "1" keeps its local data apart from the hole move. A failure on one item is
     * logged and the loop goes on with the next.
     */
    public void addIfNotExistsList(List<ScenePhotoRecord> list) {
        for (ScenePhotoRecord item : list) {
            item.setLocalState("2");
            item.setUplaod(true);//已上传

            try {
                ScenePhotoRecord queryItem = getDao().queryForId(item.getID());
                if (queryItem == null) {
                    getDao().create(item);
                } else {
                    if (!queryItem.getHoleID().equalsIgnoreCase(item.getHoleID())) {
                        queryItem.setHoleID(item.getHoleID());
                        queryItem.setGroupID(item.getGroupID());
                        getDao().update(queryItem);
                    }
                    // This reads the stored row's state, because the incoming item was already
                    // forced to "2" above.
                    if (queryItem.getLocalState().equals("2")) {
                        getDao().update(item);
                    }
                }
            } catch (SQLException exception) {
                LogUtil.w(exception);
            }
        }
    }

    //获取下一个记录编号
    public long getRecordNo(HoleInfo holeInfo) {

        // The next number is one more than the highest number after the hole number plus "XC" in
        // this hole's RecordNo values. For example, XC001 and XC003 give 4, and a failed query
        // gives 1. A "_" or "%" in the hole number acts as a LIKE wildcard.
        long count;
        try {
            QueryBuilder<ScenePhotoRecord, String> builder = getDao().queryBuilder();
            builder.where().eq("HoleID", holeInfo.getHoleID()).and().
                    like("RecordNo", holeInfo.getHoleNo() + "XC%");
            count = nextRecordNo(builder, holeInfo.getHoleNo() + "XC");
        } catch (SQLException e) {
            LogUtil.w(e);
            return 1;
        }
        return count;

    }

    /**
     * Returns the hole's current rows (IsHistory false), newest RecordTime first. Each row is
     * copied into a List<Record>, because a list of the subclass type cannot be returned as one.
     * An SQL error gives an empty list.
     */
    public List<Record> getRecordNewListByHoleId(String holeId) {
        List<Record> list = new ArrayList<>();
        try {
            QueryBuilder<ScenePhotoRecord, String> querybuilder = getDao().queryBuilder()
                    .orderBy("RecordTime", false);
            Where where = querybuilder.where();
            where.eq("HoleID", holeId).and().eq("IsHistory", false);
            PreparedQuery<ScenePhotoRecord> query = querybuilder.prepare();
            for (ScenePhotoRecord item : getDao().query(query)) {
                list.add(item);
            }

        } catch (SQLException exception) {
            LogUtil.w(exception);
        }
        return list;
    }

    /**
     * 根据holeId获取未上传的记录
     *
     * @param holeId
     * @return 未上传的记录
     */
    public List<ScenePhotoRecord> getNotUploadRecordListByHoleId(String holeId) {
        List<ScenePhotoRecord> list = new ArrayList<>();
        try {
            QueryBuilder<ScenePhotoRecord, String> builder = getDao().queryBuilder();
            // localState "1" marks rows not yet uploaded; rows stored by addIfNotExistsList carry
            // "2" instead.
            builder.where().eq("HoleID", holeId).and().eq("localState", "1");
            list = builder.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;

    }

    /**
     * 获取工程类别编号
     */
    public String getOrderNo(HoleInfo holeInfo, String categoryName) {
        categoryName = "现场" + categoryName + "照片";
        try {
            QueryBuilder builder = getDao().queryBuilder();
            builder.where().eq("HoleID", holeInfo.getHoleID()).and().like("CategoryNumber", categoryName + "%");
            long count = builder.countOf();
            return categoryName + (count + 1);
        } catch (SQLException exception) {
            LogUtil.w(exception);
        }
        return categoryName + "1";
    }

    public ScenePhotoRecord queryById(String id) {
        try {
            return getDao().queryForId(id);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return null;
    }

    /**
     * Returns all of the hole's rows, history included and in no set order.
     */
    public List<ScenePhotoRecord> getListByHoleId(String holeId){
        List<ScenePhotoRecord> list = new ArrayList<>();
        try {
            list = getDao().queryForEq("HoleID", holeId);
        } catch (SQLException e){
            LogUtil.w(e);
        }
        return list;
    }
}
