/*
 * Holds one category of a soil-test configuration in memory, with its id, name, code, default
 * depth and hole-number joining settings. toString returns the category name, so code that shows
 * an object through toString displays that name. getShortName turns known category names into
 * one-character labels.
 */
package com.renmevo.yunkan.model;

import android.text.TextUtils;

/**
* @description：土测试配置预定义分类
*/

public class SoilTestConfigureCategory  {

    private String ConfigureID;
    private int CategoryID;
    private String CategoryName;
    /**
     * DefaultDepth is a boxed Double and may be null; unboxing a null value throws
     * NullPointerException.
     */
    private Double DefaultDepth;

    private String Code;
    private int JoinHoleNo;
    /**
     * IsJoinHoleNo is typed Object, so this class fixes no type for its value; it is separate from
     * the int JoinHoleNo.
     */
    private Object IsJoinHoleNo;
    private boolean IsJoinConnector;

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

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }


    public Double getDefaultDepth() {
        return DefaultDepth;
    }

    public void setDefaultDepth(Double defaultDepth) {
        DefaultDepth = defaultDepth;
    }


    /**
     * Returns CategoryName unchanged, which is null when no name has been set.
     */
    @Override
    public String toString() {
        return CategoryName;
    }

    public int getJoinHoleNo() {
        return JoinHoleNo;
    }

    public void setJoinHoleNo(int joinHoleNo) {
        JoinHoleNo = joinHoleNo;
    }

    public Object getIsJoinHoleNo() {
        return IsJoinHoleNo;
    }

    public void setIsJoinHoleNo(Object isJoinHoleNo) {
        IsJoinHoleNo = isJoinHoleNo;
    }

    public boolean isJoinConnector() {
        return IsJoinConnector;
    }

    public void setJoinConnector(boolean joinConnector) {
        IsJoinConnector = joinConnector;
    }

    /**
     * A null or empty name gives "". Eight exact names map to one character, for example "土样(扰动)"
     * gives "扰". Any other name, including one written with full-width brackets, is returned
     * unchanged.
     */
    public String getShortName() {
        if (TextUtils.isEmpty(CategoryName)) return "";
        switch (CategoryName) {
            case "土样":
                return "土";
            case "砂样":
                return "砂";
            case "岩样":
                return "岩";
            case "水样":
                return "水";
            case "软土样":
                return "软";
            case "腐蚀土样":
                return "腐";
            case "土样(原状)":
                return "原";
            case "土样(扰动)":
                return "扰";
            default:
                return CategoryName;
        }
    }
}
