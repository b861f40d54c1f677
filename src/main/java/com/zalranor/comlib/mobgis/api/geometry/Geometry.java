/*
 * Shared state for every geometry kind: the coordinate list, the type fixed by each subclass
 * constructor, edit status, symbol, tag, label text and the row SYS_ID. Subclasses add to
 * _CoordinateList directly, and getEnvelope derives the bounding box from that list on every call,
 * so the box always follows the current coordinates.
 */
package com.zalranor.comlib.mobgis.api.geometry;

import com.zalranor.comlib.mobgis.api.display.ISymbol;
import com.zalranor.comlib.mobgis.api.edit.EGeometryStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 几何图形基类：坐标列表、状态、符号、标记(Tag)和标注内容。
 * A stored geometry carries the SYS_ID of its row in the dataset table (-1 before it is stored).
 */
public abstract class Geometry {
    List<Coordinate> _CoordinateList = new ArrayList<Coordinate>();
    EGeometryType _Type = EGeometryType.NONE;
    EGeometryStatus _Status = EGeometryStatus.NONE;
    ISymbol _Symbol = null;
    String _Tag = "";
    String _Label = "";
    int _SysID = -1;

    public List<Coordinate> GetAllCoordinateList() {
        return _CoordinateList;
    }

    /**
     * The given list itself is kept, so later changes to it show up in this geometry.
     */
    public void SetAllCoordinateList(List<Coordinate> list) {
        // Null becomes an empty list so the other methods can iterate without null checks.
        _CoordinateList = list == null ? new ArrayList<Coordinate>() : list;
    }

    public Envelope getEnvelope() {
        // No coordinates means no extent; callers must handle null here.
        if (_CoordinateList.isEmpty()) return null;
        // Starting from the extreme doubles lets the first coordinate set every bound; a single
        // point (3,4) yields a zero-size envelope at (3,4).
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (Coordinate c : _CoordinateList) {
            minX = Math.min(minX, c.getX());
            maxX = Math.max(maxX, c.getX());
            minY = Math.min(minY, c.getY());
            maxY = Math.max(maxY, c.getY());
        }
        return new Envelope(minX, maxY, maxX, minY);
    }

    public EGeometryType getType() {
        return _Type;
    }

    public EGeometryStatus getStatus() {
        return _Status;
    }

    public void setStatus(EGeometryStatus status) {
        _Status = status;
    }

    public ISymbol getSymbol() {
        return _Symbol;
    }

    public void setSymbol(ISymbol symbol) {
        _Symbol = symbol;
    }

    public String getTag() {
        return _Tag;
    }

    public void setTag(String tag) {
        _Tag = tag;
    }

    /**
     * 标注内容（由数据集按标注字段生成）
     */
    public String getLabel() {
        return _Label;
    }

    public void setLabel(String label) {
        _Label = label == null ? "" : label;
    }

    public int getSysID() {
        return _SysID;
    }

    public void setSysID(int sysID) {
        _SysID = sysID;
    }
}
