/*
 * Maps one row of the ORMLite table "soilDescribeKey": a describe-key name, the id of the describe
 * type it belongs to, an upload flag and a number. The class has no logic beyond its constructors
 * and plain accessors.
 */
package com.renmevo.yunkan.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
* @description：土描述词类型
*/

@DatabaseTable(tableName = "soilDescribeKey")
public class SoilDescribeKey {
    /**
     * String primary key (id=true) that ORMLite does not generate, so the caller must set it
     * before the row is created.
     */
    @DatabaseField(id=true)
    private String Id;
    //描述词名称
    @DatabaseField
    private String DescribeKeyName;
    //描述类型id
    @DatabaseField
    private String DescribeTypeId;
    // 是否录入Api
    @DatabaseField
    private boolean isUpload;
    @DatabaseField
    private int number;
    /**
     * ORMLite needs this no-argument constructor to build objects when reading rows.
     */
    public SoilDescribeKey(){}

    /**
     * The name-only constructor marks the key for upload; Id and DescribeTypeId stay null and
     * number stays 0.
     */
    public SoilDescribeKey(String describeKeyName){
        DescribeKeyName = describeKeyName;
        isUpload = true;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDescribeKeyName() {
        return DescribeKeyName;
    }

    public void setDescribeKeyName(String describeKeyName) {
        DescribeKeyName = describeKeyName;
    }

    public String getDescribeTypeId() {
        return DescribeTypeId;
    }

    public void setDescribeTypeId(String describeTypeId) {
        DescribeTypeId = describeTypeId;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
