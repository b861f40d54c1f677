/*
 * Holds one layer attribute field: display name, data column name, type name, size and visibility.
 * It round-trips through a JSONObject using the same five keys. Reading falls back to the
 * constructor defaults for any missing key.
 */
package com.zalranor.comlib.mobgis.api.carto.layer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图层字段：显示名称、数据表字段名(F1..F255)、类型名、长度、是否可见
 */
public class LayerField {
    private String m_FieldName = "";
    private String m_DataFieldName = "";
    private String m_FieldTypeName = "字符串";
    private int m_FieldSize = 256;
    private boolean m_FieldVisible = true;

    public LayerField() {
    }

    public String GetFieldName() { return m_FieldName; }
    /**
     * A null display name is stored as empty; the other setters store values as given.
     */
    public void SetFieldName(String name) { m_FieldName = name == null ? "" : name; }
    public String GetDataFieldName() { return m_DataFieldName; }
    public void SetDataFieldName(String name) { m_DataFieldName = name; }
    public String GetFieldTypeName() { return m_FieldTypeName; }
    public void SetFieldTypeName(String name) { m_FieldTypeName = name; }
    public int GetFieldSize() { return m_FieldSize; }
    public void SetFieldSize(int size) { m_FieldSize = size; }
    public boolean GetFieldVisible() { return m_FieldVisible; }
    public void SetFieldVisible(boolean visible) { m_FieldVisible = visible; }

    public JSONObject GetFieldJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("FieldName", m_FieldName);
            obj.put("DataFieldName", m_DataFieldName);
            obj.put("FieldTypeName", m_FieldTypeName);
            obj.put("FieldSize", m_FieldSize);
            obj.put("FieldVisible", m_FieldVisible);
        } catch (JSONException e) {
            // put only fails for non-finite numbers, which are not stored here
        }
        return obj;
    }

    /**
     * False when the field name or the data field name is missing or empty.
     */
    public boolean ReadJsonData(JSONObject obj) {
        // All five fields are overwritten even when the method returns false. A rejected object
        // therefore still replaces the previous values.
        m_FieldName = obj.optString("FieldName", "");
        m_DataFieldName = obj.optString("DataFieldName", "");
        m_FieldTypeName = obj.optString("FieldTypeName", "字符串");
        m_FieldSize = obj.optInt("FieldSize", 256);
        m_FieldVisible = obj.optBoolean("FieldVisible", true);
        // For example, {"FieldName":"A"} leaves DataFieldName empty and returns false.
        return m_FieldName.length() > 0 && m_DataFieldName.length() > 0;
    }
}
