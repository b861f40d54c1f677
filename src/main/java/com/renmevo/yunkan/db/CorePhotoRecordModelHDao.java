/*
 * Manages history copies of core photo records, whose rows carry an RID as well as a hole ID. Rows
 * in local state "1" count as not yet uploaded: getLong counts them by RID and the two
 * getNotUpload methods list them by RID or by hole. The delete methods remove all rows of an RID
 * or a hole regardless of state. An SQLException is logged and becomes 0, an empty list or a
 * silent no-op.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.history.CorePhotoRecordModelH;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 柱状照记录表Dao
 *
 */
public class CorePhotoRecordModelHDao extends BaseDao<CorePhotoRecordModelH> {

    public CorePhotoRecordModelHDao(Context context) {
        super(context);
    }

    @Override
    public Dao<CorePhotoRecordModelH, String> getDao() throws SQLException {
        return helper.getDao(CorePhotoRecordModelH.class);
    }

    public long getLong(String rid) {
        long max = 0;
        try {
            QueryBuilder<CorePhotoRecordModelH, String> qb = getDao()
                    .queryBuilder();
            // Counts the rows of one RID that are still in state "1". A failed query also returns
            // 0, so 0 does not prove that nothing is waiting.
            qb.where().eq("RID", rid).and().eq("localState", "1");
            max = qb.countOf();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return max;
    }

    public void deleteListByRID(String rid) {
        try {
            DeleteBuilder<CorePhotoRecordModelH, String> qb = getDao()
                    .deleteBuilder();
            // All rows with this RID are deleted, uploaded or not. A failure is only logged, so
            // the caller is not told whether anything was removed.
            qb.where().eq("RID", rid);
            qb.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }
    public void deleteListByHoleID(String holeID) {
        try {
            DeleteBuilder<CorePhotoRecordModelH, String> qb = getDao()
                    .deleteBuilder();
            qb.where().eq("HoleID", holeID);
            qb.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }
    /**
     * 查询柱状图记录
     *
     * @param holeid
     * @return
     */
    public List<Record> getRecordNewListByHoleId(String holeid) {
        List<Record> list = new ArrayList<Record>();
        try {
            QueryBuilder<CorePhotoRecordModelH, String> qb = getDao().queryBuilder();
            // Sorts newest RecordTime first and drops IsHistory rows, but applies no core type
            // filter, unlike the current-table version. The elements are copied because the typed
            // result list can't be assigned to a List of Record.
            Where<CorePhotoRecordModelH, String> where = qb.orderBy("RecordTime", false).where();
            where.eq("HoleID", holeid).and().eq("IsHistory", false);
            Iterator<CorePhotoRecordModelH> iterator = qb.query().iterator();
            CorePhotoRecordModelH model = null;
            while (iterator.hasNext()) {
                model = iterator.next();
                list.add(model);
            }
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }



    /**
     * 根据RID查询未上传记录信息
     *
     * @param rid 记录ID
     * @return 记录列表
     */
    public List<CorePhotoRecordModelH> getNotUploadRecordListByRID(String rid) {

        List<CorePhotoRecordModelH> list = new ArrayList<CorePhotoRecordModelH>();
        try {
            QueryBuilder<CorePhotoRecordModelH, String> qb = getDao()
                    .queryBuilder();
            Where<CorePhotoRecordModelH, String> where = qb.where();
            where.eq("RID", rid).and()
                    .eq("localState", "1");
            list = qb.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }
    public List<CorePhotoRecordModelH> getNotUploadRecordListByHoleId(String holeid) {
        try {
            QueryBuilder<CorePhotoRecordModelH, String> qb = getDao()
                    .queryBuilder();
            Where<CorePhotoRecordModelH, String> where = qb.where();
            where.eq("HoleID", holeid).and()
                    .eq("localState", "1");
            // ORMLite's own result list is returned on success, and a new empty list is built only
            // on the failure path.
            return qb.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return new ArrayList<>();
    }
}
