/*
 * Data-access object for surface-sediment records in the local ORMLite database, obtained through
 * the inherited helper. The sync entry point merges a downloaded list for one hole: it creates new
 * rows and moves rows that changed hole. It then overwrites rows still marked as downloaded
 * (localState "2") and deletes uploaded rows for that hole that the server no longer sent. Query
 * methods share a newest-first RecordTime ordering and skip history rows. Every method logs
 * SQLException and returns a neutral value instead of throwing.
 */
package com.renmevo.yunkan.db;

import android.content.Context;
import android.text.TextUtils;

import com.renmevo.yunkan.util.LogUtils;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.surfacesediment.SedimentRecordModel;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SedimentRecordModelDao extends BaseDao<SedimentRecordModel> {

    public SedimentRecordModelDao(Context context) {
        super(context);
    }

    @Override
    public Dao<SedimentRecordModel, String> getDao() throws SQLException {
        return helper.getDao(SedimentRecordModel.class);
    }

    /**
     * Returns null both when the key is absent and when the lookup throws.
     */
    public SedimentRecordModel queryById(String key) {
        try {
            return getDao().queryForId(key);
        } catch (SQLException e) {
            LogUtils.logException(e);
        }
        return null;
    }

    /**
     * Each incoming record is handled in its own try block, so a database failure on one record
     * does not stop the rest of the list.
     */
    public void addIfNotExistsList(List<SedimentRecordModel> listInfo,
                                   HoleInfo holeInfo) {

        for (SedimentRecordModel model : listInfo) {
            // Incoming records are flagged as downloaded and uploaded before lookup, so a newly
            // created row already counts as synced.
            model.setLocalState("2");
            model.setUplaod(true);
            try {
                SedimentRecordModel recordModel = getDao().queryForId(
                        model.getID());

                if (recordModel == null) {
                    getDao().create(model);
                } else {

                    // The hole comparison ignores case. A row that moved holes gets its HoleID and
                    // GroupID changed first, so it is stored under the new hole even when the full
                    // overwrite below is skipped.
                    if (!recordModel.getHoleID().equalsIgnoreCase(
                            model.getHoleID())) {
                        recordModel.setHoleID(model.getHoleID());
                        recordModel.setGroupID(model.getGroupID());
                        getDao().update(recordModel);
                    }

                    // Only rows still in downloaded state "2" are replaced; a row edited locally
                    // in another state keeps its local content.
                    if (recordModel.getLocalState().equals("2"))
                        getDao().update(model);
                }
            } catch (SQLException e) {
                LogUtils.logException(e);
            }
        }

        // Reconciliation: all current rows of this hole, minus those matched by equals against the
        // incoming list, are records the server did not return.
        List<SedimentRecordModel> currentInfoList = getListByHoleID(
                holeInfo.getHoleID(), "", "");
        currentInfoList.removeAll(listInfo);

        // Only rows already flagged as uploaded are removed, so local records not yet sent survive
        // the sync.
        for (SedimentRecordModel record : currentInfoList) {
            if (record.isUplaod()) {
                deleteListByReocrdID(record.getID());
            }
        }
    }

    /**
     * Removes every row whose RecordID column equals id; nothing is deleted if none match.
     */
    public void deleteListByReocrdID(String id) {
        try {
            DeleteBuilder<SedimentRecordModel, String> deleteBuilder = getDao()
                    .deleteBuilder();
            deleteBuilder.where().eq("RecordID", id);
            deleteBuilder.delete();
        } catch (SQLException e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Empty or null userID and sampleNo are not applied as filters. sampleNo matches as a
     * substring, e.g. "S1" also finds "S10". Yields an empty list on error.
     */
    public List<SedimentRecordModel> getListByHoleID(String holeID,
                                                     String userID, String sampleNo) {

        List<SedimentRecordModel> listInfo = new ArrayList<SedimentRecordModel>();
        try {
            QueryBuilder<SedimentRecordModel, String> queryBuilder = getDao()
                    .queryBuilder().orderBy("RecordTime", false);
            Where<SedimentRecordModel, String> where = queryBuilder.where();
            where.eq("HoleID", holeID);
            where.and().eq("IsHistory", false);
            if (!TextUtils.isEmpty(sampleNo)) {
                where.and().like("SampleNo", "%" + sampleNo + "%");
            }
            if (!TextUtils.isEmpty(userID)) {
                where.and().eq("RecorderID", userID);
            }

            listInfo = queryBuilder.query();
        } catch (SQLException e) {
            LogUtils.logException(e);
        }
        return listInfo;
    }

    /**
     * Local state "1" selects records created or edited on the device that are still pending
     * upload.
     */
    public List<SedimentRecordModel> getNotUploadListByHoleID(String holeID) {
        List<SedimentRecordModel> listInfo = new ArrayList<SedimentRecordModel>();
        try {
            QueryBuilder<SedimentRecordModel, String> queryBuilder = getDao()
                    .queryBuilder().orderBy("RecordTime", false);
            Where<SedimentRecordModel, String> where = queryBuilder.where();
            where.eq("HoleID", holeID);
            where.and().eq("IsHistory", false);
            where.and().eq("localState", "1");
            listInfo = queryBuilder.query();
        } catch (SQLException e) {
            LogUtils.logException(e);
        }

        return listInfo;

    }

    /**
     * True means the SampleNo is free in this hole among current rows other than recordID itself.
     * A query failure also yields false, which blocks the caller as if the number were taken.
     */
    public boolean getSampleNoNoExist(String holeID, String sampleNo,
                                      String recordID) {
        List<SedimentRecordModel> listInfo = new ArrayList<SedimentRecordModel>();
        try {
            QueryBuilder<SedimentRecordModel, String> queryBuilder = getDao()
                    .queryBuilder().orderBy("RecordTime", false);
            Where<SedimentRecordModel, String> where = queryBuilder.where();
            where.eq("HoleID", holeID);
            where.and().eq("IsHistory", false);
            where.and().eq("SampleNo", sampleNo);
            where.and().ne("RecordID", recordID);

            listInfo = queryBuilder.query();
            if (listInfo.isEmpty()) {
                return true;
            }

        } catch (SQLException e) {
            LogUtils.logException(e);
        }
        return false;
    }

}
