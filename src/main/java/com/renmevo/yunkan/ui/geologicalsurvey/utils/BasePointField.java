/*
 * Holds the column names shared by point survey layers; DefaultPointField and DrawPointField put
 * this list ahead of their own fields when they build a layer's full field list.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.utils;

import java.util.Arrays;
import java.util.List;

/**
 * 点调查基本信息属性字段
 *
 */
public class BasePointField {
    /**
     * Holds one layer name, equal to DrawPointField.NAME.
     */
    public static final List<String> jumpLayerList = Arrays.asList("调绘点");
    //点主键
    public static final String sysId = "SYS_ID";
    //点名
    public static final String name = "名称";
    //经度
    public static final String lng = "经度(°)";
    //纬度
    public static final String lat = "纬度(°)";
    //东坐标
    public static final String coorX = "东坐标(m)";
    //北坐标
    public static final String coorY = "北坐标(m)";
    //高程
    public static final String altitude = "高程(m)";
    //采集时间
    public static final String time = "采集时间";
    //guid
    public static final String guid = "GUID";

    /**
     * The constant FieldNameList
     */
    private static final List<String> fieldNameList =
            Arrays.asList(
                    sysId,
                    name,
                    lng,
                    lat,
                    coorX,
                    coorY,
                    altitude,
                    time,
                    guid
            );


    /**
     * Gets field name list.
     *
     * @return the field name list
     */
    public static List<String> getFieldNameList() {
        // Returns the shared list built by Arrays.asList, so add or remove throws; callers extend
        // a copy, as getAllFieldNameList does.
        return fieldNameList;
    }
}
