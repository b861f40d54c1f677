/*
 * Static helpers for the mobile GIS FeatureLayer: they write attribute values to a feature by its
 * system id, read field values of the first selected feature, add string fields and labels, and
 * set or read render symbols that are stored as comma-joined config strings. Style changes go to
 * the default symbol of the layer's render and are persisted by saveRender, while field, label and
 * tag edits are persisted by saveLayerInfo or saveProjectInfo, so those save calls must come after
 * the edits. It also creates the default project layers from field classes, fills workspace tags
 * from a ProjectBean and makes the project's data and Media directories. The class holds no
 * mutable state and works only on the layer or workspace it is passed.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.renmevo.yunkan.MyApp;
import com.renmevo.yunkan.ui.geologicalsurvey.common.CoordSysName;
import com.renmevo.yunkan.ui.geologicalsurvey.common.Directory;
import com.renmevo.yunkan.ui.geologicalsurvey.model.ProjectBean;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.zalranor.comlib.mobgis.api.carto.layer.FeatureLayer;
import com.zalranor.comlib.mobgis.api.carto.layer.LayerField;
import com.zalranor.comlib.mobgis.api.common.BasicValue;
import com.zalranor.comlib.mobgis.api.common.CommonProcess;
import com.zalranor.comlib.mobgis.api.display.IRender;
import com.zalranor.comlib.mobgis.api.geodatabase.Selection;
import com.zalranor.comlib.mobgis.api.geometry.EGeometryType;
import com.zalranor.comlib.mobgis.api.workspace.ProjectWorkspace;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 要素图层工具类，包括对要素值查询、赋值等功能。
 *
 */
@SuppressWarnings("unused")
public class FeatureLayerUtils {
    //线采集 点采集字段
    public static final String sysId = "SYS_ID";
    /**
     * Field that setAnnotationStyle labels by; addLayerField sets the same literal as its label
     * field.
     */
    public static final String name = "名称";
    /**
     * Key under which createTag stores the creation time in the layer's tag map.
     */
    public static final String tag_creat_time = "创建时间";

    /**
     * 修改要素图层中某一要素的单个字段值
     *
     * @param featureLayer 要素图层
     * @param sysIndex     系统索引
     * @param fieldName    字段名称
     * @param value        值
     */
    public static void setFeatureLayerValue(FeatureLayer featureLayer, int sysIndex, String fieldName, String value) {
        // A negative index skips the update silently; otherwise the index becomes the string id,
        // so 7 updates feature "7" with this one field.
        if (sysIndex > -1) {
            HashMap<String, Object> updateFields = new HashMap<>();
            updateFields.put(fieldName, value);
            featureLayer.getDataset().UpdateFieldsValue(String.valueOf(sysIndex), updateFields);
        }
    }


    /**
     * 修改要素图层中的一行属性！
     */
    public static void setFeatureLayerValue(FeatureLayer featureLayer, int sysIndex, HashMap<String, Object> updateFields) {
        // Same negative-index guard as the single-field overload, but the whole map is written in
        // one call, so several fields can change at once.
        if (sysIndex < 0) {
            return;
        }
        featureLayer.getDataset().UpdateFieldsValue(sysIndex + "", updateFields);
    }

    /**
     * 修改要素图层中的某一行属性
     */
    public static void setFeatureLayerValue(FeatureLayer featureLayer, String sysId, HashMap<String, Object> updateFields) {
        // A null or empty id skips the update; this overload passes the id text straight through
        // instead of converting an index.
        if (TextUtils.isEmpty(sysId)) {
            return;
        }
        featureLayer.getDataset().UpdateFieldsValue(sysId, updateFields);
    }

    /**
     * 获取要素图层中第一个选中要素的某一字段值
     *
     * @param selection          要素图层的选择结果
     * @param field_name_val_key 字段名称
     */
    public static String getValue(Selection selection, String field_name_val_key) {

        // Only the first id in the selection is read and other selected features are ignored; an
        // empty selection, empty id, no rows or a null value all return "", so a missing value
        // cannot be told apart from a stored empty string.
        if (selection.getCount() > 0) {
            String selectSysID = selection.getSYSIDList().get(0);
            if (!TextUtils.isEmpty(selectSysID)) {
                List<String> fieldNameList = new ArrayList<>();
                fieldNameList.add(field_name_val_key);

                List<HashMap<String, Object>> values = selection.getDataset().getGeometryFieldValues(selectSysID, fieldNameList);
                if (values != null && values.size() > 0) {
                    HashMap<String, Object> geometryHashMap = values.get(0);
                    if (geometryHashMap != null) {
                        // Only one field is requested, so the first row is the one wanted, and its
                        // value is read under the "value" key.
                        Object valueObj = geometryHashMap.get("value");
                        if (valueObj != null) {
                            return String.valueOf(valueObj);
                        }
                    }
                }
            }
        }

        return "";
    }

    /**
     * 获取要素图层中的第一个选中要素的多个字段值
     */
    public static List<HashMap<String, Object>> getAllValue(Selection selection, List<String> fieldList) {
        // Starts as an empty list so callers never get null, and it is replaced only when the
        // dataset returns a non-empty list.
        List<HashMap<String, Object>> result = new ArrayList<>();
        if (selection.getCount() > 0) {
            String selectSysID = selection.getSYSIDList().get(0);
            if (!TextUtils.isEmpty(selectSysID)) {
                List<HashMap<String, Object>> values = selection.getDataset().getGeometryFieldValues(selectSysID, fieldList);
                if (values != null && values.size() > 0) {
                    result = values;
                }
            }
        }

        return result;
    }

    /**
     * 设置创建时间至要素图层的TAG属性中
     *
     * @param layer 要素图层
     */
    public static void createTag(FeatureLayer layer) {
        if (layer != null) {
            // Overwrites any earlier creation time using hyphens in the time part, as in
            // "yyyy-MM-dd HH-mm-ss"; saveLayerInfo then persists the tag map.
            layer.getTag().put(tag_creat_time, DateUtil.getFormatDate("yyyy-MM-dd HH-mm-ss"));
            layer.saveLayerInfo();
        }
    }

    /**
     * 根据字段名称list添加字段到要素图层中，字段类型全部为string类型
     */
    public static void addLayerField(FeatureLayer patrolFeatureLayer, List<String> fieldsNames) {
        if (patrolFeatureLayer != null) {
            // Each name becomes a string field of size 256, added in list order; fieldsNames must
            // be non-null whenever the layer is non-null, and an empty list still applies the
            // label settings below.
            for (int i = 0; i < fieldsNames.size(); i++) {
                String fieldsName = fieldsNames.get(i);
                LayerField layerField = new LayerField();
                layerField.SetFieldName(fieldsName);
                layerField.SetFieldTypeName("字符串");
                layerField.SetFieldSize(256);
                patrolFeatureLayer.addField(layerField);
            }

            // Labels are turned on and drawn from the "名称" field with the font given as
            // "color,size"; UpdateLabelContent refreshes the label text before saveLayerInfo
            // persists the layer.
            patrolFeatureLayer.setLabelVisible(true);
            patrolFeatureLayer.setLabelFont("#3B94ED,26");//字体颜色和大小
            patrolFeatureLayer.setLabelField("名称");

            patrolFeatureLayer.getDataset().UpdateLabelContent();
            patrolFeatureLayer.saveLayerInfo();
        }
    }

    /**
     * 添加字段
     */
    public static boolean addLayerField(FeatureLayer patrolFeatureLayer, String field) {
        // Unlike the list overload, this uses size 100, saves only when addField succeeds and
        // shows a toast for either outcome; a null layer or empty name returns false with no
        // toast.
        if (patrolFeatureLayer != null && !TextUtils.isEmpty(field)) {
            LayerField layerField = new LayerField();
            layerField.SetFieldName(field);
            layerField.SetFieldTypeName("字符串");
            layerField.SetFieldSize(100);

            if (patrolFeatureLayer.addField(layerField)) {
                patrolFeatureLayer.saveLayerInfo();
                ToastUtil.showShort("字段添加成功");
                return true;
            } else {
                ToastUtil.showShort("字段添加失败");
            }
        }
        return false;
    }

    /**
     * 创建默认的图层
     *
     * @param pw          图层所在的项目工作空间
     * @param fieldEnums: 线采集、点采集、调绘点、界线等字段类
     */
    protected static void createProjectLayer(ProjectWorkspace pw, List<Class<?>> fieldEnums) {
        // A single BasicValue instance is passed to every createFeatureLayer call. Classes are
        // compared by identity, so unrecognised classes are skipped and a duplicate class makes
        // createFeatureLayer run again with the same name; fields are added only when a layer
        // comes back non-null.
        BasicValue basicValue = new BasicValue();
        for (int i = 0; i < fieldEnums.size(); i++) {
            if (fieldEnums.get(i) == DefaultLineField.class) {
                FeatureLayer layer = pw.createFeatureLayer("线采集", null, EGeometryType.POLYLINE, basicValue);
                if (layer != null) {
                    DefaultLineField.createFieldInLayer(layer);
                }
            } else if (fieldEnums.get(i) == DefaultPointField.class) {
                FeatureLayer layer = pw.createFeatureLayer("点采集", null, EGeometryType.POINT, basicValue);
                if (layer != null) {
                    DefaultPointField.createFieldInLayer(layer);
                }
            } else if (fieldEnums.get(i) == DrawPointField.class) {
                FeatureLayer layer = pw.createFeatureLayer("调绘点", null, EGeometryType.POINT, basicValue);
                if (layer != null) {
                    DrawPointField.createFieldInLayer(layer);
                }
            } else if (fieldEnums.get(i) == BoundaryLineField.class) {
                FeatureLayer layer = pw.createFeatureLayer("界线", null, EGeometryType.POLYLINE, basicValue);
                if (layer != null) {
                    BoundaryLineField.createFieldInLayer(layer);
                }
            }
        }
    }

    /**
     * 补充工作空间信息
     */
    protected static void setBasicsTag(ProjectWorkspace projectWorkspace, ProjectBean projectBean) {
        // The tag map is edited in place and saveProjectInfo persists it. With a bean, six keys
        // are copied; without one, only projectName, the first coordinate system name and the
        // first template style are set, and keys such as startTime keep whatever they held.
        HashMap<String, String> tag = projectWorkspace.getTag();
        if (projectBean != null) {
            tag.put("template", projectBean.getTemplate());
            tag.put("startTime", projectBean.getStartTime());
            tag.put("respon", projectBean.getRespon());
            tag.put("technology", projectBean.getTechnology());
            tag.put("projectName", projectBean.getProjectName());
            tag.put("coordinate", projectBean.getCoordinate());
        } else {
            tag.put("projectName", "默认项目");
            tag.put("coordinate", CoordSysName.CoordinateList.get(0));
            tag.put("template", ProjectTem.styleList.get(0));
        }

        projectWorkspace.saveProjectInfo();
    }

    /**
     * 设置点图层样式
     *
     * @param featureLayer 图层
     * @param icon         图片id
     */
    public static boolean setFeatureLayerIcon(FeatureLayer featureLayer, int icon) {
        // Decodes the drawable resource, Base64-encodes it as the symbol config and saves the
        // render; unlike setPointStyle, it does no geometry-type check.
        String bmp64 = CommonProcess.BitmapToBase64(BitmapFactory.decodeResource(MyApp.getContext().getResources(), icon));
        IRender render = featureLayer.getRender();
        render.getDefaultSymbol().setConfigParas(bmp64);
        return render.saveRender();
    }

    /**
     * 设置点图层样式，根据资源ID获取 Bitmap
     */
    public static boolean setPointStyle(FeatureLayer featureLayer, int icon) {
        // A non-point layer returns false with no change; the bitmap overload repeats this check.
        if (featureLayer.getGeometryType() != EGeometryType.POINT) {
            return false;
        }

        return setPointStyle(featureLayer, BitmapFactory.decodeResource(MyApp.getContext().getResources(), icon));
    }

    /**
     * 设置点图层样式
     */
    public static boolean setPointStyle(FeatureLayer featureLayer, Bitmap bmp) {
        if (featureLayer.getGeometryType() != EGeometryType.POINT) {
            return false;
        }
        // The point symbol config is the Base64 text of the bitmap, which getPointStyle decodes
        // back.
        String bmp64 = CommonProcess.BitmapToBase64(bmp);
        IRender render = featureLayer.getRender();
        render.getDefaultSymbol().setConfigParas(bmp64);
        return render.saveRender();
    }

    /**
     * 获取点图层样式
     */
    public static Bitmap getPointStyle(FeatureLayer featureLayer) {
        if (featureLayer.getGeometryType() != EGeometryType.POINT) {
            return null;
        }

        // Returns null for non-point layers; otherwise it decodes whatever Base64 config the
        // symbol holds.
        String bmp64 = featureLayer.getRender().getDefaultSymbol().getConfigParas();
        return CommonProcess.Base64ToBitmap(bmp64);
    }

    /**
     * 设置图层样式
     *
     * @param featureLayer 图层
     * @param style        样式
     */
    public static boolean setFeatureLayerIcon(FeatureLayer featureLayer, String style) {
        // The config depends on geometry: a polyline gets "style,5.0" and a polygon
        // "style,#FF0000,3" in fill, border, width order. A point layer leaves the config empty
        // and returns false without touching the render; for example, "#00FF00" on a polyline
        // gives "#00FF00,5.0" with transparency 120.
        String configParas = "";
        if (featureLayer.getGeometryType() == EGeometryType.POLYLINE) {
            configParas = style + "," + "5.0";
        } else if (featureLayer.getGeometryType() == EGeometryType.POLYGON) {
            configParas = style + "," + "#FF0000" + "," + "3";
        }

        if (!TextUtils.isEmpty(configParas)) {
            IRender render = featureLayer.getRender();
            render.getDefaultSymbol().setConfigParas(configParas);
            render.setTransparent(120);
            return render.saveRender();
        }

        return false;
    }

    public static boolean setRegionStyle(FeatureLayer featureLayer, Map<String, String> regionStyle) {
        if (featureLayer.getGeometryType() != EGeometryType.POLYGON) {
            return false;
        }

        // Joined in the order getRegionStyle splits it back, so fill, border and width give
        // "#00FF00,#FF0000,3"; a missing key is written as the text "null". A missing or
        // non-numeric alpha makes Integer.parseInt throw after the config is set but before
        // saveRender.
        String configParas = regionStyle.get("fillColor") + "," + regionStyle.get("borderColor") + "," + regionStyle.get("width");
        IRender render = featureLayer.getRender();
        render.getDefaultSymbol().setConfigParas(configParas);
        render.setTransparent(Integer.parseInt(regionStyle.get("alpha")));
        return render.saveRender();
    }

    public static Map<String, String> getRegionStyle(FeatureLayer featureLayer) {
        if (featureLayer.getGeometryType() != EGeometryType.POLYGON) {
            return null;
        }

        Map<String, String> resultMap = new HashMap<>();
        IRender render = featureLayer.getRender();
        // Needs at least three comma-separated parts; alpha comes from the render's transparency,
        // not from the config string.
        String[] configArray = render.getDefaultSymbol().getConfigParas().split(",");
        resultMap.put("fillColor", configArray[0]);
        resultMap.put("borderColor", configArray[1]);
        resultMap.put("width", configArray[2]);
        resultMap.put("alpha", String.valueOf(render.getTransparent()));
        return resultMap;
    }

    /**
     * 设置图层样式
     *
     * @param featureLayer 图层
     * @param lineStyle    样式
     */
    public static boolean setLineStyle(FeatureLayer featureLayer, Map<String, String> lineStyle) {
        if (featureLayer.getGeometryType() != EGeometryType.POLYLINE) {
            return false;
        }

        // Written as "color,width", for example "#3B94ED,5.0"; alpha is parsed the same way as in
        // setRegionStyle and throws on bad input.
        String configParas = lineStyle.get("color") + "," + lineStyle.get("width");
        IRender render = featureLayer.getRender();
        render.getDefaultSymbol().setConfigParas(configParas);
        render.setTransparent(Integer.parseInt(lineStyle.get("alpha")));
        return render.saveRender();
    }

    public static void setAnnotationStyle(FeatureLayer featureLayer, Map<String, String> annotationStyle) {
        // The font string uses the same "color,size" form as addLayerField's "#3B94ED,26". There
        // is no geometry check, and no saveLayerInfo call here, so persisting the layer is left to
        // the caller.
        String configParas = annotationStyle.get("color") + "," + annotationStyle.get("fontSize");
        featureLayer.setLabelVisible(true);
        featureLayer.setLabelFont(configParas);
        featureLayer.setLabelField(FeatureLayerUtils.name);

        featureLayer.getDataset().UpdateLabelContent();
    }

    public static Map<String, String> getLineStyle(FeatureLayer featureLayer) {
        if (featureLayer.getGeometryType() != EGeometryType.POLYLINE) {
            return null;
        }

        Map<String, String> resultMap = new HashMap<>();
        IRender render = featureLayer.getRender();
        // Reads the first two parts in the order setLineStyle writes them: color, then width.
        String[] configArray = render.getDefaultSymbol().getConfigParas().split(",");
        resultMap.put("color", configArray[0]);
        resultMap.put("width", configArray[1]);
        resultMap.put("alpha", String.valueOf(render.getTransparent()));
        return resultMap;
    }

    /**
     * 要素图层所有数据属性清除
     *
     * @param layer 要素图层
     */
    public static void clearFeatureLayerDataBase(FeatureLayer layer) {
        // Delegates entirely to the dataset's Clear; the render and label settings are not changed
        // here.
        layer.getDataset().Clear();
    }

    /**
     * 创建项目公用的文件夹：多媒体文件Media
     */
    public static void creatDir(ProjectWorkspace workspace) {
        // The path is the project data root plus the project name. mkdir creates only one level
        // and its result is ignored, so the root must already exist and Media is created after the
        // project directory it sits in.
        String path = Directory.PROJECT_DATA_PATH() + workspace.getProjectName() + File.separator;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }

        //建立多媒体文件夹
        path = path + "Media" + File.separator;
        dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
    }
}
