package com.renmevo.yunkan.ui.geologicalsurvey.utils;

import com.renmevo.yunkan.R;
import com.zalranor.comlib.mobgis.api.carto.layer.FeatureLayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 调绘点属性字段名
 *
 */
public class DrawPointField extends BasePointField {
    //图层名
    public static final String NAME = "调绘点";
    //里程桩号
    public static final String pile_number = "里程桩号";
    //横向偏移
    public static final String lateral_migration = "横向偏移(m)";
    //点性
    public static final String point_nature = "点性";
    //边坡/隧道概况
    public static final String side_slope = "边坡/隧道概况";
    //结构面编号
    public static final String plane_no = "结构面编号";
    //走向
    public static final String trend = "走向(°)";
    //倾向
    public static final String inclination = "倾向(°)";
    //倾角
    public static final String dip_angle = "倾角(°)";
    //延伸长度
    public static final String extension_length = "延伸长度(m)";
    //结构面密度
    public static final String plane_density = "结构面密度(条/m)";
    //结构面宽度
    public static final String plane_wide = "结构面宽度(mm)";
    //结构面表面特征
    public static final String plane_features = "结构面表面特征";
    //充填物胶结状况
    public static final String fill_status = "充填物胶结状况";
    //备注
    public static final String remark = "备注";

    /**
     * The constant fieldNameList
     */
    public static final List<String> fieldNameList =
            Arrays.asList(
                    pile_number,
                    lateral_migration,
                    point_nature,
                    side_slope,
                    plane_no,
                    trend,
                    inclination,
                    dip_angle,
                    extension_length,
                    plane_density,
                    plane_wide,
                    plane_features,
                    fill_status,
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
        // Base fields come first, then the fourteen drawing-point fields. Duplicates are not
        // removed; "备注" is used here but not in the base list.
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
        return BasePointField.getFieldNameList();
    }

    /**
     * Gets other field name list.
     *
     * @return the other field name list
     */
    public static List<String> getOtherFieldNameList() {
        // The same fixed-size static list on every call; copy it before changing it.
        return fieldNameList;
    }

    /**
     * Create field in layer.
     *
     * @param featureLayer the feature layer
     */
    public static void createFieldInLayer(FeatureLayer featureLayer) {
        //添加字段值
        FeatureLayerUtils.addLayerField(featureLayer, DrawPointField.getAllFieldNameList());
        //添加buff字段标注
        FeatureLayerUtils.createTag(featureLayer);
        //设置图层样式
        FeatureLayerUtils.setPointStyle(featureLayer, R.drawable.location_point2);
        //设置字段标注样式参数
        FeatureLayerUtils.setAnnotationStyle(featureLayer,annotationParaMap);
    }

}
