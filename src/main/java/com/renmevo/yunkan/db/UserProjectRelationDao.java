/*
 * Maintains user-to-project relation rows through the Dao from the shared helper, using raw SQL
 * for the two user-wide operations. One removes a user's relations but spares those of projects
 * listed in the project table with isUpload '0'. The other lists the ProjectIDs a user is related
 * to. SQLExceptions are logged and leave no change or an empty list.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.model.UserProjectRelation;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UserProjectRelationDao extends BaseDao<UserProjectRelation> {
    public UserProjectRelationDao(Context context) {
        super(context);
    }

    @Override
    public Dao<UserProjectRelation, String> getDao() throws SQLException {
        return helper.getDao(UserProjectRelation.class);
    }

    public void delete(String id) {
        try {
            getDao().deleteById(id);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    /**
     * Removes the user's relations except those of projects that have not been uploaded yet.
     */
    public void deleteByUserID(String UserID) {
        // Both placeholders are bound to the same UserID. Example: user U is related to P1 and P2,
        // and the project table holds P1 for U with isUpload '0', so only the P2 relation is
        // deleted.
        String sql = "DELETE FROM userProjectRelation WHERE "
                + "UserID = ? "
                + " and ProjectID"
                + " not in "
                + "( select ProjectID"
                + " FROM project WHERE UserID"
                + "= ? and isUpload='0'"
                + " )";
        LogUtil.e("sql====>" + sql);
        try {
            getDao().executeRaw(sql, UserID, UserID);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public List<String> getProjectIDList(String UserID) {
        List<String> list = new ArrayList<>();
        try {
            GenericRawResults<String> queryRaw = getDao().queryRaw("select ProjectID from userProjectRelation where UserID= ?", new RawRowMapper<String>() {
                @Override
                public String mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                    // The query selects only ProjectID, so column 0 of each row is the ID.
                    return resultColumns[0];
                }
            }, UserID);
            for (String ProjectID : queryRaw) {
                list.add(ProjectID);
            }
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }
}
