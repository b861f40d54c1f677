/*
 * Builds a DXF entity as an ordered list of group-code values checked by the inherited acceptance
 * rules. Its type (code 0) and layer (code 8) are also kept as fields so they can be read without
 * searching the list.
 */
package com.zalranor.comlib.mobgis.api.iodata.pojo;

/**
 * DXF 实体（类型 + 图层 + 组码数据）。Group codes 0 (type), 5 (handle), 6 (line type), 8
 * (layer), 62 (colour), 100 and 370 are always accepted.
 */
public class Entity extends DxfObject {
    private String m_Type = "";
    private String m_LayerName = "";

    public Entity() {
        super(new int[]{0, 5, 6, 8, 62, 100, 370});
    }

    /**
     * Adds codes 0 and 8 through add, so they are the first two entries of the list. A null layer
     * is stored as an empty name.
     */
    public Entity(String type, String layerName) throws UnexpectedElement {
        this();
        m_Type = type;
        m_LayerName = layerName == null ? "" : layerName;
        add(0, type);
        add(8, m_LayerName);
    }

    public String getType() {
        return m_Type;
    }

    public String getLayerName() {
        return m_LayerName;
    }

    public void AddData(Data data) throws UnexpectedElement {
        add(data.getCode(), data.getValue());
        // Only AddData keeps the fields in step with the list. AddReplace on code 0 or 8 changes
        // the list but not getType or getLayerName.
        if (data.getCode() == 8) m_LayerName = String.valueOf(data.getValue());
        if (data.getCode() == 0) m_Type = String.valueOf(data.getValue());
    }

    /**
     * Overwrites the first entry with this code, or appends one when none exists. The value is
     * boxed as a Double.
     */
    public void AddReplace(int code, double value) throws UnexpectedElement {
        replace(code, value);
    }
}
