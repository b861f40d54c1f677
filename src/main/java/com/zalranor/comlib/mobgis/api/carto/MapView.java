/*
 * Shows a Map's rendered bitmap and routes touches to a tool. The bitmap and the paint tool's
 * overlay are drawn through the touch tool's display matrix, so they follow a gesture until the
 * map refreshes. The GPS overlay and the centre-coordinate text are drawn afterwards, fixed on
 * screen. The touch tool and the paint tool can differ, and a null tool falls back to _Pan.
 * Nothing is drawn or handled until setMap supplies a map.
 */
package com.zalranor.comlib.mobgis.api.carto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.zalranor.comlib.mobgis.api.common.APISetting;
import com.zalranor.comlib.mobgis.api.geometry.Coordinate;

import java.text.DecimalFormat;

/**
 * 地图控件：显示 Map 的绘制结果，把触摸交给当前工具（默认平移缩放工具 _Pan），
 * 并叠加绘制工具图形、GPS 位置和(可选)中心坐标。
 */
public class MapView extends View {
    /** draws the centre coordinate at the bottom of the view */
    public boolean IsCoordinateVisible = false;
    /** GPS position drawn over the map (set by GPSDisplay) */
    public IOnPaint _GPSDisplayPaint = null;
    /** default pan/zoom/identify tool */
    public ZoomInOutPan _Pan;
    public ShutterTool m_ShutterTool = new ShutterTool();

    private Map m_Map = null;
    private MapTools m_ActiveTool = MapTools.ZoomInOutPan;
    private ZoomInOutPan m_TouchTool;
    private ZoomInOutPan m_PaintTool;
    private final Paint m_TextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat m_Format = new DecimalFormat("0.000");

    public MapView(Context context) {
        super(context);
        // ZoomInOutPan is abstract, so an empty anonymous subclass is needed to get the default
        // tool.
        _Pan = new ZoomInOutPan(this) {
        };
        m_TouchTool = _Pan;
        m_PaintTool = _Pan;
        m_TextPaint.setColor(Color.BLACK);
        m_TextPaint.setTextSize(12 * APISetting.ScaledDensity);
    }

    void setMap(Map map) {
        m_Map = map;
    }

    public Map getMap() {
        return m_Map;
    }

    public ZoomInOutPan getZoomInOutPan() {
        return _Pan;
    }

    public MapTools getActiveTool() {
        return m_ActiveTool;
    }

    /**
     * Back to the default pan tool (any MapTools value other than an edit tool does the same).
     */
    public void setActiveTool(MapTools tool) {
        // Whatever value is passed, both touches and drawing go back to _Pan.
        m_ActiveTool = tool;
        m_TouchTool = _Pan;
        m_PaintTool = _Pan;
        invalidate();
    }

    /**
     * @param touchTool receives the touches
     * @param paintTool draws over the map
     */
    public void setActiveTools(MapTools tool, ZoomInOutPan touchTool, ZoomInOutPan paintTool) {
        m_ActiveTool = tool;
        // Replacing null with _Pan keeps onDraw and onTouchEvent from dereferencing a null tool.
        m_TouchTool = touchTool == null ? _Pan : touchTool;
        m_PaintTool = paintTool == null ? _Pan : paintTool;
        invalidate();
    }

    public void setAllowRefreshMap(boolean value) {
        if (m_Map != null) m_Map.setAllowRefreshMap(value);
    }

    @Override
    public void invalidate() {
        // Off the main thread, postInvalidate queues the redraw on the UI thread, so this method
        // can be called from any thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.invalidate();
        } else {
            postInvalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped, which stops the map being refreshed for an unmeasured view.
        if (m_Map != null && w > 0 && h > 0) {
            m_Map.setViewSize(w, h);
            m_Map.Refresh();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(APISetting.MapBgColor);
        if (m_Map == null) return;
        // Between save and restore, the map image and the tool sketch share the gesture transform.
        // Anything drawn after restore stays at fixed screen positions.
        canvas.save();
        canvas.concat(m_TouchTool.getDisplayMatrix());
        Bitmap bmp = m_Map.getMapBitmap();
        // The bitmap is null until the map has rendered once, and then only the background shows.
        if (bmp != null) canvas.drawBitmap(bmp, 0, 0, null);
        m_PaintTool.OnPaint(canvas);
        canvas.restore();
        if (_GPSDisplayPaint != null) _GPSDisplayPaint.OnPaint(canvas);
        if (IsCoordinateVisible) {
            Coordinate c = m_Map.getExtend().getCenter();
            // Three decimals are shown, e.g. "X:12.300  Y:4.057", at 4 dp from the left and 6 dp
            // above the bottom.
            canvas.drawText("X:" + m_Format.format(c.getX()) + "  Y:" + m_Format.format(c.getY()),
                    4 * APISetting.ScaledDensity, getHeight() - 6 * APISetting.ScaledDensity, m_TextPaint);
        }
    }

    /**
     * Touches go to the active tool: first and extra finger down → MouseDown, move → MouseMove,
     * last finger up or cancel → MouseUp.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for the down event means Android sends no more events of that gesture to
        // this view.
        if (m_Map == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            // A second finger also calls MouseDown, which switches the tool to two-finger zoom.
            // ACTION_POINTER_UP is ignored, so lifting one finger does not end the gesture.
            case MotionEvent.ACTION_POINTER_DOWN:
                m_TouchTool.MouseDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                m_TouchTool.MouseMove(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                m_TouchTool.MouseUp(event);
                break;
            default:
                break;
        }
        // All events are consumed so the rest of the gesture keeps arriving.
        return true;
    }

    /**
     * 定格模式：开启时手绘过程中只重绘叠加图形，不重新绘制地图
     */
    public static class ShutterTool {
        private boolean m_IsShutterMode = false;

        public boolean getIsShutterMode() {
            return m_IsShutterMode;
        }

        public void setIsShutterMode(boolean value) {
            m_IsShutterMode = value;
        }
    }
}
