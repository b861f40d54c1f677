/*
 * Keeps the rock and soil name categories through an ORMLite DAO fetched once from the shared
 * DatabaseHelper. Categories arrive as single items, as a batch inserted only where the id is new,
 * or as user-named custom types that get the next free numeric id. They are read back as Parameter
 * objects and deleted by item or by id, and any SQLException is logged.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.ui.record.model.RockSoilType;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RockSoilTypeDao {

	private DatabaseHelper helper;
	private Dao<RockSoilType, String> soilTypeDaoOpe;

	public RockSoilTypeDao(Context mContext) {
		helper = DatabaseHelper.getInstance(mContext);
		try {
			soilTypeDaoOpe = helper.getDao(RockSoilType.class);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}
	/**
	 * 增加土名分类
	 * @param item
	 */
	public void add(RockSoilType item) {
		try {
			soilTypeDaoOpe.create(item);

		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}

	/**
	 * 增加土名分类
	 * @param items
	 */
	public void addll(List<RockSoilType> items) {
		try {
			// The loop is inside the try, so the first SQLException stops the batch and skips the
			// remaining items, printing the stack trace instead of logging through LogUtil.
			for(RockSoilType s: items){
				soilTypeDaoOpe.createIfNotExists(s);
			}
		}catch (SQLException e){
			e.printStackTrace();
		}
	}

	/**
	 * 增加自定义土名分类
	 * @param custom
	 */
	public void add(String custom) {
		try {
			// Id and sort number are the total type count plus one, or the next unused number above it.
			// For example, 5 types give "6". Code is empty and custom "1" marks a type added by the user.
			long nextIndex = soilTypeDaoOpe.queryBuilder().countOf()+1;
			while (soilTypeDaoOpe.idExists(nextIndex+"")) {
				nextIndex++;
			}
			RockSoilType item = new RockSoilType();
			item.setId(nextIndex+"");
			item.setName(custom);
			item.setCode("");
			item.setSortNo(nextIndex+"");
			item.setCustom("1");
			soilTypeDaoOpe.create(item);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}

	/**
	 * 删除土名分类
	 */
	public boolean delete(RockSoilType item) {
		try {
			soilTypeDaoOpe.delete(item);
			return true;
		} catch (SQLException e) {
			LogUtil.w(e);
			return false;
		}
	}

	public boolean delete(String id) {
		try {
			// Returns true only when deleteById removed at least one row; an unknown id gives
			// false, unlike RockSoilNameDao.delete(String).
			int num = soilTypeDaoOpe.deleteById(id);
			if(num>0){
				return true;
			}else{
				return false;
			}
		} catch (SQLException e) {
			LogUtil.w(e);
			return false;
		}
	}

	/**
	 * 查询所有土名分类
	 */
	public List<Parameter> queryForAll(){
		List<Parameter> list = new ArrayList<>();
		try {
			// Loads every type with no filter, in the order queryForAll returns; sortNo is copied
			// into the Parameter, not applied.
			List<RockSoilType> soilTypeList = soilTypeDaoOpe.queryForAll();
			for (RockSoilType name:soilTypeList
					) {
				Parameter parameter = new Parameter();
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
