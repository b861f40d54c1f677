/*
 * Tests the map clustering manager on a Baidu map that Robolectric builds at zoom 15. The manager
 * is registered as the map's status-change listener and as its marker-click listener. Each test
 * adds items and then reads the markers back from the map's overlays. Clicking them through
 * performMarkerClick reaches the two click listeners, which append what they receive to `clicked`
 * in click order. The zoom test changes the map status and drains the main looper so the manager
 * can redraw before markers are counted again.
 */
package com.renmevo.yunkan.clusterutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.renmevo.yunkan.clusterutil.clustering.Cluster;
import com.renmevo.yunkan.clusterutil.clustering.ClusterItem;
import com.renmevo.yunkan.clusterutil.clustering.ClusterManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Map markers grouped by screen distance at the map's zoom, and the clicks on them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClusterManagerTest {

    /** A hole marker; 0.001° of latitude is about 111 m. */
    static class Hole implements ClusterItem {
        /**
         * Fixed when the item is built; markerAt looks up an item's own marker by this exact
         * position.
         */
        final LatLng position;

        Hole(double lat, double lng) {
            position = new LatLng(lat, lng);
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            // Every item gets the same platform star drawable, and no test looks at the icon.
            return BitmapDescriptorFactory.fromResource(android.R.drawable.star_on);
        }
    }

    private BaiduMap map;
    private ClusterManager<Hole> manager;
    /**
     * Shared by both click listeners, so index 0 is the first click of a test and index 1 the
     * second. JUnit builds a new test instance per method, so the list starts empty in every test.
     */
    private final List<Object> clicked = new ArrayList<>();

    @Before
    public void setUp() {
        map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        // Every test starts at zoom 15, the level that the distance comments in the tests are
        // worked for.
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(15f));
        manager = new ClusterManager<>(RuntimeEnvironment.getApplication(), map);
        // Without this registration a zoom change would never reach the manager, and the zoom test
        // would still count the old markers.
        map.setOnMapStatusChangeListener(manager);
        // Routes marker clicks to the manager, which hands them on to the cluster listener or the
        // item listener below.
        map.setOnMarkerClickListener(manager);
        manager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<Hole>() {
            @Override
            public boolean onClusterClick(Cluster<Hole> cluster) {
                clicked.add(cluster);
                // Returning true tells the map the click was handled; both tests assert that
                // performMarkerClick reports true.
                return true;
            }
        });
        manager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<Hole>() {
            @Override
            public boolean onClusterItemClick(Hole item) {
                clicked.add(item);
                return true;
            }
        });
    }

    private List<Marker> markers() {
        List<Marker> result = new ArrayList<>();
        // The map also holds overlays that are not markers, and they are skipped.
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker) result.add((Marker) o);
        }
        return result;
    }

    private Marker markerAt(LatLng position) {
        for (Marker m : markers()) {
            // A cluster marker sits at a computed position, so an exact comparison could miss it
            // by a rounding error; 1e-9 of a degree is far below the spacing of any two test
            // items.
            if (Math.abs(m.getPosition().latitude - position.latitude) < 1e-9
                    && Math.abs(m.getPosition().longitude - position.longitude) < 1e-9) return m;
        }
        // A lookup that fails ends the test and names the position that was sought.
        throw new AssertionError("no marker at " + position);
    }

    @Test
    public void closeMarkersFormOneClusterAndFarOnesStayApart() {
        Hole a = new Hole(31.2300, 121.4700);
        Hole b = new Hole(31.2303, 121.4702);   // ~40 m from a
        Hole far = new Hole(31.2800, 121.4700); // ~5.5 km away
        // At zoom 15, a and b (about 40 m apart) share one marker and far keeps its own, which
        // gives 2 markers in all.
        manager.addItems(Arrays.asList(a, b, far));

        assertEquals(2, markers().size());
        // The shared marker is expected at the mean of its items: (31.2300 + 31.2303) / 2 =
        // 31.23015 and (121.4700 + 121.4702) / 2 = 121.4701.
        Marker group = markerAt(new LatLng((31.2300 + 31.2303) / 2, (121.4700 + 121.4702) / 2));
        assertTrue(map.performMarkerClick(group));
        // The first click went to the cluster listener, so the recorded object is the cluster
        // itself.
        Cluster<?> cluster = (Cluster<?>) clicked.get(0);
        assertEquals(2, cluster.getSize());
        assertTrue(cluster.getItems().containsAll(Arrays.asList(a, b)));

        assertTrue(map.performMarkerClick(markerAt(far.position)));
        // A marker for a single item goes to the item listener with the very object that was
        // added.
        assertSame(far, clicked.get(1));

        // Clearing the items must also take their markers off the map.
        manager.clearItems();
        assertTrue(markers().isEmpty());
    }

    @Test
    public void zoomingInSplitsAClusterAndZoomingOutJoinsIt() {
        Hole a = new Hole(31.2300, 121.4700);
        Hole b = new Hole(31.2327, 121.4700);   // ~300 m: ~75 px at zoom 15, ~300 px at zoom 17
        manager.addItems(Arrays.asList(a, b));
        assertEquals(1, markers().size());

        map.setMapStatus(MapStatusUpdateFactory.zoomTo(17f));
        // Runs what the zoom change queued on the main looper, so the manager has redrawn before
        // markers are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(17f, map.getMapStatus().zoom, 0f);
        assertEquals(2, markers().size());

        // Zooms back out through a full MapStatus rather than zoomTo, so the test covers both
        // kinds of status update.
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15f).build()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, markers().size());
    }
}
