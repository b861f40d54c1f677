/*
 * Static helpers over the mobgis layer API that read feature attributes out of a layer's DataSet
 * into plain string maps, and that move, delete and tag features. Most readers pick fields by
 * geometry type: points are checked against BasePointField and polylines against BaseLineField,
 * and "other" fields are the complement of those lists. Feature rows are identified throughout by
 * their "SYS_ID" value, which readers append and which moveGeometry and removeFeaLayGeo consume.
 * The file also builds workspace layer-name lists, gives one named online raster layer a
 * coordinate-correction callback, and formats colours as hex strings.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.utils;

import android.graphics.Color;

import com.renmevo.yunkan.ui.geologicalsurvey.common.GCJ2WGS;
import com.renmevo.yunkan.util.ToastUtil;
import com.zalranor.comlib.mobgis.api.carto.layer.ELayerType;
import com.zalranor.comlib.mobgis.api.carto.layer.FeatureLayer;
import com.zalranor.comlib.mobgis.api.carto.layer.LayerField;
import com.zalranor.comlib.mobgis.api.carto.layer.RasterLayer;
import com.zalranor.comlib.mobgis.api.common.ICallback;
import com.zalranor.comlib.mobgis.api.geodatabase.DataSet;
import com.zalranor.comlib.mobgis.api.geometry.Coordinate;
import com.zalranor.comlib.mobgis.api.geometry.EGeometryType;
import com.zalranor.comlib.mobgis.api.geometry.Geometry;
import com.zalranor.comlib.mobgis.api.workspace.ProjectWorkspace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MobgisCommUtil {
    /**
     * Builds one map per row that getFieldsValueByCondition returns for the layer's data fields
     * with a null condition. fieldsNameArray maps a display name to a data field name, so each
     * result row is keyed by display names and also carries that row's SYS_ID. A display name
     * whose data field is absent from a row is left out of that row rather than stored as null.
     */
    public static List<Map<String, String>> getFeaLayKeyValue(FeatureLayer featureLayer) {
        ArrayList arrayList = new ArrayList();
        HashMap<String, String> fieldsNameArray = featureLayer.getFieldsNameArray();
        DataSet dataset = featureLayer.getDataset();
        String fieldsString = featureLayer.getDataFieldsString();
        Iterator<HashMap<String, String>> it = dataset.getFieldsValueByCondition(fieldsString, null).iterator();
        while (it.hasNext()) {
            HashMap<String, String> next = it.next();
            HashMap displayRow = new HashMap();
            for (String displayName : fieldsNameArray.keySet()) {
                // The data field name is looked up twice, once for the presence check and once for
                // the value.
                if (next.containsKey(fieldsNameArray.get(displayName))) {
                    displayRow.put(displayName, next.get(fieldsNameArray.get(displayName)));
                }
            }
            displayRow.put("SYS_ID", next.get("SYS_ID"));
            arrayList.add(displayRow);
        }
        return arrayList;
    }

    /**
     * Lists SYS_IDs from the dataset, then calls the (FeatureLayer, String) overload once per
     * feature, so each feature costs a second query. Rows come back in dataset order, and each one
     * holds only base fields plus SYS_ID.
     */
    public static ArrayList<HashMap<String, String>> getFeaLayBasicsKeyValue(FeatureLayer featureLayer) {
        ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
        DataSet dataset = featureLayer.getDataset();
        String fieldsString = featureLayer.getDataFieldsString();
        Iterator<HashMap<String, String>> it = dataset.getFieldsValueByCondition(fieldsString, null).iterator();
        while (it.hasNext()) {
            arrayList.add(getFeaLayBasicsKeyValue(featureLayer, it.next().get("SYS_ID")));
        }
        return arrayList;
    }

    /**
     * Collects a single field's value from every row, in dataset order. The caller's field name is
     * first mapped to its data column name. Duplicate values are kept, and rows without that
     * column are skipped.
     */
    public static List<String> getFeaLayIsKeyValue(FeatureLayer featureLayer, String fieldName) {
        ArrayList arrayList = new ArrayList();
        DataSet dataset = featureLayer.getDataset();
        String dataFieldByFieldName = featureLayer.getDataFieldByFieldName(fieldName);
        Iterator<HashMap<String, String>> it = dataset.getFieldsValueByCondition(dataFieldByFieldName, null).iterator();
        while (it.hasNext()) {
            HashMap<String, String> next = it.next();
            if (next.containsKey(dataFieldByFieldName)) {
                arrayList.add(next.get(dataFieldByFieldName));
            }
        }
        return arrayList;
    }

    /**
     * Scans the rows in order and returns the field's value from the first row whose SYS_ID equals
     * sysId. If no row matches, it returns the empty string, not null.
     */
    public static String getFeaLayIsIdKeyValue(FeatureLayer featureLayer, String fieldName, String sysId) {
        DataSet dataset = featureLayer.getDataset();
        String dataFieldByFieldName = featureLayer.getDataFieldByFieldName(fieldName);
        Iterator<HashMap<String, String>> it = dataset.getFieldsValueByCondition(dataFieldByFieldName, null).iterator();
        while (it.hasNext()) {
            HashMap<String, String> next = it.next();
            // Each row is expected to carry a SYS_ID, because equals is called on it directly.
            if (next.get("SYS_ID").equals(sysId)) {
                return next.get(dataFieldByFieldName);
            }
        }
        return "";
    }

    /**
     * Each entry from getGeometryFieldValues holds "name" and "value" keys, and the LinkedHashMap
     * keeps them in the dataset's field order. A null value would fail at toString.
     */
    public static LinkedHashMap<String, String> getFeaLayKeyValue(FeatureLayer featureLayer, String sysId) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        DataSet dataset = featureLayer.getDataset();
        for (HashMap<String, Object> hashMap : dataset.getGeometryFieldValues(sysId, null)) {
            linkedHashMap.put(hashMap.get("name").toString(), hashMap.get("value").toString());
        }
        // SYS_ID is written last. If a field already used that name, this put replaces the value
        // but keeps the field's original position.
        linkedHashMap.put("SYS_ID", sysId);
        return linkedHashMap;
    }

    /**
     * Concatenates the display-keyed rows of every point layer, in workspace layer order. Layers
     * of other geometry types are skipped, and a null or empty layer list gives an empty list.
     */
    public static List<Map<String, String>> getAllPointData(ProjectWorkspace projectWorkspace) {
        ArrayList arrayList = new ArrayList();
        List<FeatureLayer> featurLayerList = projectWorkspace.getFeaturLayerList();
        if (featurLayerList != null && featurLayerList.size() > 0) {
            for (int i = 0; i < featurLayerList.size(); i++) {
                FeatureLayer featureLayer = featurLayerList.get(i);
                if (featureLayer.getGeometryType() == EGeometryType.POINT) {
                    arrayList.addAll(getFeaLayKeyValue(featureLayer));
                }
            }
        }
        return arrayList;
    }

    public static List<HashMap<String, Object>> getFeatureAllAttributes(FeatureLayer featureLayer, String sysId) {
        // Queries the dataset twice. A null result is passed through as null.
        return featureLayer.getDataset().getGeometryFieldValues(sysId, null) != null
                ? featureLayer.getDataset().getGeometryFieldValues(sysId, null) : null;
    }

    /**
     * Passes the base field names to the dataset so it returns only those attributes for the
     * feature. Geometry types other than point and polyline return an empty list.
     */
    public static List<HashMap<String, Object>> getFeatureBaseAttributes2(FeatureLayer featureLayer, String sysId) {
        List<HashMap<String, Object>> arrayList = new ArrayList<>();
        switch (featureLayer.getGeometryType()) {
            case POINT:
                arrayList = featureLayer.getDataset().getGeometryFieldValues(sysId, BasePointField.getFieldNameList());
                break;
            case POLYLINE:
                arrayList = featureLayer.getDataset().getGeometryFieldValues(sysId, BaseLineField.getFieldNameList());
                break;
            default:
                break;
        }
        return arrayList;
    }

    /**
     * Chooses the "other" field-name list from the layer's name inside each geometry branch. A
     * name matching neither constant leaves the empty list in place.
     */
    public static List<HashMap<String, Object>> getFeatureOtherAttributes2(FeatureLayer featureLayer, String sysId) {
        List<HashMap<String, Object>> arrayList = new ArrayList<>();
        switch (featureLayer.getGeometryType()) {
            case POINT: {
                String layerName = featureLayer.getLayerName();
                // The marker starts at 65535, which equals neither 0 nor 1, so an unmatched layer
                // name selects no query.
                char c = 65535;
                int hashCode = layerName.hashCode();
                // The name's hash code is tested first to narrow the candidates, and equals then
                // confirms the exact name, so a hash collision cannot select the wrong list.
                if (hashCode != 28927064) {
                    if (hashCode == 35480612 && layerName.equals("调绘点")) {
                        c = 1;
                    }
                } else if (layerName.equals("点采集")) {
                    c = 0;
                }
                if (c == 0) {
                    arrayList = featureLayer.getDataset().getGeometryFieldValues(sysId, DefaultPointField.getOtherFieldNameList());
                } else if (c == 1) {
                    arrayList = featureLayer.getDataset().getGeometryFieldValues(sysId, DrawPointField.getOtherFieldNameList());
                }
                break;
            }
            case POLYLINE: {
                String layerName2 = featureLayer.getLayerName();
                char c2 = 65535;
                int hashCode2 = layerName2.hashCode();
                if (hashCode2 != 963315) {
                    // In the polyline branch this name selects the DefaultPointField list, and the
                    // other name selects BoundaryLineField.
                    if (hashCode2 == 28927064 && layerName2.equals("点采集")) {
                        c2 = 0;
                    }
                } else if (layerName2.equals("界线")) {
                    c2 = 1;
                }
                if (c2 == 0) {
                    arrayList = featureLayer.getDataset().getGeometryFieldValues(sysId, DefaultPointField.getOtherFieldNameList());
                } else if (c2 == 1) {
                    arrayList = featureLayer.getDataset().getGeometryFieldValues(sysId, BoundaryLineField.getOtherFieldNameList());
                }
                break;
            }
            default:
                break;
        }
        return arrayList;
    }

    /**
     * Filters the full attribute list instead of asking the dataset for named fields. Points keep
     * entries whose name is not in BasePointField, and polylines keep those not in BaseLineField,
     * so the result is the complement of getFeatureBaseAttributes2's base lists. The method
     * iterates getFeatureAllAttributes directly, so it needs that call to return non-null.
     */
    public static List<HashMap<String, Object>> getFeatureOtherAttributes(FeatureLayer featureLayer, String sysId) {
        List<HashMap<String, Object>> arrayList = new ArrayList<>();
        switch (featureLayer.getGeometryType()) {
            case POINT:
                for (HashMap<String, Object> hashMap : getFeatureAllAttributes(featureLayer, sysId)) {
                    String fieldName = hashMap.get("name").toString();
                    if (!BasePointField.getFieldNameList().contains(fieldName)) {
                        arrayList.add(hashMap);
                    }
                }
                break;
            case POLYLINE:
                for (HashMap<String, Object> hashMap2 : getFeatureAllAttributes(featureLayer, sysId)) {
                    String fieldName = hashMap2.get("name").toString();
                    if (!BaseLineField.getFieldNameList().contains(fieldName)) {
                        arrayList.add(hashMap2);
                    }
                }
                break;
            default:
                break;
        }
        return arrayList;
    }

    /**
     * Returns the feature's base attributes as name-to-value strings in dataset field order,
     * followed by SYS_ID. A null layer or a null dataset returns an empty map without SYS_ID. For
     * geometry types other than point and polyline, only SYS_ID is added.
     */
    public static LinkedHashMap<String, String> getFeaLayBasicsKeyValue(FeatureLayer featureLayer, String sysId) {
        if (featureLayer == null) {
            return new LinkedHashMap<>();
        }
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        DataSet dataset = featureLayer.getDataset();
        if (dataset == null) {
            return linkedHashMap;
        }
        List<HashMap<String, Object>> geometryFieldValues = dataset.getGeometryFieldValues(sysId, null);
        EGeometryType geometryType = featureLayer.getGeometryType();
        Iterator<HashMap<String, Object>> it = geometryFieldValues.iterator();
        while (it.hasNext()) {
            HashMap<String, Object> next = it.next();
            // The geometry type is fixed for the whole loop, so each row takes the same branch.
            switch (geometryType) {
                case POINT:
                    if (BasePointField.getFieldNameList().contains(next.get("name").toString())) {
                        linkedHashMap.put(next.get("name").toString(), next.get("value").toString());
                    }
                    break;
                case POLYLINE:
                    if (BaseLineField.getFieldNameList().contains(next.get("name").toString())) {
                        linkedHashMap.put(next.get("name").toString(), next.get("value").toString());
                    }
                    break;
                default:
                    break;
            }
        }
        linkedHashMap.put("SYS_ID", sysId);
        return linkedHashMap;
    }

    public static String getGeometryTag(FeatureLayer featureLayer, String sysId) {
        // Reads the tag that the dataset stores for this SYS_ID.
        return featureLayer.getDataset().getGeometryTagValue(sysId);
    }

    /**
     * The tag is set on the geometry object, and then saveGeoemtryTagValue is called. Without that
     * second step the new tag stays only on the in-memory object.
     */
    public static void setGeometryTag(FeatureLayer featureLayer, String sysId, String tag) {
        DataSet dataset = featureLayer.getDataset();
        Geometry geometryBySYSIDMust = dataset.getGeometryBySYSIDMust(sysId);
        geometryBySYSIDMust.setTag(tag);
        dataset.saveGeoemtryTagValue(geometryBySYSIDMust);
    }

    public static String getGeometryTag(FeatureLayer featureLayer, Geometry geometry) {
        return featureLayer.getDataset().getGeometryTagValue(geometry);
    }

    /**
     * Mirror of the base-field reader: keeps the fields that are not in the base list. Unlike the
     * base reader it adds no SYS_ID entry, and other geometry types give an empty map.
     */
    public static LinkedHashMap<String, String> getFeaLayExceptBasicsKeyValue(FeatureLayer featureLayer, String sysId) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        List<HashMap<String, Object>> geometryFieldValues = featureLayer.getDataset().getGeometryFieldValues(sysId, null);
        EGeometryType geometryType = featureLayer.getGeometryType();
        Iterator<HashMap<String, Object>> it = geometryFieldValues.iterator();
        while (it.hasNext()) {
            HashMap<String, Object> next = it.next();
            switch (geometryType) {
                case POINT:
                    if (!BasePointField.getFieldNameList().contains(next.get("name").toString())) {
                        linkedHashMap.put(next.get("name").toString(), next.get("value").toString());
                    }
                    break;
                case POLYLINE:
                    if (!BaseLineField.getFieldNameList().contains(next.get("name").toString())) {
                        linkedHashMap.put(next.get("name").toString(), next.get("value").toString());
                    }
                    break;
                default:
                    break;
            }
        }
        return linkedHashMap;
    }

    /**
     * Names of the workspace feature layers whose geometry type equals the argument, in workspace
     * order.
     */
    public static List<String> getFeaturLayerList(ProjectWorkspace projectWorkspace, EGeometryType eGeometryType) {
        ArrayList arrayList = new ArrayList();
        for (FeatureLayer featureLayer : projectWorkspace.getFeaturLayerList()) {
            if (eGeometryType == featureLayer.getGeometryType()) {
                arrayList.add(featureLayer.getLayerName());
            }
        }
        return arrayList;
    }

    /**
     * Moves rows one at a time between two layers of the same geometry type. For each row it
     * fetches the geometry by SYS_ID, adds it to the target, writes the row's non-SYS_ID entries
     * onto the new feature index, and only then removes the source feature, so a feature is never
     * deleted before its copy exists. On the first failure it shows a toast and returns false, and
     * rows handled before that stay moved. A null or empty row list returns true without touching
     * either layer.
     */
    public static boolean moveGeometry(FeatureLayer sourceLayer, FeatureLayer targetLayer, List<HashMap<String, String>> rows) {
        if (sourceLayer.getGeometryType() != targetLayer.getGeometryType()) {
            ToastUtil.showShort("移动数据前后的图层必须一致");
            return false;
        } else if (rows != null && rows.size() > 0) {
            for (HashMap<String, String> row : rows) {
                Geometry geometryBySYSIDMust = sourceLayer.getDataset().getGeometryBySYSIDMust(row.get("SYS_ID"));
                if (geometryBySYSIDMust == null) {
                    ToastUtil.showShort("移动数据失败");
                    return false;
                }
                int newIndex = targetLayer.AddGeometry(geometryBySYSIDMust);
                // AddGeometry reports failure with a negative index, so -1 or lower stops the move
                // before any attributes are written.
                if (newIndex <= -1) {
                    ToastUtil.showShort("移动数据失败");
                    return false;
                }
                // copy every attribute except the system id to the new feature
                HashMap attributes = new HashMap();
                for (String fieldName : row.keySet()) {
                    if (!fieldName.equals("SYS_ID")) {
                        attributes.put(fieldName, row.get(fieldName));
                    }
                }
                FeatureLayerUtils.setFeatureLayerValue(targetLayer, newIndex, attributes);
                // The source feature is removed only after the target has its geometry and
                // attributes.
                if (!removeFeaLayGeo(sourceLayer, row.get("SYS_ID"))) {
                    ToastUtil.showShort("移动后删除原图层数据失败");
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Removes every listed SYS_ID from the dataset in a single call.
     */
    public static boolean removeFeaLayGeo(FeatureLayer featureLayer, List<String> sysIds) {
        return featureLayer.getDataset().Remove(sysIds);
    }

    public static boolean removeFeaLayGeo(FeatureLayer featureLayer, String sysId) {
        return featureLayer.getDataset().Remove(sysId);
    }

    /**
     * Point base fields followed by line base fields. A name present in both lists appears twice.
     */
    public static List<String> initMustStr() {
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(BasePointField.getFieldNameList());
        arrayList.addAll(BaseLineField.getFieldNameList());
        return arrayList;
    }

    /**
     * Line and polygon symbols keep several comma-separated parameters, and only the first is
     * returned. For example "a,b,c" gives "a". Any other geometry type returns the whole string.
     */
    public static String getFealayBitmap(FeatureLayer featureLayer) {
        String defaultSymbol = featureLayer.getRender().getDefaultSymbol().getConfigParas();
        switch (featureLayer.getGeometryType()) {
            case POLYLINE:
                return defaultSymbol.split(",")[0];
            case POLYGON:
                return defaultSymbol.split(",")[0];
            default:
                return defaultSymbol;
        }
    }

    /**
     * Formats the colour's red, green and blue channels as "#RRGGBB" in upper-case hex and drops
     * alpha. Each channel in 0 to 255 is split into high = v / 16 and low = v % 16, both 0 to 15,
     * and 10 to 15 map to A to F. For example red 200 gives 12 and 8, so "C8". Red 255, green 128,
     * blue 0 gives "#FF8000".
     */
    public static String convertRGBToHex(int color) {
        String redHighHex;
        String redLowHex;
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int redHigh = red / 16;
        int redLow = red % 16;
        // Starts as "F" because the chain of checks on blueLow below has no branch for 15. That
        // value keeps this default.
        String blueLowHex = "F";
        if (redHigh == 10) {
            redHighHex = "A";
        } else if (redHigh == 11) {
            redHighHex = "B";
        } else if (redHigh == 12) {
            redHighHex = "C";
        } else if (redHigh == 13) {
            redHighHex = "D";
        } else if (redHigh == 14) {
            redHighHex = "E";
        } else {
            redHighHex = redHigh == 15 ? "F" : String.valueOf(redHigh);
        }
        StringBuilder redBuilder = new StringBuilder();
        redBuilder.append(redHighHex);
        if (redLow == 10) {
            redLowHex = "A";
        } else if (redLow == 11) {
            redLowHex = "B";
        } else if (redLow == 12) {
            redLowHex = "C";
        } else if (redLow == 13) {
            redLowHex = "D";
        } else if (redLow == 14) {
            redLowHex = "E";
        } else {
            redLowHex = redLow == 15 ? "F" : String.valueOf(redLow);
        }
        redBuilder.append(redLowHex);
        String redHex = redBuilder.toString();
        int greenHigh = green / 16;
        int greenLow = green % 16;
        String greenHighHex = greenHigh == 10 ? "A" : greenHigh == 11 ? "B" : greenHigh == 12 ? "C" : greenHigh == 13 ? "D" : greenHigh == 14 ? "E" : greenHigh == 15 ? "F" : String.valueOf(greenHigh);
        StringBuilder greenBuilder = new StringBuilder();
        greenBuilder.append(greenHighHex);
        greenBuilder.append(greenLow == 10 ? "A" : greenLow == 11 ? "B" : greenLow == 12 ? "C" : greenLow == 13 ? "D" : greenLow == 14 ? "E" : greenLow == 15 ? "F" : String.valueOf(greenLow));
        String greenHex = greenBuilder.toString();
        int blueHigh = blue / 16;
        int blueLow = blue % 16;
        String blueHighHex = blueHigh == 10 ? "A" : blueHigh == 11 ? "B" : blueHigh == 12 ? "C" : blueHigh == 13 ? "D" : blueHigh == 14 ? "E" : blueHigh == 15 ? "F" : String.valueOf(blueHigh);
        StringBuilder blueBuilder = new StringBuilder();
        blueBuilder.append(blueHighHex);
        if (blueLow == 10) {
            blueLowHex = "A";
        } else if (blueLow == 11) {
            blueLowHex = "B";
        } else if (blueLow == 12) {
            blueLowHex = "C";
        } else if (blueLow == 13) {
            blueLowHex = "D";
        } else if (blueLow == 14) {
            blueLowHex = "E";
        } else if (blueLow != 15) {
            blueLowHex = String.valueOf(blueLow);
        }
        blueBuilder.append(blueLowHex);
        return "#" + redHex + greenHex + blueBuilder.toString();
    }

    /**
     * Names of raster layers that are currently visible, in workspace order.
     */
    public static List<String> getRasterLayerVisibleNameList(ProjectWorkspace projectWorkspace) {
        ArrayList arrayList = new ArrayList();
        for (RasterLayer rasterLayer : projectWorkspace.getRasterLayerList()) {
            if (rasterLayer.getVisible()) {
                arrayList.add(rasterLayer.getLayerName());
            }
        }
        return arrayList;
    }

    /**
     * Names of feature layers that are currently visible, in workspace order.
     */
    public static List<String> getFeaturLayerisibleNameList(ProjectWorkspace projectWorkspace) {
        ArrayList arrayList = new ArrayList();
        for (FeatureLayer featureLayer : projectWorkspace.getFeaturLayerList()) {
            if (featureLayer.getVisible()) {
                arrayList.add(featureLayer.getLayerName());
            }
        }
        return arrayList;
    }

    /**
     * Runs the single-layer setup on each raster layer in the workspace.
     */
    public static void setMapCorrect(ProjectWorkspace projectWorkspace) {
        Iterator<RasterLayer> it = projectWorkspace.getRasterLayerList().iterator();
        while (it.hasNext()) {
            setMapCorrect(it.next());
        }
    }

    /**
     * Layers that are null or of type RASTERNETFILE are left alone. Only an ONLINEMAP layer with
     * one exact name gets a correction callback, and every other layer keeps whatever callback it
     * already had.
     */
    public static void setMapCorrect(RasterLayer rasterLayer) {
        if (rasterLayer == null || rasterLayer.getLayerType() == ELayerType.RASTERNETFILE) {
            return;
        }
        if (rasterLayer.getLayerType() == ELayerType.ONLINEMAP) {
            String layerName = rasterLayer.getLayerName();
            char c = 65535;
            // The hash code check comes first and equals confirms the name, the same pattern used
            // for the layer-name switches above.
            if (layerName.hashCode() == 1205176813 && layerName.equals("高德地图")) {
                c = 0;
            }
            if (c == 0) {
                // the online map uses GCJ-02 coordinates; convert them to WGS-84
                rasterLayer.setMapCorrectCallback(new ICallback() {
                    @Override
                    public void OnClick(String tag, Object param) {
                        // Other callback tags are ignored. For this tag the param must be a
                        // Coordinate, and it is changed in place, not replaced.
                        if (tag.equals("MapCorrect_Tag")) {
                            Coordinate coordinate = (Coordinate) param;
                            // The transform writes its output here: index 0 is the new X and index
                            // 1 the new Y.
                            double[] dArr = new double[2];
                            GCJ2WGS.transform(coordinate.getGeoX(), coordinate.getGeoY(), dArr);
                            coordinate.setGeoX(dArr[0]);
                            coordinate.setGeoY(dArr[1]);
                        }
                    }
                });
            }
        }
    }

    /**
     * Finds features whose F15 column equals the value and returns the SYS_ID of the last matching
     * row. With no match it returns the empty string. The value's single quotes are doubled before
     * it goes into the condition text.
     */
    public static String getSYSID(String value, FeatureLayer featureLayer) {
        List fieldList = featureLayer.getFieldList();
        String condition = " F15= '" + escapeSqlLiteral(value) + "'";
        List<HashMap<String, String>> fieldsValueByCondition = MobGISDataUtils.getFieldsValueByCondition(featureLayer.getDataset(), "F15", condition);
        int size = fieldsValueByCondition.size();
        String sysId = "";
        if (size > 0) {
            for (int i = 0; i < fieldsValueByCondition.size(); i++) {
                sysId = fieldsValueByCondition.get(i).get("SYS_ID");
                String ninthFieldValue = fieldsValueByCondition.get(i).get(((LayerField) fieldList.get(8)).GetFieldName());
            }
        }
        return sysId;
    }

    public static Object getUpObjectSQLData(Object upObject, FeatureLayer featureLayer) {
        return upObject;
    }

    /**
     * Doubles each single quote so the value stays inside one SQL string literal. For example
     * O'Neil becomes O''Neil. A null value returns null, and concatenating that into the condition
     * produces the text 'null'.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
