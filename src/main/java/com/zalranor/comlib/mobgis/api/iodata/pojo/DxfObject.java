package com.zalranor.comlib.mobgis.api.iodata.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Group-code list shared by entities and table entries. Codes outside the always accepted ones
 * must be in dataAcceptanceList; an empty list accepts every code.
 */
abstract class DxfObject {
    public List<Integer> dataAcceptanceList = new ArrayList<Integer>();
    final List<Data> m_DataList = new ArrayList<Data>();
    private final int[] m_BaseCodes;

    DxfObject(int[] baseCodes) {
        m_BaseCodes = baseCodes;
    }

    void check(int code) throws UnexpectedElement {
        if (dataAcceptanceList.isEmpty() || dataAcceptanceList.contains(code)) return;
        for (int c : m_BaseCodes) {
            if (c == code) return;
        }
        throw new UnexpectedElement("group code " + code + " not accepted by " + getClass().getSimpleName());
    }

    void add(int code, Object value) throws UnexpectedElement {
        check(code);
        m_DataList.add(new Data(code, value));
    }

    void replace(int code, Object value) throws UnexpectedElement {
        check(code);
        for (int i = 0; i < m_DataList.size(); i++) {
            if (m_DataList.get(i).getCode() == code) {
                m_DataList.set(i, new Data(code, value));
                return;
            }
        }
        m_DataList.add(new Data(code, value));
    }

    public List<Data> getDataList() {
        return m_DataList;
    }

    /**
     * First value of the group code, or null.
     */
    public Data getData(int code) {
        for (Data d : m_DataList) {
            if (d.getCode() == code) return d;
        }
        return null;
    }
}
