/*
 * Builds a DXF table entry as a list of group-code values checked by the inherited acceptance
 * rules. The table it belongs to is kept as a separate name and is not written into the list.
 */
package com.zalranor.comlib.mobgis.api.iodata.pojo;

/**
 * DXF 表项（图层、线型、文字样式）。Group codes 0, 2 (name), 5, 100 and 330 are always
 * accepted.
 */
public class TableEntry extends DxfObject {
    private String m_TableName = "";

    public TableEntry() {
        super(new int[]{0, 2, 5, 100, 330});
    }

    /**
     * The table name is only stored and no group code is added, so the list starts empty.
     */
    public TableEntry(String tableName) {
        this();
        m_TableName = tableName;
    }

    public String getTableName() {
        return m_TableName;
    }

    /**
     * Each overload boxes its value as a Short, String or Double, so the stored type follows the
     * overload chosen and not the group code.
     */
    public void AddData(int code, short value) throws UnexpectedElement {
        add(code, value);
    }

    public void AddData(int code, String value) throws UnexpectedElement {
        add(code, value);
    }

    public void AddData(int code, double value) throws UnexpectedElement {
        add(code, value);
    }

    /**
     * Replaces only the first entry with this code; any later entries with the same code stay.
     */
    public void AddReplace(int code, short value) throws UnexpectedElement {
        replace(code, value);
    }

    public void AddReplace(int code, String value) throws UnexpectedElement {
        replace(code, value);
    }

    public void AddReplace(int code, double value) throws UnexpectedElement {
        replace(code, value);
    }
}
