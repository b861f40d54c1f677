/*
 * ORMLite row of the rockSoilType table: one rock/soil type with its name, code, sort order and
 * custom flag, each stored as text.
 */
package com.renmevo.yunkan.ui.record.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A rock/soil type of the dictionary (bundled or added by the user, custom "1"), keyed by a text
 * id.
 */
@DatabaseTable(tableName = "rockSoilType")
public class RockSoilType {

    /**
     * The text id is the primary key, so a type saved with an existing id targets that row.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String code;
    /**
     * Stored as text, so any ordering by this column compares strings, and "10" comes before "9".
     */
    @DatabaseField
    private String sortNo;
    @DatabaseField
    private String custom;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSortNo() {
        return sortNo;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }
}
