/*
 * Keeps the rock and soil names, each grouped by a type string, through an ORMLite DAO fetched
 * once from the shared DatabaseHelper. Names arrive as single items, as a batch inserted only
 * where the id is new, or as user-entered custom names that get the next free numeric id. They are
 * read back per type as Parameter objects for lists, and deleted by item, by id or by type.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.ui.record.model.RockSoilName;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RockSoilNameDao {

	private DatabaseHelper helper;
	private Dao<RockSoilName, String> soilNameDaoOpe;

	public RockSoilNameDao(Context mContext) {
		helper = DatabaseHelper.getInstance(mContext);
		try {
			soilNameDaoOpe = helper.getDao(RockSoilName.class);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}
	/**
	 * 增加土名
	 * @param item
	 */
	public void add(RockSoilName item) {
		try {
			soilNameDaoOpe.create(item);

		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}

	/**
	 * 增加土名
	 * @param items
	 */
	public void addll(List<RockSoilName> items) {
		try {
			// The loop is inside the try, so the first SQLException ends the whole batch: later
			// items are not inserted, and the error goes to printStackTrace, not LogUtil.
			for(RockSoilName s: items){
				soilNameDaoOpe.createIfNotExists(s);
			}
		}catch (SQLException e){
			e.printStackTrace();
		}
	}

	/**
	 * 增加自定义土名
	 * @param custom
	 */
	public void add(String custom,String type) {
		try {
			// Id and sort number are both the count of all names, of every type, plus one, raised
			// until no row has that id. For example, 12 rows give id "13" and sort "13" when "13"
			// is free. Custom "1" marks names added by the user.
			long nextIndex = soilNameDaoOpe.queryBuilder().countOf()+1;
			while (soilNameDaoOpe.idExists(nextIndex+"")) {
				nextIndex++;
			}
			RockSoilName item = new RockSoilName();
			item.setId(nextIndex+"");
			item.setCustom("1");
			item.setSortNo(nextIndex+"");
			item.setName(custom);
			item.setType(type);
			soilNameDaoOpe.create(item);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}

	/**
	 * 删除土名
	 */
	public boolean delete(RockSoilName item) {
		try {
			soilNameDaoOpe.delete(item);
			return true;
		} catch (SQLException e) {
			LogUtil.w(e);
			return false;
		}
	}

	public boolean delete(String id) {
		try {
			 // Returns true whenever no exception is thrown, even when no row had this id.
			 soilNameDaoOpe.deleteById(id);
			 return true;
		} catch (SQLException e) {
			LogUtil.w(e);
			return false;
		}
	}

	public boolean deleteByType(String type){
		try {
			DeleteBuilder<RockSoilName, String> builder = soilNameDaoOpe.deleteBuilder();
			// Removes every name of the type, built-in and custom alike, since the custom flag is
			// not checked.
			builder.where().eq("type",type);
			builder.delete();
			return true;
		} catch (SQLException e) {
			LogUtil.w(e);
			return false;
		}
	}



	public List<Parameter> getNameListByType(String type){
		List<Parameter> list = new ArrayList<>();
		try {
			// Rows come in the order queryForEq returns them; sortNo is not applied here, only
			// copied into the Parameter's sort field.
			List<RockSoilName> soilNameList = soilNameDaoOpe.queryForEq("type", type);
			for (RockSoilName name:soilNameList
					) {
				Parameter parameter = new Parameter();
				// Maps id to sID and copies name, sort number and custom flag; the type is not
				// carried over.
				parameter.setsID(name.getId());
				parameter.setName(name.getName());
				parameter.setSort(name.getSortNo());
				parameter.setCustom(name.getCustom());
				list.add(parameter);
			}
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return list;
	}

}
