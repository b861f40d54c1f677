/*
 * Shows a project's reconnaissance records as clustered markers on a Baidu map. onCreate reads the
 * project, gets the map, creates a ClusterManager and then loads all of the project's records. On
 * success, addMarkers turns each record with nonzero coordinates into a MyItem, centres the map on
 * their average position and attaches the cluster manager's listeners. Clicking a cluster zooms in
 * two levels, and clicking a single marker opens ReconnaissanceNewActivity for that record. When
 * the map finishes loading, it zooms to level 15.
 */
package com.renmevo.yunkan.ui.reconnaissance;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.clusterutil.clustering.Cluster;
import com.renmevo.yunkan.clusterutil.clustering.ClusterItem;
import com.renmevo.yunkan.clusterutil.clustering.ClusterManager;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.reconnaissance.model.Reconnaissance;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 踏勘坐标集合
 */

public class ReconnaissanceMapActivity extends BackActivity implements BaiduMap.OnMapLoadedCallback {
    @BindView(R.id.mMapview)
    MapView mMapview;
    BaiduMap mBaiduMap;
    Project project;
    /**
     * Reused for each map status change: the centre after loading, the zoom when the map loads,
     * and the zoom after a cluster click.
     */
    MapStatus ms;
    private ClusterManager<MyItem> mClusterManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reconnaissance_map);
        ButterKnife.bind(this);
        setBarTitle(R.string.reconnaissance_distribution);

        // Requires a Serializable Project under "project" in the Intent extras.
        project = (Project) getIntent().getExtras().getSerializable("project");
        mBaiduMap = mMapview.getMap();
        mBaiduMap.setOnMapLoadedCallback(this);
        // Created before the request so addMarkers can add items to it when the response arrives.
        mClusterManager = new ClusterManager<MyItem>(this,mBaiduMap);
        getReconnaissanceInfoList();
    }

    public void getReconnaissanceInfoList() {
        String url = String.format(Urls.GetReconnaissanceInfoListByProjectID, project.getProjectID());
        LogUtil.e(url);
        OkUtil.getInstance().getJson(url, this, new DialogCallback(this) {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Only a successful result adds markers; a failed result leaves the map without
                // markers.
                ResultEntity resultEntity = GsonHolder.fromJsonResultEntityList(s, Reconnaissance.class);
                if (resultEntity.isSuccess()) {
                    addMarkers((List<Reconnaissance>) resultEntity.getData());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }

    private void addMarkers(List<Reconnaissance> list) {
        List<MyItem> items = new ArrayList<>();
        int i = 0;
        double total_x = 0;
        double total_y = 0;
        for (Reconnaissance reconnaissance : list) {
            // A record with X or Y equal to 0 is treated as having no position: it gets no marker
            // and does not count toward the average.
            if (reconnaissance.getBaiduX() == 0 || reconnaissance.getBaiduY() == 0)
                continue;
            double y = reconnaissance.getBaiduY();
            double x = reconnaissance.getBaiduX();
            total_y += y;
            total_x += x;
            i++;
            // LatLng takes latitude first, so BaiduY is used as latitude and BaiduX as longitude.
            LatLng latLng = new LatLng(y, x);
            MyItem myItem = new MyItem(latLng, reconnaissance);
            items.add(myItem);
        }
        mClusterManager.addItems(items);
        // 没有有效坐标时使用默认中心点
        double baiduX = 121.470463;
        double baiduY = 31.239516;
        // Averages the valid coordinates. For example, records at (121.0, 31.0) and (122.0, 32.0)
        // give i = 2 and a centre of (121.5, 31.5). With no valid record, i stays 0 and the
        // default centre is kept, which also avoids dividing by zero.
        if (i != 0) {
            baiduX = total_x / i;
            baiduY = total_y / i;
        }

        // Listeners are attached after the items are added, and each successful load sets them
        // again on the same manager.
        mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
        ms = new MapStatus.Builder().target(new LatLng(baiduY, baiduX)).build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
        mBaiduMap.setOnMarkerClickListener(mClusterManager);
        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MyItem>() {
            @Override
            public boolean onClusterClick(Cluster<MyItem> cluster) {
                // Zooms in two levels from the current zoom; for example, from 15 the target
                // becomes 17.
                float zoom = mBaiduMap.getMapStatus().zoom + 1 + 1;
                ms = new MapStatus.Builder().zoom(zoom).build();
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
                return false;
            }
        });
        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MyItem>() {
            @Override
            public boolean onClusterItemClick(MyItem myItem) {
                Bundle bundle = new Bundle();
                // The tapped marker's own record is passed on, together with the project, but no
                // isEdit flag is set.
                bundle.putSerializable("record", myItem.getReconnaissance());
                bundle.putSerializable("project", project);
                ViewUtility.NavigateActivity(ReconnaissanceMapActivity.this,ReconnaissanceNewActivity.class,bundle);
                // Returning true reports the marker click as handled.
                return true;
            }
        });
    }

    @Override
    public void onMapLoaded() {
        // Runs once the map has finished loading and sets only the zoom level.
        ms = new MapStatus.Builder().zoom(15).build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
    }

    /**
     * Pairs a map position with its record so a marker click can pass the record on. The marker
     * image shows the record's title.
     */
    public class MyItem implements ClusterItem {
        private final LatLng mPosition;
        private Reconnaissance reconnaissance;

        public MyItem(LatLng latLng, Reconnaissance reconnaissance) {
            this.mPosition = latLng;
            this.reconnaissance = reconnaissance;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            // Inflates a new marker view from map_hole_maker, sets the record title and renders it
            // to a bitmap each time this is called; no descriptor is cached.
            View layout = View.inflate(ReconnaissanceMapActivity.this, R.layout.map_hole_maker, null);
            TextView holeNo_tv = layout.findViewById(R.id.holeNo_tv);
            holeNo_tv.setText(reconnaissance.getTitle());
            return BitmapDescriptorFactory.fromView(layout);
        }

        /**
         * Gives the click handler the record this marker was built from.
         */
        public Reconnaissance getReconnaissance() {
            return reconnaissance;
        }
    }
}
