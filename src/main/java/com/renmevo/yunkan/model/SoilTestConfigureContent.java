/*
 * Maps one row of the ORMLite table "soilTestConfigureContent": a test content item with its own
 * id and name, the category and configuration it belongs to, and a persisted selection flag. It is
 * Serializable. equals and hashCode depend only on Id, so two objects with the same Id count as
 * one in sets and list lookups, whatever their other fields hold.
 */
package com.renmevo.yunkan.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
* @description：土试样分类检测内容
*/

@DatabaseTable(tableName = "soilTestConfigureContent")
public class SoilTestConfigureContent implements Serializable{
    /**
     * Primary key and the only field used by equals and hashCode.
     */
    @DatabaseField(id=true)
    private String Id;
    @DatabaseField
    private int TestContentID;
    @DatabaseField
    private String CategoryName;
    @DatabaseField
    private int CategoryID;
    @DatabaseField
    private String ConfigureID;
    /**
     * Because IsSelected is a column, a selection survives being saved and read back.
     */
    @DatabaseField
    private boolean IsSelected;
    @DatabaseField
    private String TestContentName;



    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getConfigureID() {
        return ConfigureID;
    }

    public void setConfigureID(String configureID) {
        ConfigureID = configureID;
    }

    public int getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(int categoryID) {
        CategoryID = categoryID;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public int getTestContentID() {
        return TestContentID;
    }

    public void setTestContentID(int testContentID) {
        TestContentID = testContentID;
    }

    public String getTestContentName() {
        return TestContentName;
    }

    public void setTestContentName(String testContentName) {
        TestContentName = testContentName;
    }

    public boolean isIsSelected() {
        return IsSelected;
    }

    public void setIsSelected(boolean isSelected) {
        IsSelected = isSelected;
    }

    /**
     * Compares Id only, so Id must be non-null on the object equals is called on. Any object that
     * is not a SoilTestConfigureContent gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SoilTestConfigureContent) {
            return Id.equals(((SoilTestConfigureContent) obj).getId());
        }
        return false;
    }

    /**
     * Gives 31 * 5 + Id.hashCode(), that is 155 plus the Id hash, or 155 for a null Id. Equal Ids
     * always give equal hashes, as equals requires.
     */
    @Override
    public int hashCode() {
        int result = 5;
        result = 31 * result + (Id == null ? 0 : Id.hashCode());
        return result;
    }

}
