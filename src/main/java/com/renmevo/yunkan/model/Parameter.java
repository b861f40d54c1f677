package com.renmevo.yunkan.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 参数类,用于为记录表提供参数设置
 */
@DatabaseTable(tableName = "dictionary")
public class Parameter implements Serializable{

    /**
     * ORMLite builds rows through this no-argument constructor. sort stays null and custom stays
     * "0".
     */
    public Parameter() {
    }

    /**
     * Sets sort to "1" by default; the two-argument constructor lets the caller choose it.
     */
    public Parameter(String name) {
        this.name = name;
        this.sort = "1";
    }

    @DatabaseField(generatedId = true)
    private int id;

    /**
     * Defaults to "0". The setter's parameter is named depiction but writes this field.
     */
    @DatabaseField
    private String custom = "0";

    @DatabaseField
    private String name;

    @DatabaseField
    private String sort;

    @DatabaseField
    private String sortNo;

    @DatabaseField
    private String num;

    /**
     * Not annotated, so it is not stored in the table.
     */
    private String sID;

    public String getsID() {
        return sID;
    }

    public void setsID(String sID) {
        this.sID = sID;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String depiction) {
        this.custom = depiction;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSortNo() {
        return sortNo;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }

    /**
     * Never returns null: an unset num reads as "0", as for a fresh Parameter("x").
     */
    public String getNum() {
        return num == null ? "0" : num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    @Override
    public String toString() {
        // Returns "" rather than the text "null" when the name is unset.
        return name == null ? "" : name;
    }

    public Parameter(String name, String sort) {
        this.name = name;
        this.sort = sort;
    }
}
