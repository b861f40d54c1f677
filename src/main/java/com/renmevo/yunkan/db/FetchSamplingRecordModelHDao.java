/*
 * Stores history rows of sampling records, each tied to its record by RID and to a hole by HoleID.
 * Pending rows are those with localState "1". They can be counted or listed per record, or listed
 * per hole. All history of a record or hole can be deleted in one statement. Errors are logged and
 * yield 0, an empty list or no deletion.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.history.FetchSamplingRecordModelH;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FetchSamplingRecordModelHDao extends BaseDao<FetchSamplingRecordModelH> {

    public FetchSamplingRecordModelHDao(Context context) {
        super(context);
    }

    @Override
    public Dao<FetchSamplingRecordModelH, String> getDao() throws SQLException {
        return helper.getDao(FetchSamplingRecordModelH.class);
    }

    /**
     * 获取取样记录修改数
     */
    public long getLong(String rid) {
        long count = 0;
        try {
            QueryBuilder<FetchSamplingRecordModelH, String> qb = getDao().queryBuilder();
            Where<FetchSamplingRecordModelH, String> where = qb.where();
            where.eq("RID", rid).and().eq("localState", "1");
            // Counts history rows of record rid whose localState is "1", the same rows
            // getNotUploadRecordListByRID returns. Returns 0 on error.
            count = qb.countOf();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return count;
    }

    /**
     * Deletes every history row of the record, pending ones included, so getLong then returns 0
     * for rid. The caller is not told if the delete failed.
     */
    public void deleteListByRID(String rid) {
        try {
            DeleteBuilder<FetchSamplingRecordModelH, String> deleteBuilder = getDao().deleteBuilder();
            deleteBuilder.where().eq("RID", rid);
            deleteBuilder.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    /**
     * Same as deleteListByRID, but over all records of a hole.
     */
    public void deleteListByHoleID(String holeID) {
        try {
            DeleteBuilder<FetchSamplingRecordModelH, String> deleteBuilder = getDao().deleteBuilder();
            deleteBuilder.where().eq("HoleID", holeID);
            deleteBuilder.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    /**
     * History rows not flagged IsHistory, newest RecordTime first, copied into a List of Record.
     */
    public List<Record> getRecordNewListByHoleId(String holeId) {
        List<Record> list = new ArrayList<Record>();
        try {
            QueryBuilder<FetchSamplingRecordModelH, String> qb = getDao().queryBuilder();
            qb.orderBy("RecordTime", false);
            Where<FetchSamplingRecordModelH, String> where = qb.where();
            where.eq("HoleID", holeId).and().eq("IsHistory", false);
            List<FetchSamplingRecordModelH> tList = qb.query();
            for (FetchSamplingRecordModelH item : tList) {
                list.add(item);
            }
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    /**
     * 获取取样修改记录（未上传的）
     */
    public List<FetchSamplingRecordModelH> getNotUploadRecordListByRID(String rid) {
        // The same rows that getLong counts, in no set order.
        List<FetchSamplingRecordModelH> list = new ArrayList<FetchSamplingRecordModelH>();
        try {
            QueryBuilder<FetchSamplingRecordModelH, String> qb = getDao().queryBuilder();
            Where<FetchSamplingRecordModelH, String> where = qb.where();
            where.eq("RID", rid).and().eq("localState", "1");
            list = qb.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    public List<FetchSamplingRecordModelH> getNotUploadRecordListByHoleId(String holeId) {
        // Pending history rows across every record of the hole, unordered.
        List<FetchSamplingRecordModelH> list = new ArrayList<FetchSamplingRecordModelH>();
        try {
            QueryBuilder<FetchSamplingRecordModelH, String> qb = getDao().queryBuilder();
            Where<FetchSamplingRecordModelH, String> where = qb.where();
            where.eq("HoleID", holeId).and().eq("localState", "1");
            list = qb.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }
}
