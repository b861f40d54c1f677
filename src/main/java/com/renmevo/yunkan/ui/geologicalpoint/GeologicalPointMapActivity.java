/*
 * Shows a project's control points as clustered markers on a map and lets the user open one for
 * editing. onCreate requests the project's points from the server, and each returned point is
 * saved into the local DAO. refreshView then reads the DAO back and passes the list to addMarkers,
 * which places cluster items, centers the map on their average and sets the click listeners. The
 * two radio buttons choose between stored map coordinates and converted GPS coordinates, and each
 * click rebuilds the markers from the DAO.
 */
package com.renmevo.yunkan.ui.geologicalpoint;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.CheckPermListener;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.clusterutil.clustering.Cluster;
import com.renmevo.yunkan.clusterutil.clustering.ClusterItem;
import com.renmevo.yunkan.clusterutil.clustering.ClusterManager;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.ControlPointModelDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.reconnaissance.model.Reconnaissance;
import com.renmevo.yunkan.util.BdLocationUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class GeologicalPointMapActivity extends BackActivity implements BaiduMap.OnMapLoadedCallback, BdLocationUtil.MyLocationListener {

    @BindView(R.id.mMapview)
    MapView mMapview;
    @BindView(R.id.screen_btn)
    ImageButton screenBtn;
    @BindView(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.real_poistion)
    RadioButton rbRealPoistion;
    @BindView(R.id.desc_poistion)
    RadioButton rbDescPoistion;
    BdLocationUtil bdLocationUtil;
    BaiduMap mBaiduMap;
    Project project;
    private ClusterManager<MyItem> mClusterManager;
    /**
     * Shared scratch status, rebuilt for the centering in addMarkers, the cluster-click zoom and
     * the initial zoom in onMapLoaded.
     */
    MapStatus ms;
    /**
     * The network response writes into this store, and refreshView reads from it, so the markers
     * reflect the DAO contents rather than the raw response.
     */
    ControlPointModelDao controlPointModelDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reconnaissance_map);
        ButterKnife.bind(this);
        setBarTitle("控制点分布");
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry a serializable Project under "project"; its id both
        // builds the request URL and filters the DAO query.
        project = (Project) bundle.getSerializable("project");
        mBaiduMap = mMapview.getMap();
        mBaiduMap.setOnMapLoadedCallback(this);
        controlPointModelDao = new ControlPointModelDao(this);
        mClusterManager = new ClusterManager<MyItem>(this, mBaiduMap);
        // Locked closed, the right drawer can't be swiped open; only onViewClicked opens it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        rbRealPoistion.setOnClickListener(checkboxlister);
        rbDescPoistion.setOnClickListener(checkboxlister);
        // onCreate never calls refreshView itself, so markers first appear when this request's
        // onAfter callback runs.
        getControlPointList();
        bdLocationUtil = new BdLocationUtil();
    }

    private View.OnClickListener checkboxlister = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // addMarkers only adds items, so clearing first keeps the rebuild from stacking a
            // second copy of every marker.
            mClusterManager.clearItems();
            refreshView();

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the request tagged with this activity in getControlPointList.
        OkUtil.getInstance().cancelTag(this);
        bdLocationUtil.stop();
        mBaiduMap.clear();
        mBaiduMap.setMyLocationEnabled(false);
        mMapview.onDestroy();
    }


    private void initLocation() {
        // FOLLOWING mode keeps the map centered on the my-location dot as location data is set.
        mBaiduMap.setMyLocationEnabled(true);
        MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.FOLLOWING;
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true, null));
        //开始定位
        bdLocationUtil.requestLocation(this);
    }

    @Override
    public void myLocation(final BDLocation location) {

        MyLocationData locationData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .direction(location.getDirection())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .build();
        mBaiduMap.setMyLocationData(locationData);
        final MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(19.0f);
        mBaiduMap.animateMapStatus(msu);
        bdLocationUtil.stop();

    }

    public void getControlPointList() {
        String url = String.format(Urls.GetControlPointModelByProjectId, project.getProjectID());
        LogUtil.e(url);
        OkUtil.getInstance().getJson(url, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String response, Call call, Response response2) {
                // Parses the response into a ResultEntity whose data is a list of
                // ControlPointModel; the unchecked cast below relies on that.
                ResultEntity resultEntity = GsonHolder.fromJsonResultEntityList(response, ControlPointModel.class);
                if (resultEntity.isSuccess()) {
                    for (ControlPointModel item : (List<ControlPointModel>) resultEntity.getData()) {
                        // Each point and each of its documents is marked with local state "2"
                        // before saving. The document list is also stored on the point as a JSON
                        // string.
                        item.setLocalState("2");
                        for (Reconnaissance.DocumentModelListBean children : item.getDocumentModelList()) {
                            children.setlocalStatus("2");
                        }
                        String json = GsonHolder.toJson(item.getDocumentModelList());
                        item.setDocumentModelListJson(json);
                        controlPointModelDao.addOrUpdate(item);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }

            @Override
            public void onAfter(String data, Exception e) {
                super.onAfter(data, e);
                // refreshView reads the DAO, not this response, so the map shows whatever is
                // stored locally when this callback runs.
                refreshView();
            }
        });
    }

    private void refreshView() {
        List<ControlPointModel> controlPointModelList = controlPointModelDao.getList(project.getProjectID(), null, null);
        addMarkers(controlPointModelList);
    }

    /**
     * Builds one cluster item per point that has coordinates in the source chosen by the radio
     * buttons, and centers the map on the mean of the placed positions. Example: points placed at
     * (31.0, 121.0) and (31.2, 121.4) center the map at (31.1, 121.2).
     */
    private void addMarkers(List<ControlPointModel> lstTemp) {
        List<MyItem> items = new ArrayList<MyItem>();
        double LatXsum = 0, LotYsum = 0;
        int markerNum = 0;
        for (ControlPointModel item : lstTemp) {

            double LatX = 0, LotY = 0;
            // Stored map coordinates: BaiduY is used as latitude and BaiduX as longitude. A zero
            // BaiduX means the point has none, so it is left off the map.
            if (rbRealPoistion.isChecked()) {
                if (item.getBaiduX() != 0) {
                    LatX = item.getBaiduY();
                    LotY = item.getBaiduX();
                } else {
                    continue;
                }
            }

            // GPS latitude and longitude are converted into the map's coordinate system; a zero
            // latitude skips the point.
            if (rbDescPoistion.isChecked()) {
                if (item.getLatitude() != 0) {
                    LatLng sourceLatLng = new LatLng(item.getLatitude(), item.getLongitude());
                    CoordinateConverter converter = new CoordinateConverter();
                    converter.from(CoordinateConverter.CoordType.GPS);
                    converter.coord(sourceLatLng);
                    LatLng desLatLng = converter.convert();
                    LatX = desLatLng.latitude;
                    LotY = desLatLng.longitude;
                } else {
                    continue;
                }
            }
            // Only points that reach here count toward the sums, so skipped points don't drag the
            // center toward zero.
            LatXsum += LatX;
            LotYsum += LotY;
            ++markerNum;
            LatLng latLng = new LatLng(LatX, LotY);
            items.add(new MyItem(latLng, item));
        }
        // 添加集合
        mClusterManager.addItems(items);
        // 没有标记点时使用默认中心坐标
        double LatXAvg = 31.239516, LotYAvg = 121.470463;
        // With no placed markers this avoids dividing 0 by 0, and the default center above is
        // kept.
        if (markerNum != 0) {
            LatXAvg = LatXsum / markerNum;
            LotYAvg = LotYsum / markerNum;
        }
        // Map status changes and marker taps are routed to the cluster manager, which hands taps
        // to the two listeners set below. All of them are registered again on every refresh.
        mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
        ms = new MapStatus.Builder().target(new LatLng(LatXAvg, LotYAvg)).build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));

        mBaiduMap.setOnMarkerClickListener(mClusterManager);
        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MyItem>() {
            @Override
            public boolean onClusterClick(Cluster<MyItem> cluster) {
                // Zooms in two levels; for example, a cluster tapped at zoom 15 animates to 17.
                float clickZoom = mBaiduMap.getMapStatus().zoom + 1 + 1;
                ms = new MapStatus.Builder().zoom(clickZoom).build();
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
                return false;
            }
        });
        // 点击marker时触发的回调
        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MyItem>() {
            @Override
            public boolean onClusterItemClick(MyItem item) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("record", item.getControlPoint());
                bundle.putSerializable("project", project);
                ViewUtility.NavigateActivity(GeologicalPointMapActivity.this, GeologicalPointNewActivity.class, bundle);
                return true;
            }
        });

        // Runs on every refresh, so each load or radio click repeats the permission check. Once
        // permission is granted, each check starts another location fix.
        checkPermissionLocation(new CheckPermListener() {
            @Override
            public void superPermission() {
                initLocation();
            }
        });
    }

    /**
     * Pairs a map position with its control point. The position is fixed at creation, so switching
     * coordinate source needs new items, which the radio listener builds.
     */
    public class MyItem implements ClusterItem {
        private final LatLng mPosition;
        private ControlPointModel controlPoint;

        public MyItem(LatLng latLng, ControlPointModel controlPoint) {
            mPosition = latLng;
            this.controlPoint = controlPoint;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            View view = View.inflate(GeologicalPointMapActivity.this, R.layout.map_hole_maker, null);
            TextView holeNotv = (TextView) view.findViewById(R.id.holeNo_tv);

            if (controlPoint.getBaiduX() != 0) {
                Drawable drawable = getResources().getDrawable(R.drawable.cpoint);
                // setCompoundDrawables draws nothing without bounds, so they are set to the
                // drawable's minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holeNotv.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.cpoint1);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holeNotv.setCompoundDrawables(drawable, null, null, null);
            }
            holeNotv.setText(controlPoint.getControlPointName());
            return BitmapDescriptorFactory.fromView(view);
        }

        public ControlPointModel getControlPoint() {
            return controlPoint;
        }
    }


    @OnClick(R.id.screen_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.screen_btn:
                if (!mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;
        }
    }

    @Override
    public void onMapLoaded() {
        // Once the map has loaded, this sets only the zoom level, 15.
        ms = new MapStatus.Builder().zoom(15).build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
    }
}
