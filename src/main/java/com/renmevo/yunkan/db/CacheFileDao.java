/*
 * Thin wrapper over the ORMLite Dao for CacheFile rows: insert-or-replace, list all, delete by
 * object or id, and count. SQL failures are logged and give an empty list or 0, so a count of 0
 * can also mean a failed query.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.model.CacheFile;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件缓存表
 */
public class CacheFileDao extends BaseDao<CacheFile> {

	public CacheFileDao(Context context) {
		super(context);
	}
	
	@Override
	public Dao<CacheFile, String> getDao() throws SQLException {
		return helper.getDao(CacheFile.class);
	}
	
	@Override
	public void add(CacheFile cacheFile) {
		try {
			getDao().createOrUpdate(cacheFile);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}
	
	/**查询全部*/
	public List<CacheFile>  queryAll() {
		try {
			List<CacheFile> list = getDao().queryForAll();
			return list;
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return new ArrayList<>();
	}
	
	public void delete(CacheFile cacheFile) {
		try {
			getDao().delete(cacheFile);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}
	
	/**
	 * An id with no row deletes nothing and raises no error.
	 */
	public void deleteBy(String id) {
		try {
			getDao().deleteById(id);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}

	public long countOf() {
		try {
			return getDao().countOf();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return 0;
	}


}
