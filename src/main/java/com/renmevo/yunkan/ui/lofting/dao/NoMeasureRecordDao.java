/*
 * Persists NoMeasureRecordModel rows with the same ORMLite pattern and method set as
 * HoleCoordinateRecordDao, keyed by a String ID from the shared DatabaseHelper. Each SQLException
 * is printed and swallowed, so writes fail silently and reads return null or an empty list. HoleID
 * groups the rows, IsHistory separates history from the current record, and localState "1" selects
 * records still to upload.
 */
package com.renmevo.yunkan.ui.lofting.dao;

import android.content.Context;

import com.renmevo.yunkan.db.DatabaseHelper;
import com.renmevo.yunkan.ui.lofting.model.NoMeasureRecordModel;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NoMeasureRecordDao {
    private DatabaseHelper helper;
    private Dao<NoMeasureRecordModel, String> dao;

    public NoMeasureRecordDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
        try {
            // If this throws, the exception is printed and dao remains null.
            dao = helper.getDao(NoMeasureRecordModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //添加一条数据
    public void add(NoMeasureRecordModel NoMeasureRecordModel) {
        try {
            // createOrUpdate matches on ID: a new ID inserts, an existing one is overwritten in
            // full.
            dao.createOrUpdate(NoMeasureRecordModel);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据RID删除所有的历史记录
     * @param rid
     */
    public void deleteListByRID(String rid) {
        DeleteBuilder<NoMeasureRecordModel, String> deleteBuilder = dao.deleteBuilder();
        try {
            // Both conditions must hold, so the non-history record for the RID survives.
            deleteBuilder.where().eq("RID", rid).and().eq("IsHistory", true);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public void deleteListByHoleID(String HoleID) {
        DeleteBuilder<NoMeasureRecordModel, String> deleteBuilder = dao.deleteBuilder();
        try {
            // No IsHistory filter here: current and history rows of the hole are all deleted.
            deleteBuilder.where().eq("HoleID", HoleID);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks each incoming record uploaded with localState "2"; existing IDs are only re-pointed to
     * a new HoleID and GroupID when the HoleID differs ignoring case, otherwise the stored row
     * wins. Each record has its own try, so one failure does not stop the rest.
     */
    public void addIfNotExistsList(List<NoMeasureRecordModel> list) {
        for (NoMeasureRecordModel i : list) {
            i.setLocalState("2");
            i.setUplaod(true);
            try {
                NoMeasureRecordModel m = dao.queryForId(i.getID());
                if (m == null) {
                    dao.create(i);
                } else if (!m.getHoleID().equalsIgnoreCase(i.getHoleID())) {
                    m.setHoleID(i.getHoleID());
                    m.setGroupID(i.getGroupID());
                    dao.update(m);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }


    public void update(NoMeasureRecordModel record) {
        try {
            dao.update(record);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public NoMeasureRecordModel getRecordByHoleId(String id) {
        try {
            // Sorted by RecordTime descending and limited to non-history rows, so queryForFirst
            // yields the latest current record or null.
            return dao.queryBuilder().orderBy("RecordTime", false).where().eq("HoleID", id).and().eq("IsHistory", false).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


    public List<NoMeasureRecordModel> getListByHoleId(String holeId) {

        try {
            // Returns every row of the hole including history, unordered, or an empty list on
            // failure.
            return dao.queryForEq("HoleID", holeId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }


    /**
     * 根据HoleID找到所有未上传数据
     * @param holeId
     */

    public List<NoMeasureRecordModel> getNotUploadRecordListByHoleId(String holeId) {
        List<NoMeasureRecordModel> list = new ArrayList<>();
        try {
            QueryBuilder<NoMeasureRecordModel, String> queryBuilder = dao.queryBuilder();
            // Starts from an empty list, so a failed query also yields an empty list rather than
            // null.
            queryBuilder.where().eq("HoleID", holeId).and().eq("localState", "1");
            list = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public NoMeasureRecordModel queryById(String id){
        try {
            // Returns null for an unknown ID as well as on a SQLException.
            return dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

}
