/*
 * Keeps end-hole records. The display methods take only the newest non-history row by RecordTime.
 * addIfNotExists merges one incoming record in local state "2", while state "1" marks records
 * waiting for upload. queryById reads just three columns. An SQLException is logged and becomes
 * null or an empty list.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.record.model.EndHoleRecordModel;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 终孔记录表Dao
 *
 */
public class EndHoleRecordModelDao extends BaseDao<EndHoleRecordModel> {

    public EndHoleRecordModelDao(Context context) {
        super(context);
    }

    @Override
    public Dao<EndHoleRecordModel, String> getDao() throws SQLException {
        return helper.getDao(EndHoleRecordModel.class);
    }

    /**
     * 不存在就插入
     *
     * @param model
     */
    public void addIfNotExists(EndHoleRecordModel model) {

        // The model is set to state "2" and uploaded before lookup, and an unknown ID is created.
        // For a known ID, the hole and group are copied onto the stored row if the hole changed.
        // The whole incoming model replaces it only when the stored row is in state "2", so a row
        // in any other state keeps its content.
        model.setLocalState("2");
        model.setUplaod(true);
        try {
            EndHoleRecordModel md = getDao().queryForId(model.getID());
            if (md == null) {
                getDao().create(model);
            } else {
                if (!md.getHoleID().equalsIgnoreCase(model.getHoleID())) {
                    md.setHoleID(model.getHoleID());
                    md.setGroupID(model.getGroupID());
                    getDao().update(md);
                }
                if (md.getLocalState().equals("2")) {
                    getDao().update(model);
                }
            }
        } catch (SQLException e) {
            LogUtil.w(e);
        }

    }

    /**
     * 查询终孔记录集合
     *
     * @param holeid 孔口ID
     * @return 记录集合
     */
    public List<Record> getRecordNewListByHoleId(String holeid) {
        List<Record> list = new ArrayList<Record>();
        try {
            // queryForFirst on the newest-first order keeps only the latest non-history record, so
            // the list holds zero or one entries.
            EndHoleRecordModel model = getDao().queryBuilder().orderBy("RecordTime", false).where().eq("HoleID", holeid).and().eq("IsHistory", false).queryForFirst();
            if (model != null) {
                list.add(model);
            }
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    /**
     * 查询未上传记录信息根据孔号
     *
     * @param holeid 孔口ID
     * @return 记录集合
     */
    public List<EndHoleRecordModel> getNotUploadRecordListByHoleId(String holeid) {
        List<EndHoleRecordModel> list = new ArrayList<EndHoleRecordModel>();
        try {
            QueryBuilder<EndHoleRecordModel, String> qb = getDao()
                    .queryBuilder();
            // Returns state "1" rows for the hole, history included. The list is empty on no match
            // or on failure.
            Where<EndHoleRecordModel, String> where = qb.where();
            where.eq("HoleID", holeid).and()
                    .eq("localState", "1");
            list = qb.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    /**
     * 按ID查询
     *
     * @param RID
     * @return
     */
    public EndHoleRecordModel queryById(String RID) {
        try {
            // Only EndHoleRecordID, Description and localState are selected, so every other field
            // of the returned model is left unset.
            EndHoleRecordModel model = getDao().queryBuilder()
                    .selectColumns("EndHoleRecordID",
                            "Description",
                            "localState"
                    )
                    .where()
                    .eq("EndHoleRecordID", RID)
                    .queryForFirst();
            return model;
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return null;
    }

    /**
     * 通过孔口id获取终孔记录列表
     *
     * @param id 孔口id
     * @return 终孔记录列表
     */
    public List<EndHoleRecordModel> getRecordListByHoleId(String id) {

        List<EndHoleRecordModel> list = new ArrayList<>();
        try {
            // Returns all rows for the hole, history rows included, with no ordering requested.
            list = getDao().queryForEq("HoleID", id);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    public EndHoleRecordModel getRecordByHoleId(String id) {
        try {
            // Uses the same filter and order as getRecordNewListByHoleId, but returns the record
            // itself. It returns null when there is none or the query fails.
            EndHoleRecordModel model = getDao().queryBuilder()
                    .orderBy("RecordTime", false)
                    .where()
                    .eq("HoleID", id)
                    .and()
                    .eq("IsHistory", false)
                    .queryForFirst();
            return model;
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return null;
    }
}
