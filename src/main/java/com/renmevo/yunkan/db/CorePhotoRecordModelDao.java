/*
 * Reads and writes core photo records in the local database through the ORMLite Dao that getDao
 * obtains from the inherited helper. addIfNotExistsList merges an incoming list and marks every
 * merged row with local state "2". Rows in state "1" are the ones getNotUploadRecordListByHoleId
 * returns. The display queries filter by hole ID, core type and IsHistory false, and sort newest
 * RecordTime first. The methods other than getDao catch SQLException, log it and fall back to an
 * empty list, null or the default record number.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.model.CorePhotoRecordModel;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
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
public class CorePhotoRecordModelDao extends BaseDao<CorePhotoRecordModel> {

    public CorePhotoRecordModelDao(Context context) {
        super(context);
    }

    @Override
    public Dao<CorePhotoRecordModel, String> getDao() throws SQLException {
        return helper.getDao(CorePhotoRecordModel.class);
    }

    /**
     * 如果不存就插入
     *
     * @param list
     */
    public void addIfNotExistsList(List<CorePhotoRecordModel> list) {
        // Each model is set to state "2" with its upload flag on before it is looked up, so a
        // created or overwritten row is stored in that state. The try sits inside the loop, so an
        // SQLException on one model is logged and the remaining models are still processed.
        for (CorePhotoRecordModel model : list) {
            model.setLocalState("2");
            model.setUplaod(true);
            try {
                CorePhotoRecordModel md = getDao().queryForId(model.getID());
                if (md == null) {
                    getDao().create(model);
                } else {
                    // An existing row gets the incoming hole and group whenever the hole differs,
                    // ignoring case. A record moved to another hole therefore follows it even when
                    // its other local content is kept.
                    if (!md.getHoleID().equalsIgnoreCase(model.getHoleID())) {
                        md.setHoleID(model.getHoleID());
                        md.setGroupID(model.getGroupID());
                        getDao().update(md);
                    }
                    // The state tested belongs to the stored row as read before this step. Only a
                    // row in state "2" is replaced wholesale by the incoming model. A row in any
                    // other state, such as the "1" of records awaiting upload, keeps its content.
                    if (md.getLocalState().equals("2")) {
                        getDao().update(model);
                    }
                }
            } catch (SQLException e) {
                LogUtil.w(e);
            }
        }
    }

    /**
     * 查询记录表最大编号
     *
     * @param holeInfo 孔口信息表
     * @return 最大编号
     */
    public long getRecordNo(HoleInfo holeInfo) {
        // Reads this hole's RecordNo values that start with the hole number plus "YX" and returns
        // the highest numeric suffix plus one. For example, suffixes 1, 2 and 5 give 6. A failed
        // query returns 1.
        long max = 1;
        try {
            QueryBuilder<CorePhotoRecordModel, String> qb = getDao()
                    .queryBuilder();
            qb.where().eq("HoleID", holeInfo.getHoleID()).and()
                    .like("RecordNo", holeInfo.getHoleNo() + "YX" + "%");
            max = nextRecordNo(qb, holeInfo.getHoleNo() + "YX");
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return max;
    }

    /**
     * 查询柱状图记录
     *
     * @param holeid
     * @return
     */
    public List<Record> getRecordNewListByHoleId(String holeid, int type) {
        // The results are copied one by one because Java won't let a List of CorePhotoRecordModel
        // stand in for a List of Record. The list is empty when nothing matches or the query
        // fails.
        List<Record> list = new ArrayList<Record>();
        try {
            QueryBuilder<CorePhotoRecordModel, String> qb = getDao().queryBuilder();
            Where<CorePhotoRecordModel, String> where = qb.orderBy("RecordTime", false).where();
            where.eq("HoleID", holeid).and().eq("IsHistory", false).and().eq("CoreType", type);
            Iterator<CorePhotoRecordModel> iterator = qb.query().iterator();
            CorePhotoRecordModel model = null;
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
     * 查询柱状图记录
     *
     * @param holeid
     * @return
     */
    public List<Record> getRecordNewZXListByHoleId(String holeid, int type) {
        List<Record> list = new ArrayList<Record>();
        try {
            QueryBuilder<CorePhotoRecordModel, String> qb = getDao().queryBuilder();
            Where<CorePhotoRecordModel, String> where = qb.orderBy("RecordTime", false).where();
            where.eq("HoleID", holeid).and().eq("IsHistory", false).and().eq("CoreType", type);
            // queryForFirst on the same newest-first order and filters as getRecordNewListByHoleId
            // yields only the latest matching record, so the list holds zero or one entries.
            CorePhotoRecordModel model = qb.queryForFirst();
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
     * @param holeId 孔口ID
     * @return 记录列表
     */
    public List<CorePhotoRecordModel> getNotUploadRecordListByHoleId(String holeId) {
        // Local state "1" marks records not yet uploaded, and rows flagged IsHistory are not
        // excluded here. The empty list survives only if the query fails.
        List<CorePhotoRecordModel> list = new ArrayList<CorePhotoRecordModel>();
        try {
            QueryBuilder<CorePhotoRecordModel, String> qb = getDao()
                    .queryBuilder();
            Where<CorePhotoRecordModel, String> where = qb.where();
            where.eq("HoleID", holeId).and()
                    .eq("localState", "1");
            list = qb.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    /**
     * 按ID查询
     * @param ID
     * @return
     */
    public CorePhotoRecordModel queryById(String ID) {
        try {
            // This is a primary-key lookup. A null result means either no such ID or a logged
            // failure, and the caller can't tell which.
            CorePhotoRecordModel model = getDao().queryForId(ID);
            return model;
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return null;
    }

    /**
     * 按孔口id查询
     * @param id  孔口id
     * @return 柱状照列表
     */
    public List<CorePhotoRecordModel> getListByHoleId(String id) {
        List<CorePhotoRecordModel> list = new ArrayList<>();
        try {
            // Returns every row for the hole, including IsHistory rows, with no ordering
            // requested.
            list = getDao().queryForEq("HoleID", id);
            return list;
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    /**
     * 通过孔口id查询是否有最新的柱状照记录
     * @param id
     * @return
     */
    public CorePhotoRecordModel getRecordZXByHoleId(String id) {
        try {
            QueryBuilder<CorePhotoRecordModel, String> qb = getDao().queryBuilder();
            // Works like getRecordNewZXListByHoleId with the core type fixed at 1, but returns the
            // newest record itself. It returns null when none matches or the query fails.
            Where<CorePhotoRecordModel, String> where = qb.orderBy("RecordTime", false).where();
            where.eq("HoleID",id).and().eq("IsHistory",false).and().eq("CoreType", 1);
            CorePhotoRecordModel model = qb.queryForFirst();
            return model;
        } catch (SQLException e) {
            LogUtil.w(e);
            return null;
        }

    }
}
