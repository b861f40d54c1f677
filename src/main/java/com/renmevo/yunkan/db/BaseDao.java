package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;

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
