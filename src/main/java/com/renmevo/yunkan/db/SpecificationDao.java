/*
 * Reads Specification rows through BaseDao's helper. The queryForAll override keeps only rows with
 * a non-empty FileName, while getCount counts every row. getList picks enabled specifications for
 * an optional province, city and project category. A spec with no Province or City set matches any
 * value given for it.
 */
package com.renmevo.yunkan.db;

import android.content.Context;
import android.text.TextUtils;

import com.renmevo.yunkan.model.Specification;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SpecificationDao extends BaseDao<Specification> {

    public SpecificationDao(Context context) {
        super(context);
    }

    @Override
    public Dao<Specification, String> getDao() throws SQLException {
        return helper.getDao(Specification.class);
    }

    /**
     * Returns the row with this ID, or null when it is absent or the query fails.
     */
    public Specification getById(String itemId) {
        Specification data = null;
        try {

            data = getDao().queryForId(itemId);
        } catch (SQLException exception) {
            LogUtil.w(exception);
        }
        return data;
    }

    /**
     * Leaves out rows whose FileName is NULL or "". An SQL error returns an empty list.
     */
    @Override
    public List<Specification> queryForAll() {
        try {
            return getDao().queryBuilder().where()
                    .isNotNull("FileName")
                    .and().ne("FileName", "").query();
        } catch (SQLException exception) {
            LogUtil.w(exception);
        }
        return new ArrayList<>();
    }

    /**
     * Counts all rows, including those queryForAll leaves out; 0 on error.
     */
    public long getCount() {
        long count = 0;
        try {
            return getDao().countOf();
        } catch (SQLException exception) {
            LogUtil.w(exception);
        }
        return count;
    }


    /**
     * Starts from IsEnable = true, then ANDs on each filter whose argument is non-empty; an empty
     * or null argument adds no condition. For example, province "A" keeps rows whose Province is
     * "A" or NULL. The category filter is a substring LIKE on ProjectCategorys.
     */
    public List<Specification> getList(String province, String city, String projectCategory) {
        List<Specification> list = new ArrayList<>();
        try {
            QueryBuilder<Specification, String> builder = getDao().queryBuilder();
            Where<Specification, String> where = builder.where();
            where.eq("IsEnable",true);

            if (!TextUtils.isEmpty(province)){
                where.and(where, where.or(where.isNull("Province"), where.eq("Province", province)));
            }
            if (!TextUtils.isEmpty(city)){
                where.and(where, where.or(where.isNull("City"), where.eq("City", city)));
            }
            // Infix form: and() links the LIKE that follows to the clauses already built.
            if (!TextUtils.isEmpty(projectCategory)){
                where.and();
                where.like("ProjectCategorys", "%" + projectCategory + "%");
            }
            list = builder.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }


}
