package com.zalranor.comlib.mobgis.api.carto;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.zalranor.comlib.mobgis.api.common.APISetting;
import com.zalranor.comlib.mobgis.api.common.ICallback;
import com.zalranor.comlib.mobgis.api.geodatabase.Selection;
import com.zalranor.comlib.mobgis.api.geometry.Coordinate;

import java.util.List;

/**
 * 地图手势工具基类：单指拖动平移、双指缩放、双击放大、单击查询(Identify)。
 * While a gesture runs only the drawn map image is moved/scaled (getDisplayMatrix); the map extent
 * changes and the map is refreshed when the finger is lifted.
 * <p>
 * Callback tags: "ZoomInOutPan_MouseMove" (map coordinate), "Pan_MouseUp" (map coordinate, when
 * setNeedReturnCallback(true)), "Identify_Return" (List&lt;Selection&gt;), "Identify_Return_None".
 */
public abstract class ZoomInOutPan {
    public MapView _mapView;
    /** true while the current touch is the second tap of a double tap */
    public boolean IsDoubleClick = false;

    private ICallback m_PanCallback = null;
    private boolean m_IsIdentify = false;
    private boolean m_MultiSelect = false;
    private boolean m_SelectClearAuto = true;
    private boolean m_NeedReturnCallback = false;

    private boolean m_IsMove = false;
    /** 0 single finger (tap or pan), 1 two-finger zoom */
    private int m_ZoomInOutPanType = 0;
    private float m_DownX, m_DownY, m_LastUpX, m_LastUpY;
    private long m_LastUpTime = -10000;
    private float m_StartDistance = 0, m_Scale = 1, m_PivotX, m_PivotY, m_OffsetX, m_OffsetY;
    private final Matrix m_Matrix = new Matrix();

    public ZoomInOutPan(MapView mapView) {
        _mapView = mapView;
    }

    public MapView getMapView() {
        return _mapView;
    }

    /**
     * The tool itself handles panning.
     */
    public ZoomInOutPan getPan() {
        return this;
    }

    public void setNeedReturnCallback(boolean value) {
        m_NeedReturnCallback = value;
    }

    public void setCallback(ICallback callback) {
        m_PanCallback = callback;
    }

    public void setIsIdentify(boolean value) {
        m_IsIdentify = value;
    }

    public void setMultiSelect(boolean value) {
        m_MultiSelect = value;
    }

    public void setSelectClearAuto(boolean value) {
        m_SelectClearAuto = value;
    }

    /**
     * True once the current gesture moved beyond the touch slop or became a two-finger zoom; it
     * stays set until the next touch starts.
     */
    public boolean IsMove() {
        return m_IsMove;
    }

    public int getZoomInOutPanType() {
        return m_ZoomInOutPanType;
    }

    Matrix getDisplayMatrix() {
        return m_Matrix;
    }

    private static float slop() {
        return 8 * APISetting.ScaledDensity;
    }

    private void callback(String tag, Object data) {
        if (m_PanCallback != null) m_PanCallback.OnClick(tag, data);
    }

    private static float spacing(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    public void MouseDown(MotionEvent e) {
        if (e.getPointerCount() >= 2) {
            m_ZoomInOutPanType = 1;
            m_IsMove = true;
            m_StartDistance = spacing(e);
            m_PivotX = (e.getX(0) + e.getX(1)) / 2;
            m_PivotY = (e.getY(0) + e.getY(1)) / 2;
            m_Scale = 1;
            return;
        }
        m_ZoomInOutPanType = 0;
        m_IsMove = false;
        m_Scale = 1;
        m_OffsetX = m_OffsetY = 0;
        m_Matrix.reset();
        m_DownX = e.getX();
        m_DownY = e.getY();
        IsDoubleClick = e.getEventTime() - m_LastUpTime < 300
                && Math.hypot(m_DownX - m_LastUpX, m_DownY - m_LastUpY) < 3 * slop();
    }

    public void MouseMove(MotionEvent e) {
        if (m_ZoomInOutPanType == 1) {
            if (e.getPointerCount() >= 2 && m_StartDistance > 0) {
                m_Scale = spacing(e) / m_StartDistance;
                m_Matrix.setScale(m_Scale, m_Scale, m_PivotX, m_PivotY);
                m_Matrix.preTranslate(m_OffsetX, m_OffsetY);
                _mapView.invalidate();
            }
            return;
        }
        float dx = e.getX() - m_DownX, dy = e.getY() - m_DownY;
        if (!m_IsMove && Math.hypot(dx, dy) > slop()) m_IsMove = true;
        if (m_IsMove) {
            m_OffsetX = dx;
            m_OffsetY = dy;
            m_Matrix.setTranslate(dx, dy);
            _mapView.invalidate();
        }
        Map map = _mapView.getMap();
        callback("ZoomInOutPan_MouseMove", map == null ? null : map.ScreenToMap(new PointF(e.getX(), e.getY())));
    }

    public void MouseUp(MotionEvent e) {
        Map map = _mapView.getMap();
        if (map != null) {
            if (m_ZoomInOutPanType == 1) {
                if (m_OffsetX != 0 || m_OffsetY != 0) map.Pan(m_OffsetX, m_OffsetY);
                if (m_Scale > 0 && m_Scale != 1) map.ZoomAt(m_Scale, new PointF(m_PivotX, m_PivotY));
                m_Matrix.reset();
                map.Refresh();
            } else if (m_IsMove) {
                map.Pan(m_OffsetX, m_OffsetY);
                m_Matrix.reset();
                map.Refresh();
            } else if (IsDoubleClick) {
                map.ZoomAt(2, new PointF(e.getX(), e.getY()));
                map.Refresh();
            } else if (m_IsIdentify) {
                identify(map, new PointF(e.getX(), e.getY()));
            }
        }
        m_LastUpTime = IsDoubleClick ? -10000 : e.getEventTime();
        m_LastUpX = e.getX();
        m_LastUpY = e.getY();
        if (m_NeedReturnCallback) {
            callback("Pan_MouseUp", map == null ? null : map.ScreenToMap(new PointF(e.getX(), e.getY())));
        }
    }

    private void identify(Map map, PointF pt) {
        if (m_SelectClearAuto) map.ClearSelection();
        List<Selection> list = map.Identify(pt, 12 * APISetting.ScaledDensity, m_MultiSelect);
        map.RefreshFast();
        if (list.isEmpty()) {
            callback("Identify_Return_None", null);
        } else {
            callback("Identify_Return", list);
        }
    }

    /**
     * Moves the map so the given coordinate is in the centre.
     */
    public void SetNewCenter(Coordinate center) {
        Map map = _mapView.getMap();
        if (map != null) map.ZoomToCenter(center);
    }

    /**
     * Drawing hook called after the map image, inside the gesture transform. The pan tool adds
     * nothing; the edit tools draw their sketches here.
     */
    public void OnPaint(Canvas canvas) {
    }
}
