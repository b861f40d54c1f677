/*
 * Records links between a main project and its sub-projects, and reads either side of a link with
 * raw SQL on the newProjectProjectRelation table. The Dao is obtained once in the constructor.
 * Each read maps only the first selected column to a String and copies the results into a new
 * list.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.model.NewProjectProjectRelation;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NewProjectProjectRelationDao {

    /**
     * Null if getDao failed in the constructor. After that, every method throws
     * NullPointerException outside its SQLException handler.
     */
    private Dao<NewProjectProjectRelation, String> newProjectDaoOpe;
    private DatabaseHelper helper;

    public NewProjectProjectRelationDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
        try {
            newProjectDaoOpe = helper.getDao(NewProjectProjectRelation.class);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    /**
     * createOrUpdate inserts the link, or overwrites the row with the same ID.
     */
    public void add(NewProjectProjectRelation newProjectProjectRelation) {
        try {
            newProjectDaoOpe.createOrUpdate(newProjectProjectRelation);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    /**
     * MainProjectID is bound to the "?" placeholder rather than concatenated into the SQL. Each
     * matching row adds its one selected column, so several links give several IDs, with repeats
     * kept since there is no DISTINCT.
     */
    public List<String> getSubProjectIDList(String MainProjectID){
        List<String> list=new ArrayList<>();
        try {
            GenericRawResults<String> rawResults = newProjectDaoOpe.queryRaw("select SubProjectID from newProjectProjectRelation where MainProjectID = ?", new RawRowMapper<String>() {
                @Override
                public String mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                    return resultColumns[0];
                }
            }, MainProjectID);
            for (String string : rawResults) {
                list.add(string);
            }
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    /**
     * The reverse of getSubProjectIDList: it selects MainProjectID for the given SubProjectID, so
     * a sub-project linked to several main projects yields all of them.
     */
    public List<String> getMainProjectIDList(String SubProjectID){
        List<String> list=new ArrayList<>();
        try {
            GenericRawResults<String> rawResults = newProjectDaoOpe.queryRaw("select MainProjectID from newProjectProjectRelation where SubProjectID = ?", new RawRowMapper<String>() {
                @Override
                public String mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                    return resultColumns[0];
                }
            }, SubProjectID);
            for (String string : rawResults) {
                list.add(string);
            }
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }
}
