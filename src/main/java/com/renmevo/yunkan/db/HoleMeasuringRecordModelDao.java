/*
 * Deletes and adds measuring-record rows through an ORMLite Dao keyed by String, which it gets
 * from the helper inherited from BaseDao. Deletion removes every record of one hole, and the add
 * method looks up an existing row before adding. SQL errors in the delete are logged, and the
 * count stays 0.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.ui.record.model.HoleMeasuringRecordModel;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

public class HoleMeasuringRecordModelDao extends BaseDao<HoleMeasuringRecordModel>{


    public HoleMeasuringRecordModelDao(Context context) {
        super(context);
    }

    @Override
    public Dao<HoleMeasuringRecordModel, String> getDao() throws SQLException {
        return helper.getDao(HoleMeasuringRecordModel.class);
    }


    /**
     * 根据孔ID删除测量记录
     * */
    public int deleteListByHoleID(String holeID) {
        // Returns the number of rows deleted, so 0 covers both no matching records and a failed
        // delete.
        int count = 0;
        try {
            DeleteBuilder<HoleMeasuringRecordModel,String> deleteBuilder = getDao().deleteBuilder();
            // Every record whose HoleID equals the argument is removed in one DELETE statement.
            deleteBuilder.where().eq("HoleID" , holeID);
            count = deleteBuilder.delete();
        }catch (SQLException e){
            LogUtil.w(e);
        }
        return count;
    }

    //本地无记录，或本地记录的localState不是"1"时才添加
    public void addIfNotExistsList(HoleMeasuringRecordModel newHoleMeasuringRecordModel) {
        // The stored row of this record's hole (HoleID is the key) is looked up. The two
        // conditions exclude each other, so the record is added at most once.
        HoleMeasuringRecordModel localHoleMeasuringRecordModel = getQueryForId(newHoleMeasuringRecordModel.getHoleID());
        if (localHoleMeasuringRecordModel != null && !localHoleMeasuringRecordModel.getLocalState().equals("1")) {
            add(newHoleMeasuringRecordModel);
        }
        // When no stored row exists, the record is added; together with the branch above, a stored
        // row with localState "1" leaves the store unchanged.
        if (localHoleMeasuringRecordModel == null) {
            add(newHoleMeasuringRecordModel);
        }
    }
}
