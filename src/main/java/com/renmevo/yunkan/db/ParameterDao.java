/*
 * Reads and writes parameter rows, grouped by a sort (category) column, through one OrmLite Dao
 * that is built once in the constructor and shared by every method. Lookups filter on sort, sortNo
 * or name and order by num or name. Writes create, update or delete whole rows. Most methods log a
 * SQLException and return an empty list, null or false in its place.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 参数表管理数据库操作业务层
 */
public class ParameterDao {

	/**
	 * Shared singleton helper from DatabaseHelper.getInstance. daoOpe, built from it, serves every
	 * query in this class.
	 */
	private DatabaseHelper helper;
	private Dao<Parameter, String> daoOpe;

	/**
	 * If getDao fails here, the exception is only logged and daoOpe stays null for the life of
	 * this object.
	 */
	public ParameterDao(Context mContext) {

		helper = DatabaseHelper.getInstance(mContext);
		try {
			daoOpe = helper.getDao(Parameter.class);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}

	/**
	 * 查询指定类别的所有参数，按编号倒序
	 * 
	 * @param sort
	 *            类别
	 * @return 符合条件的参数列表，出错时为空列表
	 * */
	public List<Parameter> getParameterList(String sort) {
		List<Parameter> datas = new ArrayList<Parameter>();
		try{
			QueryBuilder<Parameter, String> queryBuilder = daoOpe
				.queryBuilder();
			Where<Parameter, String> where = queryBuilder.where();
			where.eq("sort", sort);
			queryBuilder.orderBy("num", false);
			datas = queryBuilder.query();
		}catch(SQLException e){
			LogUtil.w(e);
		}
		return datas;
	}
	
	/**
	 * 添加多个Parameter表对象，已存在的不重复添加
	 * 
	 * @param paramList
	 *            待添加的表对象的数组
	 * */
	public void addll(List<Parameter> paramList) {
		try {
			// createIfNotExists looks each object up by id before inserting. A SQLException ends
			// the loop, so items before the failing one stay inserted and the rest are skipped.
			for (Parameter parameter : paramList) {
				daoOpe.createIfNotExists(parameter);
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询指定类别的所有参数，按名称升序
	 * 
	 * @param sort
	 *            类别
	 * @return 符合条件的参数列表，出错时为空列表
	 * */
	public List<Parameter> getParameterListOrderByName(String sort) {
		List<Parameter> datas = new ArrayList<Parameter>();
		try{
			QueryBuilder<Parameter, String> queryBuilder = daoOpe
				.queryBuilder();
			Where<Parameter, String> where = queryBuilder.where();
			where.eq("sort", sort);
			queryBuilder.orderBy("name", true);
			datas = queryBuilder.query();
		}catch(SQLException e){
			LogUtil.w(e);
		}
		return datas;
	}

	/**
	 * 按名称查询参数
	 * 
	 * @param name
	 *            名称
	 * @return 第一个符合条件的参数，没有时为null
	 * */
	public Parameter getParameterByName(String name) {
		// The query has no ordering, so with duplicate names the first row in database order is
		// returned.
		List<Parameter> para = null;
		try{
			QueryBuilder<Parameter, String> queryBuilder = daoOpe
				.queryBuilder();
			Where<Parameter, String> where = queryBuilder.where();
			where.eq("name", name);
			para = queryBuilder.query();
			if (para.size() > 0)
				return para.get(0);
		}catch(SQLException e){
			LogUtil.w(e);
		}
		return null;
	}

	/**
	 * 查询指定类别和类别编号的所有参数，按编号倒序
	 * 
	 * @param sort
	 *            类别
	 * @param num
	 *            类别编号
	 * @return 符合条件的参数列表，出错时为空列表
	 * */
	public List<Parameter> getParameterList(String sort, String num) {
		List<Parameter> datas = new ArrayList<Parameter>();
		try{
			QueryBuilder<Parameter, String> queryBuilder = daoOpe
				.queryBuilder();
			Where<Parameter, String> where = queryBuilder.where();
			where.eq("sort", sort).and()
				.eq("sortNo", num);
			queryBuilder.orderBy("num", false);

			datas = queryBuilder.query();
		}catch(SQLException e){
			LogUtil.w(e);
		}
		return datas;
	}

	/**
	 * 更新指定的参数
	 * 
	 * @param param
	 *            待更新的表对象
	 * @return 更新成功返回true，否则为false
	 * */
	public boolean update(Parameter param) {
		try{
			// OrmLite matches by id and returns the number of rows changed. 0 means no row had
			// that id.
			int i = daoOpe.update(param);
			if (i > 0) {
				return true;
			} else {
				return false;
			}
		}catch(SQLException e){
			LogUtil.w(e);
		}
		return false;
	}

	/**
	 * Creates a custom parameter (custom "1", num "01") in the given sort. Its sortNo is the
	 * current row count of that sort plus 3. For example, a sort with 5 rows gives sortNo "8". Two
	 * adds without a delete in between get consecutive numbers.
	 */
	public boolean add(String name, String sort) {
        try{
            QueryBuilder<Parameter, String> queryBuilder = daoOpe
                    .queryBuilder();
            Where<Parameter, String> where = queryBuilder.where();
            where.eq("sort", sort);
            // The count covers all rows of this sort, custom or not.
            long i = queryBuilder.countOf();// 获取所有符合条件的个数
            String in = (i + 3) + "";

            Parameter p = new Parameter();
            p.setCustom("1");
            p.setNum("01");
            p.setName(name);
            p.setSort(sort);
            p.setSortNo(in);
            daoOpe.create(p);
            return true;
        }catch(SQLException e){
            LogUtil.w(e);
        }
        return false;
	}

	public boolean add(Parameter p) {
		try{
			daoOpe.create(p);
			return true;
		}catch(SQLException e){
			LogUtil.w(e);
		}
		return false;
	}
	
	/**
	 * 将指定id的参数从数据库中移除
	 * 
	 * @param id
	 *            待移除的表对象的id
	 * @return 移除成功返回true，否则为false
	 * */
	public boolean delete(int id) {
		try{
			// queryForEq returns every row with that id, and all of them are deleted in one call.
			// true only means no SQLException was thrown, not that a row existed.
			daoOpe.delete(daoOpe.queryForEq("id", id));
			return true;
		}catch(SQLException e){
			LogUtil.w(e);
		}
		return false;
	}

	/**
	 * 将指定类别的所有参数从数据库中移除
	 * 
	 * @param sort
	 *            待移除的类别
	 * @return 移除成功返回true，否则为false
	 * */
	public boolean delete(String sort) {
		try{
			// Removes every parameter of the sort, first reading them into a list and then
			// deleting that list.
			daoOpe.delete(daoOpe.queryForEq("sort", sort));
			return true;
		}catch(SQLException e){
			LogUtil.w(e);
		}
		return false;
	}
}
