/*
 * Projects every item to world pixels at the current zoom, groups items greedily around seed
 * items, and redraws one marker per group. The items list and the markers map are shared state.
 * cluster() removes every old marker, rebuilds the groups and records each new marker against its
 * group, so onMarkerClick can route a tap to the right listener. The instance must be registered
 * as the map's status-change and marker-click listener to get re-clustering on zoom and click
 * dispatch. clusteredZoom holds the zoom of the last run so a pan alone skips the work.
 */
package com.renmevo.yunkan.clusterutil.clustering;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.renmevo.yunkan.clusterutil.projection.Point;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标注聚合：把当前缩放级别下屏幕距离在 {@link #MAX_DISTANCE_PX} 像素以内的标注合成一个带数量的标注，
 * 单独的标注用它自己的图标。缩放级别改变时（作为地图的状态监听）重新聚合；点击聚合标注交给
 * OnClusterClickListener，点击单个标注交给 OnClusterItemClickListener（作为地图的标注点击监听）。
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener {

    /** 合为一组的最大屏幕距离（像素） */
    static final double MAX_DISTANCE_PX = 100;
    /** 投影到世界像素时，0 级时世界的宽度 */
    private static final double TILE_SIZE = 256;

    /**
     * Its return value is passed back as onMarkerClick's result for taps on a group of two or
     * more.
     */
    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    /**
     * Its return value becomes onMarkerClick's result for taps on a group of exactly one.
     */
    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final Context context;
    private final BaiduMap map;
    private final List<T> items = new ArrayList<>();
    /**
     * Maps each marker now on the map to the group it draws. Every cluster() call clears and
     * refills it, and clicks look markers up here.
     */
    private final Map<Marker, Cluster<T>> markers = new HashMap<>();
    /**
     * NaN until the first cluster(). Because NaN != any zoom, the first onMapStatusChangeFinish
     * before clustering always re-clusters.
     */
    private float clusteredZoom = Float.NaN;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> clusterItemClickListener;

    public ClusterManager(Context context, BaiduMap map) {
        this.context = context;
        this.map = map;
    }

    /** 加入标注并按当前缩放级别重新聚合 */
    public void addItems(Collection<T> newItems) {
        // No de-duplication: an item added twice sits at zero distance from itself, so both copies
        // land in one group and raise its count.
        items.addAll(newItems);
        cluster();
    }

    /** 移除全部标注 */
    public void clearItems() {
        items.clear();
        // With an empty list, re-clustering just removes all drawn markers.
        cluster();
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        clusterItemClickListener = listener;
    }

    /** 按地图当前的缩放级别聚合并重画标注 */
    public void cluster() {
        // Remembers the zoom used so onMapStatusChangeFinish can skip work when only the centre
        // moved.
        clusteredZoom = map.getMapStatus().zoom;
        // Old markers are removed first; otherwise each call would stack another set of markers on
        // the map.
        for (Marker marker : markers.keySet()) {
            marker.remove();
        }
        markers.clear();
        for (Cluster<T> cluster : clusters(items, clusteredZoom)) {
            // A group of one shows the item's own icon; larger groups get a generated count
            // bubble.
            BitmapDescriptor icon = cluster.getSize() == 1
                    ? cluster.getItems().iterator().next().getBitmapDescriptor()
                    : clusterIcon(cluster.getSize());
            // The overlay returned for MarkerOptions is cast to Marker, and that marker becomes
            // the key for click lookup.
            Marker marker = (Marker) map.addOverlay(new MarkerOptions().position(cluster.getPosition()).icon(icon));
            markers.put(marker, cluster);
        }
    }

    /**
     * 聚合规则：按加入顺序，每个尚未分组的标注开一组，并收入其后所有与它在缩放级别 zoom 下相距不超过
     * {@link #MAX_DISTANCE_PX} 像素、尚未分组的标注。
     */
    static <T extends ClusterItem> List<Cluster<T>> clusters(List<T> items, float zoom) {
        List<Cluster<T>> result = new ArrayList<>();
        int n = items.size();
        // Each item is projected once up front, so the pairwise loop below does no trigonometry.
        Point[] points = new Point[n];
        for (int i = 0; i < n; i++) {
            points[i] = toPoint(items.get(i).getPosition(), zoom);
        }
        // Marks items already placed, so each item ends up in exactly one group.
        boolean[] grouped = new boolean[n];
        for (int i = 0; i < n; i++) {
            if (grouped[i]) {
                continue;
            }
            StaticCluster<T> cluster = new StaticCluster<>();
            cluster.items.add(items.get(i));
            grouped[i] = true;
            for (int j = i + 1; j < n; j++) {
                // Distance is measured from seed item i, not from the group's centre, and the
                // result depends on insertion order. Example: items at x = 0, 90 and 180 px. The
                // seed at 0 takes 90 but not 180, which then seeds its own group.
                if (!grouped[j] && distance(points[i], points[j]) <= MAX_DISTANCE_PX) {
                    cluster.items.add(items.get(j));
                    grouped[j] = true;
                }
            }
            result.add(cluster);
        }
        return result;
    }

    /** 球面墨卡托投影到世界像素（世界宽 256·2^zoom 像素，y 向下） */
    static Point toPoint(LatLng latLng, float zoom) {
        // A fractional zoom scales the world smoothly. Example: zoom 3 gives 256·8 = 2048 px, and
        // longitude 0 maps to x = 1024, the middle.
        double worldWidth = TILE_SIZE * Math.pow(2, zoom);
        double x = (latLng.longitude / 360 + 0.5) * worldWidth;
        // Clamping latitude to ±85.05° keeps sin away from ±1, where the logarithm would be
        // infinite.
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latLng.latitude))));
        // Latitude 0 gives sin 0 and log(1) = 0, so y = 0.5·worldWidth, the vertical middle.
        // Northern latitudes give smaller y.
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldWidth;
        return new Point(x, y);
    }

    private static double distance(Point a, Point b) {
        return Math.hypot(a.getX() - b.getX(), a.getY() - b.getY());
    }

    /** 聚合标注的图标：蓝色圆底上的数量 */
    private BitmapDescriptor clusterIcon(int size) {
        // Builds an unattached TextView and lets BitmapDescriptorFactory.fromView render it. A new
        // bitmap is made for every multi-item group on every cluster() call.
        TextView view = new TextView(context);
        view.setText(String.valueOf(size));
        view.setTextColor(Color.WHITE);
        view.setTextSize(14);
        view.setGravity(Gravity.CENTER);
        // 40 dp converted to pixels: density 2.0 gives an 80 px minimum width and height for the
        // circle.
        int d = (int) (40 * context.getResources().getDisplayMetrics().density);
        view.setMinWidth(d);
        view.setMinHeight(d);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#1E88E5"));
        view.setBackground(circle);
        return BitmapDescriptorFactory.fromView(view);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers not created by this manager map to null and are reported as unhandled.
        Cluster<T> cluster = markers.get(marker);
        if (cluster == null) {
            return false;
        }
        // A group of one goes to the item listener with its only item. With no listener set, the
        // result is false.
        if (cluster.getSize() == 1) {
            return clusterItemClickListener != null
                    && clusterItemClickListener.onClusterItemClick(cluster.getItems().iterator().next());
        }
        return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
    }

    /**
     * Required by the listener interface; start and in-progress status changes do nothing.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    /** 缩放级别变了才重新聚合（平移不改变分组） */
    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // Exact float comparison: any zoom change, however small, re-clusters. A pan keeps zoom
        // equal, so the current markers stay.
        if (status.zoom != clusteredZoom) {
            cluster();
        }
    }

    /**
     * A mutable group filled by clusters(). The builder reaches items directly, while getItems
     * hands out a read-only view.
     */
    private static class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        final List<T> items = new ArrayList<>();

        @Override
        public LatLng getPosition() {
            // Plain arithmetic mean, recomputed on every call. Example: items at (30,120) and
            // (32,122) give (31,121). clusters() never builds an empty group, so the divisor is at
            // least 1.
            double lat = 0;
            double lng = 0;
            for (T item : items) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            return new LatLng(lat / items.size(), lng / items.size());
        }

        @Override
        public Collection<T> getItems() {
            return Collections.unmodifiableList(items);
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
