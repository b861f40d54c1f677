/*
 * Stores soil sample records through a DAO fetched once in the constructor from the shared
 * DatabaseHelper. The class does not extend BaseDao, but it borrows BaseDao's static nextRecordNo
 * to number the next "TS" record of a hole. Downloaded records are marked uploaded (state "2") and
 * only inserted when their ID is new. Rows in state "1" are listed as pending upload, and SQL
 * errors are logged and swallowed.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.model.SoilSampleRecord;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SoilSampleRecordDao {

    private Dao<SoilSampleRecord, String> soilSampleRecordDao;
    private DatabaseHelper helper;

    public SoilSampleRecordDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
        try {
            soilSampleRecordDao = helper.getDao(SoilSampleRecord.class);
        } catch (SQLException exception) {
            LogUtil.w(exception);
        }
    }

    //获取下一个记录编号
    public long getRecordNo(HoleInfo holeInfo) {

        // The highest number after the hole number plus "TS" in this hole's RecordNo values, plus
        // one. For example, TS001 and TS002 give 3, and a failed query gives 1.
        long count;
        try {
            QueryBuilder<SoilSampleRecord, String> builder = soilSampleRecordDao.queryBuilder();
            builder.where().eq("HoleID", holeInfo.getHoleID()).and().
                    like("RecordNo", holeInfo.getHoleNo() + "TS%");
            // Calls the static helper directly, because this class is not a BaseDao subclass. The
            // builder passed in is already limited to this hole and prefix.
            count = BaseDao.nextRecordNo(builder, holeInfo.getHoleNo() + "TS");
        } catch (SQLException e) {
            LogUtil.w(e);
            return 1;
        }
        return count;

    }

    /**
     * createOrUpdate, so saving a record with an ID already stored overwrites that row.
     */
    public void add(SoilSampleRecord record) {
        try {
            soilSampleRecordDao.createOrUpdate(record);

        } catch (SQLException exception) {
            LogUtil.w(exception);
        }
    }

    /**
     * createIfNotExists inserts only when the ID is absent, so a stored row is never changed here,
     * whatever its local state or hole. The state "2" and upload flag are still set on the
     * in-memory item. A failing item is logged and the loop continues.
     */
    public void addIfNotExistsList(List<SoilSampleRecord> list) {
        for (SoilSampleRecord item : list) {
            item.setLocalState("2");
            item.setUplaod(true);//已上传

            try {

                soilSampleRecordDao.createIfNotExists(item);

            } catch (SQLException exception) {
                LogUtil.w(exception);
            }
        }
    }

    public void update(SoilSampleRecord record) {
        try {
            soilSampleRecordDao.update(record);
        } catch (SQLException exception) {
            LogUtil.w(exception);
        }
    }

    /**
     * 根据holeId获取未上传的记录
     *
     * @param holeId
     * @return 未上传的记录
     */
    public List<SoilSampleRecord> getNotUploadRecordListByHoleId(String holeId) {
        List<SoilSampleRecord> list = new ArrayList<>();
        try {
            QueryBuilder<SoilSampleRecord, String> builder = soilSampleRecordDao.queryBuilder();
            // localState "1" marks records not yet uploaded.
            builder.where().eq("HoleID", holeId).and().eq("localState", "1");
            list = builder.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;

    }

}
