/*
 * Turns touches on a MapView into a polygon sketch while keeping the pan and zoom behaviour it
 * inherits. In hand-free drawing mode a drag appends vertices directly and skips panning and
 * callbacks. In every other case touches go to the base pan handling and are reported to the
 * callback as map coordinates, snapped to nearby layer vertices when snapping is on. Vertices live
 * in m_PointList, which is edited through AddPoint, UndoLastPoint and Clear, each of which
 * invalidates the view. OnPaint draws the sketch over the map as a translucent closed path with a
 * dot at each vertex.
 */
package com.zalranor.comlib.mobgis.api.edit;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.zalranor.comlib.mobgis.api.carto.Map;
import com.zalranor.comlib.mobgis.api.carto.MapView;
import com.zalranor.comlib.mobgis.api.carto.ZoomInOutPan;
import com.zalranor.comlib.mobgis.api.carto.layer.FeatureLayer;
import com.zalranor.comlib.mobgis.api.common.APISetting;
import com.zalranor.comlib.mobgis.api.common.Common;
import com.zalranor.comlib.mobgis.api.common.ICallback;
import com.zalranor.comlib.mobgis.api.coordinatesystem.Coordinate_WGS1984;
import com.zalranor.comlib.mobgis.api.display.LineSymbol;
import com.zalranor.comlib.mobgis.api.geodatabase.Selection;
import com.zalranor.comlib.mobgis.api.geometry.Coordinate;
import com.zalranor.comlib.mobgis.api.geometry.Geometry;
import com.zalranor.comlib.mobgis.api.geometry.Polygon;

import java.util.ArrayList;
import java.util.List;

/**
 * 面绘制工具：点绘（单击加点）或手绘（拖动加点），撤销，按捕捉距离吸附到已有图形的节点。
 * Callback tags: "PolygonEdit_MouseDown", "PolygonEdit_MouseMove", "PolygonEdit_MouseUp" with the
 * touched map coordinate.
 */
public class PolygonEditClass extends ZoomInOutPan {
    /**
     * The vertex list itself is returned by GetAllCoordinates, so callers see later edits and
     * their own changes reach the sketch.
     */
    private final List<Coordinate> m_PointList = new ArrayList<Coordinate>();
    /**
     * Given m_PointList once in the constructor; getArea asks this polygon for the area.
     */
    private final Polygon m_Polygon = new Polygon();
    private ICallback m_Callback = null;
    private boolean m_IsEnabelDraw = false;
    private boolean m_IsHandFreeMode = false;
    private boolean m_AllowSnap = true;
    /**
     * Stored squared so that CheckSnap can compare squared pixel distances without square roots.
     */
    private double m_SnapDistance;
    private final Paint m_LinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint m_FillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint m_VertexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PolygonEditClass(MapView mapView) {
        super(mapView);
        m_Polygon.SetAllCoordinateList(m_PointList);
        m_LinePaint.setStyle(Paint.Style.STROKE);
        m_LinePaint.setColor(Color.RED);
        m_LinePaint.setStrokeWidth(2 * APISetting.ScaledDensity);
        // A translucent green fill, so the map stays visible under the sketch.
        m_FillPaint.setColor(0x4400FF00);
        m_VertexPaint.setColor(Color.YELLOW);
        // Snap settings are read here once; call RefreshSnap again after the APISetting values
        // change.
        RefreshSnap();
    }

    /** Snap settings from APISetting; the distance is kept squared (pixels²). */
    public void RefreshSnap() {
        m_AllowSnap = APISetting.AllowEditSnap;
        // For example, a SnapDistance of 10 at a density of 2 gives 20 px, stored as 400.
        m_SnapDistance = APISetting.SnapDistance * APISetting.ScaledDensity;
        m_SnapDistance = m_SnapDistance * m_SnapDistance;
    }

    /**
     * Nearest vertex of a visible, snapable layer's feature on screen within the squared pixel
     * distance, as a new coordinate with its WGS84 longitude/latitude; null when none is close.
     */
    public static Coordinate CheckSnap(MapView mapView, PointF point, double squaredDistance) {
        Map map = mapView.getMap();
        if (map == null || map.getProject() == null) return null;
        Coordinate best = null;
        // Starting at the threshold means only vertices within the snap distance can be chosen.
        double bestD = squaredDistance;
        for (FeatureLayer layer : map.getProject().getFeaturLayerList()) {
            Selection sel = map.getDisplaySelection(layer.getLayerID());
            // Layers with no display selection, hidden layers and layers that do not allow
            // snapping are skipped.
            if (sel == null || !layer.getVisible() || !layer.getSnapable()) continue;
            for (int id : sel.getGeometryIndexList()) {
                Geometry g = layer.getDataset().getGeometry(id);
                if (g == null) continue;
                for (Coordinate c : g.GetAllCoordinateList()) {
                    Point p = map.MapToScreen(c);
                    // Squared screen distance. With <= a later vertex at the same distance
                    // replaces an earlier one.
                    double d = (p.x - point.x) * (p.x - point.x) + (p.y - point.y) * (p.y - point.y);
                    if (d <= bestD) {
                        bestD = d;
                        best = c;
                    }
                }
            }
        }
        if (best == null) return null;
        // Cloned so that setting the longitude and latitude does not change the vertex stored in
        // the layer.
        Coordinate snapped = best.Clone();
        // If the conversion fails, the error is logged and the clone is returned with the geo
        // values it already had.
        try {
            Coordinate bl = map.getCoordinateSystem().ConvertXYtoBLWithTranslate(snapped, Coordinate_WGS1984.Instance());
            snapped.setGeoX(bl.getGeoX());
            snapped.setGeoY(bl.getGeoY());
        } catch (RuntimeException e) {
            Common.LogE("PolygonEditClass-CheckSnap", e.getMessage());
        }
        return snapped;
    }

    public void setCallback(ICallback callback) {
        m_Callback = callback;
    }

    public void setIsEnabelDraw(boolean enable) {
        m_IsEnabelDraw = enable;
    }

    public boolean getIsEnabelDraw() {
        return m_IsEnabelDraw;
    }

    public void setHandFreeMode(boolean handFree) {
        m_IsHandFreeMode = handFree;
    }

    /**
     * Adds a vertex; a point equal to the last one is ignored.
     */
    public void AddPoint(Coordinate coord) {
        if (coord == null) return;
        // A repeated tap at the same spot would add a zero-length edge, so a point equal to the
        // last vertex is dropped.
        if (!m_PointList.isEmpty() && m_PointList.get(m_PointList.size() - 1).Equal(coord)) return;
        m_PointList.add(coord);
        _mapView.invalidate();
    }

    /**
     * errMessage must have at least one element; it is set to "" on success and to a message when
     * there is nothing to undo.
     */
    public boolean UndoLastPoint(String[] errMessage) {
        errMessage[0] = "";
        if (m_PointList.isEmpty()) {
            errMessage[0] = "没有可以取消的点.";
            return false;
        }
        m_PointList.remove(m_PointList.size() - 1);
        _mapView.invalidate();
        return true;
    }

    public void Clear() {
        m_PointList.clear();
        _mapView.invalidate();
    }

    /** The live vertex list. */
    public List<Coordinate> GetAllCoordinates() {
        return m_PointList;
    }

    /** Area of the sketch in map units². */
    public double getArea() {
        return m_Polygon.getArea();
    }

    private Coordinate toCoordinate(MotionEvent e) {
        PointF pt = new PointF(e.getX(), e.getY());
        // Snapping applies only outside hand-free mode and only when it is allowed; otherwise the
        // raw touch position is used.
        Coordinate c = (m_AllowSnap && !m_IsHandFreeMode) ? CheckSnap(_mapView, pt, m_SnapDistance) : null;
        if (c == null) {
            c = _mapView.getMap().ScreenToMap(pt);
            // Attaches the WGS84 longitude and latitude to the unsnapped map coordinate, as
            // CheckSnap does for snapped ones.
            Coordinate bl = _mapView.getMap().getCoordinateSystem().ConvertXYtoBLWithTranslate(c, Coordinate_WGS1984.Instance());
            c.setGeoX(bl.getGeoX());
            c.setGeoY(bl.getGeoY());
        }
        return c;
    }

    private void callback(String tag, MotionEvent e) {
        if (m_Callback != null) m_Callback.OnClick(tag, toCoordinate(e));
    }

    @Override
    public void MouseDown(MotionEvent e) {
        // While drawing hand-free the base press handling is skipped so the drag does not pan, but
        // the press is still reported to the callback.
        if (!(m_IsEnabelDraw && m_IsHandFreeMode)) super.MouseDown(e);
        callback("PolygonEdit_MouseDown", e);
    }

    @Override
    public void MouseMove(MotionEvent e) {
        if (m_IsEnabelDraw && m_IsHandFreeMode) {
            Coordinate c = _mapView.getMap().ScreenToMap(new PointF(e.getX(), e.getY()));
            // A vertex is added only when the touch is more than 1 unit, as GetTwoPointDistance
            // measures it, from the last vertex. This thins the dense stream of move events.
            if (m_PointList.isEmpty() || Common.GetTwoPointDistance(c, m_PointList.get(m_PointList.size() - 1)) > 1) {
                // toCoordinate converts the touch again so the stored vertex also carries its geo
                // values.
                AddPoint(toCoordinate(e));
            }
            // Hand-free moves neither pan the map nor reach the callback.
            return;
        }
        super.MouseMove(e);
        callback("PolygonEdit_MouseMove", e);
    }

    @Override
    public void MouseUp(MotionEvent e) {
        if (m_IsEnabelDraw && m_IsHandFreeMode) {
            // Lets the map refresh again at the end of a hand-free stroke; no callback is sent.
            getMapView().setAllowRefreshMap(true);
            return;
        }
        super.MouseUp(e);
        callback("PolygonEdit_MouseUp", e);
    }

    @Override
    public void OnPaint(Canvas canvas) {
        // The base class paints first, so the sketch appears on top of it.
        super.OnPaint(canvas);
        if (m_PointList.isEmpty()) return;
        Map map = _mapView.getMap();
        List<Integer> parts = new ArrayList<Integer>();
        // The piece boundaries in parts are not used; all clipped points form one path.
        Point[] pts = map.ClipPolyline(m_PointList, parts, 0, 0);
        // The path is null when fewer than two points are on screen; then only the vertex dot is
        // drawn.
        Path path = LineSymbol.CreatePathByIndex(pts, 0, pts.length);
        if (path != null) {
            path.close();
            // A fill needs three or more points; two points give a closed stroke along one edge.
            if (pts.length > 2) canvas.drawPath(path, m_FillPaint);
            canvas.drawPath(path, m_LinePaint);
        }
        for (Point p : pts) {
            // Each vertex gets a 4 dp dot.
            canvas.drawCircle(p.x, p.y, 4 * APISetting.ScaledDensity, m_VertexPaint);
        }
    }
}
