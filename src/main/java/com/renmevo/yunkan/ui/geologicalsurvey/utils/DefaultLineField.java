package com.renmevo.yunkan.ui.geologicalsurvey.utils;

import com.zalranor.comlib.mobgis.api.carto.layer.FeatureLayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 默认线采集
 *
 */
public class DefaultLineField extends BaseLineField{
    //图层名
    public static final String NAME = "线采集";
    //界线类型
    public static final String line_type = "线类型";
    //备注
    public static final String remark = "备注";

    /**
     * The constant fieldNameList
     */
    public static final List<String> fieldNameList =
            Arrays.asList(
                    line_type,
                    remark
            );

    /**
     * 图层样式默认参数
     */
    private static LinkedHashMap<String, String> mLineParaMap = new LinkedHashMap<String, String>() {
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
        // Base fields come first, then the line type and remark fields. Duplicates are not
        // removed, and a new list is returned.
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
        // Same base fields as BoundaryLineField, so both line layers share "SYS_ID" and "名称".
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
        FeatureLayerUtils.addLayerField(featureLayer, DefaultLineField.getAllFieldNameList());
        //添加buff字段标注
        FeatureLayerUtils.createTag(featureLayer);
        //设置图层样式
        FeatureLayerUtils.setLineStyle(featureLayer,mLineParaMap);
        //设置字段标注样式参数
        FeatureLayerUtils.setAnnotationStyle(featureLayer,annotationParaMap);
    }
}
