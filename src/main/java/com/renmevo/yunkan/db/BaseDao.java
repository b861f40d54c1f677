package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * BaseDao<T> 是一个泛型类，方便实现各ModelDao共同方法的实现和代码的复用。
 *
 * @param <T>
 */
public abstract class BaseDao<T> {
	/**
	 * Shared DatabaseHelper obtained through getInstance, so all DAOs use the same helper.
	 */
	protected DatabaseHelper helper;

	public BaseDao(Context context) {
		helper = DatabaseHelper.getInstance(context);
	}
	
	/**
	 * 获取对应实体的Dao
	 */
	public abstract Dao<T, String> getDao() throws SQLException;

	/**
	 * Reads the RecordNo values qb finds that start with prefix and returns the highest numeric
	 * suffix plus one, or 1 when there is none. For example, suffixes 1, 2 and 5 give 6.
	 */
	protected static long nextRecordNo(QueryBuilder<?, String> qb, String prefix) throws SQLException {
		long max = 1;
		qb.selectColumns("RecordNo");
		for (String[] row : qb.queryRaw().getResults()) {
			if (row.length == 0 || row[0] == null || !row[0].startsWith(prefix)) {
				continue;
			}
			try {
				max = Math.max(max, Long.parseLong(row[0].substring(prefix.length()).trim()) + 1L);
			} catch (NumberFormatException e) {
				LogUtil.w(e);
			}
		}
		return max;
	}

	
	/**新增信息，id已存在则覆盖更新*/
	public void add(T model) {
		try {
			getDao().createOrUpdate(model);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}
	
	/**更新*/
	public void update(T model) {
		try {
			getDao().update(model);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}
	
	/**通过ID获取一条记录 */
	public T getQueryForId(String id) {
		try {
			return getDao().queryForId(id);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return null;
	}
	
	/**查询全部*/
	public List<T> queryForAll() {
		List<T> list = new ArrayList<>();
		try {
			list = getDao().queryForAll();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return list;
	}
	
}
