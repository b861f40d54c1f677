/*
 * Data-access object for section-line records in the local ORMLite database, obtained through the
 * inherited helper. Reads go by primary key or through filtered queries sorted newest first by
 * RecordTime. The sync path marks incoming records as downloaded (localState "2") and only
 * overwrites local rows still in that state. Every method logs SQLException and falls back to
 * null, an empty list or false instead of throwing.
 */
package com.renmevo.yunkan.db;

import android.content.Context;
import android.text.TextUtils;

import com.renmevo.yunkan.util.LogUtils;
import com.renmevo.yunkan.ui.sectionline.SectionLineModel;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SectionLineModelDao extends BaseDao<SectionLineModel> {

    public SectionLineModelDao(Context context) {
        super(context);
    }

    @Override
    public Dao<SectionLineModel, String> getDao() throws SQLException {
        return helper.getDao(SectionLineModel.class);
    }

    /**
     * Returns null both when no row has this key and when the lookup throws.
     */
    public SectionLineModel queryById(String key) {
        try {
            return getDao().queryForId(key);
        } catch (SQLException e) {
            LogUtils.logException(e);
        }
        return null;
    }

    /**
     * Merges one server record: it is first flagged as local state "2" and uploaded, then inserted
     * if its LineID is new. Otherwise it replaces the stored row only if that row is still in
     * state "2", so a locally edited row in any other state is kept. The model is mutated even if
     * the database call fails.
     */
    public void addIfNotExistsList(SectionLineModel model) {

        model.setLocalState("2");
        model.setUplaod(true);
        try {
            SectionLineModel recordModel = getDao().queryForId(model.getLineID());

            if (recordModel == null) {

                getDao().create(model);

            } else {
                if (recordModel.getLocalState().equals("2")) {
                    getDao().update(model);
                }
            }

        } catch (SQLException e) {
            LogUtils.logException(e);
        }

    }

    /**
     * Sorted newest first. The project filter always applies, while empty or null lineNo and
     * userID are skipped. lineNo is a substring match, e.g. "12" also returns line "A12B". Yields
     * an empty list on error.
     */
    public List<SectionLineModel> getListByProjectID(String projectID,
                                                     String userID, String lineNo) {
        List<SectionLineModel> listInfo = new ArrayList<SectionLineModel>();

        try {
            QueryBuilder<SectionLineModel, String> queryBuilder = getDao()
                    .queryBuilder().orderBy("RecordTime", false);
            Where<SectionLineModel, String> where = queryBuilder.where();
            where.eq("projectID", projectID);

            if (!TextUtils.isEmpty(lineNo)) {
                where.and().like("LineNo", "%" + lineNo + "%");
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
     * Local state "1" marks records created or edited on the device that still need uploading;
     * history rows are excluded.
     */
    public List<SectionLineModel> getNotUploadListByHoleID(String holeID) {
        List<SectionLineModel> listInfo = new ArrayList<SectionLineModel>();
        try {
            QueryBuilder<SectionLineModel, String> queryBuilder = getDao()
                    .queryBuilder().orderBy("RecordTime", false);
            Where<SectionLineModel, String> where = queryBuilder.where();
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
     * Returns true when no other current record in the hole uses this SampleNo; the record with
     * recordID is excluded so it can keep its own number while being edited. Returns false if the
     * query fails.
     */
    public boolean getSampleNoNoExist(String holeID, String sampleNo,
                                      String recordID) {
        List<SectionLineModel> listInfo = new ArrayList<SectionLineModel>();
        try {
            QueryBuilder<SectionLineModel, String> queryBuilder = getDao()
                    .queryBuilder().orderBy("RecordTime", false);
            Where<SectionLineModel, String> where = queryBuilder.where();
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
