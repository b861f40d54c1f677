package com.renmevo.yunkan.ui.geologicalsurvey.utils;

import java.util.Arrays;
import java.util.List;

/**
 * 线调查基本信息属性字段
 *
 */
public class BaseLineField {
    /**
     * Holds the same text as BoundaryLineField.NAME, so the two must be changed together.
     */
    public static final List<String> jumpLayerList = Arrays.asList("界线");
    //线主键
    public static final String sysId = "SYS_ID";
    //线名
    public static final String name = "名称";
    //节点数
    public static final String pointNum = "节点数";
    //长度
    public static final String length = "长度(m)";
    //采集时间
    public static final String time = "采集时间";

    /**
     * The constant fieldNameList 基本字段名
     */
    private static final List<String> fieldNameList =
            Arrays.asList(
                    sysId,
                    name,
                    pointNum,
                    length,
                    time
            );

    /**
     * Gets field name list.
     *
     * @return the field name list
     */
    public static List<String> getFieldNameList() {
        // A fixed-size list shared by all callers. add or remove throws
        // UnsupportedOperationException, and set would change the base fields for every line
        // layer.
        return fieldNameList;
    }
}
