/*
 * Reads and deletes history rows of open-hole records stored through OrmLite, each selected by
 * record ID (RID) or hole ID together with a state column. Every method gets a fresh Dao from the
 * shared helper inherited from BaseDao, builds a where clause, and runs it at once, so no query
 * state is kept between calls. A SQLException is logged and swallowed. Queries then return 0 or an
 * empty list, and deletes simply stop. A caller cannot tell a failed query from one that matched
 * nothing.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.history.OpenHoleRecordH;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class OpenHoleRecordHDao extends BaseDao<OpenHoleRecordH> {

    public OpenHoleRecordHDao(Context mcontext) {
        super(mcontext);
    }

    @Override
    public Dao<OpenHoleRecordH, String> getDao() throws SQLException {
        return helper.getDao(OpenHoleRecordH.class);
    }


    /**
     * Counts rows for one RID whose localState is the string "1". The filter matches
     * getNotUploadRecordListByRID, so the count equals the size of that list; it is 0 on error.
     */
    public long getLong(String mRID) {
        long count = 0;
        try {
            QueryBuilder<OpenHoleRecordH, String> queryBuilder = getDao()
                    .queryBuilder();
            Where<OpenHoleRecordH, String> where = queryBuilder.where();
            where.eq("RID", mRID).and()
                    .eq("localState", "1");
            count = queryBuilder.countOf();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return count;
    }


    /**
     * Deletes every history row with the given RID in one DELETE statement; zero matches is not an
     * error.
     */
    public void deleteListByRID(String RID) {
        try {
            DeleteBuilder<OpenHoleRecordH, String> openHoleRecordBuilder = this.getDao()
                    .deleteBuilder();
            Where<OpenHoleRecordH, String> where = openHoleRecordBuilder
                    .where();
            where.eq("RID", RID);
            openHoleRecordBuilder.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    /**
     * Same as deleteListByRID but keyed on HoleID, so it removes rows from every RID under that
     * hole.
     */
    public void deleteListByHoleID(String HoleID) {
        try {
            DeleteBuilder<OpenHoleRecordH, String> samplingBuilder = this.getDao()
                    .deleteBuilder();
            Where<OpenHoleRecordH, String> where = samplingBuilder
                    .where();
            where.eq("HoleID", HoleID);
            samplingBuilder.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }


    /**
     * Returns only the current rows of a hole, those with IsHistory false. The loop copies each
     * OpenHoleRecordH into a List<Record>, which the generic return type needs because a
     * List<OpenHoleRecordH> cannot be returned as List<Record>.
     */
    public List<Record> getRecordNewListByHoleId(String holeId) {
        List<Record> recordsList = new ArrayList<Record>();
        try {
            QueryBuilder<OpenHoleRecordH, String> queryBuilder = getDao()
                    .queryBuilder();
            Where<OpenHoleRecordH, String> where = queryBuilder.where();
            where.eq("HoleID", holeId).and()
                    .eq("IsHistory", false);
            List<OpenHoleRecordH> Holerecord_list = queryBuilder
                    .query();
            for (OpenHoleRecordH RecordH : Holerecord_list) {
                recordsList.add(RecordH);
            }
        } catch (SQLException e) {
            LogUtil.w(e);
        }

        return recordsList;
    }

    /**
     * Rows of one RID with localState "1", in database order. The list starts empty so that an
     * error still yields an empty list rather than null.
     */
    public List<OpenHoleRecordH> getNotUploadRecordListByRID(String mRID) {
        List<OpenHoleRecordH> notUploadList = new ArrayList<OpenHoleRecordH>();
        try {
            QueryBuilder<OpenHoleRecordH, String> queryBuilder = getDao()
                    .queryBuilder();
            Where<OpenHoleRecordH, String> where = queryBuilder.where();
            where.eq("RID", mRID).and().eq("localState", "1");
            notUploadList = queryBuilder.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return notUploadList;
    }


    /**
     * Same localState "1" filter as the RID version, applied across a whole hole.
     */
    public List<OpenHoleRecordH> getNotUploadRecordListByHoleId(String Holeid) {
        List<OpenHoleRecordH> notUploadList = new ArrayList<OpenHoleRecordH>();
        try {
            QueryBuilder<OpenHoleRecordH, String> queryBuilder = getDao()
                    .queryBuilder();
            Where<OpenHoleRecordH, String> where = queryBuilder.where();
            where.eq("HoleID", Holeid).and().eq("localState", "1");
            notUploadList = queryBuilder.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return notUploadList;
    }


}
