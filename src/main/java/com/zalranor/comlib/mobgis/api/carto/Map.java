package com.zalranor.comlib.mobgis.api.carto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;

import com.zalranor.comlib.mobgis.api.carto.layer.FeatureLayer;
import com.zalranor.comlib.mobgis.api.carto.layer.RasterLayer;
import com.zalranor.comlib.mobgis.api.common.APISetting;
import com.zalranor.comlib.mobgis.api.common.Common;
import com.zalranor.comlib.mobgis.api.coordinatesystem.CoordinateSystem;
import com.zalranor.comlib.mobgis.api.coordinatesystem.Coordinate_WGS1984;
import com.zalranor.comlib.mobgis.api.geodatabase.DataSet;
import com.zalranor.comlib.mobgis.api.geodatabase.Selection;
import com.zalranor.comlib.mobgis.api.geometry.Coordinate;
import com.zalranor.comlib.mobgis.api.geometry.EGeoDisplayType;
import com.zalranor.comlib.mobgis.api.geometry.EGeometryType;
import com.zalranor.comlib.mobgis.api.geometry.Envelope;
import com.zalranor.comlib.mobgis.api.geometry.Geometry;
import com.zalranor.comlib.mobgis.api.workspace.ProjectWorkspace;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 地图：当前工程的图层、显示范围（中心 + 分辨率[地图单位/像素]）、屏幕与地图坐标换算，
 * 以及把栅格图层和矢量图层绘制到与视图同大小的位图中。
 * <p>
 * The zoom scale is the resolution in map units per pixel. Raster layers place tiles through
 * MapToScreenF, which is the screen position plus the mask bias; RasterLayer removes the bias
 * again when it draws.
 */
public class Map {
    /** tiles are downloaded only while this is true */
    public boolean RasterFastResfreshMode = true;

    private final MapView m_MapView;
    private ProjectWorkspace m_Project = null;
    private ScaleBar m_ScaleBar = null;
    private double m_CenterX = 0, m_CenterY = 0;
    private double m_Resolution = 1000;
    private int m_Width = 1, m_Height = 1;
    private int m_MaskBiasX = 0, m_MaskBiasY = 0;
    private boolean m_AllowRefreshMap = true;
    private Bitmap m_MapBitmap = null;
    private Canvas m_MapCanvas = null;
    /** per feature layer (by layer ID): the features inside the current extent */
    private final LinkedHashMap<String, Selection> m_DisplaySelections = new LinkedHashMap<String, Selection>();
    /** features picked by the user, drawn in the selected style */
    private final List<Selection> m_SelectSelections = new ArrayList<Selection>();

    public Map(MapView mapView) {
        m_MapView = mapView;
        mapView.setMap(this);
        if (mapView.getWidth() > 0 && mapView.getHeight() > 0) {
            setViewSize(mapView.getWidth(), mapView.getHeight());
        }
    }

    public MapView getMapView() {
        return m_MapView;
    }

    //region project and layers
    public void setCurrentProject(ProjectWorkspace project) {
        m_Project = project;
        if (project != null) {
            project.setMap(this);
            InitialSelections();
            if (project.getLastMapExtend() != null) setExtend(project.getLastMapExtend().Clone());
        }
    }

    public ProjectWorkspace getProject() {
        return m_Project;
    }

    public CoordinateSystem getCoordinateSystem() {
        return m_Project != null ? m_Project.getCoorSystem() : Coordinate_WGS1984.Instance();
    }

    public FeatureLayer getFeatureLayerByName(String name) {
        return m_Project == null ? null : m_Project.getFeatureLayerByName(name);
    }

    /**
     * One display selection per feature layer of the project; layer extents are refreshed from
     * their data. Picked features of layers that are gone are dropped.
     */
    public synchronized void InitialSelections() {
        m_DisplaySelections.clear();
        if (m_Project == null) return;
        List<DataSet> datasets = new ArrayList<DataSet>();
        for (FeatureLayer layer : m_Project.getFeaturLayerList()) {
            if (layer.getDataset() == null) continue;
            layer.refreshExtend();
            datasets.add(layer.getDataset());
            m_DisplaySelections.put(layer.getLayerID(), new Selection(layer.getDataset(), EGeoDisplayType.NORMAL));
        }
        for (int i = m_SelectSelections.size() - 1; i >= 0; i--) {
            if (!datasets.contains(m_SelectSelections.get(i).getDataset())) m_SelectSelections.remove(i);
        }
    }

    public synchronized void removeSelection(String layerID) {
        Selection sel = m_DisplaySelections.remove(layerID);
        if (sel != null) {
            for (int i = m_SelectSelections.size() - 1; i >= 0; i--) {
                if (m_SelectSelections.get(i).getDataset() == sel.getDataset()) m_SelectSelections.remove(i);
            }
        }
    }

    public Selection getDisplaySelection(String layerID) {
        return m_DisplaySelections.get(layerID);
    }

    public synchronized void ClearSelection() {
        m_SelectSelections.clear();
    }

    public List<Selection> getSelections() {
        return m_SelectSelections;
    }
    //endregion

    //region extent and coordinates
    void setViewSize(int width, int height) {
        if (width <= 0 || height <= 0) return;
        m_Width = width;
        m_Height = height;
        synchronized (this) {
            m_MapBitmap = null;
            m_MapCanvas = null;
        }
    }

    public int getWidth() {
        return m_Width;
    }

    public int getHeight() {
        return m_Height;
    }

    public Envelope getExtend() {
        double hw = m_Width * m_Resolution / 2, hh = m_Height * m_Resolution / 2;
        return new Envelope(m_CenterX - hw, m_CenterY + hh, m_CenterX + hw, m_CenterY - hh);
    }

    /**
     * Shows the whole envelope: its centre goes to the view centre and the resolution is the
     * larger of its width and height per pixel.
     */
    public void setExtend(Object extend) {
        if (!(extend instanceof Envelope)) return;
        Envelope env = (Envelope) extend;
        if (!env.isValid()) return;
        m_CenterX = env.getCenter().getX();
        m_CenterY = env.getCenter().getY();
        double res = Math.max(env.getWidth() / m_Width, env.getHeight() / m_Height);
        if (res > 0) m_Resolution = res;
    }

    /** map units per pixel */
    public double getResolution() {
        return m_Resolution;
    }

    public double getZoomScale() {
        return m_Resolution;
    }

    /**
     * Sets the resolution (map units per pixel) around the current centre; non-positive values
     * are ignored.
     */
    public void setZoomScale(double resolution) {
        if (resolution > 0) m_Resolution = resolution;
    }

    /** scale denominator on this screen (APISetting.ScreenXDPI) */
    public double getScale() {
        return m_Resolution * APISetting.ScreenXDPI / 0.0254;
    }

    /** scale denominator at 96 dpi, the scale the tile levels are computed for */
    public double getActualScale() {
        return m_Resolution * 96 / 0.0254;
    }

    public void ZoomToCenter(Coordinate center) {
        if (center == null) return;
        m_CenterX = center.getX();
        m_CenterY = center.getY();
        Refresh();
    }

    /**
     * Zooms by factor (2 = twice as close) keeping the map point under the pivot in place.
     */
    public void ZoomAt(double factor, PointF pivot) {
        if (!(factor > 0)) return;
        Coordinate p = ScreenToMap(pivot);
        m_CenterX = p.getX() + (m_CenterX - p.getX()) / factor;
        m_CenterY = p.getY() + (m_CenterY - p.getY()) / factor;
        m_Resolution = m_Resolution / factor;
    }

    /**
     * Moves the map with the finger: a drag of (dx, dy) pixels shifts the content by that much.
     */
    public void Pan(double dxPixels, double dyPixels) {
        m_CenterX -= dxPixels * m_Resolution;
        m_CenterY += dyPixels * m_Resolution;
    }

    /**
     * Shows all features of the project (10% margin). Without features the extent is kept.
     */
    public void zoomToAll() {
        Envelope all = null;
        if (m_Project != null) {
            for (FeatureLayer layer : m_Project.getFeaturLayerList()) {
                if (layer.getDataset() == null || layer.refreshAllGeometryCount() <= 0) continue;
                Envelope e = layer.refreshExtend();
                all = all == null ? e.Clone() : all.Union(e);
            }
        }
        if (all != null) {
            boolean sized = all.getWidth() > 0 || all.getHeight() > 0;
            double mx = sized ? all.getWidth() * 0.05 : m_Resolution * 20;
            double my = sized ? all.getHeight() * 0.05 : m_Resolution * 20;
            setExtend(new Envelope(all.getMinX() - mx, all.getMaxY() + my, all.getMaxX() + mx, all.getMinY() - my));
        }
        Refresh();
    }

    public Coordinate ScreenToMap(PointF pt) {
        Envelope e = getExtend();
        return new Coordinate(e.getMinX() + pt.x * m_Resolution, e.getMaxY() - pt.y * m_Resolution);
    }

    public Point MapToScreen(Coordinate c) {
        PointF p = toScreen(c.getX(), c.getY());
        return new Point(Math.round(p.x), Math.round(p.y));
    }

    private PointF toScreen(double x, double y) {
        Envelope e = getExtend();
        return new PointF((float) ((x - e.getMinX()) / m_Resolution), (float) ((e.getMaxY() - y) / m_Resolution));
    }

    /**
     * Screen position plus the mask bias (raster tile placement).
     */
    public PointF MapToScreenF(double x, double y) {
        PointF p = toScreen(x, y);
        p.offset(m_MaskBiasX, m_MaskBiasY);
        return p;
    }

    public float MapToScreenDistance(double distance) {
        return (float) (distance / m_Resolution);
    }

    public boolean isInMapViewExtend(Point pt) {
        return pt != null && pt.x >= 0 && pt.x <= m_Width && pt.y >= 0 && pt.y <= m_Height;
    }

    /**
     * Screen points of the coordinates (with the given offset). partEnds receives the end index
     * (exclusive) of each drawable part; the whole list is one part.
     */
    public Point[] ClipPolyline(List<Coordinate> coordinates, List<Integer> partEnds, int xOffset, int yOffset) {
        Point[] pts = new Point[coordinates.size()];
        for (int i = 0; i < pts.length; i++) {
            pts[i] = MapToScreen(coordinates.get(i));
            pts[i].offset(xOffset, yOffset);
        }
        if (partEnds != null && pts.length > 0) partEnds.add(pts.length);
        return pts;
    }

    public void setMaskBias(int biasX, int biasY) {
        m_MaskBiasX = biasX;
        m_MaskBiasY = biasY;
    }

    public int getMaskBiasX() {
        return m_MaskBiasX;
    }

    public int getMaskBiasY() {
        return m_MaskBiasY;
    }
    //endregion

    //region drawing
    public void SetScaleBar(ScaleBar scaleBar) {
        m_ScaleBar = scaleBar;
    }

    public void setAllowRefreshMap(boolean value) {
        m_AllowRefreshMap = value;
    }

    public boolean getAllowRefreshMap() {
        return m_AllowRefreshMap;
    }

    Bitmap getMapBitmap() {
        return m_MapBitmap;
    }

    public Canvas getDisplayGraphic() {
        ensureBitmap();
        return m_MapCanvas;
    }

    private synchronized void ensureBitmap() {
        if (m_MapBitmap == null) {
            m_MapBitmap = Bitmap.createBitmap(m_Width, m_Height, Bitmap.Config.ARGB_8888);
            m_MapCanvas = new Canvas(m_MapBitmap);
        }
    }

    /**
     * Redraws everything: raster layers (bottom to top), features inside the extent, labels and
     * picked features; then the scale bar and the view.
     */
    public void Refresh() {
        render(true);
    }

    /**
     * Redraws from what was found last time: cached tiles and the current feature selections.
     */
    public void RefreshFast() {
        render(false);
    }

    /**
     * Shutter mode: only the view is redrawn (the edit sketch on top of the unchanged map).
     */
    public void RefreshFast2() {
        m_MapView.invalidate();
    }

    /**
     * Called when downloaded tiles arrive.
     */
    public void RefreshFastNetRasterLayers() {
        render(false);
    }

    private synchronized void render(boolean query) {
        if (!m_AllowRefreshMap) return;
        try {
            ensureBitmap();
            m_MapCanvas.drawColor(APISetting.MapBgColor);
            if (m_Project != null) {
                List<RasterLayer> rasters = m_Project.getRasterLayerList();
                for (int i = rasters.size() - 1; i >= 0; i--) {
                    RasterLayer layer = rasters.get(i);
                    if (!layer.getVisible()) continue;
                    layer.setDrawCanvas(m_MapBitmap);
                    if (query) layer.Refresh(this);
                    else layer.refreshSelf(this);
                }
                double scale = getScale();
                List<FeatureLayer> layers = m_Project.getFeaturLayerList();
                for (int i = layers.size() - 1; i >= 0; i--) {
                    FeatureLayer layer = layers.get(i);
                    if (!layer.getVisible() || layer.getDataset() == null) continue;
                    if (scale < layer.getMinScale() || scale > layer.getMaxScale()) continue;
                    Selection sel = m_DisplaySelections.get(layer.getLayerID());
                    if (sel == null) {
                        sel = new Selection(layer.getDataset(), EGeoDisplayType.NORMAL);
                        m_DisplaySelections.put(layer.getLayerID(), sel);
                    }
                    if (query) layer.Refresh(this, sel);
                    layer.DrawSelection(sel, this, m_MapCanvas);
                    if (layer.getIfLabel() && scale >= layer.getLabelScaleMin() && scale <= layer.getLabelScaleMax()) {
                        layer.DrawSelectionLabel(sel, this, m_MapCanvas, 0, 0);
                    }
                }
                for (Selection sel : m_SelectSelections) {
                    FeatureLayer layer = sel.getDataset().getBindLayer();
                    if (layer != null && layer.getVisible()) layer.DrawSelection(sel, this, m_MapCanvas);
                }
            }
            if (m_ScaleBar != null) m_ScaleBar.Update(this);
        } catch (RuntimeException e) {
            Common.LogE("Map-Refresh", e.toString());
        }
        m_MapView.invalidate();
    }
    //endregion

    /**
     * Finds features near a screen point in visible, selectable layers (top layer first). The
     * hits become the picked selection (type SELECT). Without multiSelect only the first hit is
     * kept.
     */
    public synchronized List<Selection> Identify(PointF pt, float tolerancePixels, boolean multiSelect) {
        List<Selection> result = new ArrayList<Selection>();
        if (m_Project == null) return result;
        for (FeatureLayer layer : m_Project.getFeaturLayerList()) {
            Selection shown = m_DisplaySelections.get(layer.getLayerID());
            if (shown == null || !layer.getVisible() || !layer.getSelectable()) continue;
            Selection hit = new Selection(layer.getDataset(), EGeoDisplayType.SELECT);
            for (int id : shown.getGeometryIndexList()) {
                Geometry g = layer.getDataset().getGeometry(id);
                if (g != null && hitTest(g, pt, tolerancePixels)) {
                    hit.Add(id);
                    if (!multiSelect) break;
                }
            }
            if (hit.getCount() > 0) {
                result.add(hit);
                if (!multiSelect) break;
            }
        }
        m_SelectSelections.addAll(result);
        return result;
    }

    private boolean hitTest(Geometry g, PointF pt, float tol) {
        List<Coordinate> list = g.GetAllCoordinateList();
        int n = list.size();
        if (n == 0) return false;
        PointF prev = toScreen(list.get(0).getX(), list.get(0).getY());
        if (n == 1 || g.getType() == EGeometryType.POINT) return Math.hypot(prev.x - pt.x, prev.y - pt.y) <= tol;
        boolean inside = false;
        boolean polygon = g.getType() == EGeometryType.POLYGON;
        for (int i = 1; i <= n; i++) {
            if (i == n && !polygon) break;
            PointF cur = toScreen(list.get(i % n).getX(), list.get(i % n).getY());
            if (segmentDistance(pt, prev, cur) <= tol) return true;
            if ((cur.y > pt.y) != (prev.y > pt.y) && pt.x < (prev.x - cur.x) * (pt.y - cur.y) / (prev.y - cur.y) + cur.x) {
                inside = !inside;
            }
            prev = cur;
        }
        return polygon && inside;
    }

    private static double segmentDistance(PointF p, PointF a, PointF b) {
        double dx = b.x - a.x, dy = b.y - a.y, len2 = dx * dx + dy * dy;
        double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((p.x - a.x) * dx + (p.y - a.y) * dy) / len2));
        return Math.hypot(p.x - (a.x + t * dx), p.y - (a.y + t * dy));
    }
}
