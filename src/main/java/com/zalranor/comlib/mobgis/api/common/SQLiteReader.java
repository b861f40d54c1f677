/*
 * Wraps a query Cursor: callers loop on Read, fetch columns by name or index, then Close.
 * getColumnIndex returns -1 for an unknown name, which valid rejects, so such columns give the
 * null or 0 default instead of throwing.
 */
package com.zalranor.comlib.mobgis.api.common;

import android.database.Cursor;

/**
 * 查询结果读取器（包装 Cursor）。Read moves to the next row. A column that is not in the result
 * reads as null (text) or 0 (numbers).
 */
public class SQLiteReader {
    private final Cursor m_Cursor;

    public SQLiteReader(Cursor cursor) {
        m_Cursor = cursor;
    }

    public boolean Read() {
        // Returns false, rather than throwing, once the cursor is null, closed or past its last
        // row.
        return m_Cursor != null && !m_Cursor.isClosed() && m_Cursor.moveToNext();
    }

    public String[] GetFieldNameList() {
        return m_Cursor.getColumnNames();
    }

    /**
     * Accepts 0 to getColumnCount()-1; e.g. with 3 columns, both -1 and 3 fail.
     */
    private boolean valid(int index) {
        return index >= 0 && index < m_Cursor.getColumnCount();
    }

    public String GetString(String name) {
        return GetString(m_Cursor.getColumnIndex(name));
    }

    public String GetString(int index) {
        return valid(index) ? m_Cursor.getString(index) : null;
    }

    public int GetInt32(String name) {
        return GetInt32(m_Cursor.getColumnIndex(name));
    }

    public int GetInt32(int index) {
        return valid(index) ? m_Cursor.getInt(index) : 0;
    }

    public double GetDouble(String name) {
        int index = m_Cursor.getColumnIndex(name);
        return valid(index) ? m_Cursor.getDouble(index) : 0;
    }

    public byte[] GetBlob(String name) {
        int index = m_Cursor.getColumnIndex(name);
        return valid(index) ? m_Cursor.getBlob(index) : null;
    }

    public void Close() {
        if (m_Cursor != null && !m_Cursor.isClosed()) m_Cursor.close();
    }
}
