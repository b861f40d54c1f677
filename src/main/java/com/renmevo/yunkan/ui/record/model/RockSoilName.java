package com.renmevo.yunkan.ui.record.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A rock/soil name of the dictionary (bundled or added by the user, custom "1"), grouped by type.
 * Unlike model.Parameter (generated int id) it is keyed by a text id, so it has a table of its own.
 */
@DatabaseTable(tableName = "rockSoilName")
public class RockSoilName {

    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String sortNo;
    @DatabaseField
    private String custom;
    @DatabaseField
    private String type;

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

    public void setType(String type) {
        this.type = type;
    }
}
