/*
 * Reads and writes HoleCoordinateRecordDto rows through an ORMLite Dao with a String ID, taken
 * from the shared DatabaseHelper instance. Each method catches SQLException and only prints it, so
 * a failed write is silent and a failed read comes back as null or an empty list. Rows are grouped
 * by HoleID, split into current and history rows by IsHistory, and carry a localState where "1"
 * marks records not yet uploaded and "2" is stamped on records merged in by addIfNotExistsList.
 */
package com.renmevo.yunkan.ui.lofting.dao;

import android.content.Context;

import com.renmevo.yunkan.db.DatabaseHelper;
import com.renmevo.yunkan.ui.lofting.model.HoleCoordinateRecordDto;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class HoleCoordinateRecordDao {
    private DatabaseHelper helper;
    private Dao<HoleCoordinateRecordDto, String> dao;

    public HoleCoordinateRecordDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
        try {
            // On failure the exception is only printed and dao stays null.
            dao = helper.getDao(HoleCoordinateRecordDto.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //添加一条数据
    public void add(HoleCoordinateRecordDto holeCoordinateRecordDto) {
        try {
            // Inserts a new row or overwrites the existing one with the same ID.
            dao.createOrUpdate(holeCoordinateRecordDto);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据RID删除所有的历史记录
     * @param rid
     */
    public void deleteListByRID(String rid) {
        DeleteBuilder<HoleCoordinateRecordDto, String> deleteBuilder = dao.deleteBuilder();
        try {
            // Removes only history rows for this RID; the current row with IsHistory false stays.
            deleteBuilder.where().eq("RID", rid).and().eq("IsHistory", true);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public void deleteListByHoleID(String HoleID) {
        DeleteBuilder<HoleCoordinateRecordDto, String> deleteBuilder = dao.deleteBuilder();
        try {
            // Removes every row for the hole, history and current alike.
            deleteBuilder.where().eq("HoleID", HoleID);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every incoming record is stamped localState "2" and flagged uploaded before storing; an
     * unknown ID is inserted, a known one is updated only when its HoleID differs ignoring case,
     * and then only HoleID and GroupID are copied, leaving the rest of the local row as it was. A
     * SQLException skips that record and the loop goes on.
     */
    public void addIfNotExistsList(List<HoleCoordinateRecordDto> list) {
        for (HoleCoordinateRecordDto i : list) {
            i.setLocalState("2");
            i.setUplaod(true);
            try {
                HoleCoordinateRecordDto m = dao.queryForId(i.getID());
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


    public void update(HoleCoordinateRecordDto coordinateRecordDto) {
        try {
            dao.update(coordinateRecordDto);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public HoleCoordinateRecordDto getRecordByHoleId(String id) {
        try {
            // Newest current row for the hole by RecordTime descending; null if the hole has none
            // or the query fails.
            return dao.queryBuilder().orderBy("RecordTime", false).where().eq("HoleID", id).and().eq("IsHistory", false).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


    public List<HoleCoordinateRecordDto> getListByHoleId(String holeId) {

        try {
            // All rows for the hole, history included, in no set order.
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

    public List<HoleCoordinateRecordDto> getNotUploadRecordListByHoleId(String holeId) {
        List<HoleCoordinateRecordDto> list = new ArrayList<>();
        try {
            QueryBuilder<HoleCoordinateRecordDto, String> queryBuilder = dao.queryBuilder();
            // localState is compared as the string "1", so a row stamped "2" by addIfNotExistsList
            // never appears here.
            queryBuilder.where().eq("HoleID", holeId).and().eq("localState", "1");
            list = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public HoleCoordinateRecordDto queryById(String id){
        try {
            // Null both when the ID is absent and when the query fails.
            return dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

}
