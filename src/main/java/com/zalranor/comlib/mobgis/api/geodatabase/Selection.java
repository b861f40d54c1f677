/*
 * Keeps an ordered, duplicate-free list of SYS_IDs picked from one dataset, together with the
 * display type used to draw them. Callers fill it with Add, read it back as integers or strings,
 * and Clone it to get a second selection whose ID list can change on its own.
 */
package com.zalranor.comlib.mobgis.api.geodatabase;

import com.zalranor.comlib.mobgis.api.geometry.EGeoDisplayType;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择集：一个数据集中的若干图形（按 SYS_ID），及其显示方式（普通/选中）
 */
public class Selection {
    private DataSet m_Dataset;
    private EGeoDisplayType m_Type;
    private List<Integer> m_IndexList = new ArrayList<Integer>();

    public Selection(DataSet dataset, EGeoDisplayType type) {
        m_Dataset = dataset;
        // A null type falls back to NORMAL, so getType never returns null.
        m_Type = type == null ? EGeoDisplayType.NORMAL : type;
    }

    public DataSet getDataset() {
        return m_Dataset;
    }

    public void setDataset(DataSet dataset) {
        m_Dataset = dataset;
    }

    public EGeoDisplayType getType() {
        return m_Type;
    }

    public int getCount() {
        return m_IndexList.size();
    }

    /**
     * SYS_IDs of the selected geometries.
     */
    public List<Integer> getGeometryIndexList() {
        // Returns the live list, so anything added through it skips the duplicate check in Add.
        return m_IndexList;
    }

    public List<String> getSYSIDList() {
        List<String> list = new ArrayList<String>();
        for (Integer id : m_IndexList) list.add(String.valueOf(id));
        return list;
    }

    public void Add(int sysID) {
        if (!m_IndexList.contains(sysID)) m_IndexList.add(sysID);
    }

    public void Clear() {
        m_IndexList.clear();
    }

    /**
     * Same dataset and type, own copy of the ID list.
     */
    public Selection Clone() {
        Selection s = new Selection(m_Dataset, m_Type);
        s.m_IndexList = new ArrayList<Integer>(m_IndexList);
        return s;
    }
}
