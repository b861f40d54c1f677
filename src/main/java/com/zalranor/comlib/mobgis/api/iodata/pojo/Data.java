/*
 * Holds one DXF group code with its value, which can be read back raw, as text, or as a number.
 */
package com.zalranor.comlib.mobgis.api.iodata.pojo;

/**
 * DXF 组码与值
 */
public class Data {
    private final int m_Code;
    private final Object m_Value;

    public Data(int code, Object value) {
        m_Code = code;
        m_Value = value;
    }

    public int getCode() {
        return m_Code;
    }

    public Object getValue() {
        return m_Value;
    }

    /**
     * The value as a number; text that is not a number gives 0.
     */
    public double getDouble() {
        if (m_Value instanceof Number) return ((Number) m_Value).doubleValue();
        try {
            // String.valueOf turns a null value into the text "null", which does not parse and so
            // gives 0. trim lets padded text such as " 12.5 " parse as 12.5.
            return Double.parseDouble(String.valueOf(m_Value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return String.valueOf(m_Value);
    }
}
