package com.renmevo.yunkan.ui.geologicalsurvey.utils;

import com.zalranor.comlib.mobgis.api.carto.layer.FeatureLayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 界线属性字段
 *
 */
public class BoundaryLineField extends BaseLineField {
    //图层名
    public static final String NAME = "界线";
    //界线类型
    public static final String line_type = "界线类型";
    //界线走向
    public static final String line_trend = "界线走向(°)";
    //界线倾向
    public static final String line_inclination = "界线倾向(°)";
    //界线倾角
    public static final String line_dip_angle = "界线倾角(°)";
    //特征描述
    public static final String feature_description = "特征描述";

    /**
     * The constant fieldNameList
     */
     public static final List<String> fieldNameList =
            Arrays.asList(
                    line_type,
                    line_trend,
                    line_inclination,
                    line_dip_angle,
                    feature_description
            );

    /**
     * 图层样式默认参数
     */
    private static LinkedHashMap<String, String> mParaMap = new LinkedHashMap<String, String>() {
        {
            // Values are strings: a hex colour, the line width, and an alpha where 255 is fully
            // opaque.
            put("color", "#000000");
            put("width", "3.0");
            put("alpha", "255");
        }
    };

    /**
     * 字段标注样式默认参数
     */
    private static LinkedHashMap<String, String> annotationParaMap = new LinkedHashMap<String, String>() {
        {
            // Annotation colour as a hex string and a font size of 24.
            put("color", "#3B94ED");
            put("fontSize", "24");
        }
    };

    /**
     * Gets field name list.
     *
     * @return the base and other field names
     */
    public static List<String> getAllFieldNameList() {
        // Base fields come first, then the boundary fields, in that order. Duplicates are not
        // removed, so no name here may repeat a base field. A new list is returned, so callers may
        // change it.
        List<String> stringList = new ArrayList<>(getBaseFieldNameList());
        stringList.addAll(getOtherFieldNameList());
        return stringList;
    }

    /**
     * Gets base field name list.
     *
     * @return the base field name list
     */
    public static List<String> getBaseFieldNameList() {
        // Shares "名称" with BasePointField; FeatureLayerNameAdd reads names through that same
        // literal key.
        return BaseLineField.getFieldNameList();
    }

    /**
     * Gets other field name list.
     *
     * @return the other field name list
     */
    public static List<String> getOtherFieldNameList() {
        return fieldNameList;
    }

    /**
     * Create field in layer.
     *
     * @param featureLayer the feature layer
     */
    public static void createFieldInLayer(FeatureLayer featureLayer) {
        //添加字段值
        FeatureLayerUtils.addLayerField(featureLayer, BoundaryLineField.getAllFieldNameList());
        //添加buff字段标注
        FeatureLayerUtils.createTag(featureLayer);
        //设置图层样式
        FeatureLayerUtils.setLineStyle(featureLayer,mParaMap);
        //设置字段标注样式参数
        FeatureLayerUtils.setAnnotationStyle(featureLayer,annotationParaMap);
    }
}
