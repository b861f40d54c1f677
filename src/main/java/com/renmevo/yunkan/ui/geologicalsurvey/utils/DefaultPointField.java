package com.renmevo.yunkan.ui.geologicalsurvey.utils;

import com.renmevo.yunkan.R;
import com.zalranor.comlib.mobgis.api.carto.layer.FeatureLayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 默认点采集图层
 *
 */
public class DefaultPointField extends BasePointField {
    //图层名
    public static final String NAME = "点采集";
    //露头
    public static final String outcrop = "露头";
    //岩性
    public static final String lithology = "岩性";
    //地层年代
    public static final String years = "地层年代";
    //产状要素
    public static final String occurrence = "产状要素";
    //地貌
    public static final String landforms = "地貌";
    //构造
    public static final String structure = "构造";
    //水文地质特征
    public static final String hydrogeology = "水文地质特征";
    //工程地质特征
    public static final String enggeo = "工程地质特征";
    //备注
    public static final String remark = "备注";

    /**
     * The constant fieldNameList
     */
    public static final List<String> fieldNameList =
            Arrays.asList(
                    outcrop,
                    lithology,
                    years,
                    occurrence,
                    landforms,
                    structure,
                    hydrogeology,
                    enggeo,
                    remark
            );

    /**
     * 字段标注样式默认参数
     */
    private static LinkedHashMap<String, String> annotationParaMap = new LinkedHashMap<String, String>() {
        {
            // This map object is the one passed for every layer created from this class.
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
        // Base fields come first, then the nine survey fields. Duplicates are not removed, so no
        // name here may repeat a base field.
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
        // Includes "名称", the key FeatureLayerNameAdd reads when naming new features.
        return BasePointField.getFieldNameList();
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
        FeatureLayerUtils.addLayerField(featureLayer, DefaultPointField.getAllFieldNameList());
        //添加buff字段标注
        FeatureLayerUtils.createTag(featureLayer);
        //设置图层样式
        FeatureLayerUtils.setPointStyle(featureLayer, R.drawable.location_point6);
        //设置字段标注样式参数
        FeatureLayerUtils.setAnnotationStyle(featureLayer,annotationParaMap);
    }
}
