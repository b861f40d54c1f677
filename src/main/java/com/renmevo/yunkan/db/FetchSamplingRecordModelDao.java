/*
 * Stores sampling records keyed by a String ID and reads them back per hole (HoleID). It merges
 * records received as a list, hands out the next order and record numbers for a hole, and picks
 * out rows still waiting to be sent. getDao is asked of the inherited helper on every use. Every
 * read returns an empty list, null or a fallback number when the database throws, and the
 * exception is logged.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.model.FetchSamplingRecordModel;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FetchSamplingRecordModelDao extends BaseDao<FetchSamplingRecordModel> {

    public FetchSamplingRecordModelDao(Context context) {
        super(context);
    }

    /**
     * A new lookup through helper is made on each call, and the rest of the class calls this
     * method repeatedly.
     */
    @Override
    public Dao<FetchSamplingRecordModel, String> getDao() throws SQLException {
        return helper.getDao(FetchSamplingRecordModel.class);
    }

    /**
     * Each incoming item is first marked localState "2" with its upload flag set. A new ID is
     * created as given. For an existing ID, a different HoleID (compared ignoring case) moves the
     * stored row's HoleID and GroupID to the incoming values. Then, only if the stored row is in
     * state "2", the whole row is overwritten with the item. A stored row in state "1" on hole H1,
     * received for H2, thus changes only its hole and group. Each item has its own try, so one
     * failure does not end the loop.
     */
    public void addIfNotExistsList(List<FetchSamplingRecordModel> list) {
        for (FetchSamplingRecordModel item : list) {
            item.setLocalState("2");
            item.setUplaod(true);
            try {
                FetchSamplingRecordModel data = getDao().queryForId(item.getID());
                if (data == null) {
                    getDao().create(item);
                } else {
                    if (!data.getHoleID().equalsIgnoreCase(item.getHoleID())) {
                        data.setHoleID(item.getHoleID());
                        data.setGroupID(item.getGroupID());
                        getDao().update(data);
                    }
                    if (data.getLocalState().equals("2")) {
                        getDao().update(item);
                    }
                }
            } catch (SQLException e) {
                LogUtil.w(e);
            }
        }
    }

    /**
     * Counts this hole's rows whose OrderNo starts with name, whatever follows, and appends count
     * + 1. Two matches for name "S" give "S3". On error the int 1 is concatenated, giving "S1".
     */
    public String getOrderNo(HoleInfo holeInfo, String name) {
        try {
            QueryBuilder<FetchSamplingRecordModel, String> queryBuilder = getDao().queryBuilder();
            queryBuilder.where().eq("HoleID", holeInfo.getHoleID()).and().like("OrderNo", name + "%");
            long count = queryBuilder.countOf();
            return name + (count + 1);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return name + 1;
    }

    public long getRecordNo(HoleInfo holeInfo) {
        try {
            QueryBuilder<FetchSamplingRecordModel, String> qb = getDao().queryBuilder();
            // The next number is one more than the highest number after the hole number plus "QY"
            // in this hole's RecordNo values. QY001 and QY003 give 4, and a failure gives 1.
            qb.where().eq("HoleID", holeInfo.getHoleID()).and().like("RecordNo", holeInfo.getHoleNo() + "QY%");
            return nextRecordNo(qb, holeInfo.getHoleNo() + "QY");
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return 1;
    }

    /**
     * Newest RecordTime first, without rows flagged IsHistory. Each model is copied into a List of
     * Record, so the model type must be assignable to Record.
     */
    public List<Record> getRecordNewListByHoleId(String holeId) {
        List<Record> list = new ArrayList<Record>();
        try {
            QueryBuilder<FetchSamplingRecordModel, String> qb = getDao().queryBuilder();
            qb.orderBy("RecordTime", false);
            Where<FetchSamplingRecordModel, String> where = qb.where();
            where.eq("HoleID", holeId).and().eq("IsHistory", false);
            List<FetchSamplingRecordModel> tList = qb.query();
            for (FetchSamplingRecordModel item : tList) {
                list.add(item);
            }
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    /**
     * 根据钻孔ID获取钻孔样品数据
     */
    public List<FetchSamplingRecordModel> getRecordListByHoleId(String holeId) {
        // Same filter as getRecordNewListByHoleId but oldest first, and the model list is returned
        // as the query gave it.
        List<FetchSamplingRecordModel> list = new ArrayList<FetchSamplingRecordModel>();
        try {
            QueryBuilder<FetchSamplingRecordModel, String> qb = getDao().queryBuilder();
            qb.orderBy("RecordTime", true);
            Where<FetchSamplingRecordModel, String> where = qb.where();
            where.eq("HoleID", holeId).and().eq("IsHistory", false);
            list = qb.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    /**
     * 获取钻孔的取样记录（未上传的）
     */
    public List<FetchSamplingRecordModel> getNotUploadRecordListByHoleId(String holeId) {
        // Only localState "1" rows, in no set order. addIfNotExistsList stores merged rows as "2",
        // so those never appear here unless their state is changed.
        List<FetchSamplingRecordModel> list = new ArrayList<FetchSamplingRecordModel>();
        try {
            QueryBuilder<FetchSamplingRecordModel, String> qb = getDao().queryBuilder();
            Where<FetchSamplingRecordModel, String> where = qb.where();
            where.eq("HoleID", holeId).and().eq("localState", "1");
            list = qb.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    /**
     * 根据钻孔ID获取所有钻孔样品数据
     */
    public List<FetchSamplingRecordModel> getListByHoleId(String holeId) {
        // Unlike the two lists above, this includes IsHistory rows and has no ordering.
        List<FetchSamplingRecordModel> list = new ArrayList<FetchSamplingRecordModel>();
        try {
            list = getDao().queryForEq("HoleID", holeId);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }


    public List<FetchSamplingRecordModel> getRecordDepthListByHoleId(String holeId) {
        List<FetchSamplingRecordModel> list = new ArrayList<FetchSamplingRecordModel>();
        try {
            // Only four columns are selected, so every other field of the returned objects keeps
            // its constructor default. resultColumns is read by position, so the indices must
            // follow the select order. Adding 0 to DepthStart makes the ordering numeric, so 9
            // comes before 10. History rows are included.
            GenericRawResults<FetchSamplingRecordModel> rawResults = getDao()
                    .queryRaw(
                            "select Category,DepthStart,DepthEnd,SamplingName from fetchSamplingRecordModel where HoleID=?  order by DepthStart+0 asc", new
                                    RawRowMapper<FetchSamplingRecordModel>() {

                                        @Override
                                        public FetchSamplingRecordModel mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                                            FetchSamplingRecordModel fetchSamplingRecordModel = new FetchSamplingRecordModel();
                                            fetchSamplingRecordModel.setCategory(resultColumns[0]);
                                            fetchSamplingRecordModel.setDepthStart(resultColumns[1]);
                                            fetchSamplingRecordModel.setDepthEnd(resultColumns[2]);
                                            fetchSamplingRecordModel.setSamplingName(resultColumns[3]);
                                            return fetchSamplingRecordModel;
                                        }
                                    }, String.valueOf(holeId));
            list = rawResults.getResults();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    public FetchSamplingRecordModel queryById(String recordId) {
        try {
            // Returns null both when no row has this ID and when the query fails.
            FetchSamplingRecordModel fetchSamplingRecordModel = getDao().queryForId(recordId);
            return fetchSamplingRecordModel;
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return null;
    }
}
