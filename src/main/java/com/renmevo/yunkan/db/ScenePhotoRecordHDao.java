/*
 * Reads and deletes ScenePhotoRecordH rows through BaseDao's helper, selecting them either by RID
 * or by HoleID. Rows with localState "1" are the ones counted or listed as pending upload. The
 * deletes remove every matching row, whatever its state. Errors are logged and give 0, an empty
 * list or no deletion.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.history.ScenePhotoRecordH;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ScenePhotoRecordHDao extends BaseDao<ScenePhotoRecordH> {

    public ScenePhotoRecordHDao(Context context) {
        super(context);
    }

    @Override
    public Dao<ScenePhotoRecordH, String> getDao() throws SQLException {
        return helper.getDao(ScenePhotoRecordH.class);
    }

    /**
     * Counts the rows for this RID that are still in localState "1". Both "none pending" and an
     * SQL error return 0, so a caller cannot tell them apart.
     */
    public long getLong(String rid) {
        long count = 0;
        try {
            QueryBuilder<ScenePhotoRecordH, String> builder = getDao().queryBuilder();
            builder.where().eq("RID", rid).and().eq("localState", "1");
            count = builder.countOf();

        } catch (SQLException exception) {
            LogUtil.w(exception);
        }
        return count;
    }

    /**
     * Removes every row with this RID, including rows still in state "1".
     */
    public void deleteListByRID(String rid) {
        try {
            DeleteBuilder<ScenePhotoRecordH, String> deleteBuilder = getDao().deleteBuilder();
            deleteBuilder.where().eq("RID", rid);
            deleteBuilder.delete();
        } catch (SQLException exception) {
            LogUtil.w(exception);
        }
    }

    /**
     * Removes every row of the hole, pending or not.
     */
    public void deleteListByHoleID(String holeId) {
        try {
            DeleteBuilder<ScenePhotoRecordH, String> deleteBuilder = getDao().deleteBuilder();
            deleteBuilder.where().eq("HoleID", holeId);
            deleteBuilder.delete();
        } catch (SQLException exception) {
            LogUtil.w(exception);
        }
    }

    /**
     * Returns the hole's rows with IsHistory false, newest RecordTime first, copied one by one
     * into a List<Record>. An SQL error gives an empty list.
     */
    public List<Record> getRecordNewListByHoleId(String holeId) {
        List<Record> list = new ArrayList<>();
        try {
            QueryBuilder<ScenePhotoRecordH, String> querybuilder = getDao().queryBuilder()
                    .orderBy("RecordTime", false);
            Where where = querybuilder.where();
            where.eq("HoleID", holeId).and().eq("IsHistory", false);
            PreparedQuery<ScenePhotoRecordH> query = querybuilder.prepare();
            for (ScenePhotoRecordH item : getDao().query(query)) {
                list.add(item);
            }

        } catch (SQLException exception) {
            LogUtil.w(exception);
        }
        return list;
    }


    /**
     * Returns the pending (state "1") rows for this RID. An SQL error gives an empty list.
     */
    public List<ScenePhotoRecordH> getNotUploadRecordListByRID(String rid) {
        List<ScenePhotoRecordH> list = new ArrayList<>();
        try {
            QueryBuilder<ScenePhotoRecordH, String> builder = getDao().queryBuilder();
            builder.where().eq("RID", rid).and().eq("localState", "1");
            list = builder.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }


    /**
     * Same as getNotUploadRecordListByRID, but selects the rows by HoleID.
     */
    public List<ScenePhotoRecordH> getNotUploadRecordListByHoleId(String holeId) {
        List<ScenePhotoRecordH> list = new ArrayList<>();
        try {
            QueryBuilder<ScenePhotoRecordH, String> builder = getDao().queryBuilder();
            builder.where().eq("HoleID", holeId).and().eq("localState", "1");
            list = builder.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

}
